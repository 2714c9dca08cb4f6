/*
 * Touch canvas that records finger strokes as paths in a 0 to 1000 space, with y increasing upward
 * whatever the view size. Touch events build the path in progress, and ACTION_UP moves it into the
 * paths list and then notifies the listener. onDraw maps the same space back onto the frame
 * rectangle from getDrawingBounds. In single-stroke mode each new touch clears the earlier
 * strokes.
 */
package com.quanetia.pinyintrainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.quanetia.pinyintrainer.model.TCPath;

import java.util.ArrayList;

public class TCDrawingArea extends View {

	public static final float DRAWING_SCALE = 1000F;
	private static final float kTCDrawPathWidth = 18F;
	private static final int kTCDrawingPadding = 8;
	/**
	 * Evaluates to 0, so the distance check in onTouchEvent passes on the first event and a path
	 * starts at the down point.
	 */
	private static final int kTCMinimumDrawDistance = (int)(kTCDrawingPadding * 0.0f);
	private OnDrawingChangeListener listener;
	private Paint drawAreaFramePaint;
	private boolean square;
	private ArrayList<TCPath> paths = new ArrayList<TCPath>();
	private TCPath drawingPath = null;
	private Paint paint;
	private float downX;
	private float downY;
	private boolean singleStroke;
	
	public TCDrawingArea(Context context, boolean drawingAreaIsSquare, int frameColour, boolean singlestroke) {
		super(context);
		square = drawingAreaIsSquare;
		singleStroke = singlestroke;
		drawAreaFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawAreaFramePaint.setColor(frameColour);
		drawAreaFramePaint.setStrokeJoin(Paint.Join.ROUND);
		drawAreaFramePaint.setStrokeWidth(3f);
		drawAreaFramePaint.setStyle(Paint.Style.FILL);       
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(kTCDrawPathWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}
	
	public void setOnDrawingChangeListener(OnDrawingChangeListener lstnr) {
		listener = lstnr;
	}
	
	public void setFrameColour(int frameColour) {
		drawAreaFramePaint.setColor(frameColour);
		invalidate();
	}
	
	public void clear() {
		paths.clear();
		invalidate();
	}
	
	public void undoLast() {
		int size = paths.size();
		if(size > 0) paths.remove(size-1);
		invalidate();
	}
	
	public void addPath(TCPath path) {
		if(path != null) paths.add(path);
	}
	
	public void addPaths(ArrayList<TCPath> newpaths) {
		if(newpaths != null) paths.addAll(newpaths);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it change what is drawn.
	 */
	public ArrayList<TCPath> getPaths() {
		return paths;
	}
	
	public void setPath(TCPath path) {
		clear();
		addPath(path);
	}
	
	public void setPaths(ArrayList<TCPath> newpaths) {
		clear();
		addPaths(newpaths);
	}
	
	private RectF getDrawingBounds() {
		RectF rectf;
		int width = getWidth();
		int height = getHeight();
		if(square) {
			// Square mode centres the largest square that fits, less the padding: a 300 by 200
			// view gives dim 192 at x 54, y 4.
			int dim = Math.min(width,  height) - kTCDrawingPadding;
			int x = (width/2) - (dim/2);
			int y = (height/2) - (dim/2);
			rectf = new RectF(x, y, x+dim, y+dim);
		} else {
			rectf = new RectF(kTCDrawingPadding, kTCDrawingPadding, width - kTCDrawingPadding, height - kTCDrawingPadding);
		}
		return rectf;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		RectF rectf = getDrawingBounds();
		float tx = ((x - rectf.left) / rectf.width()) * TCDrawingArea.DRAWING_SCALE;
		// Y is flipped so the bottom of the frame is 0: with top 10 and height 200, a touch at y
		// 60 gives (200 - 50) / 200 * 1000 = 750.
		float ty = ((rectf.height() - (y - rectf.top)) / rectf.height()) * TCDrawingArea.DRAWING_SCALE;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The listener is told of the start before any single-stroke clear happens.
			if(listener != null) listener.onDrawingStarted(this);
			if(singleStroke) clear();
			drawingPath = null;
			downX = tx;
			downY = ty;
			// falls through so that a touch starts a path at the down point
		case MotionEvent.ACTION_MOVE:
			if(drawingPath == null) {
				if(Math.abs(tx - downX) >= kTCMinimumDrawDistance && Math.abs(ty - downY) >= kTCMinimumDrawDistance) {
					drawingPath = new TCPath();
					drawingPath.addLinePoint(downX, downY);
				} else {
					break;
				}
			}
			drawingPath.addLinePoint(tx, ty);
			drawingPath.addLinePoint(tx, ty);
			invalidate();
		break;
		case MotionEvent.ACTION_UP:
			if(drawingPath != null) {
				paths.add(drawingPath);
				drawingPath = null;
				// The listener gets the same list the view draws from.
				if(listener != null) listener.onDrawingChanged(this, paths);
			}
			invalidate();
		break;
		}
		// Returning true claims the gesture, so later move and up events keep arriving.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		RectF rectf = getDrawingBounds();
		canvas.drawRoundRect(rectf, 3f, 3f, drawAreaFramePaint); // rounded corners on drawing area
		canvas.save();
		// Moving the origin to the frame's bottom-left and scaling y by a negative factor undoes
		// the flip made in onTouchEvent, so stored points are drawn where they were touched.
		canvas.translate(rectf.left, rectf.top + rectf.height());
		canvas.scale(rectf.width() / TCDrawingArea.DRAWING_SCALE, -rectf.height() / TCDrawingArea.DRAWING_SCALE);
		if(drawingPath != null) canvas.drawLines(drawingPath.getLines(), paint);
		for(TCPath path : paths) {
			canvas.drawLines(path.getLines(), paint);
		}
		canvas.restore();
		super.onDraw(canvas);
	}
	
	public interface OnDrawingChangeListener {
		public void onDrawingChanged(TCDrawingArea tcDrawingArea, ArrayList<TCPath> paths);
		public void onDrawingStarted(TCDrawingArea tcDrawingArea);
	}
	
}
