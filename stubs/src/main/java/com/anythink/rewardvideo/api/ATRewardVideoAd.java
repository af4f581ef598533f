// SKELETON
package com.anythink.rewardvideo.api;

public class ATRewardVideoAd {
}
