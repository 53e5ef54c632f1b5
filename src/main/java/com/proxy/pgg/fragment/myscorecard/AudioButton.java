package com.proxy.pgg.fragment.myscorecard;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.proxy.pgg.R;
import com.proxy.pgg.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * Voice memo button of a hole. Without a file at its path a click starts recording (at most
 * MAX_RECORD_TIME, the time left reported through onTick) and a second click stops it; with a
 * file a click plays it. A long click deletes the file.
 */
public class AudioButton extends Button implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = AudioButton.class.getSimpleName();

    private static final long MAX_RECORD_TIME = 30 * 1000;

    private static final long TICK_TIME = 1000;

    /**
     * Told when a recording is saved or deleted, and of the recording time left.
     */
    public interface OnRecordAction {
        void recordComplete();

        void recordDelete();

        void onTick(long millisUntilFinished);
    }

    private String filePath;

    private OnRecordAction onRecordAction;

    private MediaRecorder recorder;

    private MediaPlayer player;

    private CountDownTimer timer;

    public AudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnLongClickListener(this);
        updateIcon();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        updateIcon();
    }

    public void setFileAction(OnRecordAction onRecordAction) {
        this.onRecordAction = onRecordAction;
    }

    private boolean hasFile() {
        return filePath != null && filePath.length() > 0 && new File(filePath).exists();
    }

    private void updateIcon() {
        int icon;
        if (recorder != null) {
            icon = R.drawable.ico_recoard_ing;
        } else if (hasFile()) {
            icon = R.drawable.ico_recoard_play_white;
        } else {
            icon = R.drawable.ico_recoard_start_white;
        }
        setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (recorder != null) {
            stopRecord();
        } else if (hasFile()) {
            play();
        } else {
            startRecord();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        release();
        if (filePath != null && filePath.length() > 0) {
            new File(filePath).delete();
        }
        updateIcon();
        if (onRecordAction != null) {
            onRecordAction.recordDelete();
        }
        return true;
    }

    private void startRecord() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("startRecord : " + filePath, e);
            recorder.release();
            recorder = null;
            return;
        }
        updateIcon();

        timer = new CountDownTimer(MAX_RECORD_TIME, TICK_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (onRecordAction != null) {
                    onRecordAction.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                stopRecord();
            }
        };
        timer.start();
    }

    private void stopRecord() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded; the file is then of no use.
            LogUtil.e("stopRecord : " + filePath, e);
            new File(filePath).delete();
        }
        recorder.release();
        recorder = null;
        updateIcon();
        if (hasFile() && onRecordAction != null) {
            onRecordAction.recordComplete();
        }
    }

    private void play() {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    player = null;
                }
            });
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("play : " + filePath, e);
            player.release();
            player = null;
        }
    }

    /**
     * Stops recording or playing without keeping a result: a recording cut off here is deleted.
     */
    private void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtil.w(TAG, "release : " + e.getMessage());
            }
            recorder.release();
            recorder = null;
            new File(filePath).delete();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
