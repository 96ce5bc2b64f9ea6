/*
 * Takes an activity and start and exit flags but keeps none of them, so constructing it has no
 * effect.
 */
package br.vellerex.culinaria;

import android.app.Activity;

/**
 * Plain stand-in for the interstitial ads: no ad network is here, so none is ever shown.
 */
public class InterstitialAdManager {

    public InterstitialAdManager(Activity activity, boolean showOnStart, boolean showOnExit) {
    }
}
