// Stand-in for the ad SDK's manually loaded rewarded video: only named by the game, never used.
package com.anythink.rewardvideo.api;

public class ATRewardVideoAd {
}
