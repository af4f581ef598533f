/*
 * Bridges a Cocos game's script and native Android code. Static methods called from script drive a
 * rewarded-video ad SDK, QQ and TapTap login, age compliance, analytics events, sharing, the
 * clipboard, vibration, the screen and a splash image, and they clean ad SDK caches. The class is
 * also a foreground Service that owns one OkHttp WebSocket. Results return to script through
 * sendToTs, which evaluates JavaScript call strings on the GL thread. initSDK must run before any
 * method that uses appActivity, and the socket wrappers reach the instance in myNative, which
 * exists only between the service's onCreate and onDestroy.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.google.gson.GsonBuilder;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.rep.TapTapRep;
import com.taptap.sdk.rep.internal.TapRepResultCallback;
import com.taptap.sdk.review.TapTapReview;
import com.taptap.sdk.share.TapTapShareBuilder;
import com.taptap.sdk.update.TapTapUpdate;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.TalkingDataSDKConfig;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;
import org.cocos2dx.okhttp3.WebSocket;
import org.cocos2dx.okhttp3.WebSocketListener;
import org.cocos2dx.okio.ByteString;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a Service it only keeps the socket client alive in the foreground; onBind returns null, so it
 * is started, never bound.
 */
public class AndroidNativeJava extends Service {

    private static final String AT_APP_ID = "YOUR_AT_APP_ID";
    private static final String AT_APP_KEY = "YOUR_AT_APP_KEY";
    private static final String AT_VIDEO_ID = "YOUR_AT_VIDEO_PLACEMENT_ID";

    // 是否加载成功
    private static boolean mATLoading;
    // 是否显示中
    private static boolean mATIsShow;
    // 是否完整观看
    private static boolean isATVerify;
    // 激励视频变量
    private static ATRewardVideoAd mATRewardVideoAd;

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    // QQ SDK实例
    public static Tencent mTencent;

    private static final String TD_APP_ID = "YOUR_TD_APP_ID";
    private static final String TD_CHANNEL_ID = "TapTap";
    private static final String TAP_ID = "YOUR_TAP_CLIENT_ID";
    private static final String TAP_TOKEN = "YOUR_TAP_CLIENT_TOKEN";

    private static ImageView sSplashBgImageView;
    private static final String TAG = "----TowerLog:";


    /**
     * Built in onCreate and shut down in onDestroy; every socket made by connectInternal comes
     * from it.
     */
    private OkHttpClient client;
    /**
     * The current socket; each connectInternal cancels it and replaces it, and listeners compare
     * against it to tell a stale socket's callbacks apart.
     */
    private WebSocket webSocket;
    /**
     * Volatile because OkHttp writes it on its own threads while isConnected reads it on the
     * caller's thread.
     */
    private volatile boolean connected = false;
    /**
     * The running service instance, set in onCreate and cleared in onDestroy; the static socket
     * wrappers forward to it and ensureService uses it as the already-started check.
     */
    private static AndroidNativeJava myNative;
    private static Vibrator myVibrator;
    /**
     * Set by initSDK; the static helpers use it for context, the UI thread and the GL thread.
     */
    private static AppActivity appActivity;

