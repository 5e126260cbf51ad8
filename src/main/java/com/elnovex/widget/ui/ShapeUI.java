/*
 * Lets the user move, resize and otherwise act on the current selection through handle items drawn
 * around it. onNodesSelected builds a SingleShape or MultipleShape from the selected nodes.
 * refreshSelection then puts that shape's SelectionItem drawables on the canvas through
 * SelectionItemsCanvasPainter. In onTouch, a down finds the item under the point, later events
 * preview the change from intentPoint, and up or cancel validate and commit it with performAction,
 * asking first for items at position 7. Touches that hit no item fall to the inherited selection
 * logic, and after a commit a copy, paste and extend button is posted beside the selection bounds.
 */
package com.elnovex.widget.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elnovex.eink.R;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.utils.ScreenConstants;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.Attributes;
import com.elnovex.widget.InkCanvas;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.shape.AbstractShape;
import com.elnovex.widget.ui.shape.MultipleShape;
import com.elnovex.widget.ui.shape.SelectionItem;
import com.elnovex.widget.ui.shape.SingleShape;

import java.util.HashSet;

/**
 * ShapeUI is a simple UI implementation that allows users to do some simple
 * editing, such as moving and resizing.
 */
public class ShapeUI extends SelectionUI implements Attributes.AttributesChangeListener {
 
	
	/**
	 * Handle items of the current shape; null while there is no shape, and rebuilt by each
	 * refreshSelection.
	 */
	private HashSet<SelectionItem> selectionItems = null;
	private SelectionItemsCanvasPainter canvasPainter;
	private AbstractShape shape;
	/**
	 * Set on down when an item is hit; while true, the rest of the gesture goes to
	 * handleTouchAction instead of the selection logic.
	 */
	private boolean itemHit = false;			// 点中按钮的标志
	private boolean selectOnTouch = false;		// 双模式，选中的情况下
	private SelectionItem currentItem = null;		//当前点中的按钮
	/**
	 * touchX and touchY hold the last selection touch; minShowSize is passed to each shape built
	 * in onNodesSelected.
	 */
	private float minShowSize,touchX,touchY;
	
	/**
	 * Down point of the current gesture, and the fixed start point for every showAction and
	 * validateAction call.
	 */
	private PointF intentPoint = new PointF();
	private boolean intentTranslate = false;
	private Rect viewPort = new Rect();
	/**
	 * Dialog opened for a position 7 item on up; endEdit dismisses it.
	 */
	private AlertDialog dialog = null;
	
	private OnSelectionItemClickListener itemClickListener;
	
	public ShapeUI() {
		super();
	}
	
	/**
	 * Applies only to shapes built by later onNodesSelected calls.
	 */
	public void setMinShowSize(float size){
		minShowSize = size;
	}
	
	
	
	/**
	 * Sets a selection item click listener.
	 * @param listener a listener to catch selection item click event.
	 */
	public void setOnSelectionItemClickListener(OnSelectionItemClickListener listener){
		itemClickListener = listener;
	}
	
	/** {@inheritDoc} */
	@Override
	public void onLoad(InkView view) {
		super.onLoad(view);
		view.getAttributes().setAttributesChangeListener(this);
		canvasPainter = new SelectionItemsCanvasPainter();
	}
	
	/** {@inheritDoc} */
	@Override
	public void onUnload() {
		canvasPainter = null;
		if(shape != null)
			shape.clear();
		super.onUnload();
	}
	
	/** {@inheritDoc} */
	@Override
	public void endEdit() {
		super.endEdit();
		
		if(dialog != null){
			if(shape!=null)
				shape.hideActionPainter();
			dialog.dismiss() ;
			dialog = null;
		}
		shape = null;
		// Drawables must be removed before selectionItems is cleared, since clearDrawables walks
		// that set to find them.
		if(canvasPainter != null)
			canvasPainter.clearDrawables();
		selectionItems = null;
	}
	
