/*
 * Keeps a node's children in a growable array and exposes them as a java.util.List, so callers
 * change the tree through add, set, remove and clear. Adding a child attaches it, taking it from
 * any other parent and giving it this node's root; removing one detaches it. Either change drops
 * this node's cached bounds and outline, so the next query rebuilds them from the children.
 * Painting, hit tests and area queries walk the same array, and hit tests go from last to first.
 * Dirty rectangles travel the other way, up through the parents.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.RectF;

import com.elnovex.util.HaltingThread;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A node holding an ordered list of child nodes. Children are painted in order, bounds are the
 * union of the children's transformed bounds, and adding or removing a child sends a mutation event
 * (0 added, 1 removed, 3 cleared) with the child as related node.
 */
public class CompositeGraphicsNode extends GraphicsNode implements List<Object> {

	/**
	 * Slots 0 to count-1 hold the children in paint order, and slots from count on are null; every
	 * loop here stops at count.
	 */
	public GraphicsNode[] children;

	/**
	 * The number of children in use, which is also the List size.
	 */
	public int count;

	/**
	 * These three caches are filled by their getters and set back to null by
	 * invalidateGeometryCache.
	 */
	private RectF mPrimitiveBounds;

	private RectF mGeometryBounds;

	private Path mOutline;

	public CompositeGraphicsNode() {
	}

	public List<Object> getChildren() {
		return this;
	}

	@Override
	public void setRoot(RootGraphicsNode root) {
		// The root is passed down the whole subtree, so children added before this node joined a
		// tree get the root once this node does.
		super.setRoot(root);
		for (int i = 0; i < count; i++) {
			children[i].setRoot(root);
		}
	}

	private void fireChildEvent(int type, GraphicsNode child) {
		// No event is built unless a listener is set, the node has a root and notification is on.
		// The attribute name is 0 because a child change has no attribute.
		if (mEventListener != null && mRoot != null && mNotifyEnable) {
			MutationEvent event = new MutationEvent();
			event.initMutationEvent(this, type, 0, child);
			mEventListener.onMutation(event);
		}
	}

	/**
	 * Invalidation of a child: the dirty rectangle, already in this node's space, is mapped to the
	 * parent's space and passed up until the root handles it.
	 */
	public void invalidateChild(GraphicsNode child, RectF dirty) {
		CompositeGraphicsNode parent = this;
		RectF r = dirty;
		// Each step maps r in place by that node's transform and returns its parent, so the
		// caller's RectF is changed. The loop ends at a node with no parent.
		while (parent != null) {
			parent = parent.invalidateChildInParent(r);
		}
	}

	public CompositeGraphicsNode invalidateChildInParent(RectF region) {
		if (mTransform != null) {
			mTransform.mapRect(region);
		}
		return mParent;
	}

	@Override
	public void invalidateGeometryCache() {
		// Only this node's caches are dropped; the children keep theirs.
		super.invalidateGeometryCache();
		mPrimitiveBounds = null;
		mGeometryBounds = null;
		mOutline = null;
	}

	@Override
	public void invalidateGlobleCache() {
		super.invalidateGlobleCache();
		// Unlike the geometry caches, the global cache is cleared through the whole subtree.
		for (int i = 0; i < count; i++) {
			children[i].invalidateGlobleCache();
		}
	}

	@Override
	public void primitivePaint(Canvas g) {
		if (count == 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			// The halt check runs before each child, so halting the painting thread ends the pass
			// between children and leaves the later ones unpainted.
			if (HaltingThread.hasBeenHalted()) {
				return;
			}
			GraphicsNode node = children[i];
			if (node == null) {
				continue;
			}
			node.paint(g);
		}
	}

	@Override
	public RectF getPrimitiveBounds() {
		if (mPrimitiveBounds != null) {
			return mPrimitiveBounds;
		}
		// A null result means no visible child has bounds; null is not kept as a cached value, so
		// such a node recomputes on every call.
		RectF bounds = null;
		for (int i = 0; i < count; i++) {
			GraphicsNode node = children[i];
			if (node == null || !node.isVisible()) {
				continue;
			}
			RectF b = node.getTransformedBounds(null);
			if (b == null) {
				continue;
			}
			if (bounds == null) {
				// The first rectangle is copied so that union does not change the child's own
				// rectangle. For example, children at (0,0,10,10) and (5,5,20,15) give
				// (0,0,20,15).
				bounds = new RectF(b);
			} else {
				bounds.union(b);
			}
		}
		mPrimitiveBounds = bounds;
		return bounds;
	}

	@Override
	public RectF getGeometryBounds() {
		if (mGeometryBounds != null) {
			return mGeometryBounds;
		}
		RectF bounds = null;
		for (int i = 0; i < count; i++) {
			GraphicsNode node = children[i];
			if (node == null || !node.isVisible()) {
				continue;
			}
			// This works like getPrimitiveBounds but unions each child's transformed geometry
			// bounds.
			RectF b = node.getTransformedGeometryBounds(null);
			if (b == null) {
				continue;
			}
			if (bounds == null) {
				bounds = new RectF(b);
			} else {
				bounds.union(b);
			}
		}
		mGeometryBounds = bounds;
		return bounds;
	}

