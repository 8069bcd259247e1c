// Stand-in for the ad SDK's TTFullScreenVideoAd: a plain full-screen dialog with a "广告" view that closes on tap,
// Back or after 3000 ms, reporting onAdClose once; no video, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("广告");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xFF222222);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        // Dialog dismisses (and so calls this) only once, whether by tap, Back or the timer.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, 3000);
        dialog.show();
    }
}
