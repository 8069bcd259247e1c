/*
 * Shows one bundled HTML page in a WebView, chosen by the "type" extra that start puts in. After
 * each page finishes loading, it calls the page's setCompany and textModify functions with the
 * company and app names from resources, and the returned values are ignored.
 */
package com.evsarel.shurf.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evsarel.shurf.R;
import com.evsarel.shurf.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity extends BaseActivity {
    //1协议  0隐私政策 2购买须知
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }


    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        int index = intent.getIntExtra("type", 0);
        WebSettings setting = webView.getSettings();
        // Needed so the evaluateJavascript calls in onPageFinished can run page code.
        setting.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, so the names are set again if the page reloads.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        // A missing extra reads as 0, so the privacy policy is the default, and any value other
        // than 0 or 2 shows the user agreement.
        if (index == 0) {
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (index == 2) {
            topBar.setTitle("购买须知");
            webView.loadUrl("file:///android_asset/vip.html");
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

    }

    /**
     * 开启当前界面
     *
     * @param context 上下文对象
     * @param index   不同界面的值
     */
    public static void start(Context context, int index) {
        // index is read back in initData as the "type" extra.
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", index);
        context.startActivity(intent);
    }
}
