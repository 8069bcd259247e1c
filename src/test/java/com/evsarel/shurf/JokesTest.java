/*
 * Robolectric tests for the jokes page on the second tab. Tapping a joke copies its text to the
 * clipboard with a toast. With ads on, the first tap shows an ad dialog and copies only after the
 * ad closes, while a tap at the firstAdLimit copies at once. Setup opens the tab, waits for more
 * than two rows, and keeps the clipboard service.
 */
package com.evsarel.shurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsarel.shurf.common.AppConfig;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jokes copied to the clipboard, and the full-screen ad gate before an action. */
@RunWith(RobolectricTestRunner.class)
public class JokesTest {
    private MainActivity activity;
    private RecyclerView list;
    private ClipboardManager clipboard;

    @Before
    public void openJokes() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab2).performClick();
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        list = EmojiTest.item(pager, 1).getView().findViewById(R.id.list);
        // More than two children, so that positions 1 and 2, which the tests tap, exist.
        Screens.waitFor(() -> list.getChildCount() > 2);
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String tap(int position) {
        Screens.click(list.getChildAt(position));
        // Reads the tapped row's content text after the click, so callers can compare it with what
        // reached the clipboard.
        return ((TextView) list.getChildAt(position).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void tappedJokeIsCopied() {
        AppConfig.adClosed = true;
        String joke = tap(1);
        assertFalse(joke.isEmpty());
        assertEquals(joke, clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adGateShowsAnAdBeforeTheActionUntilTheLimit() {
        AppConfig.adClosed = false;
        // A limit of 1 with the count reset allows exactly one ad, so the second tap exercises the
        // at-limit path; both are static and must be set here, because earlier tests may have
        // changed them.
        AppConfig.firstAdLimit = 1;
        AppConfig.firstAdCount = 0;

        String joke = tap(1);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Nothing is copied while the ad shows, because the action waits for the ad to close.
        assertNull(clipboard.getText());
        assertEquals(1, AppConfig.firstAdCount);
        // Advancing the main looper three seconds lets the ad dialog close, which runs the
        // deferred copy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ad.isShowing());
        assertEquals(joke, clipboard.getText().toString());

        // at the limit: no ad, the action runs at once
        String other = tap(2);
        // The latest dialog is still the first ad, so no new ad was shown.
        assertEquals(ad, ShadowDialog.getLatestDialog());
        assertEquals(other, clipboard.getText().toString());
        assertEquals(1, AppConfig.firstAdCount);
    }
}
