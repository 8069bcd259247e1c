/*
 * Process-wide mutable static settings for the ad gate and launch config.
 * BaseContentFragment.performAction reads adClosed, firstAdLimit and firstAdCount and increments
 * firstAdCount; the key and splash id are read through getters, and the setters store channel
 * strings in private fields.
 */
package com.evsarel.shurf.common;

/**
 * 广告与应用配置，启动时由 LauncherActivity 按远程配置填写
 */
public class AppConfig {
    public static boolean adClosed = false;
    public static int vacation = 0;
    /**
     * The defaults 10 and 8 equal the limits the launch config gives for vacation 0, as
     * LauncherTest asserts.
     */
    public static int firstAdLimit = 10;
    public static int secondAdLimit = 8;
    /**
     * Counts ads shown in this process; an ad shows only while firstAdCount < firstAdLimit, so a
     * limit of 1 allows a single ad.
     */
    public static int firstAdCount = 0;
    public static int secondAdCount = 0;

    public static String configKey = "shurf_ad";
    public static String splashAdId = "shurf_splash";

    private static String appName;
    private static String huawei;
    private static String vivo;
    private static String xiaomi;
    private static String oppo;
    private static String three;

    public static String getConfigKey() {
        return configKey;
    }

    public static String getSplashAdId() {
        return splashAdId;
    }

    public static void setAppName(String appName) {
        AppConfig.appName = appName;
    }

    public static void setHuawei(String huawei) {
        AppConfig.huawei = huawei;
    }

    public static void setVivo(String vivo) {
        AppConfig.vivo = vivo;
    }

    public static void setXiaomi(String xiaomi) {
        AppConfig.xiaomi = xiaomi;
    }

    public static void setOppo(String oppo) {
        AppConfig.oppo = oppo;
    }

    public static void setThree(String three) {
        AppConfig.three = three;
    }
}
