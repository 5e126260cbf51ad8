/*
 * Keeps a selection outline for a transformed rectangle as an Android Drawable. Each setter stores
 * its input and reruns update, which combines the origin, action and view matrices, maps the
 * rectangle's four corners and can push them outward by mInset. It then derives an integer
 * bounding box that becomes the drawable's bounds. Before that, the subclass rebuilds its shape in
 * updateDrawable and then fills the hit-test region in updateRegion, which contains reads.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.elnovex.util.Helper;

public abstract class ActionPainter extends Drawable {
    /**
     * Inset that the three-argument init receives from the two-argument init.
     */
    public static final int DEFAULT_INSET = 8;

    /**
     * Corner points in view coordinates, overwritten on every update and including any inset;
     * subclasses read them to build their shape.
     */
    public PointF mLeftTop = new PointF();
    public PointF mRightTop = new PointF();
    public PointF mLeftBottom = new PointF();
    public PointF mRightBottom = new PointF();

    public Region mRegion = new Region();
    public Matrix mOriginMarix = new Matrix();
    public RectF mOriginRectF = new RectF();
    public Matrix mViewMatrix = new Matrix();
    public Matrix mActionMatrix = new Matrix();
    /**
     * Outward push in pixels; 0 and 1 leave the corners on the transformed rectangle.
     */
    public int mInset = 0;

    public static final int MIN_SIZE = 16;
    private static final int INSET_STEP = 2;
    /**
     * Remembers the last matrix-order choice so that init and setViewTransform rebuild with the
     * same order.
     */
    private boolean mActionPreConcat = false;

    public abstract void updateDrawable(Matrix matrix);

    public void updateRegion(Rect bounds) {
        mRegion.set(bounds);
    }

    public int getMinSize() {
        return MIN_SIZE;
    }

    public void init(RectF rf, Matrix mx) {
        init(rf, mx, DEFAULT_INSET);
    }

    /**
     * A null matrix keeps the previously stored origin matrix instead of resetting it, unlike the
     * transform setters.
     */
    public void init(RectF rf, Matrix mx, int insets) {
        mOriginRectF.set(rf);
        if (mx != null) {
            mOriginMarix.set(mx);
        }
        mInset = insets;
        update(mActionPreConcat);
    }

    public void setViewTransform(Matrix vConct) {
        if (vConct == null) {
            mViewMatrix.reset();
        } else {
            mViewMatrix.set(vConct);
        }
        update(mActionPreConcat);
    }

    public void setActionTransform(Matrix actConct) {
        setActionTransform(actConct, false);
    }

    /**
     * A null matrix resets the action to identity; the flag is stored for later updates.
     */
    public void setActionTransform(Matrix actConct, boolean preConcat) {
        if (actConct == null) {
            mActionMatrix.reset();
        } else {
            mActionMatrix.set(actConct);
        }
        mActionPreConcat = preConcat;
        update(preConcat);
    }

    public void update(boolean preConcat) {
        final Matrix matrix = new Matrix();
        final RectF rf = new RectF();
        rf.set(mOriginRectF);
        matrix.set(mOriginMarix);

        // When preConcat is true, the action matrix is applied to points before the origin matrix.
        // When it is false, the action applies after the origin matrix. The view matrix comes last
        // in both cases.
        if (preConcat) {
            matrix.preConcat(mActionMatrix);
        } else {
            matrix.postConcat(mActionMatrix);
        }
        matrix.postConcat(mViewMatrix);
        mLeftTop.x = rf.left;
        mLeftTop.y = rf.top;

        mLeftBottom.x = rf.left;
        mLeftBottom.y = rf.bottom;

        mRightTop.x = rf.right;
        mRightTop.y = rf.top;

        mRightBottom.x = rf.right;
        mRightBottom.y = rf.bottom;

        // Each corner is passed with the combined matrix to Helper.transform, with the same PointF
        // as source and destination.
        Helper.transform(matrix, mLeftTop, mLeftTop);
        Helper.transform(matrix, mLeftBottom, mLeftBottom);
        Helper.transform(matrix, mRightTop, mRightTop);
        Helper.transform(matrix, mRightBottom, mRightBottom);

        final Matrix oldMx = new Matrix();
        oldMx.set(matrix);

        // All four new corners are computed before any is assigned, because each computation reads
        // the neighbouring old corners.
        if (mInset > 1) {
            // Push each corner outwards by the inset
            PointF ltop = computeLeftTopInset(mInset);
            PointF lbotm = computeLeftBottomInset(mInset);
            PointF rtop = computeRightTopInset(mInset);
            PointF rbotm = computeRightBottomInset(mInset);
            mLeftTop.set(ltop);
            mLeftBottom.set(lbotm);
            mRightTop.set(rtop);
            mRightBottom.set(rbotm);
        }

        // The corners can form a rotated quadrilateral, so the bounds are its axis-aligned
        // enclosing box, rounded outward to whole pixels.
        fitBounds(rf);
        Rect rect = new Rect();
        rf.roundOut(rect);

        // updateDrawable runs before updateRegion because a subclass may build its region from the
        // shape it has just made. It receives the combined matrix, which excludes the inset.
        updateDrawable(oldMx);
        updateRegion(rect);
        rf.inset(-INSET_STEP, -INSET_STEP);
        // Invalidating before and after setBounds lets the callback redraw while the old bounds
        // are current and again while the new ones are.
        invalidateSelf();
        setBounds(rect);
        invalidateSelf();
    }

    /**
     * Example: a corner at (10,10) with right-top (50,10), left-bottom (10,30) and inset 8 gives
     * p1 (2,10) and p2 (10,2). Their midpoint is (6,6), about 5.66 away. Extending the midpoint by
     * that distance lands at (2,2), which equals p1 plus p2 minus the corner.
     */
    private PointF computeLeftTopInset(float inset) {
        PointF p1 = new PointF();
        PointF p2 = new PointF();
        extendPoint(mRightTop, mLeftTop, inset, p1);
        extendPoint(mLeftBottom, mLeftTop, inset, p2);

        PointF center = new PointF();
        center.x = (p1.x + p2.x) / 2;
        center.y = (p1.y + p2.y) / 2;
        final float dis = distance(mLeftTop, center);
        extendPoint(mLeftTop, center, dis, center);
        return center;
    }

    private PointF computeRightTopInset(float inset) {
        PointF p1 = new PointF();
        PointF p2 = new PointF();
        extendPoint(mLeftTop, mRightTop, inset, p1);
        extendPoint(mRightBottom, mRightTop, inset, p2);

        PointF center = new PointF();
        center.x = (p1.x + p2.x) / 2;
        center.y = (p1.y + p2.y) / 2;
        final float dis = distance(mRightTop, center);
        extendPoint(mRightTop, center, dis, center);
        return center;
    }

    private PointF computeLeftBottomInset(float inset) {
        PointF p1 = new PointF();
        PointF p2 = new PointF();
        extendPoint(mLeftTop, mLeftBottom, inset, p1);
        extendPoint(mRightBottom, mLeftBottom, inset, p2);

        PointF center = new PointF();
        center.x = (p1.x + p2.x) / 2;
        center.y = (p1.y + p2.y) / 2;
        final float dis = distance(mLeftBottom, center);
        extendPoint(mLeftBottom, center, dis, center);
        return center;
    }

    private PointF computeRightBottomInset(float inset) {
        PointF p1 = new PointF();
        PointF p2 = new PointF();
        extendPoint(mRightTop, mRightBottom, inset, p1);
        extendPoint(mLeftBottom, mRightBottom, inset, p2);

        PointF center = new PointF();
        center.x = (p1.x + p2.x) / 2;
        center.y = (p1.y + p2.y) / 2;
        final float dis = distance(mRightBottom, center);
        extendPoint(mRightBottom, center, dis, center);
        return center;
    }

    public void getLeftTopPoint(PointF result) {
        result.set(mLeftTop);
    }

    public void getRightBottomPoint(PointF result) {
        result.set(mRightBottom);
    }

    public void getRightTopPoint(PointF result) {
        result.set(mRightTop);
    }

    public void getLeftBottomPoint(PointF result) {
        result.set(mLeftBottom);
    }

    public boolean contains(int x, int y) {
        if (mRegion == null) {
            return false;
        }

        return mRegion.contains(x, y);
    }

    private void fitBounds(RectF bounds) {
        bounds.left = minOfFour(this.mLeftTop.x, this.mLeftBottom.x,
                this.mRightTop.x, this.mRightBottom.x);
        bounds.top = minOfFour(this.mLeftTop.y, this.mLeftBottom.y,
                this.mRightTop.y, this.mRightBottom.y);
        bounds.right = maxOfFour(this.mLeftTop.x, this.mLeftBottom.x,
                this.mRightTop.x, this.mRightBottom.x);
        bounds.bottom = maxOfFour(this.mLeftTop.y, this.mLeftBottom.y,
                this.mRightTop.y, this.mRightBottom.y);
    }

    private static float minOfFour(float p1, float p2, float p3, float p4) {
        return Math.min(Math.min(p1, p2), Math.min(p3, p4));
    }

    private static float maxOfFour(float p1, float p2, float p3, float p4) {
        return Math.max(Math.max(p1, p2), Math.max(p3, p4));
    }

    private static float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x)
                + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * @param base
     *            A point giving the direction to extend along.
     * @param inside
     *            The point that is extended.
     * @param dis
     *            The distance added to the point.
     * @param store
     *            Receives the extended point.
     * @return {@code store}
     */
    private static PointF extendPoint(PointF base, PointF inside, float dis,
            PointF store) {
        // The arctangent gives only the size of each component. The signs come from where inside
        // lies relative to base, so the point moves away from base. A vertical pair divides by
        // zero, and the infinite slope yields a purely vertical move.
        final double angle = Math
                .atan((inside.y - base.y) / (inside.x - base.x));
        float newx = Math.abs((float) (dis * Math.cos(angle)));
        float newy = Math.abs((float) (dis * Math.sin(angle)));
        newx = (inside.x < base.x) ? (-newx) : newx;
        newy = (inside.y < base.y) ? (-newy) : newy;
        store.x = inside.x + newx;
        store.y = inside.y + newy;
        return store;
    }
}
