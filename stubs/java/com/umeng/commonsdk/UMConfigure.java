// Stand-in for Umeng's UMConfigure (the real jar is served but fails JVM verification under Robolectric):
// init does nothing; no network.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
