// Stand-in for the ad SDK's TTSplashAd: a plain "广告" view; shown at once, skipped on tap or timed over
// after 3000 ms (one of the two, once); no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private View view;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean finished;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (view == null) {
            TextView text = new TextView(context);
            text.setText("广告");
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0xFF222222);
            text.setGravity(Gravity.CENTER);
            text.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            text.setOnClickListener(v -> finish(true));
            view = text;
        }
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        listener = l;
        // Setting the listener fires onAdShow and starts the 3000 ms timer at once, whereas the
        // SDK reports onAdShow when the view is actually displayed.
        main.post(() -> l.onAdShow(getSplashView(), getInteractionType()));
        main.postDelayed(() -> finish(false), 3000);
    }

    public int getInteractionType() {
        return 2;
    }

    /**
     * This listener is stored but never called in this stub.
     */
    public void setDownloadListener(TTAppDownloadListener l) {
        downloadListener = l;
    }

    private void finish(boolean skipped) {
        if (finished || listener == null) {
            return;
        }
        finished = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
