/*
 * Puts the privacy dialog in front of LauncherActivity: agreeing opens the launcher and declining
 * just closes this screen. When showPrivacyDialog reports that no dialog was shown, the launcher
 * opens right away.
 */
package com.evsarel.shurf.activty;

import android.content.Intent;

import com.evsarel.shurf.R;
import com.evsarel.shurf.base.BaseActivity;
import com.evsarel.shurf.view.DialogUtils;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }
    @Override
    protected void initData() {
        boolean show = DialogUtils.showPrivacyDialog(this, new DialogUtils.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
        // With no dialog shown, the flow continues as if the user had agreed.
        if (!show) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
