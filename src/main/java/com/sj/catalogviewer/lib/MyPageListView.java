package com.sj.catalogviewer.lib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that, when goPageScorll is true, pages on finger-up to the item near the bottom or top
 * edge. Otherwise it only records a target in newnowPos.
 */
public class MyPageListView extends ListView {
	public boolean goPageScorll = true; //是否換頁
	public boolean isScrool = true; //是否允許捲軸
	public int newnowPos = 0; 
	private int nowwordheight = 0;
	public boolean OPEN_Two_Area_View = false ;
	private float firY = 0;
	public float moveY = 0;

	public MyPageListView(Context context) {
		super(context);
	}

	public MyPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	private void checkSmooth(final int position) {
		post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// The offset is nowwordheight negated; with 0 the item's top aligns with the
				// list's top.
				smoothScrollToPositionFromTop(position,nowwordheight*-1);
				// newnowPos changes when the posted runnable runs, not when goScroll returns.
				newnowPos = position;
			}
		});

	}
	
	public void goPageSmooth(final int position) {
		post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				setSelection(position);
				newnowPos = position;
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final float y = ev.getY();
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The start is recorded on DOWN, and again on the first MOVE if it is still 0.
			firY = y;

			break;
		case MotionEvent.ACTION_UP:
			Log.d("Debug", "--------ACTION_UP--------");

			moveY = firY - y;

			if (firY > y) {
				goScroll(true);
			} else {
				goScroll(false);
			}
			firY = 0;
			break;
		case MotionEvent.ACTION_MOVE:

			if (firY == 0) {
				firY = y;
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void goScroll(boolean down) {
		if (!isScrool) { // 無法捲軸
			smoothScrollBy(0, 0);
		} else {
			// 取目前位置
			
			int nowPos = pointToPosition(0, getHeight()/2);
			// pointToPosition returns -1 (INVALID_POSITION) when the point hits no item, for
			// example below the last row.
			int i = pointToPosition(0, getHeight() -100);
			int j = pointToPosition(0, 0);
			
			if (goPageScorll) {
				Log.d("Debug","---------8888888888------------goPageScorll");
				
				// 開啟兩區塊
				if (OPEN_Two_Area_View) {
					// This converts a list position (headers included, as in getFirstVisiblePosition)
					// to a child index. Position 7 and first visible 5 give child 2; a middle
					// point on no row gives no child and no offset.
					int childIndex = pointToPosition(0, getHeight()/2) - getFirstVisiblePosition();
					View localView = getChildAt(childIndex);
					// This is positive when the item is taller than the list.
					nowwordheight = localView == null ? 0 : ( localView.getHeight() - getHeight() );
				} else {
					nowwordheight = 0;
				}
	
				Log.d("Debug", ">>三個位置==》"+"   i:" + i+",   j:"+j+",  nowPos:"+nowPos+"-------"+getHeight());
				if (down) {
					nowwordheight = 0; //暫時先取消效果
					// Down targets the item 100 px above the bottom edge, or the last one shown
					// when no row lies there (the end of the list).
					checkSmooth(i < 0 ? getLastVisiblePosition() : i);
					Log.d("Debug", "45>>== 下滑");
				} else { //向上滑
					Log.d("Debug", "56>>== 下滑");
					nowwordheight = 0; //暫時先取消效果
					checkSmooth(j);
				}
			} else {//不控制換頁
				
				// newnowPos takes i only when it lies below the middle item; otherwise it takes j.
				if (i > nowPos) {
					newnowPos = i;
				} else {
					newnowPos = j;
				}
			
				
			}
			
		}
	}

}
