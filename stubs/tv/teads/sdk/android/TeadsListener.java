/*
 * Holds only the failure callback.
 */
package tv.teads.sdk.android;

/**
 * Plain stand-in for Teads' ad events, of which only the failure ever comes.
 */
public class TeadsListener {

    public void onAdFailedToLoad(AdFailedReason adFailedReason) {
    }
}
