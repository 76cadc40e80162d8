/*
 * Stand-in for the GameAnalytics SDK: writes each call, named with its arguments, to
 * android.util.Log under the tag "GameAnalytics", e.g. "addDesignEventWithEventId(level_up, 2.5)".
 */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

/**
 * Only writes each call to the log, whereas the GameAnalytics SDK validates, stores and sends
 * events to its servers. Nothing is queued or checked here, so bad event ids or dimensions that
 * GameAnalytics would reject still log as given.
 */
public class GameAnalytics {

    private static void log(String call, Object... args) {
        Log.i("GameAnalytics", call + "(" + TextUtils.join(", ", args) + ")");
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        log("setEnabledVerboseLog", enabled);
    }

    public static void configureBuild(String build) {
        log("configureBuild", build);
    }

    public static void configureAvailableResourceCurrencies(String... currencies) {
        log("configureAvailableResourceCurrencies", (Object[]) currencies);
    }

    public static void configureAvailableResourceItemTypes(String... itemTypes) {
        log("configureAvailableResourceItemTypes", (Object[]) itemTypes);
    }

    public static void configureAvailableCustomDimensions01(String... dimensions) {
        log("configureAvailableCustomDimensions01", (Object[]) dimensions);
    }

    public static void configureAvailableCustomDimensions02(String... dimensions) {
        log("configureAvailableCustomDimensions02", (Object[]) dimensions);
    }

    public static void configureAvailableCustomDimensions03(String... dimensions) {
        log("configureAvailableCustomDimensions03", (Object[]) dimensions);
    }

    /** The game secret is left out of the log. */
    public static void initializeWithGameKey(Activity activity, String gameKey, String gameSecret) {
        log("initializeWithGameKey", activity.getClass().getSimpleName(), gameKey);
    }

    public static void addDesignEventWithEventId(String eventId) {
        log("addDesignEventWithEventId", eventId);
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        log("addDesignEventWithEventId", eventId, value);
    }

    public static void setCustomDimension01(String dimension) {
        log("setCustomDimension01", dimension);
    }

    public static void setCustomDimension02(String dimension) {
        log("setCustomDimension02", dimension);
    }

    public static void setCustomDimension03(String dimension) {
        log("setCustomDimension03", dimension);
    }

    public static void addProgressionEventWithProgressionStatus(
            int progressionStatus, String progression01, String progression02, String progression03) {
        log("addProgressionEventWithProgressionStatus",
                progressionStatus, progression01, progression02, progression03);
    }

    public static void addProgressionEventWithProgressionStatus(int progressionStatus,
            String progression01, String progression02, String progression03, int score) {
        log("addProgressionEventWithProgressionStatus",
                progressionStatus, progression01, progression02, progression03, score);
    }
}
