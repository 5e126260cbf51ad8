/*
 * Manages a selection frame over a set of graphics nodes. It tracks the nodes, the canvas view
 * matrix and a painter that previews a drag, and turns a drag on a handle into an undoable
 * transform or delete action. During a drag, showAction is called repeatedly: the first call hides
 * the real nodes and puts the preview painter on the canvas, and every call maps screen points
 * into shape coordinates and asks the subclass's computeActionMatrix for the matrix.
 * validateAction ends the drag through hideActionPainter and builds the UndoRedo.Action.
 * setElements must run before any drag, because it creates the painter and loads the view matrix.
 * Handle position 7 deletes, 5 scales with a fixed aspect ratio, and 4 and 9 go through the
 * translate limit.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.R;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.ItemDrawableController;
import com.elnovex.widget.ui.NodeBoundLimit;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.painter.ActionPainter;
import com.elnovex.widget.ui.painter.DefaultActionPainter;
import com.elnovex.widget.ui.painter.ShapeActionPainter;
import com.elnovex.widget.ui.painter.SnapshotActionPainter;

import java.util.HashMap;
import java.util.HashSet;

public abstract class AbstractShape {
    public final static String BOARDCADT_DELETE_NODE = "com.elnovex.note.memo.delete_node";// 选择画框，执行删除操作后发送的广播
    public GraphicsNode[] elements;// 选中图元数组
    public Matrix viewMatrix = new Matrix();// 画布矩阵
    public ShapeUI shapeUI;
    public ActionPainter actionPainter;// 画框绘制类
    public ItemDrawableController drawableController;// 画框顶点图片绘制控制类
    /**
     * True from the first showAction of a drag until hideActionPainter, so the painter is added to
     * the canvas and the nodes are hidden only once per drag.
     */
    private boolean actionShown = false;
    /**
     * Receives the dragged handle's position when a drag begins.
     */
    private Point lastPoint = new Point();
    public Rect boundRect = new Rect();// 选择画框矩形外接矩形信息
    public float windowDensity;// 屏幕像素密度
    public float selectWidth = 2f;// 选择画框线宽
    public int selectColor = Color.GRAY;// 选中画框颜色
    public int maxShowSize = 8000;// 画框图片最大绘制尺寸
    /**
     * Overwritten by each getNodesBound call with the union of the measured node bounds.
     */
    public RectF selectRect = new RectF();
    private NodeBoundLimit boundLimit;
    /**
     * Passed to fitTranslateChange. In showAction it is false only for the first translate step of
     * a drag, and hideActionPainter resets it for the next drag.
     */
    private boolean translateFitted = false;
    /**
     * Caps applied by clampToLimit to the dragged corner during an unrotated resize.
     */
    public final float maxHeight = 1900;
    public final float maxWidth = 1500;
    public float lockedX = 0, lockedY = 0;
    public boolean yClamped = false, xClamped = false;
    /**
     * Static, so it is shared by every shape. When false, computeResizeMatrix moves the corner by
     * the raw drag delta, with no ratio lock and no cap.
     */
    public static boolean useBoundClamp = true;

    /**
     * actionPainter stays null here until setElements runs, and beginAction does nothing while it
     * is null.
     */
    public AbstractShape(ShapeUI shapeUI) {
        this.shapeUI = shapeUI;
        drawableController = new ItemDrawableController();
        boundLimit = new NodeBoundLimit(shapeUI);
    }

    /**
     * Hands the current viewMatrix to the bound limit, so call it after the view matrix has been
     * refreshed.
     */
    public void updateWindowBound() {
        if (boundLimit != null) {
            boundLimit.update(viewMatrix);
        }
    }

    public void setElements(GraphicsNode[] elements) {
        // Null or empty input is ignored, and the previous elements and painter stay in place.
        if (elements == null || elements.length == 0) {
            return;
        }
        this.elements = elements;
        boundLimit.setElements(elements);
        // A single node gets a snapshot painter, and several nodes get a shape painter drawn in
        // blue. getSelectRectF maps its rect through viewMatrix only for the snapshot kind.
        if (elements.length == 1) {
            actionPainter = new SnapshotActionPainter();
        } else {
            actionPainter = new ShapeActionPainter();
            ((ShapeActionPainter) actionPainter).setColor(Color.BLUE);
        }
        windowDensity = shapeUI.getInkView().getWindowdensity();
        // The resource values replace the field defaults of 2f and gray.
        selectWidth = shapeUI.getInkView().getContext().getResources().getDimension(R.dimen.select_width);
        selectColor = shapeUI.getInkView().getContext().getResources().getColor(R.color.select_color);
        // Fills viewMatrix in place with the renderer's current view transform before handing it
        // to the painter.
        shapeUI.getInkView().getInkEditor().getInkRenderer().getViewTransform(viewMatrix);
        actionPainter.setViewTransform(viewMatrix);
    }

    public void setMinShowSize(float minShowSize) {
        boundLimit.setMinShowSize(minShowSize);
    }

    /**
     * Empty here, so it does nothing unless a subclass overrides it.
     */
    public void setViewPort(Rect viewport) {
    }

    public abstract HashSet<SelectionItem> getSelectionItems();

    public void clear() {
        drawableController.clear();
    }

    /**
     * Unions the renderer's measured bound of each node and skips nulls, so an empty array yields
     * an empty rect at the origin. Returns null when there is no InkView.
     */
    public RectF getNodesBound() {
        InkView inkView = shapeUI.getInkView();
        if (inkView == null) {
            return null;
        }

        InkRenderer renderer = inkView.getInkEditor().getInkRenderer();
        RectF rectf = new RectF();
        for (GraphicsNode node : elements) {
            RectF bound = renderer.measure(node, true);
            if (bound != null) {
                rectf.union(bound);
            }
        }
        selectRect.set(rectf);
        return rectf;
    }

    /**
     * Positions 4 to 7 read the painter's corners: 4 right-top, 5 right-bottom, 6 left-bottom, 7
     * left-top. Any other position leaves the point at (0,0). drawables must hold a non-null
     * Drawable for the position, because the item reads its intrinsic size.
     */
    public DrawableSelectionItem createSelectionItem(int position, DefaultActionPainter actionPainter,
                                                     HashMap<Integer, Drawable> drawables, boolean useDrawablePoint) {
        DrawableSelectionItem selectionItem = new DrawableSelectionItem(position, drawables.get(position));
        PointF point = new PointF();
        switch (position) {
            case 4:
                actionPainter.getRightTopPoint(point);
                break;
            case 5:
                actionPainter.getRightBottomPoint(point);
                break;
            case 6:
                actionPainter.getLeftBottomPoint(point);
                break;
            case 7:
                actionPainter.getLeftTopPoint(point);
                break;
        }

        // Maps the painter corner through viewMatrix into view coordinates before placing the
        // handle.
        if (useDrawablePoint) {
            Helper.mapPoint(point.x, point.y, viewMatrix, point);
        }
        selectionItem.setPoint(point.x, point.y);
        return selectionItem;
    }

    /**
     * Called for each move of a drag, with both points in view coordinates. startPoint stays the
     * drag origin.
     */
    public void showAction(SelectionItem item, PointF startPoint, PointF endPoint) {
        beginAction(item);
        PointF newPoint;
        // Scaling at 5 runs the end point through the scale limit. Positions 4 and 9 are fitted
        // from the raw endPoint; since they never overlap with 5, the two fits never stack.
        if (item.mPosition == 5) {
            newPoint = boundLimit.fitScaleChange(endPoint);
        } else {
            newPoint = endPoint;
        }

        if (item.mPosition == 4 || item.mPosition == 9) {
            newPoint = boundLimit.fitTranslateChange(startPoint, endPoint, translateFitted);
            translateFitted = true;
        }

        // Both points are mapped into shape coordinates so that the subclass matrix does not
        // depend on zoom or pan. For example, under a view scale of 2 and a shift of (100,0), view
        // point (300,50) becomes (100,25).
        PointF beginPoint = mapToShape(startPoint);
        endPoint = mapToShape(newPoint);
        Matrix matrix = computeActionMatrix(item, beginPoint, endPoint);
        updateActionPainter(item, matrix, beginPoint, endPoint);
    }

    /**
     * Inverts viewMatrix on every call. If the matrix cannot be inverted, Matrix.invert leaves
     * reverseMatrix as identity, so the point comes back unchanged.
     */
    private PointF mapToShape(PointF startPoint) {
        PointF beginPoint = new PointF();
        Matrix reverseMatrix = new Matrix();
        viewMatrix.invert(reverseMatrix);
        Helper.mapPoint(startPoint.x, startPoint.y, reverseMatrix, beginPoint);// 将坐标转换到图形坐标系
        return beginPoint;
    }

    public void setViewMatrix() {
        shapeUI.getInkView().getInkEditor().getInkRenderer().getViewTransform(viewMatrix);
    }

    /**
     * Ends the drag: it removes the preview first, which makes the real nodes visible again. It
     * then repeats the showAction limit fitting on the final points before building the action.
     */
    public UndoRedo.Action validateAction(SelectionItem item, PointF beginPoint, PointF endPoint) {
        hideActionPainter();
        // Delete ignores the points entirely.
        if (item.mPosition == 7) {
            return createDeleteAction(elements);
        }

        if (item.mPosition == 5) {
            endPoint = boundLimit.fitScaleChange(endPoint);
        }

        if (item.mPosition == 4 || item.mPosition == 9) {
            endPoint = boundLimit.fitTranslateChange(beginPoint, endPoint, this.translateFitted);
        }

        beginPoint = mapToShape(beginPoint);
        endPoint = mapToShape(endPoint);
        Matrix matrix = computeActionMatrix(item, beginPoint, endPoint);
        // A null matrix from the subclass means the drag produces no action.
        if (matrix != null) {
            return createTransformAction(item, elements, matrix);
        }
        return null;
    }

    /**
     * Runs only once per drag. It refreshes the view matrix, lets the subclass prepare the
     * painter, adds the painter to the canvas and hides the real nodes so that only the preview
     * shows.
     */
    private void beginAction(SelectionItem item) {
        if (actionShown || actionPainter == null) {
            return;
        }

        actionShown = true;
        shapeUI.getInkView().getInkEditor().getInkRenderer().getViewTransform(viewMatrix);
        actionPainter.setViewTransform(viewMatrix);
        initActionPainter();
        shapeUI.getInkView().getInkCanvas().addDrawable(2, actionPainter);
        // setNodesVisible also replaces elements with a new array of the same nodes.
        setNodesVisible(elements, false);
        item.getPoint(lastPoint);
    }

    /**
     * Position 5 asks the painter for equal scaling. For 4, 5 and 6 the new corner is read back
     * from the painter so the handle follows the preview. Other positions pass (0,0).
     */
    private void updateActionPainter(SelectionItem item, Matrix matrix, PointF startPoint, PointF endPoint) {
        boolean equalScale = item.mPosition == 5;
        actionPainter.setActionTransform(item, matrix, equalScale);
        PointF point = new PointF();
        switch (item.mPosition) {
            case 4:
                actionPainter.getRightTopPoint(point);
                break;
            case 5:
                actionPainter.getRightBottomPoint(point);
                break;
            case 6:
                actionPainter.getLeftBottomPoint(point);
                break;
        }
        setItemPoint(item, point);
    }

    public void setItemPoint(SelectionItem item, PointF point) {
        // The cast truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
        item.setPoint((int) point.x, (int) point.y);
    }

    /**
     * Snapshots every node's current Transform first. A node without one gets an identity
     * Transform, so undo writes identity to it.
     */
    private UndoRedo.Action createTransformAction(SelectionItem item, GraphicsNode[] nodes, Matrix matrix) {
        final Transform[] oldTransformArray = new Transform[nodes.length];
        final Object[] newAttrs = new Object[nodes.length];
        Matrix oldMatrix;
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].getAttribute(Transform.class) != null) {
                oldTransformArray[i] = nodes[i].getAttribute(Transform.class);
            } else {
                oldMatrix = new Matrix();
                oldTransformArray[i] = new Transform(oldMatrix);
            }
        }

        // A single node scaled at 5 uses preConcat, which applies the action matrix before its
        // existing transform. Otherwise postConcat applies it after. With an existing translate of
        // (10,0) and a scale of 2, point (1,0) ends at (12,0) with pre and at (22,0) with post.
        boolean calcSubImage = elements.length == 1 && item.mPosition == 5;
        for (int i = 0; i < nodes.length; i++) {
            Matrix newMatrix = new Matrix();
            Transform oldTransform = oldTransformArray[i];
            if (null != oldTransform) {
                newMatrix.set(oldTransform.getValue());
            }

            if (calcSubImage) {
                newMatrix.preConcat(matrix);
            } else {
                newMatrix.postConcat(matrix);
            }

            // A text block scaled at 5 gets a new LayoutRectF instead of a Transform, and the
            // newMatrix built for it is discarded.
            if (item.mPosition == 5 && nodes[i] instanceof TextBlockNode) {
                LayoutRectF layoutRectF = nodes[i].getAttribute(LayoutRectF.class); // textblock node
                newAttrs[i] = mapLayoutRectF(matrix, layoutRectF);
            } else {
                newAttrs[i] = new Transform(newMatrix);
            }
        }
        return createUndoRedoAction(nodes, oldTransformArray, newAttrs);
    }

    /**
     * The returned action changes nothing until redo is called. Both undo and redo replace
     * elements with the nodes that the batch update returns, or with null if it returns none.
     */
    private UndoRedo.Action createUndoRedoAction(GraphicsNode[] nodes, final Transform[] oldTransformArray,
                                                 final Object[] newAttrs) {
        final Editable editable = (Editable) shapeUI.getInkView().getInkEditor().getInkData().getNodeSequence();
        final NodeSequence nodeSequence = new ArrayNodeSequence(nodes);
        UndoRedo.Action action = new UndoRedo.Action() {
            @Override
            public void undo() {
                elements = applyAttributes(editable, nodeSequence, oldTransformArray);
            }

            @Override
            public void redo() {
                elements = applyAttributes(editable, nodeSequence, newAttrs);
            }
        };
        return action;
    }

    private GraphicsNode[] applyAttributes(Editable editable, NodeSequence nodes, Object[] trans) {
        NodeSequence nsSeq = editable.setBatchAttributes(nodes, trans);
        if (nsSeq != null && nsSeq.length() > 0) {
            return nsSeq.toArray();
        }
        return null;
    }

    /**
     * Redo deletes the captured nodes and undo appends them back. elements is not updated by
     * either.
     */
    private UndoRedo.Action createDeleteAction(GraphicsNode[] elements) {
        Log.i("ShapeTrace", "~getDeleteAction:" + elements.length);
        final Editable editable = (Editable) shapeUI.getInkView().getInkEditor().getInkData().getNodeSequence();
        final ArrayNodeSequence nodesArray = new ArrayNodeSequence(elements);
        UndoRedo.Action action = new UndoRedo.Action() {
            @Override
            public void undo() {
                editable.append(nodesArray);
            }

            @Override
            public void redo() {
                editable.delete(nodesArray);
            }
        };
        return action;
    }

    /**
     * Only the scale entries of the matrix are used. setScale resets m to a pure scale about the
     * origin, and the top-left corner is kept. Rect (10,20,110,70) under scale 1.5 and 2 becomes
     * (10,20,160,120).
     */
    public static LayoutRectF mapLayoutRectF(Matrix matrix, LayoutRectF elnovexLayout) {
        RectF rect = elnovexLayout.getValue();
        RectF newRect = new RectF(rect);
        float values[] = new float[9];
        matrix.getValues(values);
        Matrix m = new Matrix(matrix);
        m.setScale(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]);
        m.mapRect(newRect);
        RectF rectf = new RectF(rect.left, rect.top, rect.left + newRect.width(), rect.top + newRect.height());
        return new LayoutRectF(rectf);
    }

    public abstract Matrix computeActionMatrix(SelectionItem item, PointF beginPoint, PointF endPoint);

    /**
     * Does nothing outside a drag. It resets translateFitted so the next drag starts with a fresh
     * translate fit.
     */
    public void hideActionPainter() {
        if (actionShown) {
            shapeUI.getInkView().getInkCanvas().removeDrawable(actionPainter);
            setNodesVisible(elements, true);
            actionShown = false;
            translateFitted = false;
        }
    }

    public abstract void initActionPainter();

    /**
     * The renderer takes 1 for visible and 0 for hidden and is then invalidated. If the renderer
     * is null, elements is left untouched.
     */
    private void setNodesVisible(GraphicsNode[] elements, boolean visible) {
        final InkRenderer renderer = shapeUI.getInkView().getInkEditor().getInkRenderer();
        NodeSequence nodeSeq = null;
        if (null != renderer) {
            nodeSeq = new ArrayNodeSequence(elements);
            renderer.setGraphicsNodeVisible(nodeSeq, (visible ? 1 : 0));
            renderer.onInvalidate(null);
        }
        if (nodeSeq != null && nodeSeq.length() > 0) {
            this.elements = new GraphicsNode[nodeSeq.length()];
            int length = nodeSeq.length();
            for (int i = 0; i < length; i++) {
                this.elements[i] = nodeSeq.nodeAt(i);
            }
        }
    }

    /**
     * Returns null when the renderer cannot measure the node.
     */
    public Matrix getMatrixForRenderer(GraphicsNodeRenderer node, PointF beginPoint, PointF endPoint) {
        RectF bound = node.measure(false, false);
        if (bound == null) {
            return null;
        }
        return getRotationMatrix(bound, beginPoint, endPoint);
    }

    /**
     * Rotates about the bound's center by the angle that the drag sweeps around it. The helper's
     * result carries the sine in x and the cosine in y, in the order setSinCos expects.
     */
    public Matrix getRotationMatrix(RectF bound, PointF beginPoint, PointF endPoint) {
        PointF center = getCenter(bound);
        PointF sinCosVal = Helper.getAngleSincos(center, beginPoint, endPoint);
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.setSinCos(sinCosVal.x, sinCosVal.y, center.x, center.y);
        return rotationMatrix;
    }

    private PointF getCenter(RectF bound) {
        PointF center = new PointF();
        center.x = (bound.left + bound.right) / 2;
        center.y = (bound.top + bound.bottom) / 2;
        return center;
    }

    /**
     * Uses the node's Transform matrix, or null when it has none, together with its measured
     * bound.
     */
    public Matrix getTransformMatrix(GraphicsNodeRenderer graphicsNode, SelectionItem lastSelectionItem,
                                     PointF beginPoint, PointF endPoint) {
        RectF bound = graphicsNode.measure(true, true);
        Matrix matrix = null;
        Transform transform = graphicsNode.getAttribute(Transform.class);
        if (null != transform) {
            matrix = transform.getValue();
        }
        return computeResizeMatrix(bound, matrix, beginPoint, endPoint);
    }

    /**
     * small, bigY, smallX and big are the top-left, top-right, bottom-left and bottom-right
     * corners of bound. The dragged bottom-right corner's new position goes into point, and
     * computeScaleMatrix turns that into a scale about (left, top). A zero MSKEW_X is treated as
     * no rotation.
     */
    private Matrix computeResizeMatrix(RectF bound, Matrix matrix, PointF beginPoint, PointF endPoint) {
        PointF small = new PointF(bound.left, bound.top);
        PointF bigY = new PointF(bound.right, bound.top);
        PointF smallX = new PointF(bound.left, bound.bottom);
        PointF big = new PointF(bound.right, bound.bottom);
        float[] values = new float[9];
        if (matrix != null) {
            matrix.getValues(values);
        }
        PointF point = new PointF();
        RectF lastRect = new RectF();
        if (useBoundClamp) {
            if ((matrix != null && values[Matrix.MSKEW_X] == 0) || matrix == null) {
                // matrix 没有角度
                lastRect.set(this.getNodesBound());
                computeScaledPoint(beginPoint, endPoint, big, point, lastRect, bound);
                clampToLimit(point);
            } else {
                // matrix 有角度
                Helper.transform(matrix, small, small);
                Helper.transform(matrix, bigY, bigY);
                Helper.transform(matrix, smallX, smallX);
                Helper.transform(matrix, big, big);

                point.x = big.x + endPoint.x - beginPoint.x;
                point.y = big.y + endPoint.y - beginPoint.y;
            }
        } else {
            point.x = big.x + endPoint.x - beginPoint.x;
            point.y = big.y + endPoint.y - beginPoint.y;
        }

        matrix = computeScaleMatrix(bound.left, bound.top, small, smallX, big, bigY, point);
        return matrix;
    }

    /**
     * Moves the corner so that lastRect's width-to-height ratio holds, following whichever axis
     * the drag stretches more. For a 200x100 rect dragged by (40,10), changeX is 240 and changeY
     * is 110, and 110*2=220 is less than 240. So x leads and the corner moves by (40,20).
     */
    private void computeScaledPoint(PointF beginPoint, PointF endPoint, PointF big, PointF point, RectF lastRect, RectF bound) {
        float boundWHDivh = Math.abs(lastRect.right - lastRect.left) / Math.abs(lastRect.bottom - lastRect.top);
        float hDivBoundWH = Math.abs(lastRect.bottom - lastRect.top) / Math.abs(lastRect.right - lastRect.left);

        float changeY = Math.abs(lastRect.bottom + endPoint.y - beginPoint.y - lastRect.top);
        float changeX = Math.abs(lastRect.right + endPoint.x - beginPoint.x - lastRect.left);

        // 默认右方拖动
        if ((endPoint.x > lastRect.left + 5 && endPoint.y > lastRect.top + 5)) {
            // 右方能量小于底方
            if (changeY * boundWHDivh < changeX) {
                point.x = big.x + endPoint.x - beginPoint.x;
                point.y = big.y + hDivBoundWH * (endPoint.x - beginPoint.x);

            } else {
                point.x = big.x + boundWHDivh * (endPoint.y - beginPoint.y);
                point.y = big.y + endPoint.y - beginPoint.y;
            }
        } else if (endPoint.x < lastRect.left + 5 && endPoint.y > lastRect.top + 5) {
            // 底方
            point.x = big.x + boundWHDivh * (endPoint.y - beginPoint.y);
            point.y = big.y + endPoint.y - beginPoint.y;
        } else if (endPoint.x > lastRect.left + 5 && endPoint.y < lastRect.top + 5) {
            // 右方
            point.x = big.x + endPoint.x - beginPoint.x;
            point.y = big.y + hDivBoundWH * (endPoint.x - beginPoint.x);
        } else {
            // If the end point lies within 5 units right of and below lastRect's top-left or
            // beyond it, the corner is set to a fixed position 5 units right of left and
            // proportionally below top.
            point.x = lastRect.left + 5;
            point.y = lastRect.top + hDivBoundWH * 5;
        }
    }

    /**
     * Caps the corner at maxWidth and maxHeight. When one axis is capped, the other axis is frozen
     * at the value it had before the cap (x taken after its own cap) so the aspect ratio holds. The
     * locked values carry across calls within a drag.
     */
    private void clampToLimit(PointF point) {
        if (!xClamped) {
            lockedY = point.y;
        }

        if (point.x > maxWidth) {
            xClamped = true;
            point.x = maxWidth;
            point.y = lockedY;
        } else {
            xClamped = false;
        }
        if (!yClamped) {
            lockedX = point.x;
        }
        if (point.y > maxHeight) {
            yClamped = true;
            point.y = maxHeight;
            point.x = lockedX;
        } else {
            yClamped = false;
        }
    }

    /**
     * w and h are the lengths of the top and left edges, which also holds for rotated corners. The
     * vector from top-left to the target is split along the two edge directions by the law of
     * sines. With a top-left of (0,0), w=200, h=100 and a target of (240,120), sx=240 and sy=120,
     * giving a scale of 1.2 by 1.2.
     */
    private Matrix computeScaleMatrix(float left, float top, PointF small, PointF smallX, PointF big, PointF bigY, PointF point) {

        float x1 = small.x;
        float x2 = bigY.x;
        float y1 = small.y;
        float y2 = bigY.y;
        float w = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        x1 = small.x;
        x2 = smallX.x;
        y1 = small.y;
        y2 = smallX.y;
        float h = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        x1 = point.x;
        x2 = small.x;
        y1 = point.y;
        y2 = small.y;
        double length = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        // Angles are measured by getAngle, where straight down is 0 and right is pi/2.
        double alpha = getAngle(small, point);// drag point z
        double beta = getAngle(small, smallX);// small x
        double gama = getAngle(small, bigY);// small y
        // z是否在x,y之间
        if (beta < gama) {
            if (alpha >= gama || alpha <= beta) {
                double tmp = gama + (Math.PI * 2 - (gama - beta)) / 2;
                if ((tmp > Math.PI * 2 ? (alpha >= gama || alpha <= tmp - Math.PI * 2) : alpha < tmp && alpha >= gama)) {
                    alpha = gama - 0.01 * Math.PI;
                } else {
                    alpha = beta + 0.01 * Math.PI;
                }

            }
        } else if (gama < beta) {
            if (alpha >= gama && alpha <= beta) {
                if (alpha > (beta - gama) / 2 + gama) {
                    alpha = beta + 0.01 * Math.PI;
                } else {
                    alpha = gama - 0.01 * Math.PI;
                }
            }
        }

        double aBetaXAxis = alpha - beta;
        double bGamaYAxis = gama - alpha;
        double aPlusb = Math.sin(aBetaXAxis) * Math.cos(bGamaYAxis) + Math.sin(bGamaYAxis) * Math.cos(aBetaXAxis);
        float sx = (float) (Math.sin(aBetaXAxis) * length / aPlusb);
        float sy = (float) (Math.sin(bGamaYAxis) * length / aPlusb);
        Matrix matrix5 = new Matrix();
        matrix5.setScale(sx / w, sy / h, left, top);
        return matrix5;
    }

    /**
     * Returns the direction from small2 to point in [0, 2pi), with down as 0, right as pi/2, up as
     * pi and left as 3pi/2. Equal y gives an infinite ratio, which atan turns into plus or minus
     * pi/2. Identical points give NaN.
     */
    private double getAngle(PointF small2, PointF point) {
        double angle = 0;
        angle = Math.atan((point.x - small2.x) / (point.y - small2.y));
        if (angle < 0) {
            if (point.y < small2.y) {
                angle += Math.PI;
            } else {
                angle += 2 * Math.PI;
            }
        } else {
            if (small2.y > point.y) {
                angle += Math.PI;
            }
        }
        return angle;
    }

    /**
     * Takes the axis-aligned bounds of the painter's four corners, which holds for a rotated
     * frame.
     */
    public void getSelectRectF(RectF rectF) {
        PointF left_top = new PointF();
        actionPainter.getLeftTopPoint(left_top);
        PointF right_top = new PointF();
        actionPainter.getRightTopPoint(right_top);
        PointF left_bottom = new PointF();
        actionPainter.getLeftBottomPoint(left_bottom);
        PointF right_bottom = new PointF();
        actionPainter.getRightBottomPoint(right_bottom);
        rectF.left = minOfFour(left_top.x, left_bottom.x, right_top.x, right_bottom.x);
        rectF.top = minOfFour(left_top.y, left_bottom.y, right_top.y, right_bottom.y);
        rectF.right = maxOfFour(left_top.x, left_bottom.x, right_top.x, right_bottom.x);
        rectF.bottom = maxOfFour(left_top.y, left_bottom.y, right_top.y, right_bottom.y);
        // The rect is then narrowed to a strip one unit tall ending at the corners' top edge.
        rectF.bottom = rectF.top;
        rectF.top = rectF.top - 1;
        if (actionPainter instanceof SnapshotActionPainter) {
            if (viewMatrix != null) {
                viewMatrix.mapRect(rectF);
            }
        }
    }

    private static float minOfFour(float a, float b, float c, float d) {
        return Math.min(Math.min(a, b), Math.min(c, d));
    }

    private static float maxOfFour(float a, float b, float c, float d) {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }

    /**
     * Uses the same union as getNodesBound, but maps the result into view coordinates and leaves
     * selectRect untouched.
     */
    public RectF getSelectedBoundForOut() {
        InkView inkView = shapeUI.getInkView();
        if (inkView == null) {
            return null;
        }

        InkRenderer renderer = inkView.getInkEditor().getInkRenderer();
        RectF boundf = new RectF();

        for (GraphicsNode node : elements) {
            RectF bound = renderer.measure(node, true);
            if (bound != null) {
                boundf.union(bound);
            }
        }
        if (viewMatrix != null) {
            viewMatrix.mapRect(boundf);
        }
        return boundf;
    }

    /**
     * Empty hooks that do nothing unless a subclass overrides them.
     */
    public void clearShapeBitmap() {
    }

    public void resetShapeBitmap() {
    }

}
