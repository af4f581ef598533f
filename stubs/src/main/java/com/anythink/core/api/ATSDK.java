// Stand-in for the ad SDK's entry point: there is no ad network, so init and start only log.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init " + appId);
    }

    public static void start() {
        Log.i("ATSDK", "start");
    }
}
