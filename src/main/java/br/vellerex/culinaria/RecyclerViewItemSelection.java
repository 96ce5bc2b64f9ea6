/*
 * Attaches one shared click listener to each row view when the RecyclerView attaches it. A click
 * then reaches the registered listener with the row's adapter position. Rows are covered as they
 * appear, so recycled and newly bound rows all report clicks.
 */
package br.vellerex.culinaria;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports clicks on a RecyclerView's rows with their adapter position.
 */
public class RecyclerViewItemSelection {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * One instance serves all rows and looks up the clicked row's position only at click time.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is
                // being removed or the data is changing, and that value is passed on unchanged.
                mOnItemClickListener.onItemClicked(mRecyclerView, mRecyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    private RecyclerViewItemSelection(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Nothing is undone on detach, since the listener is set again on every attach.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static RecyclerViewItemSelection addTo(RecyclerView recyclerView) {
        return new RecyclerViewItemSelection(recyclerView);
    }

    /**
     * Null clears the listener, and clicks are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
