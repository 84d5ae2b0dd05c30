/*
 * Plays one video file in a SurfaceView through a MediaPlayer, and lets a MediaController drive it
 * by implementing MediaPlayerControl, whose methods forward to that player. The path comes from
 * the "moviepath" intent extra and is used as given. Preparation runs asynchronously, and playback
 * starts only once both onPrepared and a nonzero size from onVideoSizeChanged have arrived,
 * whichever comes last. Before it starts, the surface is sized to the screen width.
 */
package com.sj.catalogviewer.lib;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.obsaRia.catalogviewer_plus.R;

import java.io.IOException;

public class Catalog_Videoplay extends Activity implements MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener,MediaController.MediaPlayerControl {
   
	SurfaceView video;
    SurfaceHolder sh;
    MediaPlayer mp;
    MediaController mc;
    
    LinearLayout ly;
    
	private Handler handler = new Handler();
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * These two flags form the handshake between the prepare and size callbacks: each callback
     * sets its own flag and starts playback only if the other flag is already set.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.i("debug", "11111111---------------------111111111111111111");
        
        
        setContentView(R.layout.layout_videoplay);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is created, so mp and mc stay null and the null checks in the
        // other lifecycle methods cover that case.
        if (extras != null) {
            ly = (LinearLayout)findViewById(R.id.videoplay_linearlayout);
            video = (SurfaceView)findViewById(R.id.videoplay_surfaceview);
            sh = video.getHolder();
            mp = new MediaPlayer();
            
            // moviepath 影片路徑
            String vfn = extras.getCharSequence("moviepath").toString();
            
            Log.i("debug", "moviepath"+vfn);
			
            String vfp;
            try {
                // 建立VideoFilePath的路徑，實際上直接使用傳入的路徑
                vfp = Environment.getExternalStorageDirectory().getPath() + 
                                "/" + getPackageName() + "/" + vfn;
                // The external-storage path built just above is replaced at once, so the extra
                // must already hold a full path.
                vfp = vfn;
                mp.setDataSource(vfp);
                mp.setOnVideoSizeChangedListener(this);
                mp.setOnPreparedListener(this);
                // prepareAsync returns at once and onPrepared follows later, while an IOException
                // from setDataSource leaves mc null.
                mp.prepareAsync();
                mc = new MediaController(this);
                
              
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected void onPause() {
    	Log.i("debug", "Activity onPause");
        super.onPause();
        // Only paused here, so the controller can play on when the activity returns; the player
        // is released in onDestroy.
        if (mp != null && mp.isPlaying())
            mp.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller stops asking the player for its position before the player goes.
        if (mc != null)
            mc.hide();
        if (mp != null) {
            mp.stop();
            mp.release();
        }
    }
    
    /**
     * 只要有觸控事件就顯示控制列
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no controller when no video was set (no extras, or setDataSource failed).
        if (mc != null)
          mc.show();
        // Returning false leaves the touch unconsumed.
        return false;
    }

    
    /**
      * 當影片準備好要播放的時候
     */
    public void onPrepared(MediaPlayer mp) {
        mIsVideoReadyToBePlayed = true;
        
        // 設定SurfaceHolder
        mp.setDisplay(sh);
        
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
        
        // The controller is bound only after preparation, so its calls to getDuration and the like
        // reach a prepared player.
        mc.setMediaPlayer(this);
        mc.setAnchorView(video);
     
        // Posting to the handler makes the controller show after this callback returns.
        handler.post(new Runnable() {
        	public void run() {
             mc.setEnabled(true);
             mc.show();
            }
        });
        
    }

    
    /**
      * 當影片尺寸變動的時候
      * 尺寸與準備狀態都確定後呼叫startVideoPlayback()來設定SurfaceHolder
     */
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero width or height gives no usable size and would make the scale in
        // startVideoPlayback divide by zero.
        if (width == 0 || height == 0) {
            Log.i("debug", "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
        
        
    }

    private void startVideoPlayback() {
        Display d = getWindowManager().getDefaultDisplay();
        int w = d.getWidth();
        // Height is scaled by the same ratio as width: a 640x360 video on a 1080-pixel-wide
        // display gives r = 1.6875 and h = 607, so the aspect ratio is kept.
        double r = ((double)w)/mVideoWidth;
        int h = (int)(mVideoHeight*r);
        Log.i("debug", "startVideoPlayback : " + w + " x " + h);
        
        sh.setFixedSize(w, h);
        mp.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the surface size from the new display width without restarting playback;
        // Android calls this only for configuration changes the activity declares it handles.
        super.onConfigurationChanged(newConfig);
     
        Display d = getWindowManager().getDefaultDisplay();
        int w = d.getWidth();
        double r = ((double)w)/mVideoWidth;
        int h = (int)(mVideoHeight*r);
        Log.i("debug", "startVideoPlayback : " + w + " x " + h);
        sh.setFixedSize(w, h);
    }

	@Override
	public void start() {
		mp.start();
	}

	@Override
	public void pause() {
		mp.pause();
	}

	@Override
	public int getDuration() {
		return mp.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mp.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		mp.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return mp.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// No buffering progress is reported to the controller.
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
   
}
