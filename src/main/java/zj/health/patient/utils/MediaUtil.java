package zj.health.patient.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.IOException;

import zj.health.patient.adapter.MediaFactoryAdapter;

/**
 * Process-wide singleton. It holds at most one recorder and one player, so a new recording or clip
 * replaces the one before it.
 */
public class MediaUtil {

    public static final boolean ENABLED = true;

    public static final String TAG = "MediaUtil";
    public static final int MSG_TICK = 100;

    static MediaUtil INSTANCE = new MediaUtil();

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    // player
    MediaPlayer player;
    // 录音
    private MediaRecorder recorder;
    private File recordFile;
    private String playingKey;
    private View playingView;
    AnimationDrawable animation;


    volatile boolean recording = false;
    /**
     * The countdown of the current recording; an older one ends without a tick when it sees
     * another here.
     */
    private volatile Thread countdownThread;

    /**
     * Throws on a null path or handler. Any file already at the path is deleted first, and the new
     * recording is limited to 60 seconds.
     */
    public void startRecording(String audioPath, final Handler handler) {
        if (audioPath == null || handler == null)
            throw new RuntimeException("path or handler is null");

        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            recorder.reset();
        }

        // MediaRecorder needs this order: audio source, then output format, then encoder and its
        // settings, all before prepare().
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // AMR narrowband is 8 kHz mono, so the rate and channel count must stay at 8000 and 1.
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioChannels(1);

        recordFile = new File(audioPath);

        if (recordFile.exists())
            recordFile.delete();

        try {
            recordFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recorder.setOutputFile(recordFile.getAbsolutePath());

        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException | IOException e) {
            // Nothing records: the recorder is dropped and no countdown starts, so a later
            // stopRecording() has nothing to stop.
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recording = true;

        // Sends the remaining seconds once per second and stops the recording when they run out
        countdownThread = new Thread() {
            // Each tick is one second, so 60 ticks give a limit of 60 seconds.
            private volatile int countdown = 60;

            @Override
            public void run() {
                while (recording && countdownThread == this) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked again after the sleep, so that no tick is sent once stopRecording()
                    // has cleared the flag or a new recording has started its own countdown.
                    if (recording && countdownThread == this) {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_TICK;
                        countdown--;
                        if (countdown < 1) {
                            // At 0 the recording stops and the loop ends. The last message still
                            // goes out with arg1 = 0.
                            INSTANCE.stopRecording();
                        }
                        msg.arg1 = countdown;
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        countdownThread.start();
    }

    /**
     * The flag is cleared first so the countdown thread exits. The recorder is released and set to
     * null, so the next startRecording() creates a new one. Returns null if no recording has ever
     * started. Synchronized, as the countdown thread may stop the recording at the same time.
     */
    public synchronized File stopRecording() {
        recording = false;
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        return recordFile;
    }

    public File getRecordFile() {
        return recordFile;
    }


    public void deleteRecord() {
        File f = stopRecording();
        f.delete();
    }


    /**
     * Keeps the player. After reset() it can take a new data source.
     */
    public void stopPlaying() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.reset();
        }
    }

    /**
     * Tapping the clip that is playing stops it. Tapping another clip stops the old one, moves the
     * animation and plays the new path.
     */
    public void playAudio(final String audioPath, final MediaFactoryAdapter.MediaViewHolder<?> holder, final String key) {

        try {
            // 如果点击已经播放的语音，就停止播放
            if (playingKey != null && key.equals(playingKey) && player != null
                    && player.isPlaying()) {
                playingView = holder.findAnimationView(key);
                animation = (AnimationDrawable) playingView.getBackground();
                holder.removeAnimationView(key);
                player.stop();
                player.reset();
                // 清除之前的动画
                holder.resetBackground(playingView);
                return;
            }

            // 如果点击的是不同的语音
            // 清空原来的animationView内容
            holder.resetBackground(playingView);

            // A player left over from an earlier clip must be reset before setDataSource(). After
            // onCompletion it is null, so a new one is created.
            if (player != null) {
                if (player.isPlaying()) {
                    holder.removeAnimationView(playingKey);
                    player.stop();
                }
                player.reset();
            } else {
                player = new MediaPlayer();
            }

            playingKey = key;
            playingView = holder.findAnimationView(key);
            animation = (AnimationDrawable) playingView.getBackground();
            animation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 播放音频
            player.setDataSource(audioPath);
            player.prepare();
            player.start();
            // 监听音频什么时间播放完，播放完后执行的动作
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 清除原来的动画
                    holder.resetBackground(holder.findAnimationView(key));
                    holder.removeAnimationView(key);
                    animation = null;
                    player.stop();
                    player.release();
                    player = null;
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a live player. It is null after a clip has played to the end.
     */
    public void releasePlayer() {
        player.stop();
        player.release();
        player = null;
    }
}
