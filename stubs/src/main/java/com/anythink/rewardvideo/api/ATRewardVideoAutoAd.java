// SKELETON
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import java.util.Map;

public class ATRewardVideoAutoAd {
    public static void setLocalExtra(String placementId, Map<String, Object> extra) { }
    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) { }
    public static boolean isAdReady(String placementId) { return false; }
    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) { }
}
