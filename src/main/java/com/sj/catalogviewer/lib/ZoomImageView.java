package com.sj.catalogviewer.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that shows its bitmap fitted and centred, zooms by pinch or zoomTo and drags while
 * zoomed in. The scale is kept through a matrix, so nowScale is relative to the fitted size.
 */
@SuppressLint("ClickableViewAccessibility")
public class ZoomImageView extends ImageView {
	private static final float MAX_SCALE = 10f;

	public float nowScale = 1f;                  // current scale, 1 = fitted
	public boolean enableZoomFunction = true;    // pinch and drag allowed

	private final Matrix matrix = new Matrix();
	private Bitmap bitmap = null;
	private onImageTouchedListener touchedListener = null;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public interface onImageTouchedListener {
		void onImageTouched();
	}

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (touchedListener != null)
					touchedListener.onImageTouched();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Dragging only moves a zoomed-in picture.
				if (!enableZoomFunction || nowScale <= 1f)
					return false;
				matrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setOnImageTouchedListener(onImageTouchedListener listener) {
		touchedListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	/**
	 * Fits the bitmap inside the view, centred, at scale 1. Before the first layout the view has
	 * no size, so the fit is done again in onSizeChanged.
	 */
	public void zoomDefault() {
		nowScale = 1f;
		matrix.reset();
		int w = getWidth();
		int h = getHeight();
		if (bitmap != null && w > 0 && h > 0) {
			float s = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			matrix.setScale(s, s);
			matrix.postTranslate((w - bitmap.getWidth() * s) / 2f, (h - bitmap.getHeight() * s) / 2f);
		}
		setImageMatrix(matrix);
	}

	// Scales around the centre of the view to the given scale (1 = fitted)
	public void zoomTo(float scale) {
		zoomBy(scale / nowScale, getWidth() / 2f, getHeight() / 2f);
	}

	private void zoomBy(float factor, float px, float py) {
		float target = Math.min(nowScale * factor, MAX_SCALE);
		// Going back to 1 or below re-centres the fitted picture.
		if (target <= 1f) {
			zoomDefault();
			return;
		}
		matrix.postScale(target / nowScale, target / nowScale, px, py);
		nowScale = target;
		setImageMatrix(matrix);
	}

	// Drops the bitmap (the caller recycles it)
	public void clear() {
		bitmap = null;
		setImageDrawable(null);
		nowScale = 1f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		zoomDefault();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (enableZoomFunction)
			scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
