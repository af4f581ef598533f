// Replacement for the analytics SDK: nothing is uploaded; init, start and each event with its map are logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class TalkingDataSDK {
    private static final String TAG = "TalkingData";
    private static TalkingDataSDKConfig config = new TalkingDataSDKConfig();

    public static void setConfig(TalkingDataSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void initSDK(Context context, String appId, String channelId, String custom) {
        Log.i(TAG, "init " + appId + " channel " + channelId + " appList " + config.appListEnabled);
    }

    public static void startA(Context context) {
        Log.i(TAG, "start");
    }

    /** The map is logged as JSON, so strings stay quoted; no map is logged as null. */
    public static void onEvent(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, "event " + eventId + " " + (params == null ? null : new JSONObject(params)));
    }
}