    /**
     * Starts the ad SDK and the auto-loading rewarded placement. The user id is attached as local
     * extra before the placement is initialised, so it goes with the ad loads that follow. Needs
     * initSDK first because appActivity is the context passed in.
     */
    public static void adInit(String uid) {
        ATSDK.init(appActivity, AT_APP_ID, AT_APP_KEY);
        ATSDK.start();
        Map map = new HashMap();
        map.put("user_id", uid);
        ATRewardVideoAutoAd.setLocalExtra(AT_VIDEO_ID, map);
        ATRewardVideoAutoAd.init(appActivity, new String[]{AT_VIDEO_ID}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                //广告位加载
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                //广告位加载失败
            }
        });
    }

    /**
     * Only uuid reaches the compliance SDK; the result comes back through the callback registered
     * in tapInit, so tapInit must run before this.
     */
    public static void antiAddiction(boolean isFirst, String uuid) {
        TapTapCompliance.startup(appActivity, uuid);
    }


    /**
     * Scans the top level of the external files and external cache directories and deletes every
     * entry whose lowercased name contains one of the keywords, skipping the remote-asset and
     * shared_prefs names. If external storage is unavailable, the files dir is null and nothing is
     * touched, not even the cache.
     */
    public static void autoCleanAdCache(Context context) {
        // App 私有目录
        File base = context.getExternalFilesDir(null);
        if (base != null) {

            // 广告相关目录
            String[] keywords = {
                    "pangle",
                    "ksadsdk",
                    "kwad",
                    "gdt",
                    "tt_",
                    "byted",
                    "anythink",
                    "mtg",
                    "sigmob",
                    "ad",
                    "adsdk",
                    "download",
                    "appdownload"
            };

            // 从 base 下删除广告目录
            deleteAdDirs(base, "remote-asset", "shared_prefs", keywords);

            // cache 目录（跳过 remote-asset、shared_prefs）
            File cache = context.getExternalCacheDir();
            // The cache directory can be null on its own, for example when external storage is not
            // mounted, so it is checked separately from base.
            if (cache != null) {
                deleteAdDirs(cache, "remote-asset", "shared_prefs", keywords);
            }
        }
    }

    /**
     * Deletes a fixed list of ad SDK directories by exact name under the external files root;
     * names that do not exist are ignored by deleteRecursive.
     */
    private static void cleanAdDirsInExternalFiles(Context context) {

        File extFilesRoot = context.getExternalFilesDir(null);
        if (extFilesRoot == null) {
            return;
        }

        File pangle_i = new File(extFilesRoot, "pangle_com.byted.pangle");
        deleteRecursive(pangle_i);

        File pangle_l = new File(extFilesRoot, "pangle_com.byted.live.lite");
        deleteRecursive(pangle_l);

        File kwad = new File(extFilesRoot, "ksadsdk");
        deleteRecursive(kwad);

        File gdt = new File(extFilesRoot, "gdt_database");
        deleteRecursive(gdt);

        File gdtDownload = new File(extFilesRoot, "com_qq_e_download");
        deleteRecursive(gdtDownload);
    }

    /**
     * Same fixed list as the external variant, applied to internal storage, which getFilesDir
     * always provides, so there is no null check here.
     */
    private static void cleanAdDirsInFiles(Context context) {

        File appFilesRoot = context.getFilesDir();

        File pangle_i = new File(appFilesRoot, "pangle_com.byted.pangle");
        deleteRecursive(pangle_i);

        File pangle_l = new File(appFilesRoot, "pangle_com.byted.live.lite");
        deleteRecursive(pangle_l);

        File kwad = new File(appFilesRoot, "ksadsdk");
        deleteRecursive(kwad);

        File gdt = new File(appFilesRoot, "gdt_database");
        deleteRecursive(gdt);

        File gdtDownload = new File(appFilesRoot, "com_qq_e_download");
        deleteRecursive(gdtDownload);
    }


    /**
     * 一键清除所有广告相关目录
     */
    public static void cleanAllCachesSafe(Context context) {
        // Order matters: whole internal and external cache trees go first, then the named ad
        // directories, then the keyword scan. Any exception stops the remaining steps and is only
        // logged, so initSDK keeps going.
        try {
            // Internal cache
            deleteRecursive(context.getCacheDir());
            // External cache
            deleteRecursive(context.getExternalCacheDir());
            // Internal files directory
            cleanAdDirsInFiles(context);
            // External files directory
            cleanAdDirsInExternalFiles(context);
            autoCleanAdCache(context);
            Log.i("ClearCache", "cleanAllCachesSafe completed");
        } catch (Exception e) {
            Log.e("ClearCache", "Error:", e);
        }
    }


    /**
     * Needs the service to be running; myNative is null before onCreate and after onDestroy.
     */
    public static void close() {
        myNative.closeInternal();
    }

    // === NativeSocket ===
    private void closeInternal() {
        try {
            // Catching Throwable also absorbs the NullPointerException when no socket has been
            // opened yet.
            webSocket.cancel();
        } catch (Throwable ignored) {
        }
        // Set at once rather than waiting for onClosed, so isConnected turns false as soon as
        // close is asked for.
        connected = false;
    }


    /**
     * Forwards to the running service instance, so ensureService must have started it first.
     */
    public static void connect(String url) {
        myNative.connectInternal(url);
    }

    // 参数格式: "socketId|url"，无 '|' 时整串为 url
    private void connectInternal(String str) {
        Log.d(TAG, "connectInternal " + str);
        String socketId = "";
        // Only the first '|' splits: for "a|b|c" the id is "a" and the url is "b|c"; with no '|'
        // the id stays empty.
        int idx = str.indexOf('|');
        String url = str;
        if (idx != -1) {
            socketId = str.substring(0, idx);
            url = str.substring(idx + 1);
        }

        try {
            // Any previous socket is cancelled before the new one is made, so at most one socket
            // is live per service. Its later callbacks still carry the old id.
            webSocket.cancel();
        } catch (Throwable ignored) {
        }

        Request request = new Request.Builder().url(url).build();

        // Copied into a final local so the listener reports the id this socket was opened with,
        // even after later connects.
        final String id = socketId;
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket w, Response r) {
                connected = true;
                // JSONObject.quote wraps the id in double quotes and escapes it, so it arrives in
                // script as a string literal.
                sendToTs("cc.Pitaya.onOpen(" + JSONObject.quote(id) + ")");
            }

            @Override
            public void onMessage(WebSocket w, ByteString bytes) {
                // Binary frames cross the bridge as base64 text, because evalString only carries a
                // string; sendBase64 is the matching outbound path.
                sendToTs("cc.Pitaya.onMessage(" + JSONObject.quote(id) + ", " + JSONObject.quote(bytes.base64()) + ")");
            }

            // Answers the server's close frame; OkHttp calls onClosed only once both sides have closed.
            @Override
            public void onClosing(WebSocket w, int code, String reason) {
                w.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket w, int code, String reason) {
                // A replaced socket's close leaves the current socket's state alone.
                if (w == webSocket) connected = false;
                // The error is first built as JSON and then quoted again as a script literal; for
                // code 1000 and reason "bye" the script receives the string {"err":"onClosed:
                // code=1000, reason=bye"}.
                String err = "{\"err\":" + JSONObject.quote("onClosed: code=" + code + ", reason=" + (reason != null ? reason : "")) + "}";
                sendToTs("cc.Pitaya.onClose(" + JSONObject.quote(id) + ", " + JSONObject.quote(err) + ")");
            }

            @Override
            public void onFailure(WebSocket w, Throwable t, Response r) {
                if (w == webSocket) connected = false;
                // A missing throwable or message becomes "unknown", so script always gets a
                // non-empty err text.
                String message = t != null && t.getMessage() != null ? t.getMessage() : "unknown";
                String err = "{\"err\":" + JSONObject.quote("onFailure: " + message) + "}";
                sendToTs("cc.Pitaya.onError(" + JSONObject.quote(id) + ", " + JSONObject.quote(err) + ")");
            }
        });
    }

    /**
     * Puts plain text on the system clipboard with the label "UUID", running on the main thread
     * either directly or by posting to it.
     */
    public static void copyString(final String text) {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            ClipboardManager cm = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("UUID", text);
            cm.setPrimaryClip(clip);
        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("UUID", text);
                    cm.setPrimaryClip(clip);
                }
            });
        }

    }


    /**
     * Entries that vanish during the scan are skipped. Matching is a case-insensitive substring
     * test that stops at the first keyword hit, so each entry is deleted at most once. For
     * example, "AppDownload" lowercases to "appdownload", which already contains "ad".
     */
    private static void deleteAdDirs(File base, String remoteAssetName, String sharedPrefsName, String[] keywords) {
        if (base == null || !base.exists()) return;

        File[] files = base.listFiles();
        // listFiles returns null when base is not a readable directory, which ends the scan
        // quietly.
        if (files == null) return;

        for (File f : files) {
            if (!f.exists()) {
                continue;
            }

            String name = f.getName().toLowerCase();

            // 跳过关键目录
            if (name.contains(remoteAssetName.toLowerCase()) || name.contains(sharedPrefsName.toLowerCase())) {
                continue;
            }

            // 删除广告相关目录
            for (String key : keywords) {
                if (name.contains(key.toLowerCase())) {
                    deleteRecursive(f);
                    break;
                }
            }
        }
    }

    /**
     * Depth-first, so children are removed before their parent; File.delete cannot remove a
     * non-empty directory. Failed deletes return false and are ignored, so the walk goes on.
     */
    private static void deleteRecursive(File file) {
        if (file == null || !file.exists()) return;

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }

        file.delete();
    }

    /**
     * Between the start request and onCreate, myNative is still null, so a second call sends
     * another start intent; Android delivers it to the same service instance. On Android O and
     * later the service must call startForeground soon after starting, which onCreate does.
     */
    public static void ensureService(Context ctx) {
        if (myNative != null) return;  // 已启动，不再启动
        Intent intent = new Intent(ctx, AndroidNativeJava.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(ctx, intent);
        } else {
            ctx.startService(intent);
        }
    }

    // 上报包签名
    public static void getSign() {
        // Starts as "0" so a failure path has a defined value, though the failure paths send their
        // own literal instead.
        String signST = "0";
        try {
            PackageInfo packageInfo = appActivity.getPackageManager().getPackageInfo(appActivity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] result = packageInfo.signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] digestBytes = digest.digest(result);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255. A single hex digit gets a
                // leading zero, so byte 0x0A becomes "0A" and the result is always two characters
                // per byte, 40 for SHA-1.
                String hex = Integer.toHexString(digestBytes[i] & 0xFF);
                StringBuilder sb = new StringBuilder();
                sb.append(hex.toUpperCase(Locale.US));
                if (sb.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(sb);
            }
            signST = hexString.toString();
            // The hash contains only 0-9 and A-F, so it can sit inside the single-quoted script
            // literal without escaping.
            sendToTs("cc.NC.callApk(1,'" + signST + "')");
        } catch (PackageManager.NameNotFoundException e) {
            sendToTs("cc.NC.callApk(0,'0')");
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            sendToTs("cc.NC.callApk(0,'0')");
            // The failure is reported to script first, then rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
    }

    public static void hideBanner() {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    // 隐藏SPLASH
    public static void hideSplash(){
        // Always posted to the UI thread because view visibility may only change there; the view
        // stays attached and only stops drawing.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sSplashBgImageView != null) {
                    sSplashBgImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must be the first call: it sets appActivity and the vibrator used by the other static
     * methods. The splash view is added on top of the game view at full size until hideSplash. The
     * cache cleanup then runs synchronously on the calling thread.
     */
    public static void initSDK(AppActivity activity) {
        appActivity = activity;
        myVibrator = (Vibrator) appActivity.getSystemService(Service.VIBRATOR_SERVICE);
        sSplashBgImageView = new ImageView(activity);
        sSplashBgImageView.setImageResource(R.drawable.splash);
        sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        activity.addContentView(sSplashBgImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cleanAllCachesSafe(appActivity);
    }

    public static boolean isConnected() {
        // Reads the running service's flag, so it needs the service to exist.
        return myNative.connected;
    }

    // 多窗口切换的
    public static boolean isInMulti() {
        // The Cocos activity context is used rather than appActivity, so this works even before
        // initSDK.
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (activity == null) {
            return false;
        }
        if (activity.isInMultiWindowMode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a JSON object or array into nested maps. Array items are keyed by their index as
     * strings, and scalars become trimmed strings. For example, {"a":1,"b":[true,"x"]} gives
     * {a="1", b={"0"="true", "1"="x"}}. A parse error returns null; text starting with neither '{'
     * nor '[' returns an empty map.
     */
    private static Map<String, Object> jsonToMap(String jsonString) {
        jsonString = jsonString.trim();
        Map<String, Object> map = new HashMap<>();
        try {
            if (jsonString.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object vObject = jsonObject.get(key);
                    if (vObject instanceof JSONArray || vObject instanceof JSONObject) {
                        // Nested values are re-serialised and parsed again recursively, so any
                        // depth is flattened into maps of strings.
                        map.put(key, jsonToMap(vObject.toString().trim()));
                    } else {

                        map.put(key, vObject.toString().trim());
                    }
                }
            } else if (jsonString.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object vObject = jsonArray.get(i);
                    if (vObject instanceof JSONArray || vObject instanceof JSONObject) {
                        map.put(i + "", jsonToMap(vObject.toString().trim()));
                    } else {
                        map.put(i + "", jsonArray.getString(i));
                    }
                }
            } else {
                Log.e("异常", "json2Map: 字符串格式错误");
                return map;
            }
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ", e);
            return null;
        }
        return map;
    }

    // 评价游戏
    public static void judgeGame() {
        // Opens the TapTap review page through its SDK; no result is reported to script.
        TapTapReview.openReview();
    }

    // 跳转TAP详情 (string: open url)
    public static void jumpTap(String openUrl) {
        // Success and failure are only logged; script gets no callback.
        TapTapRep.open(openUrl, new TapRepResultCallback() {
            @Override
            public void onRepFail(int errorCode, String errorMessage) {
                Log.e("TapRep", "打开失败: " + errorCode + ", " + errorMessage);
            }

            @Override
            public void onRepSuccess() {
                Log.d("TapRep", "打开成功");
            }
        });
    }

    public static void jumpToWebOrApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            // The exception is swallowed, so a url no app can handle does nothing.
            appActivity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    // 跳转更新
    public static void jumpUpdate() {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            // The update check always runs on the main thread, either directly or posted from
            // other threads.
            TapTapUpdate.checkForceUpdate();
        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TapTapUpdate.checkForceUpdate();
                }
            });
        }
    }

    // 保持屏幕常亮 (bool: 是否常亮)
    public static void keepScreen(boolean isON) {
        if (isON) {
            // The flag acts on this activity's window only, so the screen stays on only while the
            // game is in front.
            appActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            appActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // 后台重新进入
    protected static void onActivityNewIntent() {
        Log.i(TAG, "onActivityNewIntent");
        // 失败的状态 恢复视频播放按钮状态
        sendToTs("cc.NC.callVideo(0,-1)");
    }

    // LOGIN回调处理
    protected static void onActivityResult(int req, int res, Intent data) {
        // Results for other request codes are ignored so they never reach the QQ SDK.
        if (req != 11101 && req != 10102) {
            return;
        }
        // Routes the result to the shared loginListener; qqLogin passes the same listener, so both
        // paths report the same way.
        Tencent.onActivityResultData(req, res, data, loginListener);
    }

    // 单独写这回调
    private static IUiListener loginListener = new DefaultUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject obj = (JSONObject) response;
            // The response is re-serialised and quoted so the JSON survives as one script string
            // literal.
            sendToTs("cc.NC.qqCallLogin(1," + JSONObject.quote(obj.toString()) + ")");
        }

        @Override
        public void onWarning(int code) {
            sendToTs("cc.NC.qqCallLogin(0," + "'" + "3-" + code + "')");
        }

        @Override
        public void onCancel() {
            sendToTs("cc.NC.qqCallLogin(0," + "'2')");
        }

        @Override
        public void onError(UiError e) {
            sendToTs("cc.NC.qqCallLogin(0," + JSONObject.quote("1-" + e.toString()) + ")");
        }
    };

    protected static void onActivityResume() {
        Log.i(TAG, "onActivityResume");
    }

    public static void playInter() {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Showing the ad happens on the main thread; the outcome comes back later through
     * autoEventListener or at once as callVideo(0,0) when no ad is ready.
     */
    public static void playVideo() {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            showATRewardAd();
        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showATRewardAd();
                }
            });
        }
    }

    // 拉起QQ登录
    public static void qqLogin() {
        // A new instance is created on every login and kept in mTencent, which qqUserInfo needs
        // later, so qqLogin must come before it.
        mTencent = Tencent.createInstance(QQ_APP_ID, appActivity);
        // Marks the permission as granted before login.
        Tencent.setIsPermissionGranted(true);
        HashMap<String, Object> params = new HashMap<>();
        params.put(Constants.KEY_SCOPE, "all");
        params.put(Constants.KEY_QRCODE, true);
        mTencent.login(appActivity, loginListener, params);
    }

    // 获取用户信息
    public static void qqUserInfo(String oid, String token, String expire) {
        // Uses the id and token script got from login to rebuild the session on mTencent; it
        // throws if qqLogin never ran.
        mTencent.setOpenId(oid);
        mTencent.setAccessToken(token, expire);
        QQToken qToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(appActivity, qToken);
        userInfo.getUserInfo(new DefaultUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject obj = (JSONObject) response;
                try {
                    // Double quotes are stripped from the nickname. If the field is missing, get
                    // throws, the error is printed and the response is forwarded unchanged.
                    obj.put("nickname", obj.get("nickname").toString().replaceAll("\"", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same status scheme as login: 1 with quoted JSON, or 0 with "1-", "2" or "3-"
                // codes.
                sendToTs("cc.NC.qqCallInfo(1," + JSONObject.quote(obj.toString()) + ")");
            }

            @Override
            public void onWarning(int code) {
                sendToTs("cc.NC.qqCallInfo(0," + "'" + "3-" + code + "')");
            }

            @Override
            public void onCancel() {
                sendToTs("cc.NC.qqCallInfo(0," + "'2')");
            }

            @Override
            public void onError(UiError e) {
                sendToTs("cc.NC.qqCallInfo(0," + JSONObject.quote("1-" + e.toString()) + ")");
            }
        });
    }

    public static void rateNow() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market link is pinned to one store package; resolveActivity returns null when
            // that app is not installed, which selects the web fallback.
            intent.setData(Uri.parse("market://details?id=" + Cocos2dxHelper.getPackageName()));
            intent.setPackage("com.taptap");
            if (intent.resolveActivity(appActivity.getPackageManager()) != null) {
                appActivity.startActivity(intent);
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://www.taptap.com/app/" + 230810));
                // If no browser can open the page either, nothing happens and nothing is reported.
                if (webIntent.resolveActivity(appActivity.getPackageManager()) != null) {
                    appActivity.startActivity(webIntent);
                }
            }
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void sendBase64(String base64) {
        myNative.sendBase64Internal(base64);
    }

    private void sendBase64Internal(String base64) {
        // decodeBase64 returns null for invalid base64 text.
        ByteString msg = ByteString.decodeBase64(base64);
        webSocket.send(msg);
    }

    public static void sendData(String eName, int isNull, String paramString) {
        // A zero flag sends the event with no parameters. Any other value parses paramString, and
        // a parse failure passes a null map to the analytics call.
        if (isNull == 0) {
            TalkingDataSDK.onEvent(appActivity, eName, null);
        } else {
            // 传入JSON字符串
            Map<String, Object> map = jsonToMap(paramString);
            TalkingDataSDK.onEvent(appActivity, eName, map);
        }
    }

    public static void sendRequest() {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    // NativeSocket回调
    public static void sendToTs(final String js) {
        // All replies to script go through here. Evaluation is posted to the GL thread, where the
        // script engine runs, so callers on any thread can use it. Errors while evaluating are
        // logged and dropped.
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                } catch (Exception e) {
                    Log.e("NativeSocket", "evalString error", e);
                }
            }
        });
    }

    /**
     * Parses the share parameters and returns whether the share call returned 0; a malformed JSON
     * string throws to the caller.
     */
    public static boolean shareGame(String jsonString) throws JSONException {
        return tapShare(jsonString);
    }

    private static void showATRewardAd() {
        // The auto-load placement keeps an ad cached; only when one is ready is it shown,
        // otherwise script gets callVideo(0,0) at once.
        boolean isReady = ATRewardVideoAutoAd.isAdReady(AT_VIDEO_ID);
        if (isReady) {
            // Cleared before each show, so a reward from an earlier ad cannot count for this one.
            isATVerify = false;
            ATRewardVideoAutoAd.show(appActivity, AT_VIDEO_ID, autoEventListener);
        } else {
            sendToTs("cc.NC.callVideo(0,0)");
        }
    }

    public static void showBanner() {
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {

        } else {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private void startForegroundWithNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification must name an existing channel, so the channel
            // is created before building; older versions ignore the channel id.
            NotificationChannel channel = new NotificationChannel("socket_service", "游戏网络服务", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("保持游戏网络连接");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            nm.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, "socket_service")
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("游戏运行中")
                .setContentText("正在保持网络连接")
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_LOW)
                .build();
        // Must run soon after a startForegroundService start; the id has to be non-zero and is
        // reused to update or remove this notification.
        startForeground(1001, notification);
    }

    /**
     * Stopping the service runs onDestroy, which closes the socket and clears myNative so
     * ensureService can start it again.
     */
    public static void stopSelfService(Context ctx) {
        Intent intent = new Intent(ctx, AndroidNativeJava.class);
        ctx.stopService(intent);
    }

    public static void tapInit() {
        // The SDK is initialised twice: first with the base options, then again with compliance
        // options once the compliance callback is registered.
        TapTapSdkOptions tapOption = new TapTapSdkOptions(TAP_ID, TAP_TOKEN, 0);
        TapTapSdk.init(appActivity, tapOption);
        TapTapComplianceOptions complianceOptions = new TapTapComplianceOptions(true, true);
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, @Nullable Map<String, ?> extra) {
                // The code and extra are ignored; script always gets status 0 with the current age
                // range.
                sendToTs("cc.NC.callAnti(0," + TapTapCompliance.getAgeRange() + ")");
            }
        });
        TapTapSdk.init(appActivity, tapOption, complianceOptions);
    }

    public static void tapLogin() {
        String[] scopes = new String[]{"public_profile"};
        TapTapLogin.loginWithScopes(appActivity, scopes, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(@NonNull TapTapAccount tapTapAccount) {
                // Gson with HTML escaping off keeps characters such as '<' and '=' literal in the
                // account JSON before it is quoted for script.
                String account = new GsonBuilder().disableHtmlEscaping().create().toJson(tapTapAccount);
                sendToTs("cc.NC.tapCallLogin(1," + JSONObject.quote(account) + ")");
            }

            @Override
            public void onCancel() {
                sendToTs("cc.NC.tapCallLogin(0," + "'2')");
            }

            @Override
            public void onFail(@NonNull TapTapException tapTapException) {
                // Same status scheme as the QQ callbacks: 1 with quoted JSON, 0 with "2" for
                // cancel or "1-" plus the message.
                sendToTs("cc.NC.tapCallLogin(0," + JSONObject.quote("1-" + tapTapException.getMessage()) + ")");
            }
        });
    }

    // Tap话题分享 (string: 标题,描述,URL,标签,选题,分享失败) (boolean: 成功或失败)
    private static boolean tapShare(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        // optString returns an empty string for a missing key, never null, so a missing uri just
        // means no image.
        String pathString = json.optString("uri");
        ArrayList<Uri> imageUriList = new ArrayList<>();
        if (pathString != null && !pathString.trim().isEmpty()) {
            File imageFile = new File(pathString);
            // The authority must match a FileProvider declared for this package, and the file must
            // lie under its configured paths, otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(appActivity, appActivity.getPackageName() + ".fileprovider", imageFile);
            imageUriList.add(uri);
        }
        int shareTap = new TapTapShareBuilder().addTitle(json.optString("title")).addContents(json.optString("content")).addHashtagIds(json.optString("hashtag")).addGroupLabelId(json.optString("group")).addFailUrl(json.optString("fail")).addFooterImageUrls(imageUriList).build().share(appActivity);
        return shareTap == 0;
    }

    public static void tdInit() {
        TalkingDataSDKConfig sdkConfig = new TalkingDataSDKConfig();
        // App list collection is turned off before initialisation so the config applies to the
        // first start.
        sdkConfig.setAppListEnabled(false);
        TalkingDataSDK.setConfig(sdkConfig);
        TalkingDataSDK.initSDK(appActivity, TD_APP_ID, TD_CHANNEL_ID, "");
        TalkingDataSDK.startA(appActivity);
        // Analytics init also initialises the TapTap SDK and compliance, so calling tdInit covers
        // both.
        tapInit();
    }

    // 将字节文本转成js文本
    private static String toJsArray(byte[] bytes) {
        // Each byte is written as an unsigned number; bytes {1, -1} give "[1,255]".
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < bytes.length; i++) {
            int u = bytes[i] & 0xFF;
            sb.append(u);
            if (i != bytes.length - 1) {
                sb.append(",");
            }
        }
        return sb.append("]").toString();
    }

    // 震动
    public static void vibrate(int time) {
        // Uses the vibrator looked up in initSDK; time is in milliseconds.
        myVibrator.vibrate(time);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // startForeground comes first to meet the deadline for a service started as foreground,
        // before the client is built.
        startForegroundWithNotification();
        // Published only here, so the static wrappers and ensureService see an instance only once
        // the service is foreground.
        myNative = this;
        client = new OkHttpClient.Builder().build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket and the client's threads go with the service.
        closeInternal();
        client.dispatcher().executorService().shutdown();
        // Cleared so isConnected and the other wrappers stop reaching a destroyed instance and
        // ensureService can start a new one.
        myNative = null;
        stopForeground(true);
    }

    // ATSDK才生效的广告回调代码
    static final ATRewardVideoAutoEventListener autoEventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onReward(ATAdInfo entity) {
            //在视频播放完毕，用户可以获得奖励时回调
            Log.i(TAG, "onReward:\n" + entity.toString());
            // Only sets the flag; the result goes to script when the ad closes.
            isATVerify = true;
        }

        @Override
        public void onRewardFailed(ATAdInfo entity) {
            Log.i(TAG, "onRewardFailed:\n" + entity.toString());
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            //视频开始播放的时候回调
            Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());

        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            //视频播放结束时回调，未必代表用户能够获取到奖励
            Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + adError + "\n" + entity.toString());
            // 判断是否完整观看
            if (isATVerify) {
                sendToTs("cc.NC.callVideo(1,-1)");
            } else {
                sendToTs("cc.NC.callVideo(0,0)");
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            //用户点击了广告，play中的点击
            Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            //在用户关闭了您的广告时回调
            Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());

            // 判断是否完整观看
            if (isATVerify) {
                sendToTs("cc.NC.callVideo(1,-1)");
            } else {
                sendToTs("cc.NC.callVideo(0,-1)");
            }
        }

        @Override
        public void onAgainReward(ATAdInfo entity) {
            //在视频播放完毕，用户可以获得奖励时回调
            Log.i(TAG, "onAgainReward:\n" + entity.toString());
            // A replay reward also counts, so a reward in either play marks the show as completed.
            isATVerify = true;
        }

        @Override
        public void onAgainRewardFailed(ATAdInfo entity) {
            Log.i(TAG, "onAgainRewardFailed:\n" + entity.toString());

        }

        @Override
        public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {
            //重播视频开始播放的时候回调
            Log.i(TAG, "onRewardedVideoAdAgainPlayStart:\n" + entity.toString());
        }

        @Override
        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {
            //重播视频播放结束时回调，未必代表用户能够获取到奖励
            Log.i(TAG, "onRewardedVideoAdAgainPlayEnd:\n" + entity.toString());

        }

        @Override
        public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdAgainPlayFailed:\n" + adError + "\n" + entity.toString());

        }

        @Override
        public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {
            //用户点击了广告，play中的点击
            Log.i(TAG, "onRewardedVideoAdAgainPlayClicked:\n" + entity.toString());

        }

        @Override
        public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
            //用户点击了广告，唤起成功或失败情况回调
            Log.i(TAG, "onDeeplinkCallback:\n" + entity.toString() + "\n" + isSuccess);

        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {
            //下载二次确认回调
            Log.i(TAG, "onDownloadConfirm:\n" + context + "\n" +
                    entity.toString() + "\n" + networkConfirmInfo.toString());

        }
    };
}
