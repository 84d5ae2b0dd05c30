/*
 * Plays one video from a URI string passed in the launching intent, showing a centered spinner
 * until the player is prepared and then starting playback on its own. Finishing on completion or
 * on the back key returns to the caller. Playback errors are shown as a toast, and the activity
 * stays open.
 */
package com.sj.catalogviewer.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.obsaRia.catalogviewer_plus.R;

public class Activity_Video_Play extends Activity implements OnCompletionListener, OnErrorListener {
    private final String OBB_PATH = "/Android/obb/";
    String sdRoot = Environment.getExternalStorageDirectory().getPath();
    private boolean ScreenVertical = true;
    VideoView mVideoView;
    RelativeLayout relativeLayout;
    ProgressBar progressBar;

    MediaController mediaController;
    private int mVideoWidth;
    private int mVideoHeight;

    private Handler handler = new Handler();
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    /**
     * Replaced in onCreate by the intent extra, but only when the intent carries extras.
     */
    private String nowVideoName = "21024";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtils.myLog("d", "===================Activity_Video_Play============");
        // Must run before setContentView below, since window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ClientExitApplication.getInstance().addActivity(this);
        // Both orientations inflate the same layout; only the ScreenVertical flag records which
        // one was found.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenVertical = false;
            setContentView(R.layout.activity_video_play_vertical);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenVertical = true;
            setContentView(R.layout.activity_video_play_vertical);
        }
        Bundle bundle = this.getIntent().getExtras();

        // Without extras the views are never wired and no video loads, so the activity shows only
        // the bare layout.
        if (bundle != null) {
            relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
            // The spinner is built in code and centered in the layout so it can be removed again
            // once the video is prepared.
            progressBar = new ProgressBar(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            progressBar.setLayoutParams(layoutParams);
            relativeLayout.addView(progressBar);

            mVideoView = (VideoView) findViewById(R.id.VideoView01);
            // 读取传入的文件名
            Intent intent = super.getIntent();
            // The same extra is parsed as a URI for local and remote playback alike; ONLINEREAD
            // only changes the log message.
            nowVideoName = intent.getStringExtra("DOWNFILENAME");
            boolean ONLINEREAD = intent.getBooleanExtra(
                    "ONLINEREAD", false);

            if (ONLINEREAD) {
                FileUtils.myLog("d", "-远端-Url-- >>>>>>" + nowVideoName);
            } else {
                FileUtils.myLog("d", "-本地-File-- >>>>>>" + nowVideoName);

            }

            MediaController mediaController = new MediaController(this);
            mVideoView.setMediaController(mediaController);


            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnErrorListener(this);

            Uri uri = Uri.parse(nowVideoName);
            mVideoView.setVideoURI(uri);
            // Playback starts only from this callback, so start is never called before the player
            // is prepared.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    relativeLayout.removeView(progressBar);
                    mVideoView.start();
                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        // Back finishes the activity and reports the key as consumed. Any other key returns false
        // without calling super, so the activity's default key handling is skipped.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                isKeyDown = true;
                break;
            default:
                break;
        }
        return isKeyDown;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Closes the screen as soon as the video plays to its end.
        this.finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, "error:" + what + " " + extra, Toast.LENGTH_LONG)
                .show();
        // Returning true marks the error as handled, so the completion listener is not called and
        // the activity stays open behind the toast.
        return true;
    }

}
