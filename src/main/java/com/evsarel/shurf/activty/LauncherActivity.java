/*
 * Runs the launch screen: it fetches a remote config, stores the ad switch, vacation and two ad
 * limits in AppConfig, and then waits one second before either opening MainActivity or starting
 * the ad SDK and showing a splash ad. initData picks one of two config requests. Each request ends
 * in proceedToSplash, either after a response or after its third network failure. proceedToSplash
 * schedules initAdSdkAndShowSplash, which opens MainActivity directly when ads are closed or SDK
 * setup fails. Otherwise loadSplashAd shows the ad. A load error, timeout, skip, finished
 * countdown or missing view each open MainActivity and finish this screen.
 */
package com.evsarel.shurf.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evsarel.shurf.MainActivity;
import com.evsarel.shurf.R;
import com.evsarel.shurf.base.BaseActivity;
import com.evsarel.shurf.common.AdManager;
import com.evsarel.shurf.common.AppConfig;
import com.evsarel.shurf.common.ScreenUtils;
import com.evsarel.shurf.entity.AdConfigModel;
import com.evsarel.shurf.entity.ApiConfig;
import com.rxjava.rxlife.RxLife;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {
    @BindView
            (R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Attempt counter shared by both config requests. Starting at 1, the first failure raises it
     * to 2 and the second to 3, and each of these retries. The third failure sees 3 > 2 and moves
     * on, so at most three requests are sent.
     */
    private int retryCount=1;
    private TTAdNative adNative;
    /**
     * When true, loadSplashAd asks for a splash that is 4/5 of the screen height.
     */
    private boolean useSmallAd=false;
    /**
     * Runs proceedToSplash's delayed step on the main looper; onDestroy drops what is still pending.
     */
    private final Handler delayHandler = new Handler();

    /**
     * Finishing removes the launcher from the back stack, and the overridden finish also drops the
     * exit animation.
     */
    private void startMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * Posts the app's config key to the config endpoint and turns the reply into
     * AppConfig.adClosed, vacation and the two ad limits. Results are delivered on the main
     * thread, tied to this activity's lifecycle through RxLife.
     */
    private void requestAdConfig() {
        RxHttpFormParam request = RxHttp.postForm(ApiConfig.queryConfigByKey);
        request.add("key", AppConfig.getConfigKey());

        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel adBean) {
                        // A non-success code or a null map falls back to closeAd alone, and ads
                        // are closed only when it equals 1.
                        if (adBean.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> map = adBean.getObj();
                            if (map != null) {
                                String status = map.get("status");
                                // Status "0" together with this channel's entry equal to "1.2"
                                // closes ads outright, even for huawei and vivo, whose closeAd
                                // value would otherwise decide.
                                if ("0".equals(status) && "1.2".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                                    AppConfig.adClosed = true;
                                } else {
                                    String channel = getString(R.string.channel);
                                    // A closeAd of -1 defers to the channel's map entry. Otherwise
                                    // huawei and vivo follow closeAd == 1, and every other channel
                                    // uses the map entry. Example: closeAd 0 with entry "1.2"
                                    // gives false for vivo but true for xiaomi.
                                    AppConfig.adClosed = adBean.getCloseAd() == -1 ? "1.2".equalsIgnoreCase(map.get(channel)) : ("huawei".equals(channel) || "vivo".equals(channel)) ? adBean.getCloseAd() == 1 : "1.2".equalsIgnoreCase(map.get(channel));
                                }
                                AppConfig.vacation = adBean.getVacation();
                                // Status "0" forces vacation 0 with limits 10 and 8. Otherwise
                                // vacation 0, 1 and 2 map to limits 10/8, 3/3 and 1/1, and any
                                // other vacation value leaves the earlier limits in place.
                                if ("0".equals(status)) {
                                    AppConfig.vacation = 0;
                                    AppConfig.firstAdLimit = 10;
                                    AppConfig.secondAdLimit = 8;
                                } else {
                                    if (AppConfig.vacation == 0) {
                                        AppConfig.firstAdLimit = 10;
                                        AppConfig.secondAdLimit = 8;
                                    } else if (AppConfig.vacation == 1) {
                                        AppConfig.firstAdLimit = 3;
                                        AppConfig.secondAdLimit = 3;
                                    } else if (AppConfig.vacation == 2) {
                                        AppConfig.firstAdLimit = 1;
                                        AppConfig.secondAdLimit = 1;
                                    }
                                }
                                // Numeric "meizu" and "baidu" entries then override the first and
                                // second limit. A value that does not parse is logged and the
                                // earlier limit is kept.
                                String meizu = map.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AppConfig.firstAdLimit = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baidu = map.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AppConfig.secondAdLimit = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Applied last, a "wandoujia" entry of "1" or "2" overrides
                                // vacation and both limits, including any meizu or baidu values.
                                // Example: vacation 2, meizu "5" and wandoujia "1" end at vacation
                                // 1 with limits 3 and 3.
                                String wandoujia = map.get("wandoujia");
                                if ("1".equals(wandoujia)) {
                                    AppConfig.vacation = 1;
                                    AppConfig.firstAdLimit = 3;
                                    AppConfig.secondAdLimit = 3;
                                } else if ("2".equals(wandoujia)) {
                                    AppConfig.vacation = 2;
                                    AppConfig.firstAdLimit = 1;
                                    AppConfig.secondAdLimit = 1;
                                }
                            } else {
                                AppConfig.adClosed = adBean.getCloseAd() == 1;
                            }

                        } else {
                            AppConfig.adClosed = adBean.getCloseAd() == 1;
                        }
                        // Reached on any response, whatever its code, so the launch flow continues
                        // even when the config is rejected.
                        proceedToSplash();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the third failed attempt it stops retrying and continues with
                        // whatever AppConfig already holds.
                        if (retryCount>2){
                            proceedToSplash();
                            return;
                        }
                        retryCount++;
                        requestAdConfig();
                    }
                });


    }

    /**
     * Starts Umeng with this build's channel string and automatic page collection, then hands a
     * custom-info bundle to CrashApi.
     */
    private void initUmengAnalytics() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //配置捕获Native层的异常
        Bundle bundle = new Bundle();
        bundle.putBoolean("mCallNativeDefaultHandler", true);
        CrashApi.getInstance().updateCustomInfo(bundle);
    }

    /**
     * Umeng is initialised only when ads stay on. If the ad SDK is already up, the splash loads at
     * once. Otherwise AdManager.init runs first, and a failure marks ads closed before opening
     * MainActivity.
     */
    private void initAdSdkAndShowSplash() {
        if (!AppConfig.adClosed) {//不关闭广告
            initUmengAnalytics();
            Log.i("广告TAG", "开始初始化");
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        AppConfig.adClosed = true;
                        startMainActivity();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            startMainActivity();
        }
    }

    /**
     * The express size is in dp and the image size in pixels, both taken from the screen. With
     * useSmallAd, a 2400-pixel height becomes 1920 pixels, and the dp height shrinks by the same
     * 4/5.
     */
    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int imageWidth = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float expressViewHeight = ScreenUtils.px2dp(this, height);
        if (useSmallAd) {
            expressViewHeight = expressViewHeight * 4 / 5.0f;
            height = (int) (height * 4 / 5.0f);
        }
        // The download type depends on vacation: 0 uses the popup type, and any other value uses
        // the no-popup type.
        adNative = AdManager.get().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashAdId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageWidth, height)
                .setDownloadType(AppConfig.vacation==0?TTAdConstant.DOWNLOAD_TYPE_POPUP:TTAdConstant.DOWNLOAD_TYPE_NO_POPUP)
                .build();

        // The trailing 3000 is the load timeout in milliseconds; when it passes, onTimeout opens
        // MainActivity.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("广告TAG", String.valueOf(s));
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }

                View view = ad.getSplashView();
                // The ad view is attached only while the container is bound and the activity is
                // not finishing; otherwise the launcher moves straight on. removeAllViews keeps a
                // single ad view in the container.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // When AppConfig.adClosed is set, the ad stays visible, but neither the
                    // container nor the ad view accepts clicks.
                    if (AppConfig.adClosed){
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }

                } else {
                    startMainActivity();
                }

                // Skip and countdown end both lead to MainActivity, while clicks and impressions
                // are only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                // Only download-type ads get this listener, and only onDownloadActive records
                // anything, setting hasShow on the first progress report.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }
        }, 3000);
    }


    /**
     * Same flow as requestAdConfig but with the fixed key "com.evsarel.shurf". It also stores the
     * app name and the huawei, vivo, xiaomi, oppo and three entries through AppConfig setters, and
     * it has no status-"0" shortcut for adClosed.
     */
    private void requestAppConfig() {
        RxHttpFormParam request = RxHttp.postForm(ApiConfig.queryConfigByKey);
        request.add("key", "com.evsarel.shurf");
        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel bean) {
                        if (bean.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> map = bean.getObj();
                            if (map != null) {
                                AppConfig.setAppName(map.get("appName"));
                                AppConfig.setHuawei(map.get("huawei"));
                                AppConfig.setVivo(map.get("vivo"));
                                AppConfig.setXiaomi(map.get("xiaomi"));
                                AppConfig.setOppo(map.get("oppo"));
                                AppConfig.setThree(map.get("three"));
                                String channel = getString(R.string.channel);
                                // Same decision as in requestAdConfig: closeAd -1 or a channel
                                // other than huawei or vivo uses the map entry; otherwise the
                                // result is closeAd == 1.
                                AppConfig.adClosed = bean.getCloseAd() == -1 ? "1.2".equalsIgnoreCase(map.get(channel)) : ("huawei".equals(channel) || "vivo".equals(channel)) ? bean.getCloseAd() == 1 : "1.2".equalsIgnoreCase(map.get(channel));

                                AppConfig.vacation = bean.getVacation();
                                String status = map.get("status");
                                if ("0".equals(status)) {
                                    AppConfig.vacation = 0;
                                    AppConfig.firstAdLimit = 10;
                                    AppConfig.secondAdLimit = 8;
                                } else {
                                    if (AppConfig.vacation == 0) {
                                        AppConfig.firstAdLimit = 10;
                                        AppConfig.secondAdLimit = 8;
                                    } else if (AppConfig.vacation == 1) {
                                        AppConfig.firstAdLimit = 3;
                                        AppConfig.secondAdLimit = 3;
                                    } else if (AppConfig.vacation == 2) {
                                        AppConfig.firstAdLimit = 1;
                                        AppConfig.secondAdLimit = 1;
                                    }
                                }
                                String meizu = map.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AppConfig.firstAdLimit = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String baidu = map.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AppConfig.secondAdLimit = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String wandoujia = map.get("wandoujia");
                                if ("1".equals(wandoujia)) {
                                    AppConfig.vacation = 1;
                                    AppConfig.firstAdLimit = 3;
                                    AppConfig.secondAdLimit = 3;
                                } else if ("2".equals(wandoujia)) {
                                    AppConfig.vacation = 2;
                                    AppConfig.firstAdLimit = 1;
                                    AppConfig.secondAdLimit = 1;
                                }
                            } else {
                                AppConfig.adClosed = bean.getCloseAd() == 1;
                            }

                        } else {
                            AppConfig.adClosed = bean.getCloseAd() == 1;
                        }
                        proceedToSplash();
                    }

                    @Override
                    public void onError(Throwable e) {
                       // Shares retryCount with requestAdConfig, and initData starts only one of
                       // the two per launch.
                       if (retryCount>2){
                           proceedToSplash();
                           return;
                       }
                       retryCount++;
                       requestAppConfig();
                    }
                });
    }

    /**
     * Runs after the config has been applied, because it reads the splash id and the adClosed
     * value that the config set.
     */
    private void proceedToSplash() {
        /*
         *如果id为空,则不显示广告
         * */
        if (TextUtils.isEmpty(AppConfig.getSplashAdId())) {
            // An empty splash ad id forces ads off, so the delayed step opens MainActivity without
            // touching the ad SDK.
            AppConfig.adClosed = true;

        }

        // Keeps the launch screen up a further second before the ad step.
        delayHandler.postDelayed(() -> initAdSdkAndShowSplash(), 1000);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // If the system brought an existing task to the front for this launch, this instance
        // closes instead of running the splash flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Both ad counters restart at zero on each fresh launch.
        AppConfig.firstAdCount = 0;
        AppConfig.secondAdCount = 0;
        // Config key "1" or a missing splash id takes the app-config path, which also stores the
        // app name and channel entries. Otherwise the ad-config path runs with the app's own
        // config key.
        if ("1".equals(AppConfig.getConfigKey()) || TextUtils.isEmpty(AppConfig.getSplashAdId())) {
            requestAppConfig();
            return;
        }
        requestAdConfig();
    }


    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the transition each time this screen finishes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate because requestWindowFeature must be called before the
        // window's content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the ad view and drops the pending ad step before the activity is torn down.
        if (mSplashContainer != null) mSplashContainer.removeAllViews();
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
