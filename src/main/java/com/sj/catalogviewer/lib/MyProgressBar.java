/*
 * A ProgressBar that draws its progress as text, such as "42%", in red 60 px type, centred over
 * the bar.
 */
package com.sj.catalogviewer.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
    private Paint mPaint;  
    private Rect mRect;
	private String text;
	
	public MyProgressBar(Context context) {
		super(context);
		// Each constructor calls TextInit, because onDraw uses mPaint and mRect without checking
		// them.
		TextInit();
	}
	 
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TextInit();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextInit();
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        text = getProgress()+"%";  
        /* 繪制文字 */  
        mPaint.getTextBounds(text, 0, text.length(), mRect);  
        // Measuring the text bounds centres the text itself: a width of 400 with a bounds centerX
        // of 50 gives x 150.
        int x = getWidth() / 2 - mRect.centerX();  
        // drawText takes y as the baseline, and the text bounds sit mostly above it. This makes
        // centerY negative, which pushes the baseline down to centre the glyphs vertically.
        int y = getHeight() / 2 - mRect.centerY();  
        canvas.drawText(text, x, y, mPaint);  
 
    } 
    /* 
     * 初始化text 
     */  
    private void TextInit() {  
        mPaint = new Paint();  
        mRect = new Rect(); 
        mPaint.setColor(Color.RED);  
        mPaint.setTextSize(60);  
    } 

}
