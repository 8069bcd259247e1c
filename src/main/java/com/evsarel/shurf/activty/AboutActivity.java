/*
 * About screen: a top bar whose back button finishes the activity, and text views filled with the
 * app name, the installed version name read from the PackageManager, and the company name string.
 */
package com.evsarel.shurf.activty;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evsarel.shurf.R;
import com.evsarel.shurf.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.appName)).setText(getString(R.string.app_name));
        // If the package lookup throws, the version text keeps whatever the layout gives it, and
        // the company name below is still set.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.versionName)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.companyName)).setText(getString(R.string.companyname));
    }
}
