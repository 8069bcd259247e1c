/*
 * Static helpers around TTAdSdk: init starts the SDK with the application context and a fixed app
 * id, get returns its manager, and showFullScreenAd loads one full-screen video ad per call for a
 * fixed slot id. On a load error the caller's onClose runs directly; on a successful load it is
 * handed to the ad as its interaction listener and the ad is shown.
 */
package com.evsarel.shurf.common;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.evsarel.shurf.App;

/**
 * 广告 SDK 的入口
 */
public class AdManager {
    private static final String APP_ID = "YOUR_AD_APPID";
    private static final String FULL_SCREEN_AD_ID = "YOUR_FULLSCREEN_AD_ID";

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), APP_ID, callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 展示全屏广告；广告关闭或加载失败后执行 onClose
     */
    public static void showFullScreenAd(Activity activity, Runnable onClose) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(FULL_SCREEN_AD_ID).build();
        get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load still runs onClose, so a caller waiting on the ad, as
                // BaseContentFragment.performAction is, goes on with its action without an ad.
                onClose.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The listener is set before the ad is shown, so it is in place for any event the
                // shown ad raises.
                ad.setFullScreenVideoAdInteractionListener(onClose::run);
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
