// Stand-in for the QQ sign-in SDK's profile request: there is no QQ server, so the profile is made from the token.
package com.tencent.connect;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** The nickname is the openid, the only thing known about the user here. */
    public void getUserInfo(IUiListener listener) {
        if (token == null || TextUtils.isEmpty(token.getOpenId()) || TextUtils.isEmpty(token.getAccessToken())) {
            listener.onError(new UiError(100030, "no openid or access token", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("msg", "").put("nickname", token.getOpenId()));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
