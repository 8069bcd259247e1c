/*
 * Drives the recording page of MainActivity with a scripted AudioRecord source. It checks the
 * timer label, effect playback, WAV saving, deleting and a refused permission. The source fills
 * each read with a rising ramp, counts reads and can park the recorder inside a read through the
 * hold latch, so a test can tap while a read is unfinished. Setup pins the time zone to New York,
 * sets AppConfig.adClosed and opens the page. Teardown restores the zone, clears the source and
 * releases any parked read. Private fragment fields are read by reflection.
 */
package com.evsarel.shurf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarel.shurf.common.AppConfig;
import com.evsarel.shurf.entity.MyProduct;
import com.evsarel.shurf.fragment.Tab3Fragment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recording with its timer, voice effects, saving as WAV and deleting. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * The default zone before the test, put back in restoreZone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Incremented by the recorder's thread on each read. Tests wait on it to know recording has
     * really begun.
     */
    private final AtomicInteger reads = new AtomicInteger();
    /** While its count is up, each read waits for it before returning; held tells one is waiting. */
    private volatile CountDownLatch hold = new CountDownLatch(0);
    /**
     * Written by the recorder's thread and polled from the test thread, hence volatile.
     */
    private volatile boolean held;
    private MainActivity activity;
    private View root;

    @Before
    public void openVoicePage() {
        // New York is never at UTC+8. A label that shifted elapsed time by a zone offset would
        // therefore not start with "00:00:", and record() would fail.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        AppConfig.adClosed = true;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int next;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Caps each read at 64 samples, whatever size the recorder asks for, and returns
                // that count.
                int count = Math.min(size, 64);
                for (int i = 0; i < count; i++) {
                    // Sample k is k * 257 - 30000 cast to short. For example, 0 gives -30000 and
                    // 244 gives 32708, while 245 gives 32965, which wraps to -32571. Neighbouring
                    // samples differ, so a byte-order mistake in the saved file shows up.
                    buffer[offset + i] = (short) (next++ * 257 - 30000);
                }
                reads.incrementAndGet();
                try {
                    Thread.sleep(20);
                    // held is set just before blocking, so once it is true the thread is at, or
                    // about to reach, the await. The 20 ms sleep paces reads in real time, which
                    // the timer check depends on.
                    held = hold.getCount() > 0;
                    hold.await();
                } catch (InterruptedException e) {
                    // Keeps the interrupt status set for the caller; the read still returns count.
                    Thread.currentThread().interrupt();
                }
                return count;
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Granted after setup but before any tap on record, so the record tap needs no request.
        // refusedPermissionLetsTheNextTapAskAgain denies them again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tab3).performClick();
        // root is the view of the pager's item 2, and click() looks every id up under it.
        root = EmojiTest.item(activity.findViewById(R.id.pager), 2).getView();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        ShadowAudioRecord.clearSource();
        // Releases a read still parked when a test ends, so the recorder thread is not left
        // blocked on the latch.
        hold.countDown();
    }

    private void click(int id) {
        // Goes through Screens.click so the debounce re-enable it posts runs, which lets the same
        // view be tapped again right away.
        Screens.click(root.findViewById(id));
    }

    /** Records until the label first moves on (outside UTC+8) and returns the .pcm file. */
    private File record() throws Exception {
        ImageView button = root.findViewById(R.id.record);
        TextView time = root.findViewById(R.id.time);
        long before = System.currentTimeMillis();
        click(R.id.record);
        // An animation on the button marks a take in progress, and its removal marks the end.
        assertNotNull(button.getAnimation());
        // the recorder's first reads come after the timer's start time is taken
        Screens.waitFor(() -> reads.get() > 1, Duration.ZERO);
        Screens.waitFor(() -> !"00:00:00".equals(time.getText().toString()), Duration.ZERO);
        // the label shows whole seconds elapsed: at least one, at most what this test measured
        long span = (System.currentTimeMillis() - before) / 1000;
        String shown = time.getText().toString();
        assertTrue(shown, shown.startsWith("00:00:"));
        // The seconds after "00:00:"; "00:00:01" gives 1.
        int seconds = Integer.parseInt(shown.substring(6));
        assertTrue(shown + " after " + span + " s", seconds >= 1 && seconds <= span);
        click(R.id.record);
        Screens.waitFor(() -> button.getAnimation() == null);
        // Expects exactly one .pcm in the save directory. Its length must be positive and even, as
        // each 16-bit sample takes two bytes.
        File[] pcm = new File(App.getContext().getSaveDirPath()).listFiles((dir, name) -> name.endsWith(".pcm"));
        assertEquals(1, pcm.length);
        assertTrue(pcm[0].length() > 0 && pcm[0].length() % 2 == 0);
        return pcm[0];
    }

    private static AudioTrack playTrack() throws Exception {
        // playTrack is static, hence the null target below.
        Field field = Tab3Fragment.class.getDeclaredField("playTrack");
        field.setAccessible(true);
        return (AudioTrack) field.get(null);
    }

    @Test
    public void effectNeedsARecordingThenPlaysItAtItsRate() throws Exception {
        click(R.id.luoli);
        // Before any take, an effect tap only shows the toast.
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());

        record();
        AudioTrack before = playTrack();
        click(R.id.luoli);
        // Playback starts later than the tap, so this polls until a track object other than the
        // earlier one reports playing.
        Screens.waitFor(() -> {
            try {
                AudioTrack track = playTrack();
                return track != before && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(41000, playTrack().getSampleRate());
        ImageView luoli = root.findViewById(R.id.luoli);
        ImageView yuansheng = root.findViewById(R.id.yuansheng);
        // getCreatedFromResId tells which mipmap each ImageView was set from: the chosen effect
        // must show voice_select and the original voice must not.
        assertEquals(R.mipmap.voice_select, shadowOf(luoli.getDrawable()).getCreatedFromResId());
        assertNotEquals(R.mipmap.voice_select, shadowOf(yuansheng.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void saveWritesAWavFileAndAProduct() throws Exception {
        click(R.id.saveVoice);
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());

        File pcm = record();
        click(R.id.gaoguai);
        click(R.id.saveVoice);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving resets the timer label.
        assertEquals("00:00:00", ((TextView) root.findViewById(R.id.time)).getText().toString());

        List<MyProduct> products = LitePal.findAll(MyProduct.class);
        assertEquals(1, products.size());
        MyProduct product = products.get(0);
        assertEquals(R.mipmap.gaoguai, product.getImgResId());
        assertTrue(product.getTitle().endsWith(".wav"));

        byte[] samples = Files.readAllBytes(pcm.toPath());
        byte[] wav = Files.readAllBytes(new File(product.getFilePath()).toPath());
        // A 44-byte header then the samples. For example, 1000 bytes of PCM make a 1044-byte file
        // whose RIFF size field holds 1036.
        assertEquals(44 + samples.length, wav.length);
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(36 + samples.length, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        // 22050 Hz, one channel, 16 bits: the byte rate is 22050 * 1 * 2 = 44100 and the block
        // align is 1 * 2 = 2. The 1 at offset 20 is the PCM format code, and the 1 at offset 22 is
        // the channel count.
        assertEquals(22050, header.getInt(24));
        assertEquals(44100, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4));
        assertEquals(samples.length, header.getInt(40));
        // the .pcm holds big-endian samples, the WAV little-endian ones
        byte[] swapped = new byte[samples.length];
        // Swaps each byte pair: sample -30000 (0x8AD0) is 8A D0 in the .pcm and D0 8A in the WAV.
        for (int i = 0; i < samples.length; i += 2) {
            swapped[i] = samples[i + 1];
            swapped[i + 1] = samples[i];
        }
        byte[] data = new byte[samples.length];
        System.arraycopy(wav, 44, data, 0, data.length);
        assertArrayEquals(swapped, data);

        // saving clears the recording: a second save asks for a new one
        click(R.id.saveVoice);
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenRemovesTheRecording() throws Exception {
        File pcm = record();
        click(R.id.delVoice);
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertFalse(pcm.exists());
        assertEquals("00:00:00", ((TextView) root.findViewById(R.id.time)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTakeCountsOnlyOnceItIsReadBackAndItsTimerStops() throws Exception {
        click(R.id.record);
        Screens.waitFor(() -> reads.get() > 1);
        // the recorder is still inside a read when record and save are tapped
        hold = new CountDownLatch(1);
        Screens.waitFor(() -> held);
        click(R.id.record);
        click(R.id.saveVoice);
        // While that read is unfinished, save refuses: the take does not count yet.
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());

        hold.countDown();
        // Once released, the recorder finishes its read and stops, and the button's animation is
        // cleared.
        Screens.waitFor(() -> root.findViewById(R.id.record).getAnimation() == null);
        Field field = Tab3Fragment.class.getDeclaredField("timerExecutor");
        field.setAccessible(true);
        // timerExecutor is read from the fragment instance. awaitTermination returns true only
        // after the executor has been shut down and its tasks have ended, so the timer has stopped
        // for good.
        ScheduledThreadPoolExecutor timer = (ScheduledThreadPoolExecutor) field.get(EmojiTest.item(activity.findViewById(R.id.pager), 2));
        assertTrue(timer.awaitTermination(10, TimeUnit.SECONDS));
        click(R.id.saveVoice);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File pcm = new File(App.getContext().getSaveDirPath()).listFiles((dir, name) -> name.endsWith(".pcm"))[0];
        MyProduct product = LitePal.findAll(MyProduct.class).get(0);
        // The WAV is the header plus the whole .pcm, so the read that was held made it into the
        // saved file.
        assertEquals(44 + pcm.length(), new File(product.getFilePath()).length());
    }

    @Test
    public void refusedPermissionLetsTheNextTapAskAgain() throws Exception {
        // Undoes the grants from setup, so the record tap has to request them.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        click(R.id.record);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Feeds the result by hand, as if the user refused both permissions.
        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        click(R.id.record);
        // A new request object means the second tap asked again rather than giving up after the
        // refusal.
        assertNotEquals(first, shadowOf(activity).getLastRequestedPermission());
        click(R.id.luoli);
        // No take was made while permission was missing.
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
    }
}