	/**
	 * Ends the current active ShapeUI.
	 */
	public void endActiveShapeUI(){
		new PointF(touchX,touchY);
		
		// Commits the pending item action with intentPoint as both start and end point, so it is
		// validated with no drag distance.
		if(currentItem != null && shape!=null){
			UndoRedo.Action tool = shape.validateAction(currentItem, intentPoint, intentPoint);
			if(tool!=null){
				performAction(tool);
				if(currentItem.mPosition == 7){
					clearSelection();					
				}
				
				if(itemClickListener != null)
					itemClickListener.afterClick(currentItem);
			}
			refreshSelection();
		}
		if(shape!=null)
			shape.resetShapeBitmap();
		getCanvas();
		shape = null;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onHover(View v, MotionEvent event) {
		// While something is selected, hover is consumed so the inherited hover handling does not
		// run.
		if(isSelected()) return true; 
		return super.onHover(v, event);
	}
	
	/** {@inheritDoc}*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean state=getSelection2();
		// When the view's current pattern is 1, this UI ignores touches; with no view it still
		// handles them.
		if(!state) return false;
		if(isSelected()&&event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {//选中情况下，橡皮过来要消失掉
			return true;
		}
		// Touches that are not from a stylus and come while nothing is selected go to
		// handleFingleEvent. When it handles them, down and move still update currentItem, and a
		// down turns on selectOnTouch.
		if (!isSelectionTouch(event)) {
			if(handleFingleEvent(v, event)){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					updateCurrentItem(event);
					selectOnTouch=true;
				}else if(event.getAction()==MotionEvent.ACTION_MOVE)
					updateCurrentItem(event);
				return true;
			}else
				return false;
		}
		isSelectionAndFingle(event);
		float x = event.getX();
		float y = event.getY();
		touchX = x;
		touchY = y;
		boolean result = false;
		boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;

		// handleTouchDown returns true only when beforeClick vetoes the hit item; the down is then
		// left unconsumed.
		if (isDown) {
			if (handleTouchDown(event))
				return false;
		}

		PointF mLastAction = new PointF(x,y);

		// Without an item hit, the selection logic runs only when selectOnTouch was set on down.
		if (itemHit) {
			handleTouchAction(event, mLastAction);
			result = true;
		} else {
			// if hit item, no selection logic
			if (selectOnTouch)
				result = super.onTouch(v, event);
		}

		// A down that nothing consumed clears an existing selection and reports the event as
		// handled.
		if (isDown && !result) {
			if (isSelected()) {
				clearSelection();
				result = true;
			}
		}
		
		// A stylus down resets the long-press flag; once a long press has fired, every later event
		// of the gesture is reported as handled.
		if(isDown){
			if(event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS){
				mHasPerformedLongPress = false;
			}
		}
		if(mHasPerformedLongPress)
			result = true;
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
			resetLongPressCallback(v);

		return result;
	}
	
	private boolean getSelection2(){
		InkView inkView = getInkView();
		if(inkView == null)
			return true;
		return inkView.getCurrentPattern() != 1;
	}
	
	private void updateCurrentItem(MotionEvent event){
		currentItem = isNearDownPoint(event.getX(), event.getY());
	}

	/**
	 * Resets the per-gesture flags and picks the hit item. A hit item other than position 9 stays
	 * drawn while the others are removed; a position 9 hit passes null, which removes every item
	 * drawable.
	 */
	private boolean handleTouchDown(MotionEvent event) {
		selectOnTouch = false;
		itemHit = false;

		SelectionItem newItem = isNearDownPoint(event.getX(), event.getY());
		if(newItem!=null){
			if(itemClickListener!=null){
				if(itemClickListener.beforeClick(newItem)){
					return true;
				}
			}
			itemHit = true;
			if(newItem.mPosition!=9){
				setBlockSelectionItemsPaint(true, newItem);
			}else{
				setBlockSelectionItemsPaint(true, null);
			}
		}
		
		currentItem = newItem;
		intentPoint.set(event.getX(), event.getY());
		// isIntentTranslate tests the currentItem field for null, so the field must be assigned
		// first.
		isIntentTranslate(currentItem);
        
		// Select mode matters only when no item was hit.
		if (!itemHit)
			selectOnTouch = checkSelectMode(event);
		return false;
    }

	/**
	 * A positive ScreenConstants.HorizontalOrVertical turns select mode off. Otherwise the stylus
	 * primary button counts when side keys are enabled, and the view's selected mode decides in
	 * all other cases.
	 */
	private boolean checkSelectMode(MotionEvent event) {
		if(ScreenConstants.HorizontalOrVertical>0){
			Log.i("shape ui", "fenping");
			return false;
		}
		if (getInkView().isSideKeyEnable()
				&& event.getButtonState() == MotionEvent.BUTTON_STYLUS_PRIMARY) {
			return true;
		} else {
			return getInkView().isSelectedMode();
		}
	}

	public void showDeleteDialog(final MotionEvent event, final PointF point){
		// The event is copied because the dialog answers after touch dispatch has finished, when
		// the framework may reuse the original; each answer recycles the copy once.
		final MotionEvent kept = MotionEvent.obtain(event);
		dialog = new AlertDialog.Builder(getInkView().getContext(), R.style.delete_dialog)
			.setTitle(R.string.label_ink_delete)
			.setMessage(R.string.delete_ink_record_msg)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancel and the negative button run the default path with isNoCommod true, so
					// the selection is refreshed but nothing is committed.
					doDefaultOperation(kept, point, true);
					kept.recycle();
					currentItem=null;
				}
			})
			.setNegativeButton(R.string.label_ink_cancel,	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doDefaultOperation(kept, point, true);
					kept.recycle();
					currentItem=null;
				}
			})
		
			.setPositiveButton(R.string.label_ink_confirm,	new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the confirm button commits the validated action.
				doDefaultOperation(kept, point, false);
				kept.recycle();
				currentItem=null;
			}
		})
		.show();
	}
	
	public	void showNoSupportDialog(final MotionEvent event, final PointF point){
		final MotionEvent kept = MotionEvent.obtain(event);
		dialog = new AlertDialog.Builder(getInkView().getContext(), R.style.delete_dialog)
			.setTitle(R.string.label_ink_disable_delete)
			.setMessage(R.string.delete_ink_no_support_msg)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Both ways out pass true, so this dialog never commits the action.
					doDefaultOperation(kept, point, true);
					kept.recycle();
					currentItem=null;
				}
			})
			.setPositiveButton(R.string.label_ink_i_konw,	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doDefaultOperation(kept, point, true);
					kept.recycle();
					currentItem=null;
				}
			})
			.show();
				
	}

	private void handleTouchAction(MotionEvent event, PointF point) {
		// Down, move and secondary pointer changes only preview the change through showAction; it
		// is validated and committed on up or cancel.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			// The first down removes the selection shape and hides the copy, paste and extend
			// button before the preview starts.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				removeSelectionShape();
				hideCopyPasteEntendButton();
			}
			if(currentItem!=null && shape!=null)
				shape.showAction(currentItem, intentPoint, point);
			return;
		}

		if(currentItem!=null &&currentItem.mPosition == 7){
			// For a position 7 item the containIinkFiles result picks the path: 1 asks for
			// confirmation, 2 shows the no-support notice, and 3 commits at once. Any other value
			// ends the gesture without committing or refreshing.
			int type=containIinkFiles();
			if(1==type){
				showDeleteDialog(event, point);
				return;
			}else if(2==type){
				showNoSupportDialog(event, point);
				return;
			}else if(3==type)
			{
				doDefaultOperation(event, point, false);
				return;
			}
			return;
		}
      //通常来说，需要执行这个流程
      	doDefaultOperation(event, point, false); 
	}


	/**
	 * Validates the change from intentPoint to point and commits it unless isNoCommod is true. For
	 * a position 7 item whose deleteIinkFiles returns true, tool.redo() runs directly instead of
	 * performAction, and a position 7 item also clears the selection afterwards.
	 */
	public void doDefaultOperation(MotionEvent event, PointF point, boolean isNoCommod) {
		if(currentItem!=null && shape!=null){
			UndoRedo.Action tool = shape.validateAction(currentItem, intentPoint, point);
			if(tool!=null && !isNoCommod){
				boolean redo = false;
				if(currentItem.mPosition == 7)
					redo =deleteIinkFiles();
				if(redo){
					tool.redo();
				}else{
					performAction(tool);
				}
				if(currentItem.mPosition == 7)
					clearSelection();
				
				if(itemClickListener != null)
					itemClickListener.afterClick(currentItem);
			}
			// The selection refresh and the button are skipped when the event carries two or more
			// pointers.
			if(event.getPointerCount() < 2){
				refreshSelection();
				// Posted to the view's handler so the button is placed after the current event and
				// refresh are done.
				Runnable r = new Runnable() {
					
					@Override
					public void run() {
						if(selectionState.hasSelection()){
							RectF bound = new RectF();
							if(shape!=null)
								shape.getSelectRectF(bound);
							
							if(!bound.isEmpty()){
								GraphicsNode[] nodes=getInkView().getSelectedGraphicsNodes();//得到选中的节点
								// With one selected ImageNode of bitmap type 1 or 2, the
								// attribute-editing button is shown for that node; any other
								// single node gets button 0x02. With zero nodes the loop does
								// nothing and no button appears.
								if(nodes.length<=1){//有且只有一个节点
									for (GraphicsNode gn : nodes) {//依次得到选中的节点
										if (gn instanceof ImageNode) {
											ImageNode imageNode=(ImageNode)gn;
											int type=imageNode.getBitmapType();
											if(1==type || 2== type){
												//contain outside/inside the icon
												showCopyPasteExtendButton(CopyPasteAndExtendView.EDIT_ATTRS, bound,imageNode);
											}else{
												showCopyPasteExtendButton(0x02, bound);
											}
										}else{
											showCopyPasteExtendButton(0x02, bound);
										}
									}
								}else{
									
									// With several nodes, button 0x02 is shown only when none of
									// them is an ImageNode of bitmap type 1 or 2.
									boolean onlyOne=true;
									
									for (GraphicsNode graphicsNode : nodes) {
										if(graphicsNode instanceof ImageNode){
											ImageNode imageNode=(ImageNode)graphicsNode;
											int type=imageNode.getBitmapType();
											if(1==type || 2==type){
												onlyOne=false;
												break;
											}
										}
										
									}
									
									if(onlyOne)
										showCopyPasteExtendButton(0x02, bound);
								}
								
								
							
							}
						}
					}
				};
				
				FrameLayout root = getInkView();
				if (root != null) {
					root.getHandler().post(r);
				} else {
					// Without a view, the button is shown at once and always as 0x02.
					if(selectionState.hasSelection()){
						RectF bound = new RectF();
						if(shape!=null)
							shape.getSelectRectF(bound);
						if(!bound.isEmpty()){
							showCopyPasteExtendButton(0x02, bound);
						}
					}
				}
				
				
			}
		}
		
		if(shape!=null)
			shape.resetShapeBitmap();
		getCanvas();
	}

	@Override
	public boolean deleteIinkFiles() {
		return super.deleteIinkFiles();
	}

	@Override
	public int containIinkFiles() {
		return super.containIinkFiles();
	}
	
	/**
	 * A stylus touch, or any touch while something is selected, goes through the selection path.
	 */
	public boolean isSelectionTouch(MotionEvent event) {
		return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
				|| isSelected();
	}
		
	/** {@inheritDoc} */
	@Override
	public void onViewSizeChanged(int width, int height) {
		super.onViewSizeChanged(width, height);
		refreshSelection();
	}

	/** {@inheritDoc} */
	@Override
	public void onViewPortChanged(Rect oldViewPort, Rect newViewPort) {
		// Kept for the shapes built in onNodesSelected.
		viewPort.set(newViewPort);
		super.onViewPortChanged(oldViewPort, newViewPort);
	}

	/** {@inheritDoc} */
	@Override
	public void onChange(String key, Object oldValue, Object newValue) {
	}

	/** {@inheritDoc} ** */
	@Override
	public void refreshSelection() {
		// Old drawables are removed while selectionItems still names them. The new set is then
		// read from the shape after its view matrix and window bound are updated.
		if (canvasPainter != null)
			canvasPainter.clearDrawables();
		selectionItems = null;

		if (shape != null) {
			
			shape.setViewMatrix();
			shape.updateWindowBound();
			selectionItems = shape.getSelectionItems();
			if(canvasPainter!=null)
				canvasPainter.attachAll();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void clearSelection() {
		if (shape != null)
			shape.clearShapeBitmap();
		shape = null;
		itemHit = false;
		super.clearSelection();
		
	}

	/** {@inheritDoc} */
	@Override
	public void onNodesSelected(NodeSequence nodeSequence) {
		
		shape = null;
		// A viewport with no right or bottom edge yet falls back to a fixed size so the shape has
		// bounds.
		if(viewPort.right==0||viewPort.bottom ==0){
			viewPort.right = 1362;
			viewPort.bottom = 1086;
		}
		
		if (nodeSequence != null && nodeSequence.length()!=0) {
			// One node uses SingleShape; several use MultipleShape, which also builds its bitmap
			// right away.
			if (nodeSequence.length()==1) {
				shape = new SingleShape(this);
				shape.setElements(nodeSequence.toArray());
				shape.setViewPort(viewPort);
			}else{
				shape = new MultipleShape(this);
				shape.setElements(nodeSequence.toArray());
				shape.setViewPort(viewPort);
				shape.resetShapeBitmap();
			}
		}
		// With no nodes, or a shape without items, the selection state is reset and nothing is
		// drawn.
		if(shape==null || shape.getSelectionItems()==null){
			selectionState.reset();
		}else{
			shape.setMinShowSize(minShowSize);
			refreshSelection();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void fillSelectionBounds(RectF outBounds) {
		// outBounds is left unchanged when there is no shape or no selection.
		if (shape != null && selectionState.hasSelection()){
			RectF bound = new RectF();
			outBounds.set(shape.getSelectedBoundForOut());
		}
	}
	
	/**
	 * Returns a hit item, preferring any other item over one at position 9. If a position 9 item
	 * and another item both contain the point, the other item is returned whatever the set order.
	 * Among several hits not at position 9, the first in HashSet order wins, and null means
	 * nothing was hit.
	 */
	private SelectionItem isNearDownPoint(float x, float y) {
		SelectionItem itemR = null;
		if (selectionItems != null){
			for (SelectionItem item : selectionItems) {
				if (item.intersectsItem(x, y)) {
					if (itemR == null || itemR.mPosition == 9){
						itemR = item;
					}
					
				}
			}
		}
		return itemR;
	}
	
	/**
	 * true: removes every selection item except the given one from the canvas
	 * (all of them when item is null);
	 * false: adds all selection items to the canvas again.
	 */
	public void setBlockSelectionItemsPaint(boolean block,SelectionItem item) {
		// Uses canvasPainter, so it must only be called between onLoad and onUnload.
		if(block)
			canvasPainter.blockOthers(item);
		else
			canvasPainter.attachAll();
	}
	
	
	/**
	 * attached tells whether the item drawables are on the canvas; blocked tells whether
	 * blockOthers has already removed the unhit ones.
	 */
	public class SelectionItemsCanvasPainter{
		public boolean attached = false;
		public boolean blocked = false;

		/**
		 * Position 9 items go on canvas layer 0, all other items on layer 1.
		 */
		private void attachAllLayer(){
			InkView inkView = getInkView();
			if(inkView!=null && selectionItems!=null){
				for (SelectionItem item : selectionItems) {
					InkCanvas canvas = inkView.getInkCanvas();
					if (item.mPosition == 9)
						canvas.addDrawable(0, item.getDrawable());
					else
						canvas.addDrawable(1, item.getDrawable());

				}
			}
		}
		
		public void attachAll(){
			attachAllLayer();
			attached = true;
			blocked = false;
		}
		
		/**
		 * Acts once per attach: items marked persistent stay, and the hit item stays in its
		 * selected state. A null item removes everything through clearDrawables.
		 */
		public void blockOthers(SelectionItem blockedItem){
			if(blockedItem != null){
				if(attached && !blocked){
					InkView inkView = getInkView();
					if(inkView!=null && selectionItems!=null){
						InkCanvas canvas = inkView.getInkCanvas();
						for (SelectionItem item : selectionItems) {
							if(item != blockedItem && !item.isPersistent())
								canvas.removeDrawable(item.getDrawable());
						}
						setDrawableSelected(blockedItem.getDrawable(), true);
					}
					blocked = true;
				}
			}else{
				clearDrawables();
			}
		}
		
		public void clearDrawables(){
			// Each drawable is set back to child 0 before removal, so a later attach does not show
			// it in the selected state.
			if(attached){
				InkView inkView = getInkView();
				if(inkView!=null && selectionItems!=null){
					InkCanvas canvas = inkView.getInkCanvas();
					for (SelectionItem item : selectionItems) {
						Drawable drawable = item.getDrawable();
						setDrawableSelected(drawable, false);
						canvas.removeDrawable(drawable);
					}
					
					
				}
				
				attached = false;
			}
		}
		
		/**
		 * Switches a StateListDrawable to child 1 when selected and child 0 otherwise; other
		 * drawables are left as they are.
		 */
		private void setDrawableSelected(Drawable drawable, boolean selected) {
			if(drawable instanceof StateListDrawable){
				StateListDrawable d = (StateListDrawable)drawable;
				
				if(selected){
					d.selectDrawable(1);
				}else{
					d.selectDrawable(0);
				}
			}
		}
	}
	
	
	
	
	
	/**
   * Returns true if a gesture translate operation.
   * @return true if a gesture translate operation.
   */
  public boolean getIntentTranslate() {
	  return intentTranslate;
  }
  
  /**
   * Tests the currentItem field for null but reads the argument's position; the shown caller
   * passes the field itself. Positions 4 and 9 mark a translate gesture.
   */
  public void isIntentTranslate(SelectionItem currentItem ){
	 if(this.currentItem==null){
		 intentTranslate=false;
		 return;
	 }
	  int mPosition=currentItem.mPosition;
	  if(mPosition==4 ||mPosition==9){
		  intentTranslate=true;
	  }else
		  intentTranslate=false;
  } 
  

  
  /**
   * Returns the point where the current touch went down.
   * @return the down point.
   */
  public PointF getIntentPoint() {
      // Returns the live point, which the next down overwrites.
      return intentPoint;
  }
  
  public void removeSelectionShape(){};

  /**
   * beforeClick returning true stops the down from acting on the item; afterClick runs after the
   * item's action was committed.
   */
  public interface OnSelectionItemClickListener{
	  public boolean beforeClick(SelectionItem item);
	  public void afterClick(SelectionItem item);
  }

public void getCanvas() {
}
  
  
	
}
