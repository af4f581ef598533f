/*
 * Shows a full-screen error dialog with retry and cancel actions that Back and outside taps cannot
 * close. Retry dismisses the dialog and then calls onRetryClick, while cancel only dismisses it.
 * Each onStart sizes the root container with the same rules as the force-update dialog: a width of
 * DEFAULT_WIDTH capped by the screen, and a height that wraps its content unless it would exceed
 * the landscape limit.
 */
package com.taptap.sdk.update.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.update.R
import com.taptap.sdk.kit.internal.extensions.toPx
import com.taptap.sdk.update.utils.getScreenHeight
import com.taptap.sdk.update.utils.getScreenWidth

class TapForceUpdateErrorDialog(
  private val context: Context,
  private val onRetryClick: () -> Unit
) : Dialog(context) {

  /**
   * These views resolve on first read, which happens in initView after setContentView, and each id
   * must exist in tapupdate_dialog_error.
   */
  private val retryText by lazy { findViewById<TextView>(R.id.update_error_dialog_retry) }
  private val cancelText by lazy { findViewById<TextView>(R.id.update_error_dialog_cancel) }
  private val rootContainer by lazy { findViewById<ViewGroup>(R.id.update_error_dialog_root_container) }

  init {
    window?.apply {
      attributes = attributes.apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        gravity = Gravity.CENTER
      }
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      // As in the force-update dialog, the feature request has to come before setContentView or
      // Android throws.
      requestFeature(Window.FEATURE_NO_TITLE)
    }
    setContentView(R.layout.tapupdate_dialog_error)
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    initView()
  }

  private fun initView() {
    retryText.setDebounceClickListener {
      // Dismissing first means the dialog is already closing when onRetryClick runs, so the
      // callback may show a new dialog without stacking on this one.
      dismiss()
      onRetryClick()
    }
    // Cancel calls no callback, so the caller is not told about it.
    cancelText.setDebounceClickListener { dismiss() }
  }

  private fun setupWindowAttribute(context: Context, landscape: Boolean) {
    val params = rootContainer.layoutParams?: return
    val deviceContentMaxGap = 15f.toPx()
    val deviceContentMaxWidth = context.getScreenWidth() - deviceContentMaxGap
    val deviceContentMaxHeight = context.getScreenHeight() - deviceContentMaxGap

    val expectWidth: Int
    val expectHeight: Int

    if (landscape) {
      // In landscape the screen height less a 15f.toPx() gap caps the width, and it caps the
      // height too when DEFAULT_HEIGHT in pixels exceeds that limit.
      expectWidth = DEFAULT_WIDTH.toPx().coerceAtMost(deviceContentMaxHeight)
      expectHeight = if (DEFAULT_HEIGHT.toPx() > deviceContentMaxHeight) {
        deviceContentMaxHeight
      } else {
        ViewGroup.LayoutParams.WRAP_CONTENT
      }
    } else {
      expectWidth = DEFAULT_WIDTH.toPx().coerceAtMost(deviceContentMaxWidth)
      expectHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    params.width = expectWidth
    params.height = expectHeight
    rootContainer.layoutParams = params
  }

  override fun onStart() {
    super.onStart()
    // Sizing waits until onStart so it uses the orientation current when the dialog appears, and
    // it is skipped if resources are missing.
    val configuration = context.resources?.configuration ?: return
    val isLandscape = Configuration.ORIENTATION_LANDSCAPE == configuration.orientation
    setupWindowAttribute(context, isLandscape)
  }

  companion object {
    private const val DEFAULT_WIDTH = 320f
    private const val DEFAULT_HEIGHT = 128f
  }
}
