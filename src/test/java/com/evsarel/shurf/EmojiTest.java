/*
 * Robolectric tests for the main screen: the four bottom tabs, the home page's inner pager of
 * three emoji categories, each listing an asset folder in a three-column grid, downloading the
 * first emoji into the save directory, the denied-permission path, and grid spacing offsets. Setup
 * turns ads off and finds the home fragment's own pager. Helpers wait for lists to fill, read the
 * current tip dialog's result word, and tap the first emoji and then its download action.
 */
package com.evsarel.shurf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsarel.shurf.adapter.FragmentAdapter;
import com.evsarel.shurf.common.AppConfig;
import com.evsarel.shurf.decoration.GridSpacingItemDecoration;
import com.evsarel.shurf.fragment.HomeFragment;
import com.evsarel.shurf.fragment.MeFragment;
import com.evsarel.shurf.fragment.Tab2Fragment;
import com.evsarel.shurf.fragment.Tab3Fragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's pages, emoji browsing and emoji download. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    private MainActivity activity;
    private QMUIViewPager homePager;

    @Before
    public void openHome() {
        // AppConfig fields are static and persist between tests in one process, so adClosed is set
        // before each test; while it is true, performAction runs the action without an ad.
        AppConfig.adClosed = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = item(activity.findViewById(R.id.pager), 0);
        // The home fragment holds a second pager with the same id; searching from its view instead
        // of the activity finds that inner pager rather than the main one.
        homePager = home.getView().findViewById(R.id.pager);
    }

    static Fragment item(QMUIViewPager pager, int index) {
        // Package-private and static so JokesTest and MeTest reuse it to reach a pager's fragment
        // by index.
        return ((FragmentAdapter) pager.getAdapter()).getItem(index);
    }

    private RecyclerView page(int index) throws InterruptedException {
        RecyclerView list = item(homePager, index).getView().findViewById(R.id.list);
        // Lists fill asynchronously, so it waits until the adapter has items and the RecyclerView
        // has laid out children, which callers using getChildAt(0) need.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void mainScreenSwitchesFourPagesByTab() {
        QMUIViewPager pager = activity.findViewById(R.id.pager);
        Class<?>[] pages = {HomeFragment.class, Tab2Fragment.class, Tab3Fragment.class, MeFragment.class};
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
        assertEquals(4, pager.getAdapter().getCount());
        // Clicking from the last tab down to 0 makes every click change the page, since the
        // activity starts on tab 0.
        for (int i = 3; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], item(pager, i).getClass());
            float selected = ((TextView) activity.findViewById(tabs[i])).getTextSize();
            // (i + 1) % 4 compares with a neighbouring tab, wrapping 3 to 0; the selected size 19
            // must exceed the others' 15.
            assertTrue(selected > ((TextView) activity.findViewById(tabs[(i + 1) % 4])).getTextSize());
        }
    }

    @Test
    public void pagesShowTheirAssetFolderInAThreeColumnGrid() throws Exception {
        String[] categories = {"zuixin", "tuijian", "liuxing"};
        int[] tabs = {R.id.tv1, R.id.tv2, R.id.tv3};
        // Also runs in reverse, so each click moves away from the default first category.
        for (int i = 2; i >= 0; i--) {
            Screens.click(homePager.getRootView().findViewById(tabs[i]));
            assertEquals(i, homePager.getCurrentItem());
            RecyclerView list = page(i);
            // The item count equals the number of entries in the asset folder named for the
            // category; for example, the first tab lists zuixin.
            assertEquals(activity.getAssets().list(categories[i]).length, list.getAdapter().getItemCount());
            assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            ImageView image = list.getChildAt(0).findViewById(R.id.iv);
            // Waiting for the first cell's drawable shows that each page actually loads its
            // images.
            Screens.waitFor(() -> image.getDrawable() != null);
        }
    }

    private String tipText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QMUITipDialog && dialog.isShowing());
        // Returns the first of the two result words found in the dialog's views, or null if
        // neither appears, after asserting that the latest dialog is a showing QMUITipDialog.
        for (String word : new String[]{"下载成功", "访问相册失败"}) {
            if (Screens.findByText(dialog.getWindow().getDecorView(), word) != null) {
                return word;
            }
        }
        return null;
    }

    private void pickFirstAndDownload() throws InterruptedException {
        // Taps the first emoji of the first category to open its dialog, then taps the "下载" action
        // inside that dialog's view.
        Screens.click(page(0).getChildAt(0));
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载");
    }

    @Test
    public void downloadCopiesTheEmojiIntoTheSaveFolder() throws Exception {
        // Grants the storage permission up front so the download skips the permission request;
        // deniedStoragePermissionFails leaves it ungranted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String name = activity.getAssets().list("zuixin")[0];
        File saved = new File(App.getContext().getSaveDirPath() + name);
        // The file must be absent first, so its later existence proves that this download wrote
        // it.
        assertFalse(saved.exists());

        pickFirstAndDownload();
        // The copy finishes later than the tap, so the test waits for both the file and the
        // success tip.
        Screens.waitFor(() -> saved.exists() && "下载成功".equals(tipText()));
        try (InputStream asset = activity.getAssets().open("zuixin/" + name)) {
            // A byte-for-byte comparison of the asset with the saved copy.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        // already saved: success at once, without the copy on another thread
        ShadowDialog.getLatestDialog().dismiss();
        pickFirstAndDownload();
        assertEquals("下载成功", tipText());
    }

    @Test
    public void deniedStoragePermissionFails() throws Exception {
        // No permission is granted in this test, so the download asks for one and the last
        // recorded request is answered as denied.
        pickFirstAndDownload();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // Calls the activity's result callback directly with the recorded request code and
        // permissions, as the system would after the user refuses.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("访问相册失败", tipText());
    }

    @Test
    public void gridSpacingSplitsTheGapBetweenColumns() {
        // The expected offsets show a gap of 16 between adjacent columns (11+5, 6+10), nothing at
        // the outer edges, and a top offset of 8 from the second row on.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 8, 16);
        RecyclerView parent = new RecyclerView(activity) {
            // The position lookup reads the view's tag, so offsets can be computed for detached
            // views with no adapter.
            @Override
            public int getChildAdapterPosition(View child) {
                return (Integer) child.getTag();
            }
        };
        // Each row is {left, right, top} for positions 0 to 4; with 3 columns, positions 3 and 4
        // start the second row, the only ones with a top offset.
        int[][] expected = {{0, 11, 0}, {5, 6, 0}, {10, 0, 0}, {0, 11, 8}, {5, 6, 8}};
        for (int position = 0; position < expected.length; position++) {
            View child = new View(activity);
            child.setTag(position);
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, child, parent, new RecyclerView.State());
            assertArrayEquals(expected[position], new int[]{rect.left, rect.right, rect.top});
        }
    }
}
