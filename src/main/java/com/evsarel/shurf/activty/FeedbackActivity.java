/*
 * Feedback screen whose submit button checks only that the trimmed text is non-empty; it then
 * thanks the user with a toast and finishes, and the handler does nothing else with the text.
 */
package com.evsarel.shurf.activty;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.evsarel.shurf.R;
import com.evsarel.shurf.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText feedbackText = findViewById(R.id.feedbackText);
        findViewById(R.id.submit).setOnClickListener(v -> {
            // Whitespace-only input counts as empty, so "  " gets the prompt and the screen stays
            // open.
            if (TextUtils.isEmpty(feedbackText.getText().toString().trim())) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
