/*
 * Every load fails at once; the pid is ignored.
 */
package tv.teads.sdk.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain stand-in for Teads' ad view: no ad network is here, so every load fails unfilled and the
 * view stays empty.
 */
public class CustomAdView extends FrameLayout {

    private TeadsListener listener = new TeadsListener();

    public CustomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPid(int pid) {
    }

    public void setListener(TeadsListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onAdFailedToLoad(new AdFailedReason("no ad network"));
    }

    public void requestResume() {
    }

    public void requestPause() {
    }

    public void clean() {
    }
}
