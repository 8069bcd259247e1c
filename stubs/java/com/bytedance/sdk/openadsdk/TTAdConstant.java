// Stand-in for the ad SDK's TTAdConstant: the constants the app uses.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int DOWNLOAD_TYPE_NO_POPUP = 0;
    int DOWNLOAD_TYPE_POPUP = 1;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
