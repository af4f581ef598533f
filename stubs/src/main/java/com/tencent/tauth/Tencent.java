// Stand-in for the QQ sign-in SDK: login asks the QQ app for a reply, which comes back as an activity result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static boolean permissionGranted;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The user's consent to the privacy terms; login refuses to run without it. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Starts the QQ app for its login page; the answer arrives through onActivityResultData. */
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted", null));
            return -1;
        }
        Intent intent = new Intent("com.tencent.mobileqq.action.LOGIN")
                .setPackage("com.tencent.mobileqq")
                .putExtra("client_id", token.getAppId())
                .putExtra(Constants.KEY_SCOPE, String.valueOf(params.get(Constants.KEY_SCOPE)));
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** RESULT_OK carries the login JSON in the extra "key_response"; RESULT_CANCELED means the user backed out. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onError(new UiError(resultCode, "no login response", response));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad login response", response));
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
