// Replacement for the analytics SDK's config: whether the installed app list may be collected.
package com.tendcloud.tenddata;

public class TalkingDataSDKConfig {
    boolean appListEnabled = true;

    public TalkingDataSDKConfig setAppListEnabled(boolean enabled) {
        appListEnabled = enabled;
        return this;
    }
}
