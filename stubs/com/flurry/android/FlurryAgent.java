/*
 * Nothing is sent; each call just writes a debug log line, ignoring any key.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Plain stand-in for Flurry's analytics agent (the served jar lacks init(Context, String) and
 * onStartSession(Context, String)): sessions and events only go to the log.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        Log.d(TAG, "init");
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start");
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end");
    }

    public static void logEvent(String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        Log.d(TAG, event + " " + parameters);
    }
}
