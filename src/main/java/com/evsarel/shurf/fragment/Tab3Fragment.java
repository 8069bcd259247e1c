/*
 * Records microphone audio as raw 16-bit mono samples at 11025 Hz into a .pcm file, then plays it
 * back or saves it as a WAV. The voice effect comes only from changing the playback sample rate.
 * Tapping the record button toggles isRecording. A background thread reads the microphone until
 * that flag drops, while a timer refreshes the elapsed-time label through timeHandler; afterwards
 * samples is cleared and reloaded from the file. Choosing an effect sets sampleRate and
 * effectIconRes and starts playback. Saving writes a WAV header plus the samples, then stores a
 * MyProduct record.
 */
package com.evsarel.shurf.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsarel.shurf.App;
import com.evsarel.shurf.R;
import com.evsarel.shurf.core.BaseContentFragment;
import com.evsarel.shurf.entity.MyProduct;
import com.evsarel.shurf.util.FileUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import permissions.runtime.request.PermissionCallback;
import permissions.runtime.request.PermissionRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Tab3Fragment extends BaseContentFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.record)
    ImageView record;
    @BindView(R.id.time)
    TextView tvTime;
    /**
     * The binding starts this at the yuansheng button, so the original voice counts as selected;
     * changeVoice and the clearing paths move the highlight between the select image and
     * transparent.
     */
    @BindView(R.id.yuansheng)
    QMUIAlphaImageButton checkedView;    //当前选中的按钮
    // 录音动画
    private boolean isAnimating = false;
    // 正在录制
    private boolean isRecording = false;
    // 是否录过音
    private boolean hasRecording = false;
    // 播放是否停止
    private boolean isPlaybackStopped = true;
    // 播放的采样率
    private int sampleRate = 11025;
    /**
     * The raw recording's path; recordFile points at the same file, and the delete dialog removes
     * it by this path.
     */
    private String pcmPath;
    /**
     * recordAudio writes it big-endian through a DataOutputStream and readPcmFile reads it back
     * the same way, two bytes per sample.
     */
    private static File recordFile;
    /**
     * Set just after the timer starts; updateTimeText measures elapsed time from it.
     */
    private long recordStartTime = 0;
    //时间定时器
    private ScheduledThreadPoolExecutor timerExecutor = null;
    /**
     * createAudioTrack releases and replaces this each time it runs; playRecording and saveAsWav
     * both rely on it having just been built from the current samples.
     */
    private static AudioTrack playTrack;
    /**
     * Null means not loaded; ensureSamplesLoaded fills it from recordFile, and recordAudio nulls
     * it after each take so the new file is read.
     */
    private short[] samples;

    // 录音保存图标
    private int effectIconRes = R.mipmap.yuansheng;

    /**
     * Receives message 102 from the timer once a second; the label changes only while the record
     * animation is on, so ticks after stopRecordingAnimation leave the last time shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 102) {
                if (isAnimating) {
                    updateTimeText();
                }
            }
        }
    };

    /**
     * Refuses until a finished recording exists; otherwise it clears the old highlight, makes the
     * tapped button checkedView and asks for the effect, whose rate is picked from checkedView's
     * id.
     */
    @OnClick({R.id.yuansheng, R.id.luoli, R.id.dashu, R.id.jingsong, R.id.gaoguai, R.id.kongling, R.id.robot, R.id.slow})
    public void changeVoice(View view) {
        if (!hasRecording) {
            Toast.makeText(getActivity(), "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
            return;
        }

        if (checkedView != null) {
            checkedView.setImageResource(R.color.transparent);
        }
        checkedView = (QMUIAlphaImageButton) view;
        checkedView.setImageResource(R.mipmap.voice_select);
        performAction();
    }

    /**
     * Both buttons need a finished recording. Saving writes the WAV, then clears hasRecording and
     * the highlight, so another save or effect change needs a new recording; deleting first asks
     * for confirmation.
     */
    @OnClick({R.id.delVoice, R.id.saveVoice})
    public void delOrSave(View view) {
        if (hasRecording) {
            if(view.getId() == R.id.delVoice){
                showDeleteDialog();
            } else {
                saveRecording();
                hasRecording = false;
                if (checkedView != null) {
                    checkedView.setImageResource(R.color.transparent);
                }
            }
        } else {
            Toast.makeText(getActivity(), "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the confirm action deletes the .pcm file, clears hasRecording and the highlight and
     * resets the label; cancel just closes the dialog.
     */
    private void showDeleteDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
        builder.setMessage("确定要删除吗？");
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction("确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                FileUtils.deleteFile(pcmPath);
                hasRecording = false;
                if (checkedView != null) {
                    checkedView.setImageResource(R.color.transparent);
                }
                tvTime.setText("00:00:00");
            }
        }).show();
    }

    /**
     * Reads the .pcm file on a new thread so the UI thread does not block while samples is filled.
     */
    private void loadSamplesAsync() {
        new Thread(new Runnable() {
            public void run() {
                ensureSamplesLoaded();
            }
        }).start();
    }

    /**
     * Loads only when samples is null, so an array already present, even an empty one, is kept
     * until recordAudio resets it.
     */
    private void ensureSamplesLoaded() {
        if (samples == null) {
            readPcmFile();
        }
    }

    /**
     * Stops and releases a track that is still playing, then on a worker thread builds a new track
     * at the current sampleRate, starts it and streams all samples into it.
     */
    private void playRecording() {
        // 如果现在正在播放，停止播放
        if (!isPlaybackStopped && playTrack != null && playTrack.getState() == AudioTrack.STATE_INITIALIZED && playTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            isPlaybackStopped = true;
            playTrack.stop();
            playTrack.release();
        }
        // 先载入文件
        new Thread(new Runnable() {
            public void run() {
                createAudioTrack();
                // 开始播放
                playTrack.play();
                isPlaybackStopped = false;
                // 标志位是文件的大小
                playTrack.setNotificationMarkerPosition(samples.length);
                // 监听回调
                playTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                    // The marker sits at samples.length frames, which for mono equals the sample
                    // count, so this fires after the last sample plays; e.g. 11025 samples at
                    // 22050 Hz fire after about half a second. It then stops and releases the
                    // track.
                    public void onMarkerReached(AudioTrack track) {
                        if (playTrack != null && playTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                            isPlaybackStopped = true;
                            try {
                                playTrack.stop();
                                playTrack.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    public void onPeriodicNotification(AudioTrack track) {

                    }
                });
                // 设置样本
                playTrack.write(samples, 0, samples.length);
            }
        }).start();
    }

    /**
     * createAudioTrack loads samples if needed and supplies the channel count for the header; the
     * WAV keeps the current sampleRate, so the chosen effect is baked into the file.
     */
    private void saveRecording() {
        createAudioTrack();
        saveAsWav();
    }

    /**
     * Writes a 44-byte header, then the data. RandomAccessFile writes big-endian, so every numeric
     * field passes through reverseBytes to get WAV's little-endian order. For mono at 11025 Hz the
     * byte rate is 11025*16*1/8 = 22050 and the block align is 2.
     */
    private void saveAsWav() {
        try {
            // 将 short 数组类型的样本转换为 byte 数组类型
            byte[] data = toPcmBytes(samples, samples.length);

            String fileName = System.currentTimeMillis() + ".wav";
            String filePath = App.getContext().getSaveDirPath() + fileName;
            // 创建 RandomAccessFile, 用户可以在文件任意位置读写数据
            RandomAccessFile wavFile = new RandomAccessFile(filePath, "rw");

            // 长度为 0
            wavFile.setLength(0);
            // 写入 "RIFF"
            wavFile.writeBytes("RIFF");
            // 文件大小占位，稍后回填
            wavFile.writeInt(0);
            // 写入 "WAVE"
            wavFile.writeBytes("WAVE");
            // 写入 "fmt "
            wavFile.writeBytes("fmt ");
            // fmt 块的大小
            wavFile.writeInt(Integer.reverseBytes(16));
            // 编码方式 1 为 PCM 编码格式
            wavFile.writeShort(Short.reverseBytes((short) 1));
            // 声音通道数
            wavFile.writeShort(Short.reverseBytes((short) playTrack.getChannelCount()));
            // 采样率
            wavFile.writeInt(Integer.reverseBytes(sampleRate));
            // 每秒所需的字节数
            wavFile.writeInt(Integer.reverseBytes((sampleRate * 16 * playTrack.getChannelCount()) / 8));
            // 数据块的对齐 每个样本的字节数
            wavFile.writeShort(Short.reverseBytes((short) ((playTrack.getChannelCount() * 16) / 8)));
            // 每个采样点的位数
            wavFile.writeShort(Short.reverseBytes((short) 16));
            // 写入 "data"
            wavFile.writeBytes("data");
            // 音频长度占位，稍后回填
            wavFile.writeInt(0);
            // The sample bytes start at offset 44, right after the zeroed data-length field.
            wavFile.write(data);

            // 修改指定位置的数据
            wavFile.seek(4);
            // The RIFF size counts everything after the first eight bytes: 36 header bytes plus
            // the data, e.g. 22050 data bytes give 22086.
            wavFile.writeInt(Integer.reverseBytes(36 + data.length));
            // Offset 40 is the data chunk's length field, which follows the "data" tag at 36.
            wavFile.seek(40);
            wavFile.writeInt(Integer.reverseBytes(data.length));
            wavFile.close();
            tvTime.setText("00:00:00");
            //新增记录并保存
            MyProduct myProduct = new MyProduct(fileName, filePath, FileUtils.formatFileSize(FileUtils.getFileSize(new File(filePath))), effectIconRes);
            // Records the saved file's name, path, formatted size and the icon of the effect in
            // use.
            myProduct.save();
            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Failures are only printed, so the label reset, record and success toast are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Splits each sample low byte first, as WAV data needs; e.g. 0x1234 becomes 0x34 then 0x12,
     * and -2 (0xFFFE) becomes 0xFE then 0xFF. size must not exceed shorts.length.
     */
    private byte[] toPcmBytes(short[] shorts, int size) {
        byte[] pcmData = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            pcmData[i * 2] = (byte) (shorts[i] & 0xff);
            // The shift keeps the sign bits, but the cast keeps only the low eight bits, so the
            // high byte comes out exact.
            pcmData[i * 2 + 1] = (byte) (shorts[i] >> 8);
        }

        return pcmData;
    }

    /**
     * Works as a toggle. Stopping only clears isRecording; the recording thread sees the flag on
     * its next pass and finishes, and hasRecording is set once the take is read back. Starting
     * sets the flags, then asks for storage and microphone permissions and, only if all are
     * granted, starts the animation and the recording thread; a refusal clears isRecording, so the
     * next tap asks again.
     */
    @OnClick(R.id.record)
    public void recordClick(View view) {
        if (isRecording) {
            // 结束录制
            isRecording = false;
        } else {
            isRecording = true;
            hasRecording = false;
            PermissionRequest permissions = PermissionRequest.with(getActivity());
            permissions.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
            permissions.request(new PermissionCallback() {
                @Override
                public void onGranted(List<String> list, boolean allGranted) {
                    if (allGranted) {
                        startRecordingAnimation();
                        new Thread(new Runnable() { public void run() { recordAudio(); } }).start();
                    } else {
                        isRecording = false;
                        Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDenied(List<String> list, boolean isAllNeverAskAgain) {
                    isRecording = false;
                    Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Setting isAnimating lets timer ticks update the label; the linear interpolator spins the
     * record button at a steady speed.
     */
    private void startRecordingAnimation() {
        isAnimating = true;
        // 旋转动画
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        // 使用ImageView显示动画
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        record.startAnimation(rotate);
    }

    /**
     * Runs on a background thread, reading chunks sized by getMinBufferSize and appending each
     * sample as two bytes. When isRecording drops it stops and releases the recorder, stops the
     * timer, closes the file, reloads samples on this thread and stops the animation.
     */
    private void recordAudio() {
        try {
            recordFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(recordFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            DataOutputStream dos = new DataOutputStream(bos);

            // 录音固定使用 11025 的采样率
            int bufferSize = AudioRecord.getMinBufferSize(11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // 创建一个 buffer 遍历接收录音的数据流
            short[] buffer = new short[bufferSize];

            // 音频输入类
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();

            // 每秒刷新一次录音时长
            timerExecutor = new ScheduledThreadPoolExecutor(2);
            // Sends message 102 at once and then every 1000 ms; the handler turns each one into a
            // label refresh.
            timerExecutor.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    // 向 handle 发个空消息
                    timeHandler.sendEmptyMessage(102);
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
            recordStartTime = System.currentTimeMillis();

            // 录音是否结束
            while (isRecording) {
                // 将数据从（音频硬件缓冲区）复制到缓冲区进行读取。该方法将阻塞，直到缓冲区充满为止
                int bufferRead = audioRecord.read(buffer, 0, bufferSize);
                // 循环将 buffer 中的音频数据写入 .pcm 文件中
                for (int i = 0; i < bufferRead; i++) {
                    // writeShort puts the high byte first, which is the order readPcmFile's
                    // readShort expects.
                    dos.writeShort(buffer[i]);
                }
            }

            // The loop ends only when isRecording is false, so this branch always runs; nulling
            // samples makes the reload read the new take instead of keeping an older array.
            if (!isRecording) {
                audioRecord.stop();
                audioRecord.release();
                timerExecutor.shutdown();
                dos.close();
                // 重置
                samples = null;
                ensureSamplesLoaded();
                stopRecordingAnimation();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the recording thread once samples holds the take, so it posts onto the top bar's
     * queue to touch the view on the UI thread, and marks the take there as recorded.
     */
    private void stopRecordingAnimation() {
        //后面这部分用于在主线程更新Button上的显示
        topBar.post(new Runnable() {
            @Override
            public void run() {
                record.clearAnimation();
                isAnimating = false;
                // 标志为录音任务结束
                hasRecording = true;
            }
        });
    }

    /**
     * Subtracts 28,800,000 ms (eight hours) and formats in GMT+8, which adds that offset back; e.g.
     * 65,000 ms elapsed shows 00:01:05 in any default time zone.
     */
    private void updateTimeText() {
        //获取毫秒数
        long durTmp = System.currentTimeMillis() - recordStartTime - 28800000;
        //时间格式
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        tvTime.setText(format.format(new Date(durTmp)));
    }

    /**
     * Loads samples on the calling thread if still null, releases the previous track, then builds a
     * mono 16-bit streaming track at the current sampleRate with a buffer of samples.length bytes.
     * Playing 11025 Hz samples at another rate changes both speed and pitch.
     */
    private void createAudioTrack() {
        ensureSamplesLoaded();
        if (playTrack != null) {
            playTrack.release();
        }
        playTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, samples.length, AudioTrack.MODE_STREAM);
    }

    /**
     * Sizes the array from the file length, two bytes per sample, then reads until none remain. A
     * missing file gives an empty array and a printed exception; an odd trailing byte makes
     * readShort throw after all full samples are stored.
     */
    private void readPcmFile() {
        // 按文件大小分配样本数组，每个样本两个字节
        samples = new short[(int) (recordFile.length() / 2)];

        try {
            // 创建一个新的文件输入流以从文件中读取数据。
            DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(recordFile)));
            int index = 0;
            while (dis.available() > 0) {
                samples[index++] = dis.readShort();
            }
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    /**
     * Gives each fragment instance a new timestamped .pcm path in the save directory and starts a
     * load; before any recording the file is absent, so samples stays empty until recordAudio
     * resets it.
     */
    @Override
    protected void initView() {
        topBar.setTitle("变声器");

        pcmPath = App.getContext().getSaveDirPath() + System.currentTimeMillis() + ".pcm";
        recordFile = new File(pcmPath);

        loadSamplesAsync();
    }

    /**
     * Releases the current track when the fragment stops; the next play or save builds a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playTrack != null) {
            playTrack.release();
        }
    }

    /**
     * Runs on the UI thread via the top bar. It maps the selected id to a playback rate and saved
     * icon, then plays: 22050 is twice as fast and an octave up, 6050 about 0.55 speed and lower.
     * dashu and slow share 6050 and differ only in icon; an unknown id keeps the previous values.
     */
    @Override
    protected void onActionAllowed() {
        topBar.post(new Runnable() {
            public void run() {
                if (checkedView == null) {
                    return;
                }
                switch (checkedView.getId()) {
                    case R.id.yuansheng:
                        sampleRate = 11025;
                        effectIconRes = R.mipmap.yuansheng;
                        break;
                    case R.id.luoli:
                        sampleRate = 41000;
                        effectIconRes = R.mipmap.luoli;
                        break;
                    case R.id.dashu:
                        sampleRate = 6050;
                        effectIconRes = R.mipmap.dashu;
                        break;
                    case R.id.jingsong:
                        sampleRate = 5000;
                        effectIconRes = R.mipmap.jingsong;
                        break;
                    case R.id.gaoguai:
                        sampleRate = 22050;
                        effectIconRes = R.mipmap.gaoguai;
                        break;
                    case R.id.kongling:
                        sampleRate = 30000;
                        effectIconRes = R.mipmap.kongling;
                        break;
                    case R.id.robot:
                        sampleRate = 8500;
                        effectIconRes = R.mipmap.robot;
                        break;
                    case R.id.slow:
                        sampleRate = 6050;
                        effectIconRes = R.mipmap.slow;
                        break;
                }
                playRecording();
            }
        });
    }
}
