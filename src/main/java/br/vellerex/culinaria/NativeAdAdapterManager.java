/*
 * Receives native-ad failure events from a StreamAdRecyclerAdapter and logs the reason with the
 * adapter's current row count. The constructor keeps nothing from the activity.
 */
package br.vellerex.culinaria;

import android.app.Activity;
import android.util.Log;

import com.avocarrot.sdk.nativead.recyclerview.StreamAdRecyclerAdapter;

/**
 * Hears the native-ad adapter's events. No ad network is here: every request ends unfilled and
 * the lists show only their recipes.
 */
public class NativeAdAdapterManager implements StreamAdRecyclerAdapter.EventCallback {

    private StreamAdRecyclerAdapter mAdapter;

    public NativeAdAdapterManager(Activity activity) {
    }

    /**
     * Must be set before any failure event arrives, because onAdFailed reads this adapter's item
     * count.
     */
    public void setAdapter(StreamAdRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onAdFailed(String reason) {
        Log.i(Constants.TAG, "native ad: " + reason + ", " + mAdapter.getItemCount() + " rows");
    }
}
