// Stand-in for QMUI's arch QMUIActivity: a plain AppCompatActivity, nothing added.
package com.qmuiteam.qmui.arch;

public class QMUIActivity extends androidx.appcompat.app.AppCompatActivity {
}
