/*
 * Application entry that stores itself in a static field for code with no Context at hand, starts
 * LitePal, and sets the RxHttp base URL before any request is made; getSaveDirPath gives callers a
 * directory prefix to append file names to.
 */
package com.evsarel.shurf;

import android.app.Application;

import com.evsarel.shurf.entity.ApiConfig;

import org.litepal.LitePal;

import java.io.File;

import rxhttp.wrapper.param.RxHttp;

public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
        // The shurf.baseUrl system property points requests at a local config server instead.
        RxHttp.setBaseUrl(System.getProperty("shurf.baseUrl", ApiConfig.baseUrl));
    }

    /**
     * 保存目录，不存在时创建；以 / 结尾
     */
    public String getSaveDirPath() {
        File dir = getExternalFilesDir(null);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing slash lets callers such as FileUtils.saveFile concatenate a bare file name.
        return dir.getAbsolutePath() + "/";
    }
}
