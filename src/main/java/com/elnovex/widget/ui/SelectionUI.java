/*
 * Turns pen and finger touches on an ink view into a selection of document nodes and shows a copy,
 * cut, paste and edit button bar next to it. A tap picks the node under the point, and a drag past
 * a 10-pixel slop draws a dashed rectangle that selects the nodes mostly inside it. The nested
 * SelectionState holds the selected list and a dirty flag; callers change it, then call
 * notifySelectionListener and clearDirty so the listener hears of each change once. Finger input
 * goes first through handleFingleEvent, which maps the point into document space and posts a
 * long-press check; when that check fires, it selects at the point and sets
 * mHasPerformedLongPress, which onTouch then reads. The renderer's Selection is fetched anew on
 * each call, and every path returns early when the view, editor or renderer is missing.
 */
package com.elnovex.widget.ui;

import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.ImageNodeImpl;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.IinkUtil;
import com.elnovex.utils.ScreenConstants;
import com.elnovex.widget.InkCanvas;
import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;
import com.elnovex.widget.ui.painter.ShapeCanvasPainter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectionUI extends UI.AbstractUI {
    /**
     * Half-width of the tap square used by isNearDownPoint, in view pixels along each axis.
     */
    private static final int slopSize = 10;
    private static final int handleSize = 10;
    private static final float handleSizeF = 10;
    private static final DashPathEffect dashEffect = new DashPathEffect(new float[] { 5, 5 }, 0);
    /**
     * A closed square path with sides of handleSize, built once and shared by every instance as
     * the painter's starting shape.
     */
    private static final Path handlePath = new Path();
    static {
        handlePath.moveTo(0, 0);
        handlePath.lineTo(0, handleSize);
        handlePath.lineTo(handleSize, handleSize);
        handlePath.lineTo(handleSize, 0);
        handlePath.lineTo(0, 0);
    }

    private String iinkFilePath;
    /**
     * Public and mutable; it is also read from inner classes and from callers through getNodes.
     */
    public SelectionState selectionState = new SelectionState();
    private PointF downPoint = new PointF();
    private OnSelectedChangedListener selectedChangedListener = null;
    
    /**
     * Tap filter: a SpanTextNode is refused before the TextBlockNode test, a text block is
     * accepted unless its TextBlockStyle value is 2, and otherwise only audio and image nodes
     * pass.
     */
    public static final Selection.Filter DEFAULT_SELECT_FILTER;
    
    static {
    	DEFAULT_SELECT_FILTER = new Selection.Filter() {
			@Override
			public boolean onSelect(GraphicsNode node) {	   
				if(node instanceof SpanTextNode) {
			        return false;
				} 
			    else if (node instanceof TextBlockNode) {
					TextBlockStyle style = node.getAttribute(TextBlockStyle.class);
			        return (style == null || style.getValue() != 2);
			    }
				else {
					return node instanceof AudioNode || node instanceof ImageNode;
				}
			}};
    }
    
    /**
     * Rectangle selection adds StrokesNode to what a tap can pick.
     */
    public static final Selection.Filter RECT_SELECT_FILTER = new Selection.Filter() {
        @Override
        public boolean onSelect(GraphicsNode node) {
            return node instanceof StrokesNode || DEFAULT_SELECT_FILTER.onSelect(node);
        }};

    /**
     * Passes only text blocks that are neither span text nor images.
     */
    public static final Selection.Filter TEXT_BLOCK_FILTER = new Selection.Filter() {
        @Override
        public boolean onSelect(GraphicsNode node) {
			return !(node instanceof SpanTextNode || node instanceof ImageNode) && node instanceof TextBlockNode; 
        }};
        
    /**
     * Passes only audio nodes that are not also span text, image or text block nodes.
     */
    public static final Selection.Filter AUDIO_FILTER = new Selection.Filter() {
            @Override
            public boolean onSelect(GraphicsNode node) {
            	return !(node instanceof SpanTextNode || node instanceof ImageNode || node instanceof TextBlockNode) && node instanceof AudioNode;
            }};
    
    /**
     * Matched against the type argument of getFilterByType, together with audioPattern.
     */
    private int textBlockPattern = 1;
    
    private int audioPattern = 2;
    /**
     * Static accessor that reads the private path of a given instance; it returns null until
     * setIinkFilePath is called.
     */
    public static String getIinkFilePath(SelectionUI selectionUI) {
		return selectionUI.iinkFilePath;
	}

    public CopyPasteAndExtendView mCopyPasteButton;

    private ShapeCanvasPainter shapePainter = new ShapeCanvasPainter();

    /**
     * The painter draws dashed, and its square shape is later given the drag rectangle as its
     * bounds in updateSelectionShape.
     */
    public SelectionUI() {
        shapePainter.getPaint().setPathEffect(dashEffect);
        shapePainter.setShape(handlePath, 0, 0, handleSizeF, handleSizeF);
    }
    
    public void setIinkFilePath(String filePath) {
    	iinkFilePath = filePath;
	}

    /**
     * Returns a new array, so callers can keep it while the live selection list changes.
     */
    public GraphicsNode[] getSelectedGraphicsNode() {
        return SelectionState.getNodes(selectionState).toArray(new GraphicsNode[0]);
    }

    @Override
    public void endEdit() {
        // Do nothing.
    }

    public boolean isSelected() {
        return selectionState.hasSelection();
    }

    /**
     * Replaces the whole selection with the node and fires the listener at once. A null node
     * leaves the state clean, so nothing fires.
     */
    public void selectGraphicNode(GraphicsNode node) {
        selectNode(node, false);

        if (selectionState.isDirty()) {
            selectionState.notifySelectionListener();
            selectionState.clearDirty();
        }
    }
    
    /**
     * Adds to the current selection rather than replacing it; nodes that are already selected are
     * skipped.
     */
    public void selectGraphicsNodes(NodeSequence graphicsNodes) {
    	
        selectNodes(ArraysUtil.toList(graphicsNodes));

        if (selectionState.isDirty()) {
            selectionState.notifySelectionListener();
            selectionState.clearDirty();
        }
    }

    /**
     * The button bar is hidden first so it does not stay over nodes that are no longer selected.
     * The dirty flag set by clearNodes is not reported here; it stays set until the next notify.
     */
    public void clearSelection() {
    	hideCopyPasteEntendButton();
        selectionState.clearNodes();
        refreshSelection();
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener onSelectedChangedListener) {
        this.selectedChangedListener = onSelectedChangedListener;
    }
    
    /**
     * Set by CheckForLongPress when a finger long press fires, and cleared by
     * resetLongPressCallback, postLongPressCheck and a finger move past the slop.
     */
    public boolean mHasPerformedLongPress;
    
    private boolean fingleSelecting = false;
    
    /**
     * Reports whether a finger drag may go on to select; handleFingleEvent clears it on down and
     * sets it again on up or cancel.
     */
    private boolean fingleAllowed = true;

    private PointF fingleDownPoint = new PointF();

    private PointF fingleMovePoint = new PointF();    

    private CheckForLongPress longPressChecker;

	/**
	 * Run from the posted long-press check. It always returns true, so the long press counts as
	 * done even in split screen, where no selection is made.
	 */
	private boolean onLongPressAt(float x,float y) {	
		if(!ScreenConstants.isSplitScreen) {
			SimpleDealForOnTouch(x, y);
		}
		return true;
	}
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        // DOWN only records the anchor point; selection is decided on UP, using the distance from
        // that anchor.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger drag shows no rectangle unless a long press has already fired, so plain
                // finger moves are left to other handlers.
                if (!isNearDownPoint(x, y)) {
                	if(event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER&&!mHasPerformedLongPress){
                		break;
                	}
                    updateSelectionShape(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The dashed rectangle is removed before selecting, whichever branch runs.
                removeSelectionShape();
                // A drag outside the slop, by pen or after a long press, selects by rectangle and
                // adds to the current selection. Otherwise, without a long press, it is a tap that
                // replaces the selection or clears it.
                if (!isNearDownPoint(x, y)
                        && (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER || mHasPerformedLongPress)) {
                    final RectF rectF = new RectF();
                    shapePainter.getShapeBounds(rectF);
                    handleSelection(rectF, true);
                } else if(!mHasPerformedLongPress) {
                    selectNodeAt(x, y, false);
                }
	            // After a long press, SimpleDealForOnTouch has already notified and shown the
	            // buttons, so all of this is skipped.
	            if (!mHasPerformedLongPress) {
	                if (selectionState.isDirty()) {
	                    selectionState.notifySelectionListener();
	                    selectionState.clearDirty();
	                }
	                
                    if(selectionState.hasSelection()){
                    	// The button logic is posted to the view's handler so it runs after this
                    	// event has been handled and the view can report its selected nodes and
                    	// state.
                    	FrameLayout mContent = getInkView();
                    	final Runnable runnable = new Runnable() {
                    		@Override
                    		public void run() {
                    			RectF rectF = new RectF();
                    			InkView mInkView = getInkView();
                    			fillSelectionBounds(rectF);
                    			// Nothing is shown while the view's shape flag is set.
                    			if(mInkView.getShapUiFlag())
                    				return;
                    			GraphicsNode[] nodes = mInkView.getSelectedGraphicsNodes();
                    			// When several nodes are selected, any image with bitmap type 1 or
                    			// 2 hides the bar; otherwise button type 1 is shown over the
                    			// selection bounds.
                    			if(nodes.length>1){
                    				boolean isRemain = true;
                    				for(GraphicsNode node : nodes){
                    					if(node instanceof ImageNode){
                    						int type = ((ImageNode)node).getBitmapType();
                    						if(1==type||2==type){
                    							isRemain = false;
                    							break;
                    						}
                    					}
                    				}
                    				if(isRemain){
                    					showCopyPasteExtendButton(1, rectF);
                    				}else{
                    					hideCopyPasteEntendButton();
                    				}
                    				return;
                    			}
                    			// With one node, an image of bitmap type 1 or 2 gets the edit
                    			// variant, which rebuilds the bar around that node; anything else
                    			// gets type 1. With no nodes the loop shows nothing.
                    			for(GraphicsNode node : nodes){
                    				if(node instanceof ImageNode){
                    					ImageNode iinkImageNode = (ImageNode) node;
                    					int type = iinkImageNode.getBitmapType();
	                					if(1==type||2==type){
	                						showCopyPasteExtendButton(CopyPasteAndExtendView.EDIT_ATTRS, rectF, iinkImageNode);
	                					}else{
	                						showCopyPasteExtendButton(1, rectF);
	                					}
                    				}else{
                    					showCopyPasteExtendButton(1, rectF);
                    				}
                    			}
                    		}
                    	};
                    	if(mContent!=null){
                    		mContent.getHandler().post(runnable);
                    	}else{
                    		// With no view to post to, the bar is shown at once with type 1.
                    		RectF rectF = new RectF();
                    		fillSelectionBounds(rectF);
                    		showCopyPasteExtendButton(1, rectF);
                    	}
                    }else{
                    	// An empty selection after a tap anchors the bar to a 1×1 rectangle at the
                    	// tap point.
                    	if(isNearDownPoint(x,y)){
                    		RectF rectF = new RectF();
                			rectF.left = x;
                			rectF.top = y;
                			rectF.right = x + 1;
                			rectF.bottom = y + 1;
                			
                			GraphicsNode[] nodes = getInkView().getSelectedGraphicsNodes();
                			// Same multi-node rule as the posted runnable, but using button type
                			// 4; it returns straight away and so skips the final break.
                			if(nodes.length>1){
                				boolean isRemain = true;
                				for(GraphicsNode node : nodes){
                					if(node instanceof ImageNode){
                						int type = ((ImageNode)node).getBitmapType();
                						if(1==type||2==type){
                							isRemain = false;
                							break;
                						}
                					}
                				}
                				if(isRemain){
                					showCopyPasteExtendButton(4, rectF);
                				}else{
                					hideCopyPasteEntendButton();
                				}
                				return true;
                			}
                			// With a single node, only an image whose bitmap type is neither 1 nor
                			// 2 shows type 4.
                			for(GraphicsNode node : nodes){
                				if(node instanceof ImageNode){
                					ImageNode iinkImageNode = (ImageNode) node;
                					int type = iinkImageNode.getBitmapType();
                					if(1!=type&&2!=type){
                						showCopyPasteExtendButton(4, rectF);
                					}
                				}
                			}
                    	}
                    }
	            }
                break;
        }
        return true;
    }

    /**
     * The square is axis-aligned: from a down point of (100,100), (108,95) is near and (111,100)
     * is not.
     */
    private boolean isNearDownPoint(float x, float y) {
        final float dx = Math.abs(x - downPoint.x);
        final float dy = Math.abs(y - downPoint.y);
        return dx <= slopSize && dy <= slopSize;
    }

    /**
     * Adding the painter again on every move depends on the canvas handling repeats. The rectangle
     * is normalised from the anchor and the current point, so dragging up or left also works.
     */
    private void updateSelectionShape(float x, float y) {
        InkCanvas canvas = getCanvas();
        if (canvas == null) return;

        canvas.addDrawable(1, shapePainter);

        RectF rect = Helper.getComputedRectangle(downPoint.x, downPoint.y, x, y);
        shapePainter.invalidateSelf();
        shapePainter.setShapeBounds(rect);
        shapePainter.invalidateSelf();
    }

    private void removeSelectionShape() {
        InkCanvas canvas = getCanvas();
        if (canvas == null) return;

        canvas.removeDrawable(shapePainter);
    }

    /**
     * A miss clears the whole selection even when append is true; a hit goes through
     * SelectionState.selectNode with the append flag.
     */
    private void selectNodeAt(float x, float y, boolean append) {
        Selection selection = getSelection2();
        if (selection == null) {
        	
        	return;
        }

        PointF point = new PointF();
        point.set(x, y);
        GraphicsNode node = selection.getNode(point, getSelectFilter());
        if (node != null) {
            selectNode(node, append);
        } else {
            clearSelection();
        }
    }

    /**
     * Uses RECT_SELECT_FILTER, so strokes can be picked by rectangle even though getSelectFilter
     * cannot pick them by tap. The chosen nodes go through addNodes, which keeps what was already
     * selected and skips duplicates.
     */
    public void handleSelection(RectF rectF, boolean append) {
        Selection selection = getSelection2();
        if (selection == null) return;

        List<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
        NodeSequence seq = selection.getMostlyInAreaNodes(rectF, RECT_SELECT_FILTER);
        if (seq != null) {
        	if(seq.length()==1) {
        		nodes.add(seq.nodeAt(0));
        	}
        	else {
        		for(int i = 0; i < seq.length(); i++) {
        			nodes.add(seq.nodeAt(i));
        		}
        	}
        }
        
        selectNodes(nodes);
    }

    /**
     * Neither private helper notifies the listener; the caller must check isDirty, notify and then
     * clear the flag.
     */
    private void selectNodes(List<GraphicsNode> graphicsNodeList) {
        selectionState.addNodes(graphicsNodeList);
        refreshSelection();
    }

    private void selectNode(GraphicsNode node, boolean append) {
        selectionState.selectNode(node, append);
        refreshSelection();
    }

    /**
     * A hook that does nothing here; it runs after every selection change made through selectNode,
     * selectNodes and clearSelection.
     */
    public void refreshSelection() {
        // Do nothing.
    }

    public boolean deleteIinkFiles() {
		if(selectionState == null) {
			return false;
		} 
		else {
			return selectionState.deleteIinkFiles();
		}
	}
    
    /**
     * Returns 3 when there is no state, the same code as a selection that holds no formula or
     * chart images.
     */
    public int containIinkFiles() {
		if(selectionState == null) {
			return 3;
		} 
		else {
			return selectionState.containIinkFiles();
		}
	}
    
    public void onNodesSelected(NodeSequence nodes) {
        // Do nothing.
    }

    /**
     * Text blocks and character nodes are excluded from selection as a whole.
     */
    public boolean canSelectAsWhole(GraphicsNode node) {
        // InkNode to be selected as whole
        return !(node instanceof TextBlockNode) && !(node instanceof CharNode);
    }

    /**
     * The notifySelectionListener variants are chosen from the node count after expansion;
     * onClearSelected comes from the clear and replace paths of SelectionState.
     */
    public static interface OnSelectedChangedListener {
        void onClearSelected();

        void onEmptySelected();

        void onSingleSelected(GraphicsNode node);

        void onMutipleSelected(NodeSequence nodes);
    }

    public class SelectionState {
        private List<GraphicsNode> nodes = new ArrayList<GraphicsNode>();

        /**
         * Set by any real change to the nodes list and cleared only by clearDirty or reset, so it
         * tells callers whether a notification is still owed.
         */
        private boolean dirty = false;

        public boolean hasSelection() {
            return ! nodes.isEmpty();
        }

        public boolean isDirty() {
            return dirty;
        }

        public void clearDirty() {
            dirty = false;
        }

        public void reset() {
            nodes.clear();
            dirty = false;
        }

        /**
         * Without append, the list is cleared, the listener hears onClearSelected, and the node is
         * added; this marks the state dirty even when the same node was already the only one. With
         * append, a node that is already present changes nothing.
         */
        public void selectNode(GraphicsNode node, boolean append) {
            if (node == null) return;
            if (append) {
                if (nodes.contains(node) == false) {
                    nodes.add(node);
                    dirty = true;
                }
            } else {
                nodes.clear();
                if (selectedChangedListener != null) {
                	selectedChangedListener.onClearSelected();
                }
                nodes.add(node);
                dirty = true;
            }
        }

        public void addNodes(List<GraphicsNode> list) {
            for (GraphicsNode node : list) {
                if (nodes.contains(node) == false) {
                    nodes.add(node);
                    dirty = true;
                }
            }
        }

        /**
         * When the view's current pattern is 1, the clear runs even on an empty list, so the
         * listener still gets onClearSelected and the state turns dirty.
         */
        public void clearNodes() {
            if (hasSelection() || (getInkView() != null && getInkView().getCurrentPattern() == 1)) {
                nodes.clear();
                dirty = true;
            	if (selectedChangedListener != null) {
            		selectedChangedListener.onClearSelected();
            	}
            }
        }

        /**
         * Returns the live list, not a copy, so changes made through it alter the selection
         * directly.
         */
        public static List<GraphicsNode> getNodes(SelectionState state) {
            return state.nodes;
        }

		/**
		 * For each selected ImageNodeImpl, the file path is built from the stored iink path and
		 * the node's bitmap file name. The result is true once any such file was found to exist.
		 */
		public boolean deleteIinkFiles() {
			ImageNodeImpl mImageNodeImpl;
			String filePath;
			boolean isDel = false;
			for (GraphicsNode g : nodes) {
				if(g instanceof ImageNodeImpl) {
					mImageNodeImpl = (ImageNodeImpl) g;
					String name = mImageNodeImpl.getBitmapFileName();
					filePath = IinkUtil.createIinkFile(iinkFilePath, name);
					if(filePath != null) {
						File file = new File(filePath);
						if(file.exists()) {
							file.delete();
							isDel = true;
						}
					}
				}
			}
			
			return isDel;
		}
		
		/**
		 * @return 1:全是公式和图表
		 * 		   2:既存在公式和图表，又有其它非公式和图表
		 * 		   3：全是非公式非图表
		 */
		public int containIinkFiles() {
			// With 3 selected nodes, 2 of them type 1 or 2 images, typesFlag is 2, which is below
			// 3, so the result is 2. An empty list gives 0 == 0, but containFlag stays 0, so the
			// result is 3.
			int typesFlag = 0;//记录图表和公式的数量
			int containFlag = 0;//记录是否存在公式和图表的标志
			for (GraphicsNode g : nodes) {
				if(g instanceof ImageNodeImpl) {
					int type = ((ImageNodeImpl)g).getBitmapType();
					if(1 == type || 2 == type) {
						typesFlag++;
						containFlag = 1;
					}
				}
			}
			if(typesFlag == nodes.size()&&containFlag == 1) {
			    return 1;
			} 
			else if(typesFlag < nodes.size()&&containFlag == 1){
				return 2;
			}

			return 3;
		}

        public void notifySelectionListener() {
	        // Listeners see the expanded sequence, not the raw list, so their count can differ
	        // from the raw one: a selection of only an audio node reports onEmptySelected.
	        NodeSequence seq = expandToTextBlocks(new ArrayNodeSequence(nodes));
	        onNodesSelected(seq);
	
	        if (selectedChangedListener != null) {
	            final int count = seq.length();
	            if (count == 1) {
	                selectedChangedListener.onSingleSelected(seq.nodeAt(0));
	            } else if (count == 0) {
	                selectedChangedListener.onEmptySelected();
	            } else {
	                selectedChangedListener.onMutipleSelected(seq);
	            }
	        }
        }
        
        /**
         * Each CharNode is replaced by its enclosing text block, added once however many of its
         * characters are selected. Audio nodes are dropped, and all other nodes pass through
         * unchanged.
         */
        private NodeSequence expandToTextBlocks(NodeSequence nodes) {
			List<GraphicsNode> transformedChildren = new ArrayList<GraphicsNode>();
			for (int i = 0; i < nodes.length(); i++) {
				GraphicsNode node = nodes.nodeAt(i);
				if(node instanceof CharNode) {
					GraphicsNode textBlockNode = findTextBlockParent(node);
		            if (textBlockNode != null && ! transformedChildren.contains(textBlockNode)) {
		            	transformedChildren.add(textBlockNode);
		            }
				} else if (!(node instanceof AudioNode)) {
					transformedChildren.add(node);
				}
				
			}
			return new ArrayNodeSequence(transformedChildren);
        }
        
        /**
         * Walks up the parents to the nearest TextBlockNode. If there is none, the character node
         * itself is returned and kept.
         */
        private GraphicsNode findTextBlockParent(GraphicsNode node) {
        	GraphicsNode parent = node.getParent();
        	while (parent != null) {
        		if (parent instanceof TextBlockNode) {
        			return parent;
        		}
        		parent = parent.getParent();
        	}
        	return node;
        }
    }

    public Selection.Filter getSelectFilter() {
    	return DEFAULT_SELECT_FILTER;
    }
    
    /**
     * Any type other than the two pattern fields gives null.
     */
    public Selection.Filter getFilterByType(int type) {
    	if(type == textBlockPattern) {
    		return TEXT_BLOCK_FILTER;
    	} else if(type == audioPattern) {
    		return AUDIO_FILTER;
    	}

    	return null;
    }
    
    public CopyPasteAndExtendView getCopyPasteAndExtendView() {
		return mCopyPasteButton;
	}

	/**
	 * The bar view is created lazily and then reused, so its listener is fixed by the first call.
	 * Later calls only change the button type and position.
	 */
	public void showCopyPasteExtendButton(int buttonDesireType,RectF mRectF) {
		if(!isAcceptCopyPaste()){
			return;
		}
		if(mCopyPasteButton==null){
			mCopyPasteButton = new CopyPasteAndExtendView(getInkView().getContext());
			mCopyPasteButton.setOnClickButtonListener(new CopyPasteAndExtendView.OnClickButtonListener() {
				@Override
				public void doEdit() {
					
				}
				
				@Override
				public void doCut() {
					getInkView().clipboardCut();
					mCopyPasteButton.dismiss();
				}
				
				@Override
				public void doCopy() {
					getInkView().clipboardCopy();
					mCopyPasteButton.dismiss();
				}
				
				@Override
				public void doPaste() {
					// Removes the selected nodes first, so a paste over a selection replaces it.
					getSelectAreaToReplaceByPaste();
					
					RectF mRectF = mCopyPasteButton.getPasteRectF();
					int mInkViewWidth = getInkView().getWidth();
					Rect mRect = getInkView().getRectFromClipboard(getInkView().clipboardPaste());
					// Keeps the pasted content inside the view: with a width of 1000, a left edge
					// of 800 and a clip width of 300, only 200 fits, so left becomes 670 and right
					// 970.
					if(mInkViewWidth - mRectF.left<mRect.width()){
						mRectF.left = getInkView().getWidth() - mRect.width() - 30;
						mRectF.right = mRectF.left + mRect.width();
					}
					// The target is moved down by the bar's height so the paste lands below the
					// bar.
					mRectF.top += mCopyPasteButton.getButtonHeight();
					mRectF.bottom += mCopyPasteButton.getButtonHeight();
					getInkView().paste(getInkView().clipboardPaste(), mRectF);
					mCopyPasteButton.dismiss();
				}
			});
		}
		mCopyPasteButton.setShowButton(buttonDesireType);
		mCopyPasteButton.setPosition(mRectF);
	}
	
	/**
	 * One instance is reused for each posted check; rememberLongClickPosition must be called
	 * before it runs, or it acts at the previous position.
	 */
	public class CheckForLongPress implements Runnable {
      	private float pressX;
      	private float pressY;
	    public void run() {
	        if (onLongPressAt(pressX, pressY)) {
	            mHasPerformedLongPress = true;  
	        }
	    }
	    public void rememberLongClickPosition(float x, float y){
        	pressX = x;
        	pressY = y;
        }
	}

	/**
	 * The bar is always rebuilt here so its edit listener captures this node and rectangle, not
	 * those of an earlier call.
	 */
	public void showCopyPasteExtendButton(int buttonDesireType,
			RectF mRectF,final ImageNode node) {
		if(!isAcceptCopyPaste()){
			return;
		}
		if(mCopyPasteButton!=null){
			mCopyPasteButton.dismiss();
			mCopyPasteButton = null;
		}
		if(mCopyPasteButton==null){
			mCopyPasteButton = new CopyPasteAndExtendView(getInkView().getContext());
			mCopyPasteButton.setOnClickButtonListener(new CopyPasteAndExtendView.OnClickButtonListener() {
				@Override
				public void doEdit() {
					// The edit request is sent as a broadcast carrying the iink path, the node's
					// file name and the anchor rectangle; bitmap type 1 is tagged "chart" and
					// every other type "math". Failures are printed, and the bar is dismissed
					// either way.
					try{
						Intent intent = new Intent("EDIT_CHAR_IMAGE_NODE");
	                    intent.putExtra("filepath", iinkFilePath);
	                    intent.putExtra("iinkname", node.getBitmapFileName());
	                    intent.putExtra("left", mRectF.left);
	                    intent.putExtra("top", mRectF.top);
	                    intent.putExtra("right", mRectF.right);
	                    intent.putExtra("bottom", mRectF.bottom);
	                    if(1==node.getBitmapType()){
	                    	intent.putExtra("type", "chart");
	                    }else{
	                    	intent.putExtra("type", "math");
	                    }
	                    getInkView().getContext().sendBroadcast(intent);
					}catch(Exception e){
						e.printStackTrace();
					}
					mCopyPasteButton.dismiss();
				}
				
				@Override
				public void doCut() {
					getInkView().clipboardCut();
					mCopyPasteButton.dismiss();
				}
				
				@Override
				public void doCopy() {
					getInkView().clipboardCopy();
					mCopyPasteButton.dismiss();
				}
				
				@Override
				public void doPaste() {
					getSelectAreaToReplaceByPaste();
					
					RectF mRectF = mCopyPasteButton.getPasteRectF();
					int mInkViewWidth = getInkView().getWidth();
					Rect mRect = getInkView().getRectFromClipboard(getInkView().clipboardPaste());
					if(mInkViewWidth - mRectF.left<mRect.width()){
						mRectF.left = getInkView().getWidth() - mRect.width() - 30;
						mRectF.right = mRectF.left + mRect.width();
					}
					mRectF.top += mCopyPasteButton.getButtonHeight();
					mRectF.bottom += mCopyPasteButton.getButtonHeight();
					getInkView().paste(getInkView().clipboardPaste(), mRectF);
					mCopyPasteButton.dismiss();
				}
			});
		}
		// The bar is told the node's bitmap type before the button type is set.
		mCopyPasteButton.setShowButtonType(node.getBitmapType());
		mCopyPasteButton.setShowButton(buttonDesireType);
		mCopyPasteButton.setPosition(mRectF);
	}
	
	/**
	 * Does nothing when copy and paste are off, even if a bar is showing.
	 */
	public void hideCopyPasteEntendButton(){
		if(!isAcceptCopyPaste()){
			return;
		}
		if(mCopyPasteButton!=null){
			mCopyPasteButton.dismiss();
		}
	}
	
	/**
	 * Fills nothing in this class, so callers get an all-zero rectangle unless an override sets
	 * it.
	 */
	public void fillSelectionBounds(RectF rectF) {
		
	}
	
	/**
	 * Acts only when a selection and a bar both exist: it moves the bar to the selection bounds
	 * and removes the selected nodes from the view.
	 */
	public void getSelectAreaToReplaceByPaste(){
		if(selectionState.hasSelection()){
			RectF mRectF = new RectF();
			fillSelectionBounds(mRectF);
			if(mCopyPasteButton!=null){
				mCopyPasteButton.setPosition(mRectF);
				getInkView().removeSelectedNodes();
			}
		}
	}
	
	public boolean isAcceptCopyPaste(){
		InkView mInkView = getInkView();
		if(mInkView!=null)
			return mInkView.isCopyPasteEnable();
		return false;
	}
    
    /**
     * Shared tap handling for the long-press path: it replaces the selection with the node under
     * the point and notifies at once. In split screen it stops before any button is shown.
     */
    public void SimpleDealForOnTouch(float x,float y){
    	downPoint.set(x, y);
		
    	selectNodeAt(x, y, false);
	    if (selectionState.isDirty()) {
	        selectionState.notifySelectionListener();
	        selectionState.clearDirty();
	    }
    	
    	RectF mRectF = new RectF();
    	mRectF.left = x;
    	mRectF.top = y;
    	mRectF.right = x + 1;
    	mRectF.bottom = y + 1;
    	if(ScreenConstants.isSplitScreen) {
    		return;
    	}
    	// Formula and chart images get the edit bar; a point off any selectable node offers paste
    	// (type 4) only when the clipboard has content at index 0; otherwise type 1 is shown at
    	// the selection bounds.
    	boolean isIinkNode = isSelectionIinkImageNode(downPoint);
        if(isIinkNode){
        	ImageNode iinkImageNode = getIinkImageNode(downPoint);
        	showCopyPasteExtendButton(CopyPasteAndExtendView.EDIT_ATTRS, mRectF, iinkImageNode);
        }else{
        	boolean isSelect = isOnSelectableNode(downPoint);
    		if(!isSelect){
    			InkView mInkView = getInkView();
    			if(mInkView!=null){
    				android.net.Uri content = ClipBoardUtils.paste(mInkView.getContext(), 0);
    				if(content!=null){
    					showCopyPasteExtendButton(4, mRectF);
    				}
    			}    			
    		}else{
    			RectF rectF = new RectF();
        		fillSelectionBounds(rectF);
    			showCopyPasteExtendButton(1, rectF);
    		}
        }
    }
    
	public boolean isFingleLongPressEnable(){
    	InkView mInkView = getInkView();
    	if(mInkView!=null){
    		return mInkView.isFingleLongPressEnable();
    	}
    	return false;
    }
    
    public boolean isFinglePress(MotionEvent mMotionEvent){
    	return mMotionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER;
    }
    
    public void resetLongPressCallback(View view){
    	removeLongPressCallback(view);
		mHasPerformedLongPress = false;
    }
    
    private void removeLongPressCallback(View view) {
    	if (longPressChecker != null) {
    		view.removeCallbacks(longPressChecker);
    		longPressChecker = null;
    	}
    }
    
    /**
     * Clears the flag before posting, so a stale long press cannot carry over into the new
     * gesture. The delay is the platform's long-press timeout.
     */
    private void postLongPressCheck(View view, float x, float y) {
    	mHasPerformedLongPress = false;
			    
		if (longPressChecker == null) {
			longPressChecker = new CheckForLongPress();
		}
		longPressChecker.rememberLongClickPosition(x, y);
		view.postDelayed(longPressChecker,
					ViewConfiguration.getLongPressTimeout());
    }
        
    /**
     * Without a renderer the matrix stays identity, so the point is copied as it is; without a
     * view, pointF is left untouched.
     */
    public void handleSetPointTranslate(float x,float y,PointF pointF){
    	Matrix mMatrix = new Matrix();
    	InkView mInkView = getInkView();
    	if(mInkView!=null){
    		if(mInkView.getInkEditor().getInkRenderer()!=null){
				mInkView.getInkEditor().getInkRenderer().getDocTransform(mMatrix);
			}
    		Helper.mapPoint(x, y, mMatrix, pointF);
    	}
    }
    
    /**
     * Only finger events are handled, and only when the view allows finger long press. The event's
     * own location is rewritten into document space, so every later reader of this event sees the
     * mapped coordinates. A true result means the event was consumed here.
     */
    public boolean handleFingleEvent(View view,MotionEvent mMotionEvent){
    	if(!isFinglePress(mMotionEvent)) return false;
    	if(!isFingleLongPressEnable()) return false;
    	PointF mPointF = new PointF();
    	handleSetPointTranslate(mMotionEvent.getX(), mMotionEvent.getY(), mPointF);
    	mMotionEvent.setLocation(mPointF.x, mPointF.y);
    	final int action = mMotionEvent.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			removeLongPressCallback(view);
			fingleDownPoint.x = mMotionEvent.getX();
			fingleDownPoint.y = mMotionEvent.getY();
			// A long press is armed only when nothing is selected or the finger lands on a text
			// block or image.
			if(!isSelected() || isOnSelectableNode(fingleDownPoint)) {
		    	fingleAllowed = false;
				postLongPressCheck(view, mMotionEvent.getX(), mMotionEvent.getY());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			fingleMovePoint.x = mMotionEvent.getX();
			fingleMovePoint.y = mMotionEvent.getY();
								
			// Moving past 10 pixels on either axis cancels the pending long press and hides the
			// bar. The event is then passed on unless finger selection is both allowed and active.
			if (!isWithinSlop(fingleDownPoint, fingleMovePoint)) {
				hideCopyPasteEntendButton();
	        	mHasPerformedLongPress = false;
				removeLongPressCallback(view);
			    if(!fingleAllowed){
			      return false;
			    }
			    if(!fingleSelecting) return false;

			}
			return true;
		case MotionEvent.ACTION_UP:
			removeLongPressCallback(view);
			// After a long press the up event is consumed, so it does not also act as a tap.
			if(mHasPerformedLongPress) return true;
			hideCopyPasteEntendButton();
			if(fingleSelecting){
				fingleSelecting = false;
				return true;
			}
			fingleAllowed = true;

			break;
		case MotionEvent.ACTION_CANCEL:
		// The pending check is removed only if it has not fired yet. Either way, finger selection
		// is allowed again.
		if (!mHasPerformedLongPress) {
						removeLongPressCallback(view);
			}
			fingleAllowed = true;
			break;
		}
		return false;
    }
    
	
	private boolean isWithinSlop(PointF downPoint, PointF movePoint) {
		float xDiff;
		float yDiff;
		xDiff = Math.abs(downPoint.x - movePoint.x);
		yDiff = Math.abs(downPoint.y - movePoint.y);
		if ((xDiff <= 10) && yDiff <= 10)
			return true;
		return false;
	}
	
    /**
     * 检测当前手指按下的位置是否在可选择的节点上
     * @param event
     */
    public void isSelectionAndFingle(MotionEvent event){
    	// Any finger event turns finger selecting on, but only DOWN decides whether it is allowed:
    	// yes on a text block or image, no elsewhere.
    	if(!isFinglePress(event)) return;
    	fingleSelecting = true;
    	PointF pointF = new PointF(event.getX(), event.getY());
    	final int action = event.getAction();
    	switch(action){
    	case MotionEvent.ACTION_DOWN:
    		boolean isSelect = isOnSelectableNode(pointF);
    		if(isSelect){
    			fingleAllowed = true;
    		} else {
    			fingleAllowed = false;
    		}
    	break;
    	}
    }
    
    /**
     * Reports true when no Selection is available, so callers treat a missing renderer as a hit on
     * a selectable node.
     */
    private boolean isOnSelectableNode(PointF pointF){
    	Selection selection = getSelection2();
        if (selection == null) {
        	 return true;
        }
        GraphicsNode node = selection.getNode(pointF, getSelectFilter());
        return node instanceof TextBlockNode || node instanceof ImageNode;
    }
    
    public boolean isSelectionIinkImageNode(PointF pointF) {
    	Selection selection = getSelection2();
        if (selection == null) {
        	return false;
        }
        
        GraphicsNode node = selection.getNode(pointF, getSelectFilter());
    	if (node instanceof ImageNode) {
    		ImageNode iinkImageNode = (ImageNode) node;
        	int bitmapType = iinkImageNode.getBitmapType();
        	return 1 == bitmapType || 2 == bitmapType;
        }
        
        return false;
    }
    
    /**
     * The result is cast to ImageNode without a check; SimpleDealForOnTouch calls it only after
     * isSelectionIinkImageNode has confirmed a type 1 or 2 image at the same point.
     */
    public ImageNode getIinkImageNode(PointF pointF) {
    	Selection selection = getSelection2();
        if (selection == null) {
        	return null;
        }
        
        GraphicsNode node = selection.getNode(pointF, getSelectFilter());
        	
    	return (ImageNode) node;
    }
    
    /**
     * Moves the rectangle up by localmDeltaY for as long as a node of the given type lies entirely
     * inside it and the top stays at or above the delta. With a top of 250 and a delta of 100, it
     * moves to 150, then 50, and stops there because 50 < 100. The final rectangle is written back
     * into rect; if no node is fully enclosed, rect is unchanged.
     */
    public void getIntersectingNode(RectF rect, int type,float localmDeltaY){
		RectF mRectF = new RectF(rect);
		Selection selection;
		
		selection = getSelection2();
		if (selection == null) {
			return;
		}
		
		NodeSequence ts = selection.getIntersectingNodes(rect, getFilterByType(type));
		
		if (ts == null || ts.length() == 0) {
			return;
		}
		
		for(int i = 0; i < ts.length(); i++) {
			GraphicsNode t = ts.nodeAt(i);
			if(selection.isNodeEntirelyInArea(t, rect)){
				mRectF.set(rect);
				if(mRectF.top >= localmDeltaY){
					mRectF.top -= localmDeltaY;
					mRectF.bottom -= localmDeltaY;
					getIntersectingNode(mRectF, type, localmDeltaY);
					break;
				}
			}
		}
		
		rect.set(mRectF);
	}

    private InkCanvas getCanvas() {
        InkView inkView = getInkView();
        return (inkView != null) ? inkView.getInkCanvas() : null;
    }

    /**
     * Each link in the chain is checked, so a view with no editor or renderer simply yields null.
     */
    private Selection getSelection2(){
    	InkView view = getInkView();
		if (view == null) return null;
		else if (view.getInkEditor() == null) return null;
		else if (view.getInkEditor().getInkRenderer() == null) return null;
		else return view.getInkEditor().getInkRenderer().getSelection();
    }
}
