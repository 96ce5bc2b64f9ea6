/*
 * Counts, view types and bindings all come straight from the inner adapter; no ad rows.
 */
package com.avocarrot.sdk.nativead.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.avocarrot.sdk.nativead.ListNativeAdView;

/**
 * Plain stand-in for Avocarrot's native-ad adapter: no ad network is here, so every request ends
 * unfilled and the inner adapter's rows pass through as they are.
 */
public class StreamAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface EventCallback {
        void onAdFailed(String reason);
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final EventCallback callback;

    private StreamAdRecyclerAdapter(Builder builder) {
        adapter = builder.adapter;
        callback = builder.callback;
    }

    /**
     * Reports failure at once, on the calling thread, with no request made.
     */
    public void loadAd() {
        if (callback != null) {
            callback.onAdFailed("no ad network");
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    public static class Builder {

        private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        private EventCallback callback;

        @SuppressWarnings("unchecked")
        public Builder setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
            return this;
        }

        /**
         * The ad unit id and view builder are dropped.
         */
        public Builder setAdUnitId(String adUnitId) {
            return this;
        }

        public Builder setViewBuilder(ListNativeAdView viewBuilder) {
            return this;
        }

        public Builder setEventCallback(EventCallback callback) {
            this.callback = callback;
            return this;
        }

        public StreamAdRecyclerAdapter build(Context context) {
            return new StreamAdRecyclerAdapter(this);
        }
    }
}
