/*
 * Checks the consent dialog that StartActivity shows: answering it decides whether
 * LauncherActivity opens and whether the answer is kept. Agreeing must start LauncherActivity,
 * finish the start screen and be stored, so a second StartActivity skips the dialog. Refusing must
 * finish without starting anything and store nothing, so the next start asks again.
 */
package com.evsarel.shurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.evsarel.shurf.activty.LauncherActivity;
import com.evsarel.shurf.activty.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Privacy consent on the first start, remembered afterwards. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /**
     * setup() drives create, start, postCreate, resume and visible, so the dialog is already up
     * when this returns.
     */
    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void agreeOpensLauncherAndIsRemembered() {
        StartActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing may be started while the dialog still waits for an answer.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Screens.clickText(dialog.getWindow().getDecorView(), "同意");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // a later start shows no dialog and opens the launcher at once
        StartActivity again = start();
        // The latest dialog is still the first one, so the second start created no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        StartActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.clickText(dialog.getWindow().getDecorView(), "不同意");
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // not remembered: the next start asks again
        StartActivity again = start();
        // A different dialog that is showing proves the refusal was not stored, and the second
        // activity keeps running while it waits for an answer.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }
}
