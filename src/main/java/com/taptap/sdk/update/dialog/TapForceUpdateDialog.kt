/*
 * Shows a full-screen force-update dialog that cannot be cancelled, filled from a
 * ForceUpdateResult with the version name, the formatted release time and scrollable release
 * notes. Confirm hands control to onUpdateConfirm, and exit ends the process. Showing the dialog
 * and both clicks are reported to UpdateTracker under "tap_force_update_confirm_dialog". Each
 * onStart sizes the root container from DEFAULT_WIDTH and DEFAULT_HEIGHT, the screen size and the
 * current orientation.
 */
package com.taptap.sdk.update.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.taptap.sdk.kit.internal.extensions.gone
import com.taptap.sdk.kit.internal.extensions.isTapInstalled
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.kit.internal.extensions.toDateString
import com.taptap.sdk.kit.internal.extensions.visible
import com.taptap.sdk.rep.internal.extensions.runOnMainWithDelay
import com.taptap.sdk.update.R
import com.taptap.sdk.update.bean.ForceUpdateResult
import com.taptap.sdk.kit.internal.extensions.toPx
import com.taptap.sdk.update.internal.UpdateTracker
import com.taptap.sdk.update.utils.getScreenHeight
import com.taptap.sdk.update.utils.getScreenWidth
import kotlin.system.exitProcess

class TapForceUpdateDialog(
  private val context: Context, private val updateInfo: ForceUpdateResult, private val onUpdateConfirm: () -> Unit
) : Dialog(
  context
) {

  /**
   * These views are looked up on first read, so they resolve only after setContentView in init,
   * and each id must exist in the inflated layout.
   */
  private val rootContainer: LinearLayout by lazy { findViewById(R.id.force_update_root) }
  private val exitGame: TextView by lazy { findViewById(R.id.force_update_exit) }
  private val updateConfirm: TextView by lazy { findViewById(R.id.force_update_confirm) }
  private val gameVersion: TextView by lazy { findViewById(R.id.force_update_game_version) }
  private val updateDate: TextView by lazy { findViewById(R.id.force_update_date) }
  private val updateContent: TextView by lazy { findViewById(R.id.force_update_content) }
  private val tipsContainer: ViewGroup by lazy { findViewById(R.id.tips_container) }

  init {
    window?.apply {
      attributes = attributes.apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        this.gravity = Gravity.CENTER
      }
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      // requestFeature must run before setContentView below, because Android throws if a window
      // feature is requested after content is set.
      requestFeature(Window.FEATURE_NO_TITLE)
    }

    setContentView(R.layout.tapupdate_dialog_force_update)
    // With both cancel paths off, Back and outside taps do nothing, so the two buttons are the
    // only ways out.
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    initView()

    setOnShowListener {
      UpdateTracker.trackView("tap_force_update_confirm_dialog")
    }
  }

  private fun initView() {
    exitGame.setDebounceClickListener {
      UpdateTracker.trackClick(
        "tap_force_update_confirm_dialog",
        "tap_update_quit_but"
      )
      // exitProcess(0) ends the whole app, not just the dialog, and it is scheduled on the main
      // thread after a delay of 300.
      runOnMainWithDelay(300) {
        exitProcess(0)
      }
    }

    updateConfirm.setDebounceClickListener {
      UpdateTracker.trackClick(
        "tap_force_update_confirm_dialog",
        "tap_update_confirm_but"
      )
      // The dialog is not dismissed here, so closing it is left to the callback.
      onUpdateConfirm()
    }

    gameVersion.text = updateInfo.forceUpdateInfo.versionName
    updateDate.text = updateInfo.forceUpdateInfo.releaseTime.toDateString()
    updateContent.apply {
      movementMethod = ScrollingMovementMethod()
      text = updateInfo.forceUpdateInfo.whatsNew
    }

    // The tips block is shown only when isTapInstalled() returns false.
    if (isTapInstalled()) {
      tipsContainer.gone()
    } else {
      tipsContainer.visible()
    }
  }

  private fun setupWindowAttribute(context: Context, landscape: Boolean) {
    val params = rootContainer.layoutParams ?: return

    val deviceContentMaxGap = 15f.toPx()

    val deviceContentMaxWidth = context.getScreenWidth() - deviceContentMaxGap
    val deviceContentMaxHeight = context.getScreenHeight() - deviceContentMaxGap

    val expectWidth: Int
    val expectHeight: Int

    if (landscape) {
      // In landscape the width is capped by the screen height less the gap. If the height is 600
      // and the gap is 30, the limit is 570, so a default width of 640 becomes 570, and a default
      // height of 256 stays under the limit, giving WRAP_CONTENT.
      expectWidth = DEFAULT_WIDTH.toPx().coerceAtMost(deviceContentMaxHeight)
      expectHeight = if (DEFAULT_HEIGHT.toPx() > deviceContentMaxHeight) {
        deviceContentMaxHeight
      } else {
        ViewGroup.LayoutParams.WRAP_CONTENT
      }
    } else {
      expectWidth = DEFAULT_WIDTH.toPx().coerceAtMost(deviceContentMaxWidth)
      // In portrait only the width is capped, using the screen width, and the height always wraps
      // its content.
      expectHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    params.width = expectWidth
    params.height = expectHeight

    rootContainer.layoutParams = params
  }

  override fun onStart() {
    super.onStart()
    // This runs on every start, so the size follows the orientation at that moment, and without
    // resources the sizing is skipped.
    val configuration = context.resources?.configuration ?: return

    val isLandscape = Configuration.ORIENTATION_LANDSCAPE == configuration.orientation

    setupWindowAttribute(context, isLandscape)
  }

  companion object {
    private const val DEFAULT_WIDTH = 320f
    private const val DEFAULT_HEIGHT = 128f
  }
}
