/*
 * Base of a retained drawing tree: each node holds an optional local Matrix, a parent and a root
 * link, a visibility flag and a status, and it lazily caches its bounds, global transform, global
 * outline and hit region behind bits in mDirtyFlags. Subclasses supply primitive and geometry
 * bounds, an outline and primitivePaint. paint() applies the local transform and culls before it
 * calls primitivePaint. Mutators such as setTransform and setVisible bracket each change between
 * fireGraphicsNodeChangeStarted and fireGraphicsNodeChangeCompleted, which reach the listeners
 * registered on the root. Hit tests work in global coordinates from the cached global values.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;

import com.elnovex.util.HaltingThread;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeChangeEvent;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class GraphicsNode {

	public static final int STATUS_UNCHANGED = 0;

	public static final int STATUS_NEW = 1;

	public static final int STATUS_CHANGING = 2;

	public static final int STATUS_DELETE = 3;
	
	public static final int STATUS_DELETED = 4;

	public static final int TYPE_UNKNOW = -1;

	public static final int TYPE_STROKE = 0;

	public static final int TYPE_SHAPE = 1;

	public static final int TYPE_TEXT_BOX = 2;

	public static final int TYPE_IMAGE = 3;

	public static final int TYPE_CANVAS = 4;

	public static final int TYPE_OTHER = 5;

	public static final int TYPE_TEXT_LAYER = 6;
	
	public static final int TYPE_TEXT = 7;

	public static final int TYPE_SPANNED_TEXT = 8;

	public static final int TYPE_PAGE = 9;

	public static final int TYPE_ENOTE_PARAGRAPH = 100;
	
	public static final int TYPE_ENOTE_PARAGRAPHS = 101;

	public static final int VISIBLE_PAINTED = 0;

	public static final int VISIBLE_FILL = 1;

	public static final int VISIBLE_STROKE = 2;

	public static final int VISIBLE = 3;

	public static final int PAINTED = 4;

	public static final int FILL = 5;

	public static final int STROKE = 6;

	public static final int ALL = 7;

	public static final int NONE = 8;

	public static final boolean DEFAULT_VISIBILITY = true;

	public static final boolean DEFAULT_READ_ONLY = false;

	private boolean mBottomFlag = false;

	/**
	 * Starts as STATUS_NEW; setModified() moves an unchanged node to
	 * STATUS_CHANGING.
	 */
	public int mStatus = STATUS_NEW;

	public boolean mVisible = DEFAULT_VISIBILITY;

	public CompositeGraphicsNode mParent;

	private boolean mEditable = !DEFAULT_READ_ONLY;

	public Matrix mTransform;

	public Matrix mInverseTransform;

	public RootGraphicsNode mRoot;

	/**
	 * Receives mutation events only while mRoot is set and mNotifyEnable is true.
	 */
	public MutationEventListener mEventListener;

	public boolean mNotifyEnable = true;

	/**
	 * Cache bits used here are 24 to 29; subclasses add their own lower bits, as ImageNode does
	 * with 0x2 and 0x4.
	 */
	public int mDirtyFlags;

	public void setModified() {
		if (mStatus == STATUS_UNCHANGED) {
			mStatus = STATUS_CHANGING;
		}
	}

	public void setEditable(boolean editable) {
		if (editable != mEditable) {
			mEditable = editable;
			fireAttrChangedEvent(496);
		}
	}

	public boolean isEditable() {
		return mEditable;
	}

	public void setBottomFlag(boolean bottomFlag) {
		mBottomFlag = bottomFlag;
	}

	public boolean getBottomFlag() {
		return mBottomFlag;
	}

	public void setTransform(Matrix transform) {
		// Returns early when the matrix equals the current one or both are null, so a no-op fires
		// no events.
		if ((transform != null && transform.equals(mTransform))
				|| (transform == null && mTransform == null)) {
			return;
		}
		// The started event goes out before any field changes, and the completed event goes out
		// only after the attribute event, so listeners get the pair around the whole mutation.
		fireGraphicsNodeChangeStarted(512);
		if (transform == null) {
			mTransform = null;
			mInverseTransform = null;
		} else {
			if (mTransform == null) {
				// The caller's matrix is copied rather than stored, so later edits to it do not
				// move the node.
				mTransform = new Matrix(transform);
			} else {
				mTransform.set(transform);
			}
			if (mInverseTransform == null) {
				mInverseTransform = new Matrix();
			}
			// Try to get the inverse transform, if it isn't invertible
			// then fall back to a copy of the transform itself
			if (!transform.invert(mInverseTransform)) {
				mInverseTransform.set(transform);
			}
		}

		// Invalidate cached data
		if (mParent != null) {
			// The parent's bounds depend on this node's transformed bounds, so the parent's
			// geometry cache (and its ancestors') is dirtied. This node's local bounds don't
			// depend on its own matrix, so only its global caches are reset.
			mParent.invalidateGeometryCache();
		}
		invalidateGlobleCache();

		fireAttrChangedEvent(512);
		fireGraphicsNodeChangeCompleted();
	}

	public final Matrix getTransform() {
		return mTransform;
	}

	public Matrix getInverseTransform() {
		return mInverseTransform;
	}

	public Matrix getGlobalTransform(boolean withoutRoot) {
		// Walks from this node up to the root, post-concatenating each non-null local matrix, so
		// points go through this node's matrix first and then through each ancestor's. For
		// example, scale(2) here under a parent translate(5,0) sends (10,10) to (25,20). The
		// result is the shared cached instance, or null when no node on the path has a transform.
		Matrix globalTransform = mGlobalTransform;
		if ((mDirtyFlags & DIRTY_GLOBAL_TRANSFORM) != 0) {
			if (globalTransform != null)
				globalTransform.reset();
			for (GraphicsNode node = this; node != null; node = node.getParent()) {
				Matrix m = node.getTransform();
				if (m == null)
					continue;
				if (globalTransform == null) {
					globalTransform = new Matrix(m);
					mGlobalTransform = globalTransform;
				} else {
					globalTransform.postConcat(m);
				}
			}
			mDirtyFlags &= ~DIRTY_GLOBAL_TRANSFORM;
		}
		if (!withoutRoot) {
			return globalTransform;
		}

		// withoutRoot strips this node's own matrix by pre-concatenating its inverse onto a fresh
		// copy. That leaves only the ancestors' product and leaves the cache untouched.
		if (globalTransform != null && getTransform() != null) {
			globalTransform = new Matrix(globalTransform);
			globalTransform.preConcat(mInverseTransform);
		}
		
		return globalTransform;
	}

	public void setVisible(boolean visible) {
		if (mVisible != visible) {
			fireGraphicsNodeChangeStarted(480);
			mVisible = visible;
			invalidateGeometryCache();
			fireAttrChangedEvent(480);
			fireGraphicsNodeChangeCompleted();
		}
	}

	public final boolean isVisible() {
		return mVisible;
	}

	/**
	 * Returns the parent node.
	 */
	public final CompositeGraphicsNode getParent() {
		return mParent;
	}

	public RootGraphicsNode getRoot() {
		return mRoot;
	}

	public void setRoot(RootGraphicsNode root) {
		mRoot = root;
	}

	public void setParent(CompositeGraphicsNode parent) {
		mParent = parent;
	}

	public void setMutationEventListener(MutationEventListener evlistener) {
		mEventListener = evlistener;
	}

	public void fireAttrChangedEvent(int changetype) {
		if (mEventListener != null && mRoot != null && mNotifyEnable) {
			MutationEvent event = new MutationEvent();
			event.initMutationEvent(this, 2,
					changetype, null);
			mEventListener.onMutation(event);
		}
	}

	public void setNotifyEnable(boolean targetNotifyEnable) {
		mNotifyEnable = targetNotifyEnable;
	}

	public void invalidate() {
		invalidate(null);
	}

	public void invalidate(RectF bounds) {
		// Does nothing while detached, with no parent or no root.
		if (mParent == null || mRoot == null)
			return;

		if (bounds == null) {
			bounds = getBounds();
			if (bounds == null) {
				return;
			}
		}
		// Bounds are local, so a copy is mapped through mTransform into the parent's space;
		// copying keeps the cached mBounds unchanged.
		RectF b = new RectF(bounds);
		// transform
		if (mTransform != null) {
			mTransform.mapRect(b);
		}
		mParent.invalidateChild(this, b);
	}

	public void paint(Canvas g) {
		RectF bounds = getBounds();
		if (bounds == null || !isVisible() || mStatus == STATUS_DELETED)
			return;
		if (mTransform != null) {
			g.save();
			g.concat(mTransform);
		}

		// Culling uses local bounds after the canvas has been concatenated with mTransform, so
		// both are in the same space. save and restore are paired only when a transform was
		// applied.
		if (!g.quickReject(bounds, Canvas.EdgeType.BW)) {
			primitivePaint(g);
		}

		if (mTransform != null) {
			g.restore();
		}
	}

	public abstract void primitivePaint(Canvas g);

	public boolean isOpaque() {
		return false;
	}

	private RectF mBounds;

	public void invalidateGeometryCache() {
		// Recurses to the root first, then sets every geometry bit on this node. Overrides must
		// call super, or ancestors keep stale bounds.
		if (mParent != null) {
			mParent.invalidateGeometryCache();
		}
		mDirtyFlags |= DIRTY_BOUNDS | DIRTY_GLOBAL_BOUNDS
				| DIRTY_GLOBAL_TRANSFORM
				| DIRTY_GLOBAL_GEOMETRY_BOUNDS | DIRTY_GLOBAL_OUTLINE
				| DIRTY_REGION;
	}

	public void invalidateGlobleCache() {
		// Dirties only this node's global caches; local bounds stay valid and no ancestor is
		// touched.
		mDirtyFlags |= DIRTY_GLOBAL_CACHE_MASK;
	}

	public RectF getBounds() {
		// Local bounds come from getPrimitiveBounds and are returned as the shared cached
		// instance, so callers copy before changing it. A null primitive result empties an
		// existing cache, but yields null if none was ever built.
		if ((mDirtyFlags & DIRTY_BOUNDS) != 0) {
			RectF primitiveBounds = getPrimitiveBounds();
			if (primitiveBounds != null) {
				if (mBounds == null) {
					mBounds = new RectF(primitiveBounds);
				} else {
					mBounds.set(primitiveBounds);
				}
			} else {
				if (mBounds != null)
					mBounds.setEmpty();
			}
			mDirtyFlags &= ~DIRTY_BOUNDS;
			// When HaltingThread.hasBeenHalted() is true, the geometry bits are set again, so the
			// value just cached is recomputed on the next call rather than kept.
			if (HaltingThread.hasBeenHalted())
				invalidateGeometryCache();
		}
		return mBounds;
	}

	/**
	 * Returns the primitive bounds transformed by this node's transform and
	 * then by the given matrix.
	 * 
	 * @param info_to_dev
	 *            additional transform, may be null
	 */
	public RectF getTransformedBounds(Matrix info_to_dev) {
		return getTransformedPrimitiveBounds(info_to_dev);
	}

	public RectF getGlobalBounds() {
		// Local bounds mapped through the full global transform, including this node's own matrix.
		// With the scale and translate example above, (0,0,10,10) becomes (5,0,25,20).
		if ((mDirtyFlags & DIRTY_GLOBAL_BOUNDS) != 0) {
			RectF bounds = getBounds();
			if (bounds != null) {
				if (mGlobalBounds == null) {
					mGlobalBounds = new RectF(bounds);
				} else {
					mGlobalBounds.set(bounds);
				}
				Matrix globalTransform = getGlobalTransform(false);
				if (globalTransform != null) {
					globalTransform.mapRect(mGlobalBounds);
				}
			} else {
				if (mGlobalBounds != null)
					mGlobalBounds.setEmpty();
			}
			mDirtyFlags &= ~DIRTY_GLOBAL_BOUNDS;
		}
		return mGlobalBounds;
	}

	/**
	 * Returns the transformed bounds of this node's primitive content
	 * 
	 * @param additionalTransform
	 *            applied after this node's transform, may be null
	 */
	public RectF getTransformedPrimitiveBounds(Matrix additionalTransform) {
		RectF primitiveBounds = getPrimitiveBounds();
		if (primitiveBounds == null)
			return null;
		// Unlike the cached getters, this bypasses mDirtyFlags and returns a fresh RectF that the
		// caller may modify.
		RectF transformedPrimitiveBounds = new RectF(primitiveBounds);

		// transform
		if (mTransform != null) {
			mTransform.mapRect(transformedPrimitiveBounds);
		}

		// user provide
		if (additionalTransform != null) {
			additionalTransform.mapRect(transformedPrimitiveBounds);
		}
		return transformedPrimitiveBounds;
	}

	public RectF getTransformedGeometryBounds(Matrix additionalTransform) {
		// Same steps as getTransformedPrimitiveBounds, but starting from getGeometryBounds.
		RectF geometryBounds = getGeometryBounds();
		if (geometryBounds == null)
			return null;
		RectF transformedGeometryBounds = new RectF(geometryBounds);
		// transform data
		if (mTransform != null) {
			mTransform.mapRect(transformedGeometryBounds);
		}

		// user provide
		if (additionalTransform != null) {
			additionalTransform.mapRect(transformedGeometryBounds);
		}
		return transformedGeometryBounds;
	}

	public RectF getGlobalGeometryBounds() {
		if ((mDirtyFlags & DIRTY_GLOBAL_GEOMETRY_BOUNDS) != 0) {
			Matrix globalTransform = getGlobalTransform(false);
			// mapRect under a rotating or skewing matrix returns the box around the mapped
			// corners, which can exceed the shape. So those cases take the bounds of the
			// transformed outline instead: a circle of diameter 10 rotated 45 degrees keeps a 10
			// by 10 box, while mapRect of its bounds would give about 14.1 by 14.1.
			if (globalTransform == null || globalTransform.rectStaysRect()) {
				RectF geometryBounds = getGeometryBounds();
				if (geometryBounds != null) {
					if (mGlobalGeometryBounds == null) {
						mGlobalGeometryBounds = new RectF(geometryBounds);
					} else {
						mGlobalGeometryBounds.set(geometryBounds);
					}
					if (globalTransform != null) {
						globalTransform.mapRect(mGlobalGeometryBounds);
					}
				} else {
					if (mGlobalGeometryBounds != null) {
						mGlobalGeometryBounds.setEmpty();
					}
				}
			} else {
				Path globalOutline = getGlobalOutline();
				if (globalOutline != null) {
					if (mGlobalGeometryBounds == null) {
						mGlobalGeometryBounds = new RectF();
					}
					globalOutline.computeBounds(mGlobalGeometryBounds, true);
				} else {
					if (mGlobalGeometryBounds != null)
						mGlobalGeometryBounds.setEmpty();
				}
			}
			mDirtyFlags &= ~DIRTY_GLOBAL_GEOMETRY_BOUNDS;
		}
		return mGlobalGeometryBounds;
	}

	public static final int DIRTY_BOUNDS = 1 << 24;

	public static final int DIRTY_GLOBAL_BOUNDS = 1 << 25;

	public static final int DIRTY_GLOBAL_TRANSFORM = 1 << 26;

	public static final int DIRTY_GLOBAL_OUTLINE = 1 << 27;

	public static final int DIRTY_REGION = 1 << 28;

	public static final int DIRTY_GLOBAL_GEOMETRY_BOUNDS = 1 << 29;

	public static final int DIRTY_GLOBAL_CACHE_MASK = DIRTY_GLOBAL_BOUNDS
			| DIRTY_GLOBAL_TRANSFORM | DIRTY_GLOBAL_OUTLINE | DIRTY_REGION
			| DIRTY_GLOBAL_GEOMETRY_BOUNDS;

	/**
	 * Returns the rectangular bounds of this node's primitive contents
	 */
	abstract public RectF getPrimitiveBounds();

	abstract public RectF getGeometryBounds();

	private Path mGlobalOutline;
	private RectF mGlobalGeometryBounds;
	private RectF mGlobalBounds;
	private Matrix mGlobalTransform;
	private Region mRegion;

	public Path getGlobalOutline() {
		if ((mDirtyFlags & DIRTY_GLOBAL_OUTLINE) != 0) {
			Path outline = getOutline();
			if (outline != null) {
				Matrix globalTransform = getGlobalTransform(false);
				if (globalTransform != null) {
					// With no global transform, the subclass's own path object is stored directly.
					// The identity check forces a fresh copy once a transform appears, so
					// transform() never rewrites the subclass's path in place.
					if (mGlobalOutline == null || mGlobalOutline == outline) {
						mGlobalOutline = new Path(outline);
					} else {
						mGlobalOutline.set(outline);
					}
					mGlobalOutline.transform(globalTransform);
				} else {
					mGlobalOutline = outline;
				}
			} else {
				if (mGlobalOutline != null) {
					mGlobalOutline.reset();
				}
			}
			mDirtyFlags &= ~DIRTY_GLOBAL_OUTLINE;
		}
		return mGlobalOutline;
	}

	public abstract Path getOutline();

	public Region getRegion() {
		if ((mDirtyFlags & DIRTY_REGION) != 0) {
			Path outline = getGlobalOutline();
			if (outline != null) {
				if (mRegion == null) {
					mRegion = new Region();
				}
				RectF bounds = getGlobalBounds();
				if (bounds != null) {
					// Region.setPath needs a clip, so mRegion is first set to the rounded-out
					// global bounds and then serves as the clip for its own outline.
					Rect rect = obtainTempRect();
					bounds.roundOut(rect);
					mRegion.set(rect);
				}
				mRegion.setPath(outline, mRegion);
			} else {
				if (mRegion != null) {
					mRegion.setEmpty();
				}
			}
			mDirtyFlags &= ~DIRTY_REGION;
		}
		return mRegion;
	}

	/**
	 * @param p
	 *            Global point
	 */
	public boolean contains(PointF p) {
		RectF bounds = getGlobalBounds();
		return bounds != null && bounds.contains(p.x, p.y);
	}

	public boolean entirelyInArea(RectF area) {
		RectF globalBounds = getGlobalBounds();
		if (globalBounds == null) {
			return false;
		}
		return area.contains(globalBounds);
	}

	public boolean mostlyInArea(RectF area) {
		// True when more than half of the global bounds' area lies inside area. For a 10 by 10
		// box, an overlap of 6 by 10 gives 120 > 100, while 5 by 10 gives exactly 100 and fails.
		// The intersection lives in a per-node scratch RectF.
		RectF globalBounds = getGlobalBounds();
		if (globalBounds == null) {
			return false;
		}
		RectF intersection = obtainTempRectF();
		if (!intersection.setIntersect(area, globalBounds))
			return false;
		return intersection.width() * intersection.height() * 2 > globalBounds
				.width() * globalBounds.height();
	}

	public boolean intersects(Region region) {
		// A cheap test on the rounded-out global bounds rejects most misses. The exact test
		// intersects the given region with this node's region into a scratch Region, and Region.op
		// returns true only for a non-empty result.
		RectF globalBounds = getGlobalBounds();
		if (globalBounds == null || region == null) {
			return false;
		}
		Rect rect = obtainTempRect();
		globalBounds.roundOut(rect);
		if (region.quickReject(rect))
			return false;
		Region regionTemp = getRegion();
		if (regionTemp != null) {
			return getTempRegion().op(region, regionTemp, Region.Op.INTERSECT);
		}
		return false;
	}

	public GraphicsNode getNode(PointF p) {
		return getNode(p, -1);
	}

	public GraphicsNode getNode(PointF p, int type) {
		// A type of -1 matches any node type; hidden nodes never match, and the hit test is
		// contains(), which subclasses may narrow.
		if (type != -1 && type != getNodeType())
			return null;
		if (!isVisible())
			return null;
		if (contains(p)) {
			return this;
		}
		return null;
	}

	public GraphicsNode getNodeExceptThat(PointF p, int[] exceptType) {
		// exceptType must be non-null; a node whose type appears in it is never returned.
		for (int i = 0; i < exceptType.length; i++) {
			if (exceptType[i] == getNodeType())
				return null;
		}
		if (!isVisible())
			return null;
		if (contains(p)) {
			return this;
		}
		return null;
	}

	public void getNodesEntirelyInArea(RectF area, ArrayList<GraphicsNode> nodes) {
		// Each collector appends only this node, and only when its test passes; the list is never
		// cleared here.
		if (entirelyInArea(area)) {
			nodes.add(this);
		}
	}

	public void getNodesMostlyInArea(RectF area, ArrayList<GraphicsNode> nodes) {
		if (mostlyInArea(area)) {
			nodes.add(this);
		}
	}

	public void getIntersectingNodes(Region region, ArrayList<GraphicsNode> nodes) {
		if (intersects(region)) {
			nodes.add(this);
		}
	}

	private Xfermode mXfermode;

	public abstract int getNodeType();

	public Xfermode getXfermode() {
		return mXfermode;
	}

	public void setXfermode(Xfermode mode) {
		// Modes are compared by reference; a new mode dirties only the global caches, not the
		// geometry.
		if (mXfermode != mode) {
			mXfermode = mode;
			invalidateGlobleCache();
		}
	}

	public void getAllNodes(ArrayList<GraphicsNode> nodes) {
		nodes.add(this);
	}

	public GraphicsNodeChangeEvent mStartedChangeEvent;

	public GraphicsNodeChangeEvent mCompletedChangeEvent;

	public void fireGraphicsNodeChangeStarted(int changeType, int ATTR,
			GraphicsNode changeSrc) {
		// Event objects are created once per node and reused, so a listener sees the same instance
		// on every change and must copy any field it keeps.
		if (mStartedChangeEvent == null) {
			// 9800: change-started event id
			mStartedChangeEvent = new GraphicsNodeChangeEvent(this, 9800);
		}
		mStartedChangeEvent.setChangeSrc(changeSrc);
		mStartedChangeEvent.setType(changeType);
		mStartedChangeEvent.setAttrName(ATTR);
		fireGraphicsNodeChangeEvent(mStartedChangeEvent);
	}

	public void fireGraphicsNodeChangeStarted(int changeType) {
		// The one-argument form passes its argument as the attribute name, with a fixed type of 2
		// and no source.
		fireGraphicsNodeChangeStarted(2, changeType, null);
	}

	public void fireGraphicsNodeChangeStarted(int changeType,
			GraphicsNode changeSrc) {
		// Attribute name 0 is used with the given type and source.
		fireGraphicsNodeChangeStarted(changeType, 0, changeSrc);
	}

	public void fireGraphicsNodeChangeEvent(GraphicsNodeChangeEvent changeEvent) {
		// Listeners come from the root's list; ID 9800 calls changeStarted and any other ID calls
		// changeCompleted. A node with no root fires nothing.
		RootGraphicsNode root = getRoot();
		if (root == null)
			return;
		List<GraphicsNodeChangeListener> listeners = root
				.getTreeGraphicsNodeChangeListeners();
		if (listeners == null)
			return;
		Iterator<GraphicsNodeChangeListener> iter = listeners.iterator();
		if (changeEvent.getID() == 9800) {
			while (iter.hasNext()) {
				iter.next().changeStarted(changeEvent);
			}
		} else {
			while (iter.hasNext()) {
				iter.next().changeCompleted(changeEvent);
			}
		}
	}

	public void fireGraphicsNodeChangeCompleted() {
		if (mCompletedChangeEvent == null) {
			// 9801: change-completed event id
			mCompletedChangeEvent = new GraphicsNodeChangeEvent(this, 9801);
		}
		// Copies source, type and attribute from the last started event, so a prior
		// fireGraphicsNodeChangeStarted on this node is required; otherwise mStartedChangeEvent is
		// null.
		mCompletedChangeEvent.setChangeSrc(mStartedChangeEvent.getChangeSrc());
		mCompletedChangeEvent.setType(mStartedChangeEvent.getType());
		mCompletedChangeEvent.setAttrName(mStartedChangeEvent.getAttrName());
		fireGraphicsNodeChangeEvent(mCompletedChangeEvent);
	}

	private Rect obtainTempRect() {
		// Scratch objects are lazily created per node and shared by mostlyInArea, intersects and
		// getRegion; their contents last only until the next call that uses them.
		if (mTempRect == null) {
			mTempRect = new Rect();
		}
		return mTempRect;
	}

	private RectF obtainTempRectF() {
		if (mTempRectF == null) {
			mTempRectF = new RectF();
		}
		return mTempRectF;
	}

	private Rect mTempRect;

	private RectF mTempRectF;

	private Region mTempRegion;

	public Region getTempRegion() {
		if (mTempRegion == null) {
			mTempRegion = new Region();
		}
		return mTempRegion;
	}

}