	@Override
	public Path getOutline() {
		if (mOutline != null) {
			return mOutline;
		}
		// Unlike the bounds, the outline includes hidden children. Each child's path is added
		// under that child's transform, so the result is in this node's space; when nothing is
		// added, an empty Path is cached.
		Path outline = new Path();
		for (int i = 0; i < count; i++) {
			GraphicsNode node = children[i];
			if (node == null) {
				continue;
			}
			Path childOutline = node.getOutline();
			if (childOutline == null) {
				continue;
			}
			if (node.getTransform() != null) {
				outline.addPath(childOutline, node.getTransform());
			} else {
				outline.addPath(childOutline);
			}
		}
		mOutline = outline;
		return outline;
	}

	@Override
	public int getNodeType() {
		return TYPE_OTHER;
	}

	@Override
	public GraphicsNode getNode(PointF p, int type) {
		if (!isVisible()) {
			return null;
		}
		// The topmost child (painted last) wins.
		for (int i = count - 1; i >= 0; i--) {
			// Each child searches its own subtree, so the match comes from the topmost child that
			// has one.
			GraphicsNode node = children[i].getNode(p, type);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	@Override
	public GraphicsNode getNodeExceptThat(PointF p, int[] exceptType) {
		if (!isVisible()) {
			return null;
		}
		for (int i = count - 1; i >= 0; i--) {
			GraphicsNode node = children[i].getNodeExceptThat(p, exceptType);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	@Override
	public void getNodesEntirelyInArea(RectF area, ArrayList<GraphicsNode> nodes) {
		// A hidden child is skipped together with its whole subtree; the next two queries do the
		// same.
		for (int i = 0; i < count; i++) {
			if (children[i].isVisible()) {
				children[i].getNodesEntirelyInArea(area, nodes);
			}
		}
	}

	@Override
	public void getNodesMostlyInArea(RectF area, ArrayList<GraphicsNode> nodes) {
		for (int i = 0; i < count; i++) {
			if (children[i].isVisible()) {
				children[i].getNodesMostlyInArea(area, nodes);
			}
		}
	}

	@Override
	public void getIntersectingNodes(Region region, ArrayList<GraphicsNode> nodes) {
		for (int i = 0; i < count; i++) {
			if (children[i].isVisible()) {
				children[i].getIntersectingNodes(region, nodes);
			}
		}
	}

	@Override
	public void getAllNodes(ArrayList<GraphicsNode> nodes) {
		// Unlike the area queries, this one includes hidden children.
		for (int i = 0; i < count; i++) {
			children[i].getAllNodes(nodes);
		}
	}

	// ---------------------------------------------------------------- List

	private void ensureCapacity(int minCapacity) {
		// The first array holds at least 4 slots. After that it grows by half plus one: a full
		// array of 4 that needs 5 grows to max(4*3/2+1, 5) = 7.
		if (children == null) {
			children = new GraphicsNode[Math.max(4, minCapacity)];
		} else if (minCapacity > children.length) {
			GraphicsNode[] old = children;
			children = new GraphicsNode[Math.max(old.length * 3 / 2 + 1, minCapacity)];
			System.arraycopy(old, 0, children, 0, count);
		}
	}

	private void attach(GraphicsNode node) {
		// A node held by another parent is first removed from it, which fires that parent's own
		// remove events.
		CompositeGraphicsNode oldParent = node.getParent();
		if (oldParent != null && oldParent != this) {
			oldParent.remove(node);
		}
		node.setParent(this);
		node.setRoot(getRoot());
	}

	private void detach(GraphicsNode node) {
		node.setParent(null);
		node.setRoot(null);
	}

	@Override
	public boolean add(Object o) {
		add(count, o);
		return true;
	}

	@Override
	public void add(int index, Object o) {
		// Only GraphicsNode instances are accepted, and an index equal to count appends.
		if (!(o instanceof GraphicsNode)) {
			throw new IllegalArgumentException(o + " is not a GraphicsNode");
		}
		if (index < 0 || index > count) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + count);
		}
		GraphicsNode node = (GraphicsNode) o;
		// The node is attached, and so taken from its old parent, before the array is shifted. The
		// child event fires only after the node is in place and counted, so listeners find it in
		// the list.
		fireGraphicsNodeChangeStarted(0, node);
		attach(node);
		ensureCapacity(count + 1);
		// This moves count-index children one slot right; with count 3 and index 1, slots 1 and 2
		// move to 2 and 3.
		System.arraycopy(children, index, children, index + 1, count - index);
		children[index] = node;
		count++;
		invalidateGeometryCache();
		// The child's global cache is cleared with its subtree because the child now has new
		// ancestors.
		node.invalidateGlobleCache();
		fireChildEvent(0, node);
		fireGraphicsNodeChangeCompleted();
	}

	@Override
	public Object set(int index, Object o) {
		if (!(o instanceof GraphicsNode)) {
			throw new IllegalArgumentException(o + " is not a GraphicsNode");
		}
		checkRange(index);
		GraphicsNode old = children[index];
		GraphicsNode node = (GraphicsNode) o;
		fireGraphicsNodeChangeStarted(0, node);
		// The old child's remove event fires while it is still attached, and only then is the new
		// child attached. Unlike add, the size does not change.
		fireChildEvent(1, old);
		detach(old);
		attach(node);
		children[index] = node;
		invalidateGeometryCache();
		node.invalidateGlobleCache();
		fireChildEvent(0, node);
		fireGraphicsNodeChangeCompleted();
		return old;
	}

	@Override
	public Object remove(int index) {
		checkRange(index);
		GraphicsNode old = children[index];
		fireGraphicsNodeChangeStarted(1, old);
		fireChildEvent(1, old);
		// The children after index move one slot left: with count 3 and index 1 one child moves,
		// and removing the last index moves none.
		int numMoved = count - index - 1;
		if (numMoved > 0) {
			System.arraycopy(children, index + 1, children, index, numMoved);
		}
		// The freed last slot is set to null so the array holds no reference to the removed node.
		children[--count] = null;
		invalidateGeometryCache();
		// Detaching comes last, so the remove event fired above still sees the node attached.
		detach(old);
		fireGraphicsNodeChangeCompleted();
		return old;
	}

	@Override
	public boolean remove(Object o) {
		int index = indexOf(o);
		if (index < 0) {
			return false;
		}
		remove(index);
		return true;
	}

	@Override
	public void clear() {
		if (count == 0) {
			return;
		}
		// One clear event with no related node stands for all the children; each child is then
		// detached and its slot set to null.
		fireChildEvent(3, null);
		for (int i = 0; i < count; i++) {
			detach(children[i]);
			children[i] = null;
		}
		count = 0;
		invalidateGeometryCache();
	}

	private void checkRange(int index) {
		if (index < 0 || index >= count) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + count);
		}
	}

