/*
 * A ListView with damped overscroll. overScrollBy halves each delta and caps overscroll at
 * MAX_SCROLL pixels, and it sets overScroll. A later MOVE clears it, and goScroll reads it. The
 * post helpers run their scroll or selection after the current event and then record the target in
 * newnowPos.
 */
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
 * 參考 OVERSCROLLING 功能
 *
 */
@SuppressLint("ClickableViewAccessibility") public class MyPageListViewPull extends ListView {

    private static final float SCROLL_RATIO = 0.5f; 
    private static final int MAX_SCROLL = 100;

    private boolean overScroll = false; 
    
    public boolean goPageScorll = true; //是否換頁
	public boolean isScrool = true; //是否允許捲軸
	public int newnowPos = 0; 
	private int nowwordheight = 0;
	public boolean OPEN_Two_Area_View = false ;
	private float firY = 0;

    public MyPageListViewPull(Context context) {
        super(context);
    }

    public MyPageListViewPull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPageListViewPull(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * The scroll always goes to item 0, offset offy from the top, while the given position is what
     * gets recorded.
     */
    public void mycheckSmooth(final int position,final int offy) {
		post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				smoothScrollToPositionFromTop(0,offy);
				newnowPos = position;
			}
		});

	}

	private void checkSmooth(final int position) {
		post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				smoothScrollToPositionFromTop(position,nowwordheight*-1);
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
			firY = y;
			break;
		case MotionEvent.ACTION_UP:
			final  float moveY = firY - y;
			firY = 0;
			break;
		case MotionEvent.ACTION_MOVE:

			// overScroll is cleared here on each MOVE, and overScrollBy sets it again while the
			// list is past an edge.
			overScroll = false;
			if (firY == 0) {
				firY = y;
			}
			break;
		}

        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {

    	overScroll = true;
    	// Damp the scroll, but keep the original delta when damping rounds it to zero
    	int scaledDeltaY = (int) (deltaY * SCROLL_RATIO);
		if (scaledDeltaY != 0) {
			deltaY = scaledDeltaY;
		}
		maxOverScrollY = MAX_SCROLL;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void goScroll(boolean down) {
		if (!isScrool) { // 無法捲軸
			smoothScrollBy(0, 0);
		} else {
			// 取目前位置
			
			int nowPos = pointToPosition(0, getHeight()/2); //計算目前GMTView 中間
			// pointToPosition gives -1 when no row lies at the point.
			int i = pointToPosition(0, getHeight() -100); //計算畫面 往下100 會剩餘多少
			// The same lookup 50 px below the top edge.
			int j = pointToPosition(0, 50); // 計算向上 50的距離剩餘多少
			
			// In this branch the only lasting effect is nowwordheight, which always ends at 0
			// whichever way the swipe went.
			if (goPageScorll && !overScroll) {
				
				// 開啟兩區塊
				if (OPEN_Two_Area_View) {
					// A list position (headers included) less the first visible one is the child
					// index: position 7 and first visible 5 give child 2. No row, no offset.
					int childIndex = pointToPosition(0, getHeight()/2) - getFirstVisiblePosition();
					View localView = getChildAt(childIndex);
					nowwordheight = localView == null ? 0 : ( localView.getHeight() - getHeight() );
				} else {
					nowwordheight = 0;
				}
	
				Log.d("Debug", ">>三個位置==》"+"   i:" + i+",   j:"+j+",  nowPos:"+nowPos+"-------"+getHeight());
				if (down) {
					nowwordheight = 0; //暫時先取消效果
				} else { //向上滑
					nowwordheight = 0;
				}
			} else {//不控制換頁
				
				// If the row near the bottom lies past the middle row, it becomes the target.
				// Otherwise, including when either lookup is -1, the row near the top does. With
				// rows 5, 8 and 11 at top, middle and bottom, the target is 11.
				if (i > nowPos) {
					newnowPos = i;
				} else {
					newnowPos = j;
				}
			
				
			}
			
		}
	}
   

}
