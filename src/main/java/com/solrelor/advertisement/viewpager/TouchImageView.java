/*
 * Image view that draws through its own matrix. fit resets the image to a centred 1x fit whenever
 * the drawable or the size changes. Pinches rescale the image around their focus, and one-finger
 * drags pan it while zoomed; keepInView clamps the result after each change. canScrollHorizontally
 * tells an enclosing pager whether the image still has room to pan.
 */
package com.solrelor.advertisement.viewpager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView fitted to its size that zooms by pinching (1x to 4x) and pans while zoomed.
 */
public class TouchImageView extends ImageView {
	private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;

	private Matrix matrix;
	private float scale = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector detector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamps the pinch so that scale stays between 1 and 4: at scale 3, a factor of 2
				// becomes 4/3, which gives exactly 4.
				float factor = Math.max(MIN_SCALE / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
				scale *= factor;
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				keepInView();
				return true;
			}
		});
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/**
	 * Back to 1x: the whole image centred in the view.
	 */
	private void fit() {
		Drawable d = getDrawable();
		// The matrix null check covers a drawable set from the ImageView constructor, before
		// matrix exists.
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio makes the whole image fit: a 2000x500 image in a 1000x500 view gets s
		// = 0.5 and is moved down by (500 - 250) / 2 = 125.
		float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(s, s);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2, (getHeight() - d.getIntrinsicHeight() * s) / 2);
		scale = 1f;
		setImageMatrix(matrix);
	}

	private RectF imageRect() {
		Drawable d = getDrawable();
		RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	private float offset(float start, float end, float size) {
		if (end - start <= size) {
			// When this side fits, it is shifted so that its start lands at (size - length) / 2.
			return (size - (end - start)) / 2 - start;
		}
		// Otherwise any gap at an edge is closed: a start of 30 shifts by -30, and an end of 900
		// in a 1000 view shifts by 100.
		return start > 0 ? -start : (end < size ? size - end : 0);
	}

	/**
	 * Centres a side that fits and keeps a larger side covering the view.
	 */
	private void keepInView() {
		RectF r = imageRect();
		matrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF r = imageRect();
		// The 1 px slack stops rounding from reporting room to pan at an edge; at scale 1 or below
		// the result is false.
		return scale > 1f && (direction < 0 ? r.left < -1 : r.right > getWidth() + 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		int index = 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_UP:
			// When the first pointer lifts, tracking moves to the other finger, so the next move
			// does not jump.
			index = event.getActionIndex() == 0 ? 1 : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!detector.isInProgress() && scale > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInView();
			}
			break;
		}
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}
}
