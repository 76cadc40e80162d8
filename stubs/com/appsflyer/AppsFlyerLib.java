/*
 * Stand-in for the AppsFlyer attribution SDK: writes each call to android.util.Log under the tag
 * "AppsFlyer"; start reports an organic install to the conversion listener given at init, on the
 * main looper.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCollectOaid(boolean collectOaid) {
        Log.i(TAG, "setCollectOaid(" + collectOaid + ")");
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init(" + devKey + ")");
        conversionListener = listener;
    }

    /** No campaign brought this install, so the attribution is organic. */
    public void start(Context context) {
        Log.i(TAG, "start(" + context.getPackageName() + ")");
        AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(data));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent(" + eventName + ", " + eventValues + ")");
    }
}
