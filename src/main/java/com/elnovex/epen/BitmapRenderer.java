package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapRenderer {

	// Default stroke-width
	private static final float DEF_MAX = 70.0f;

	// Default min/mid radius
    private static final float DEF_MID = 45.0f;
    private static final float DEF_MIN = 20.0f;

    // Min factor of stroke-width
    private static final float MML = DEF_MIN / DEF_MAX;

    // The latest strokes
    private Strokes mStrokes;

    // Pen bitmap
    private Bitmap mPen;

    // The last position
    public int mLastPt = 0;

    // The pen rectangle
    private final RectF mPenRect = new RectF();

    // The updated rectangle
    private final Rect mUpdate = new Rect();

    // The stroke paint
    private final Paint mPaint = new Paint();

    private boolean mIsFirst = true;
    private float mPrevWidth;
    private final Point mPt0 = new Point();
    private final Point mPt1 = new Point();
    private final Point mPt2 = new Point();
    private final Point mPt3 = new Point();
    private final Point mFirst = new Point();
    private final Point mPrevPt = new Point();
    private final Point mCurrPt = new Point();
    private final Point mUpdatePt = new Point();

    // The max stroke width
    private float mWidth = DEF_MAX;
    private float mMin = DEF_MIN;
    private float mMid = DEF_MID;

    private static final float FSUB = 1.1666666f;

    // The movable time
    public static final int TM = 50;
    public static final int POS = 180;

    /**
     * Draws only the points added since the last call. Switching to a different Strokes object
     * restarts from its first point. The arrays must hold at least one point, or reading index 0
     * throws.
     */
    public void draw(Canvas c, Strokes s) {

    	// The path
    	if (mStrokes != s) {
    		mStrokes = s;
    		// Zero makes the next block start a new stroke with moveTo.
    		mLastPt = 0;
    	}

    	// The data
    	float[] points = s.getPoints();
    	float[] pressures = s.getPressures();
    	long[] evetTimes = s.getEventTimes();
    	// Points are stored as x,y pairs, so the point count is half the array length.
    	int length = points.length / 2;

    	// Move to first point
    	if (mLastPt == 0) {
    		moveTo(points[0], points[1], pressures[0], evetTimes[0]);
    		++mLastPt;
    	}

    	// Draw a line to each new point
    	for (int i = mLastPt, j = mLastPt * 2; i < length; ++i, j+=2) {
    		lineTo(c
    			 , points[j]
    			 , points[j + 1]
    			 , pressures[i]
    			 , evetTimes[i]);
    	}

    	// The next call continues after the last point drawn here.
    	mLastPt = length;
    }

    /**
     * Keeps min and mid at the default ratio to the width. For example, w = 70 gives min 20 and
     * mid 45.
     */
    public void setWidth(float w) {
    	mWidth = w;
    	mMin = w * MML;
    	mMid = (w + mMin) / 2;
    }

    /**
     * Set pen bitmap.
     * @param p The pen bitmap.
     */
    public void setPen(Bitmap p) {
    	// Only the alpha is kept, so the paint colour set in setColor tints each stamp.
    	mPen = p.extractAlpha();
    }

    /**
     * Set stroke color
     * @param c The pen color
     */
    public void setColor(int c) {
    	mPaint.setColor(c);
    }

    /**
     * Move to first point
     * @param x
     * @param y
     * @param p
     */
    public void moveTo(float x, float y, float p, long t) {
    	// An empty point has mT of 0. Clearing the history here stops add() from averaging with
    	// the previous stroke.
    	mPt0.setEmpty();
    	mPt1.setEmpty();
    	mPt2.setEmpty();

    	mPt3.set(x, y, p, t);
    	mFirst.set(x, y, p, t);
    	mPrevPt.set(x, y, p, t);
    	mUpdatePt.set(x, y, p, t);

    	// Reset stroke width
    	mPrevWidth = 0.0f;
    	// The first stamp of a stroke is drawn 40 times, in drawStroke.
    	mIsFirst = true;
    }

    /**
     * Draw th line.
     * @param c Canvas
     * @param x
     * @param y
     * @param p
     * @param t
     */
	public void lineTo(Canvas c, float x, float y, float p, long t) {
		// distance(x, y) returns the squared distance, so POS is compared against a squared value;
		// 180 is about 13.4 px. A point is drawn only if it is more than TM ms newer or farther
		// than that.
		Point pt = mPrevPt;
		if (t > pt.mT + TM || pt.distance(x, y) > POS)
			draw(c, add(x, y, p, t));
	}

    /**
     * Draw the line to canvas.
     * @param c The canvas.
     * @param pt The point that named.
     */
    public void draw(Canvas c, final Point pt) {
    	// Width shrinks with speed and grows with pressure. For example, with mWidth 70, speed q =
    	// 0.5 px/ms, pressure 0.2 (fz = 1) and l = 10, ql = min(35, 11.67) = 11.67 and w = 58. It
    	// never drops below mMin.
    	float l = pt.distance(mPrevPt);
    	// Math.max keeps the divisor at least 1 ms when two points share a timestamp.
    	float q = 1.0f * l / Math.max(1, pt.mT - mPrevPt.mT);
    	float fz = pt.mP * 5.0f;
    	if (fz < 0.0001f)
    		fz = 0.01f;
    	float ql = Math.min(mWidth * q / fz, l * FSUB);
    	int w = (int) Math.max(mMin, mWidth - ql);

    	drawStroke(c, mPrevPt, pt, w, l, q);

    	mPrevPt.set(pt);
    	mPrevWidth = w;
    	// mFirst is filled here only if it is still empty.
    	if (mFirst.isEmpty())
    		mFirst.set(pt);
    }

    /**
     * Add more point for calculateing the middle point
     * @param x
     * @param y
     * @param p
     * @param t
     * @return The calculated point.
     */
    private Point add(float x, float y, float p, long t) {
    	mPt0.set(mPt1);
    	mPt1.set(mPt2);
    	mPt2.set(mPt3);
    	mPt3.set(x, y, p, t);
    	mCurrPt.set(x, y, p, t);
    	int count = 1;
    	if (!mPt0.isEmpty()) {
    		mCurrPt.add(mPt0);
    		++count;
    	}
    	if (!mPt1.isEmpty()) {
    		mCurrPt.add(mPt1);
    		++count;
    	}
    	if (!mPt2.isEmpty()) {
    		mCurrPt.add(mPt2);
    		++count;
    	}
    	mCurrPt.div(count);
    	return mCurrPt;
    }

    /**
     * Draw the stroke.
     * @param p0
     * @param p1
     * @param w
     * @param l
     * @param q
     */
    private void drawStroke(Canvas c, Point p0, Point p1, int w, float l, float q) {
    	int i, j;
    	// Width is interpolated from the previous segment's width to w along the segment.
    	float dt_per_ds = (w - mPrevWidth);
    	// Stamps are placed about every 5 px. If l is 0, step is infinite and only one stamp at t
    	// = 0 is drawn.
    	float step = 5.0f / l;
    	int n = 1;
    	float init = 0.0f;
    	for (float t = 0.0f; t < 1.0f; t += step) {
    		w = (int) (mPrevWidth + dt_per_ds * t);
    		// Shifts the stamp by half its width on both axes so it is centred on the path.
    		float dd = init - w / 2;
    		i = (int) p0.getX(p1, t, dd);
    		j = (int) p0.getY(p1, t, dd);
    		mPenRect.set(i, j, i + w, j + w);

    		// Slow strokes get drawn more times; otherwise the previous count is kept
    		if (q != 0) {
    			// n is not reset within one call. After the first stamp sets it to 40, it stays 40
    			// unless the speed is below 0.2.
    			if (q < 0.1)
    				n = 5;
    			else if (q < 0.2)
    				n = 3;
    		}
    		if (mIsFirst) {
    			mIsFirst = false;
    			n = 40;
    		}

    		int k = 0;
    		while (k < n) {
    			c.drawBitmap(mPen, null, mPenRect, mPaint);
    			++k;
    		}
    	}
    }

    /**
     * Get dirty rectangle
     * @return The dirty rectangle.
     */
	public Rect getDirty() {
		// Bounds the area between the last reported point and the latest averaged point. It is
		// padded by mMid on each side, with +1 for truncation on the right and bottom.
		int l, t, r, b;
		if (mUpdatePt.mX < mCurrPt.mX) {
			l = (int) (mUpdatePt.mX - mMid);
			r = (int) (mCurrPt.mX + mMid) + 1;
    	} else {
    		r = (int) (mUpdatePt.mX + mMid) + 1;
    		l = (int) (mCurrPt.mX - mMid);
    	}
		if (mUpdatePt.mY < mCurrPt.mY) {
			t = (int) (mUpdatePt.mY - mMid);
    		b = (int) (mCurrPt.mY + mMid) + 1;
    	} else {
    		b = (int) (mUpdatePt.mY + mMid) + 1;
    		t = (int) (mCurrPt.mY - mMid);
    	}
		// The next call covers only what was drawn after this one.
		mUpdatePt.set(mCurrPt);
    	mUpdate.set(l, t, r, b);
    	return mUpdate;
    }

	public static final class Point {
		public float mX;
		public float mY;
		public float mP;
		public long mT;
		public Point() {
			mX = 0.0f;
			mY = 0.0f;
			mP = 0.0f;
			mT = 0;
		}
		public Point(float x, float y, float p, long t) {
			mX = x;
			mY = y;
			mP = p;
			mT = t;
		}
		public void set(float x, float y, float p, long t) {
			mX = x;
			mY = y;
			mP = p;
			mT = t;
		}
		public void set(Point pt) {
			mX = pt.mX;
			mY = pt.mY;
			mP = pt.mP;
			mT = pt.mT;
		}
		public void add(Point pt) {
			mX += pt.mX;
			mY += pt.mY;
			mP += pt.mP;
			mT += pt.mT;
		}

		public void div(int i) {
			mX /= i;
			mY /= i;
			mP /= i;
			mT /= i;
		}

		/**
		 * mT of 0 marks the point as unused, so a real sample at time 0 is treated as empty too.
		 */
		public boolean isEmpty() {
			return mT == 0;
		}

		public void setEmpty() {
			mT = 0;
		}

		/**
		 * Calculate the squared distance
		 * @param x The x.
		 * @param y The y.
		 * @return the calulated squared distance.
		 */
		public float distance(float x, float y) {
			return (x - mX) * (x - mX) + (y - mY) * (y - mY);
		}

		/**
		 * Calculate the distance
		 * @param pt The point.
		 * @return the calulated distance.
		 */
		public float distance(Point pt) {
			return (float) Math.sqrt((mX - pt.mX) * (mX - pt.mX) + (mY - pt.mY) * (mY - pt.mY));
		}

		/**
		 * Get middle x.
		 * @param p
		 * @param t
		 * @param ax
		 * @return The x.
		 */
		public float getX(Point p, float t, float ax) {
			return mX + (p.mX - mX) * t + ax;
		}

		/**
		 * Get middle y
		 * @param p
		 * @param t
		 * @param bx
		 * @return the y.
		 */
		public float getY(Point p, float t, float bx) {
			return mY + (p.mY - mY) * t + bx;
		}

		/**
		 * Retouch the point for math the stylus speed.
		 * @param pt
		 * @param sf
		 */
		public void retouch(Point pt, float sf, int dir) {
			float l = distance(pt);
			// If the speed is below sf, the time is moved forward so the speed over this distance
			// becomes 2 * sf.
			float q = l / (mT - pt.mT);

			if (q < sf) {
				// Add up time
				mT = (long) (pt.mT + l / (sf * 2.0f));
			}
		}
	}
}
