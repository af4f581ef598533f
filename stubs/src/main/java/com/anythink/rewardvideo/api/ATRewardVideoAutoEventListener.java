// Stand-in for the ad SDK's rewarded video event listener.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

public abstract class ATRewardVideoAutoEventListener {
    public abstract void onReward(ATAdInfo entity);

    public abstract void onRewardFailed(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayStart(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayEnd(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayClicked(ATAdInfo entity);

    public abstract void onRewardedVideoAdClosed(ATAdInfo entity);

    public abstract void onAgainReward(ATAdInfo entity);

    public abstract void onAgainRewardFailed(ATAdInfo entity);

    public abstract void onRewardedVideoAdAgainPlayStart(ATAdInfo entity);

    public abstract void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity);

    public abstract void onRewardedVideoAdAgainPlayFailed(AdError error, ATAdInfo entity);

    public abstract void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity);

    public abstract void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess);

    public abstract void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo info);
}
