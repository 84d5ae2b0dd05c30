/*
 * A GridView that turns a vertical swipe into a jump of two positions. onTouchEvent records the
 * first MOVE point and compares it with the UP point, and goScroll picks the target. checkSmooth
 * then posts a smooth scroll that puts that item at the top.
 */
package com.sj.catalogviewer.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyPageGridView extends GridView {
	public boolean goPageScorll = true; //是否換頁
	public boolean isScrool = true; //是否允許捲軸
	public int newnowPos = 0; 
	private float firX = 0,firY = 0;
	public float moveX = 0;
	public float moveY = 0;

	
	public MyPageGridView(Context context) {
		super(context);
	}

	public MyPageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void checkSmooth(final int position) {
		// Posting runs the scroll after the current touch event has been handled by the base
		// class.
		this.post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				
				MyPageGridView.this.smoothScrollToPositionFromTop(position, 0);
			}
		});

	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final float y = ev.getY();
		final float x = ev.getX();
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// The start point comes from the first MOVE, not from DOWN. A tap with no MOVE leaves
			// firY at 0 and pages nowhere.
			moveY = firY - y;
			moveX = firX - x;
		
			if (firY > y) {
				goScroll(true);
			} else if (firY != 0) {
				goScroll(false);
			}
			if (firX > x) {
			}

			firX = 0;
			firY = 0;
			break;
		case MotionEvent.ACTION_MOVE:

			// Zero marks the point as unset, so a move that really starts at y 0 is captured at
			// the next MOVE instead.
			if (firY == 0) {
				firY = y;
			}
			if (firX == 0) {
				firX = x;
			}
		
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void goScroll(boolean down) {
		if (!isScrool) { // 無法捲軸
			smoothScrollBy(0, 0);
		} else {
			if (goPageScorll) {//如果控制換頁
				// 取目前位置
				if (down) {
					// Swiping up moves two positions past the first visible item, e.g. from 10 to
					// 12.
					newnowPos = getFirstVisiblePosition()+2;
					checkSmooth(newnowPos);
				} else {
					// Going back first clamps the target to the item count and then steps back
					// two, floored at 0. With count 3 and newnowPos 6, this gives 3 and then 1.
					if (newnowPos > getCount() ) {
						newnowPos = getCount();
					}
					newnowPos -=2;
					if (newnowPos<0) {
						newnowPos = 0;
					}
					checkSmooth(newnowPos);
				}
			}

		}
	}

}
