/*
 * Gives each activity one BannerAdManager, created on the first getBannerAdManager call and shared
 * by every later call.
 */
package br.vellerex.culinaria;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's activities, each with its banner slot.
 */
public class BaseActivity extends AppCompatActivity {

    private BannerAdManager mBannerAdManager;

    public BannerAdManager getBannerAdManager() {
        if (mBannerAdManager == null) {
            mBannerAdManager = new BannerAdManager();
        }
        return mBannerAdManager;
    }
}
