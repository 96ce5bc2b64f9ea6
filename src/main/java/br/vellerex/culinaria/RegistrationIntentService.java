/*
 * Runs on IntentService's worker thread, asks GCM's InstanceID for a token under the sender id in
 * gcm_defaultSenderId, and logs it.
 */
package br.vellerex.culinaria;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Gets this install's push token from GCM, records in "sentTokenToServer" whether that worked,
 * and broadcasts "registrationComplete" either way.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sent;
        try {
            // getToken blocks on the network, which is allowed here because onHandleIntent runs
            // off the main thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            Log.i(Constants.TAG, "GCM token: " + token);
            sent = true;
        } catch (IOException e) {
            Log.e(Constants.TAG, "GCM token failed", e);
            sent = false;
        }
        // true means only that a token was obtained; this code neither stores the token nor sends
        // it anywhere.
        sharedPreferences.edit().putBoolean("sentTokenToServer", sent).apply();
        // apply updates the in-memory preferences at once, so a receiver of this broadcast already
        // reads the new sentTokenToServer value.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
