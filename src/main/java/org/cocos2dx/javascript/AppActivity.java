/*
 * Forwards the launcher activity's lifecycle and result callbacks to the static AndroidNativeJava
 * bridge, each one after the superclass has handled it. On creation the SDK is initialised before
 * the service is ensured, and on destruction the service is stopped.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: sets up the native bridge and keeps its socket service running while the
 * game lives.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialisation comes before ensureService, so the service is started only once the
        // bridge has been given this activity.
        AndroidNativeJava.initSDK(this);
        AndroidNativeJava.ensureService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidNativeJava.onActivityResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AndroidNativeJava.onActivityNewIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started for a result, such as the QQ login in SignInTest, reach
        // the bridge only through this forwarding.
        AndroidNativeJava.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidNativeJava.stopSelfService(this);
    }
}
