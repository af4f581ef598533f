// Stand-in for the ad SDK's auto-loading rewarded video: no ad network, every placement loads at once and plays through.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATRewardVideoAutoAd {
    /** How the next show ends. */
    public enum Play { REWARDED, CLOSED_EARLY, FAILED }

    private static final Set<String> loaded = new HashSet<>();
    private static final Map<String, Map<String, Object>> localExtras = new HashMap<>();
    private static Play nextPlay = Play.REWARDED;

    public static void setLocalExtra(String placementId, Map<String, Object> extra) {
        localExtras.put(placementId, extra);
    }

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        for (String id : placementIds) {
            loaded.add(id);
            listener.onRewardVideoAutoLoaded(id);
        }
    }

    public static boolean isAdReady(String placementId) {
        return loaded.contains(placementId);
    }

    /** Plays the ad through the listener's calls; the placement stays loaded, as auto-loading refills it. */
    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        ATAdInfo info = new ATAdInfo(placementId, localExtras.get(placementId));
        Play play = nextPlay;
        nextPlay = Play.REWARDED;
        if (play == Play.FAILED) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", "video play failed"), info);
            return;
        }
        listener.onRewardedVideoAdPlayStart(info);
        if (play == Play.REWARDED) {
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
        }
        listener.onRewardedVideoAdClosed(info);
    }

    /** Only tests call this: the next show ends as given. */
    public static void setNextPlay(Play play) {
        nextPlay = play;
    }

    /** Only tests call this: forgets every load, as a fresh process would. */
    public static void reset() {
        loaded.clear();
        localExtras.clear();
        nextPlay = Play.REWARDED;
    }
}
