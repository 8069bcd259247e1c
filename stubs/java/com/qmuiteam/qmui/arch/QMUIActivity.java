// Stand-in for QMUI's arch QMUIActivity: an AppCompatActivity that registers itself with QMUI's
// default skin manager while started, so QMUI's widgets get their skin colours (the top bar's tint).
package com.qmuiteam.qmui.arch;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        QMUISkinManager.defaultInstance(this).unRegister(this);
        super.onStop();
    }
}
