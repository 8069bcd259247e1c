/*
 * Robolectric tests for the pages reached from the me tab. Each row starts its activity, and the
 * two policy rows pass type 0 and 1. PrivacyActivity shows the title and loads the HTML asset for
 * its type, and when the page finishes it evaluates textModify with the app name. Feedback
 * requires text before thanking and closing, and about shows the name, version and company.
 */
package com.evsarel.shurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evsarel.shurf.activty.AboutActivity;
import com.evsarel.shurf.activty.FeedbackActivity;
import com.evsarel.shurf.activty.MyProductActivity;
import com.evsarel.shurf.activty.PrivacyActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The policy pages, feedback and about as the me page opens them. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Test
    public void meRowsOpenTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab4).performClick();
        View me = EmojiTest.item(activity.findViewById(R.id.pager), 3).getView();
        int[] rows = {R.id.policy, R.id.userRule, R.id.feedback, R.id.about, R.id.myproduct};
        Class<?>[] pages = {PrivacyActivity.class, PrivacyActivity.class, FeedbackActivity.class, AboutActivity.class, MyProductActivity.class};
        // rows and pages are parallel arrays: the row at index i must start pages[i].
        for (int i = 0; i < rows.length; i++) {
            Screens.click(me.findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each step sees only the
            // activity started by its own click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            if (i < 2) {
                // Only the two policy rows carry a type, 0 for the privacy policy and 1 for the
                // user agreement; -1 would mean the extra is absent.
                assertEquals(i, next.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void policyPagesLoadTheirAssetAndGetTheNames() throws Exception {
        // The array index is the type extra; type 2 has no me row in the first test, so its intent
        // is built directly here.
        String[] titles = {"隐私政策", "用户协议", "购买须知"};
        String[] pages = {"privacy_policy.html", "user_agreement.html", "vip.html"};
        String names = asset("names.js");
        // names.js must define both functions, because each page's script tag loads it and the
        // activity calls textModify.
        assertTrue(names.contains("function setCompany(") && names.contains("function textModify("));
        for (int type = 0; type < 3; type++) {
            Intent intent = new Intent().putExtra("type", type);
            PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            QMUITopBarLayout topBar = activity.findViewById(R.id.topbar);
            assertEquals(titles[type], topBar.getTopBar().getTitleView().getText().toString());
            WebView webView = activity.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(webView);
            assertEquals("file:///android_asset/" + pages[type], shadow.getLastLoadedUrl());
            assertTrue(asset(pages[type]).contains("<script src=\"names.js\">"));
            // onPageFinished is called by hand because the shadow WebView only records the load;
            // this is the step that injects the app name.
            shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
            assertEquals("textModify('" + activity.getString(R.string.app_name) + "')", shadow.getLastEvaluatedJavascript());
        }
    }

    private static String asset(String name) throws Exception {
        // Reads the asset as UTF-8 from the test application's assets.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with the field empty shows the prompt and keeps the activity open.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedbackText)).setText("很好用");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsNameVersionAndCompany() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.appName)).getText().toString());
        // "版本 1.0" holds only while the build's versionName is 1.0.
        assertEquals("版本 1.0", ((TextView) activity.findViewById(R.id.versionName)).getText().toString());
        assertEquals(activity.getString(R.string.companyname), ((TextView) activity.findViewById(R.id.companyName)).getText().toString());
    }
}
