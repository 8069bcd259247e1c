/*
 * Shows the first-run terms dialog and keeps agreement in the "privacy" preferences under
 * "agreed". showPrivacyDialog returns whether it showed the dialog, so a caller can continue at
 * once on false and otherwise wait for the listener.
 */
package com.evsarel.shurf.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evsarel.shurf.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class DialogUtils {

    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * 首次启动弹出隐私政策对话框；同意后记住，之后不再弹出并返回 false
     */
    public static boolean showPrivacyDialog(Activity activity, PrivacyDialogListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        // Only agreement is stored; after a disagree the flag stays false and the dialog appears
        // again on the next call.
        if (sp.getBoolean("agreed", false)) {
            return false;
        }
        String appName = activity.getString(R.string.app_name);
        // With cancel and outside-touch both off, the dialog can close only through its two
        // buttons, so one listener method runs.
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用" + appName + "！请您仔细阅读《用户协议》和《隐私政策》，同意后开始使用我们的服务。")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    listener.onDisagree();
                })
                .addAction("同意", (dialog, index) -> {
                    // The flag is saved before onAgree runs, so it is recorded even if the
                    // listener finishes the activity.
                    sp.edit().putBoolean("agreed", true).apply();
                    dialog.dismiss();
                    listener.onAgree();
                })
                .show();
        return true;
    }
}
