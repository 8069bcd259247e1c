/*
 * Exercises the list screen of saved recordings under Robolectric. Setup writes two small WAV
 * files into the app's save directory and stores a MyProduct row for each. It then builds
 * MyProductActivity and runs the main looper until the RecyclerView shows both rows. Each test
 * acts on one row, by tapping its icon or by picking an entry from the dialog a row click opens.
 * It then checks the media player shadow, the started intent, the files on disk or the LitePal
 * table.
 */
package com.evsarel.shurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsarel.shurf.activty.MyProductActivity;
import com.evsarel.shurf.entity.MyProduct;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The saved recordings listed, played, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    /**
     * Index i holds the file named i + ".wav". The tests rely on row positions matching these
     * indexes, which iconPlaysTheRecording checks through the title of row 1.
     */
    private final File[] files = new File[2];
    private MyProductActivity activity;
    private RecyclerView list;

    @Before
    public void saveTwoAndOpen() throws Exception {
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(App.getContext().getSaveDirPath() + i + ".wav");
            Files.write(files[i].toPath(), new byte[]{1, 2, 3, 4});
            // Each row stores the file's full path, with a size text "4B" matching the four bytes
            // written just above.
            new MyProduct(i + ".wav", files[i].getPath(), "4B", R.mipmap.luoli).save();
        }
        activity = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
        // The list may fill after setup() returns, so this polls with the looper running rather
        // than asserting at once. It fails after 200 rounds if two children never appear.
        Screens.waitFor(() -> list.getChildCount() == 2);
    }

    private void chooseOnItem(int position, String option) {
        // Screens.click idles the main looper after the click, so work the click posted has run
        // before the latest dialog is looked up.
        Screens.click(list.getChildAt(position));
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
    }

    @Test
    public void iconPlaysTheRecording() {
        assertEquals("1.wav", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the test can count the
        // players made by the tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Gives the shadow player, for file 1's path, a duration of 1000 ms and a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[1].getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        list.getChildAt(1).findViewById(R.id.iv).performClick();
        // Exactly one player: a single tap must not create a second one.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(files[1].getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void shareSendsTheFile() {
        chooseOnItem(0, "分享");
        // The share entry starts a chooser, and the ACTION_SEND intent it wraps sits in its
        // EXTRA_INTENT, so the test unwraps it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out through a content URI, not a file path, and the URI's path must end
        // with row 0's file name.
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/0.wav"));
    }

    @Test
    public void deleteRemovesRowFileAndItem() {
        chooseOnItem(0, "删除");
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        // Deleting row 0 must remove its file, its LitePal row and its adapter item, while file 1
        // and its row stay.
        List<MyProduct> left = LitePal.findAll(MyProduct.class);
        assertEquals(1, left.size());
        assertEquals("1.wav", left.get(0).getTitle());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
