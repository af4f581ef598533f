// SKELETON
package com.tendcloud.tenddata;

public class TalkingDataSDKConfig {
    public TalkingDataSDKConfig setAppListEnabled(boolean enabled) { return this; }
}
