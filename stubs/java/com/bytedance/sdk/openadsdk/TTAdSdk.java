// Stand-in for the ad SDK's TTAdSdk: init marks the SDK initialised and reports success on the main looper; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initialised;

    private TTAdSdk() {
    }

    public static void init(Context context, String appId, InitCallback callback) {
        initialised = true;
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static boolean isInitSuccess() {
        return initialised;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
