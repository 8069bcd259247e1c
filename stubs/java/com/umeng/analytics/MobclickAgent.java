// Stand-in for Umeng's MobclickAgent (the real jar is served but fails JVM verification under Robolectric):
// setting the page mode does nothing; no network.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
