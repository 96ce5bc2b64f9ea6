/*
 * reload only writes an info line to the log under the app tag, and nothing is displayed.
 */
package br.vellerex.culinaria;

import android.util.Log;

/**
 * Plain stand-in for the banner slot: no ad network is here, so a reload leaves it empty.
 */
public class BannerAdManager {

    public void reload() {
        Log.i(Constants.TAG, "banner: no ad network");
    }
}