	@Override
	public Object get(int index) {
		checkRange(index);
		return children[index];
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public boolean isEmpty() {
		return count == 0;
	}

	@Override
	public boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	@Override
	public int indexOf(Object o) {
		for (int i = 0; i < count; i++) {
			// Identity decides membership, not equals, so contains and remove also match only the
			// same instance.
			if (children[i] == o) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int lastIndexOf(Object o) {
		for (int i = count - 1; i >= 0; i--) {
			if (children[i] == o) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] toArray() {
		Object[] a = new Object[count];
		if (count > 0) {
			System.arraycopy(children, 0, a, 0, count);
		}
		return a;
	}

	@Override
	public <T> T[] toArray(T[] a) {
		// The typed copy goes through the view, which reads the children with get and size.
		return view.toArray(a);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		for (Object o : c) {
			if (!contains(o)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean addAll(Collection<?> c) {
		for (Object o : c) {
			add(o);
		}
		// Any non-empty collection returns true, since each add either succeeds or throws.
		return !c.isEmpty();
	}

	@Override
	public boolean addAll(int index, Collection<?> c) {
		int i = index;
		for (Object o : c) {
			// i grows with each insert, so the collection's order is kept from index on.
			add(i++, o);
		}
		return !c.isEmpty();
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean changed = false;
		for (Object o : c) {
			changed |= remove(o);
		}
		return changed;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		boolean changed = false;
		// The walk goes backward so that removing a child does not shift the children still to be
		// checked.
		for (int i = count - 1; i >= 0; i--) {
			if (!c.contains(children[i])) {
				remove(i);
				changed = true;
			}
		}
		return changed;
	}

	/** List view over the children; its iterators remove through this node. */
	private final AbstractList<Object> view = new AbstractList<Object>() {
		@Override
		public Object get(int index) {
			return CompositeGraphicsNode.this.get(index);
		}

		@Override
		public int size() {
			// The view reads count directly, so its size follows this node.
			return count;
		}

		@Override
		public Object set(int index, Object o) {
			return CompositeGraphicsNode.this.set(index, o);
		}

		@Override
		public void add(int index, Object o) {
			CompositeGraphicsNode.this.add(index, o);
		}

		@Override
		public Object remove(int index) {
			return CompositeGraphicsNode.this.remove(index);
		}
	};

	@Override
	public Iterator<Object> iterator() {
		// Iterators come from AbstractList, so their remove, set and add calls run through this
		// node's methods and fire the same events.
		return view.iterator();
	}

	@Override
	public ListIterator<Object> listIterator() {
		return view.listIterator();
	}

	@Override
	public ListIterator<Object> listIterator(int index) {
		return view.listIterator(index);
	}

	@Override
	public List<Object> subList(int fromIndex, int toIndex) {
		// Sublist edits also go through the view, and so through this node.
		return view.subList(fromIndex, toIndex);
	}
}
