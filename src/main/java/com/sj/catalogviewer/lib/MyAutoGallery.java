/*
 * A Gallery that advances itself. A java.util.Timer ticks every second on its own thread, each
 * tick adds 1000 to countTimer, and once the count reaches autoTimer the tick sends a message.
 * mHandler handles that message on the thread that created the view and turns it into a DPAD key
 * press in the direction of goRight. A fling sets goRight, so autoplay keeps the direction of the
 * last swipe.
 */
package com.sj.catalogviewer.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class MyAutoGallery extends Gallery {
	private Context context = null;
	private boolean onlyOne = true;
	public boolean goRight = true;
	
	public int listsize = 0;
	
	public MyAutoGallery(Context context) {
		super(context);
		if (onlyOne) {
			onlyOne = false;
			timer.schedule(task, 1000, 1000);
		}
	}

	public MyAutoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (onlyOne) {
			onlyOne = false;
			timer.schedule(task, 1000, 1000);
		}
	}

	public MyAutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (onlyOne) {
			onlyOne = false;
			timer.schedule(task, 1000, 1000);
		}
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2)) {
			
			goRight = false;
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			
			goRight = true;
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}

	public int countTimer = 0; 
	public int autoTimer = 5000; 
	public boolean stopAutoPlay = false; 
	private static final int timerAnimation = 1;
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
						case timerAnimation:
							int selection = getSelectedItemPosition();
							
							// Wrap to the far end when going left from the start
							if (selection <= 0 && !goRight) {
								// With listsize 4 this selects 399999, so the left press that
								// follows has items to move through.
								setSelection(listsize*100000 - 1);
							}
							Log.e("Debug", "Main page Auto Play Gallery >>>>:"+selection);
							if (goRight) {
								onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
							}else{
								onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
							}
							
							break;
						default:
							break;

			}
		}
	};
	private final Timer timer = new Timer();
	private final TimerTask task = new TimerTask() {
		@Override
		public void run() {
				// From zero the first press comes on the sixth tick, because the check runs before
				// the add. After a reset the count restarts at 1000, so later presses come every
				// fifth tick, about 5 s apart.
				if (countTimer >= autoTimer) {
					countTimer = 0;
					if (!stopAutoPlay) {
						// stopAutoPlay only suppresses the press; counting goes on, so presses
						// resume at the same rhythm once it is cleared.
						mHandler.sendEmptyMessage(timerAnimation);
					}
				}
				countTimer += 1000;
		}
		
	};
	
	public void destroy_timer(){
		// A cancelled java.util.Timer cannot be scheduled again, so autoplay stays off for the
		// rest of this view's life.
		timer.cancel();
	}
}
