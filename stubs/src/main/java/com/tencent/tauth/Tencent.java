// SKELETON
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.tencent.connect.auth.QQToken;
import java.util.HashMap;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) { throw new UnsupportedOperationException(); }
    public static void setIsPermissionGranted(boolean granted) { }
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) { return 0; }
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) { return false; }
    public void setOpenId(String openId) { }
    public void setAccessToken(String token, String expiresIn) { }
    public QQToken getQQToken() { return null; }
}
