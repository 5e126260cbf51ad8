/*
 * Drives a notebook's page-thumbnail browser. It binds a thumbnail grid and, when the layout has a
 * grid/list switch, an expandable list as well, then routes taps to page selection, group folding
 * or a return to the page editor. The editMode field holds one of three states, and the enter/exit
 * methods keep the action mode handler, the filter-mark button and both adapters in step with it.
 * Page data comes from the BrowserModel singleton: showPages builds each adapter lazily once
 * loading has finished, and the loaded() callback shows the grid. Every listener and show method
 * reads the views that bindViews stores from the constructor.
 */
package com.lornevan.enote.notepad.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.logic.model.browser.DragMode;
import com.lornevan.enote.notepad.logic.model.browser.ILoadDataObersver;
import com.lornevan.enote.notepad.ui.ActionModeHandler;
import com.lornevan.enote.notepad.ui.adapter.BrowserGridAdapter;
import com.lornevan.enote.notepad.ui.adapter.BrowserListAdapter;
import com.lornevan.enote.notepad.umeng.UmengAgent;
import com.lornevan.enote.notepad.utils.DefineSdkConstant;
import com.lornevan.enote.notepad.utils.EncryptHelper;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.widget.DragableExpandListView;
import com.lornevan.enote.notepad.widget.DraggableGridView;

public class BrowserController implements ILoadDataObersver {
    /**
     * Pixel offset of the first visible list row, saved by getListPosition and restored with
     * yPosition in showListView; being static, it is shared by every controller instance.
     */
    public static int topPosition = 0;
    private ActionModeHandler actionModeHandler;
    private Context context;
    private BrowserGridAdapter gridAdapter;
    private BrowserListAdapter listAdapter;
    private View loadingView;
    private PageAnimationController pageAnimationController;
    private DraggableGridView gridView;
    private boolean isFilterMarkMode;
    /**
     * Grid position last clicked or long-clicked, with -1 meaning none; getPageNumber uses it only
     * when it is not -1.
     */
    private int selectedPosition = -1;
    private View rootView;
    /**
     * Starting page number from the constructor; getPageNumber overwrites and clamps it on each
     * call.
     */
    private int pageNumber;
    /**
     * Set through setRequestFlush and consumed once by update, which clears it after refreshing
     * the label and thumbnails.
     */
    private boolean isRequestFlush;
    /**
     * First visible list position to restore; the value -1 makes showListView skip the
     * saved-offset restore.
     */
    public static int yPosition = 0;
    // -1 普通模式，1 拖动模式，2 选择模式
    private int editMode = -1;
    /**
     * True while the grid is the active view; notifyDataSetChanged refreshes only the adapter that
     * matches this flag.
     */
    public boolean isGridBrowserMode = true;
	/**
	 * Decided in bindViews by whether the switch RadioGroup exists; while true, listView,
	 * mListMode and mGridMode stay null, and list code guards against that.
	 */
	private boolean isOnlyGridMode = true;
    private DragableExpandListView listView;
	private RelativeLayout mListMode;
	private RelativeLayout mGridMode;

    /**
     * The label is set after bindViews because setPageNumbersLabel reads a view from rootView.
     */
    public BrowserController(Context context, View rootView, ActionModeHandler actionModeHandler, int pageNumber) {
        this.context = context;
        this.rootView = rootView;
        this.actionModeHandler = actionModeHandler;
        this.pageNumber = pageNumber;
        bindViews();
        setPageNumbersLabel();
        pageAnimationController = new PageAnimationController(context);
    }

    /**
     * Finds every view once and attaches all listeners. The list-side views are looked up only
     * when the layout provides the grid/list switch.
     */
    private void bindViews() {
    	RadioGroup group = (RadioGroup) rootView.findViewById(R.id.switch_view_mode);
    	if (null == group) {
    		isOnlyGridMode = true;
    	} else {
    		isOnlyGridMode = false;
    		group.setOnCheckedChangeListener(mSwitchBrowseMode);
    	}
        gridView = (DraggableGridView) rootView.findViewById(R.id.thumb_content);
        // Each layout pass of the grid reaches animationLauncher, which starts the return
        // animation once.
        gridView.addOnLayoutChangeListener(animationLauncher);
        gridView.setBrowserController(this);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(longClickListener);
        
        if (!isOnlyGridMode) {
	        listView = (DragableExpandListView) rootView.findViewById(R.id.list_content);
	        listView.setOnChildClickListener(mChildClickListener);
	        listView.setOnGroupClickListener(mGroupClickListener);
	        listView.setOnItemLongClickListener(mListLongClickListener);
	        listView.setSpliteLineView(rootView.findViewById(R.id.list_drag_splite_line));
	        listView.setBrowserController(this);
	        listView.setOnCollapseAndExpandListener();
	        mListMode = (RelativeLayout) rootView.findViewById(R.id.list_content_panel);
	        mGridMode = (RelativeLayout) rootView.findViewById(R.id.grid_content_panel);
        }

        rootView.findViewById(R.id.filter_mark).setOnClickListener(filterMarkListener);
        loadingView = rootView.findViewById(R.id.loading_page_data);
    }
    
    /**
     * Checks the grid or list radio button to match the mode. Changing the checked button can
     * reach mSwitchBrowseMode through the group, which swaps the visible panel.
     */
    private void setBrowserModeChecked(boolean isChecked) {
    	((RadioButton) rootView.findViewById(R.id.grid_mode)).setChecked(isChecked);
    	((RadioButton) rootView.findViewById(R.id.list_mode)).setChecked(!isChecked);
    }

    
    public void setNumColumns(int numColumns) {
    	if (gridView == null) {
    		return;
    	}
        gridView.setNumColumns(numColumns);
    }
    
    /*
     * 布局变化时执行，只启动一次动画。
     * 
     * */
    private View.OnLayoutChangeListener animationLauncher = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            // Once the controller's animation flag is set, later layout passes return here, so
            // only the first layout after the flag was cleared starts an animation.
            if (pageAnimationController.isAnimation()) {
                return;
            }
            pageAnimationController.setAnimation(true);
            // 返回时执行动画
            setupAnimation();
        }
    };

    /**
     * Looks among the grid's visible children for the one whose Integer tag equals the model's
     * grid position. It turns that child's page image into a screen rectangle: an image 200x300 at
     * screen point (40,120) gives Rect(40,120,240,420). Only the first match is used, and if the
     * item is not on screen no animation starts.
     */
    private void setupAnimation() {

        int count = gridView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = gridView.getChildAt(i);
            if (v.getTag() != null && BrowserModel.getInstance().getGridViewPosition() == ((Integer) v.getTag()).intValue()) {
                View pageImage = (View) v.findViewById(R.id.page_image);
                Rect startRect = new Rect(0, 0, pageImage.getWidth(), pageImage.getHeight());
                int[] startLocation = new int[2];
                pageImage.getLocationOnScreen(startLocation);
                startRect.offset(startLocation[0], startLocation[1]);
                pageAnimationController.startAnimation(startRect);
                break;
            }
        }
    }


    private void setPageNumbersLabel() {
        TextView label = (TextView) rootView.findViewById(R.id.page_numbers);
        String format = context.getText(R.string.page_numbers_format).toString();
        // Recounts the pages from the book files so that BookModel and the label agree after pages
        // are added or removed.
        BookModel.current().setPageCount(BookFilesManager.calcPageCount());
        label.setText(String.format(format, GDef.getShowBookName(), BookModel.current().getPageCount()));

        final String NOTENAME = DefineSdkConstant.normalNoteConfiguration.getNoteName();
        // An empty note name, or one containing that prefix, switches to the no-name format and
        // passes an empty string in place of the book name.
        if (NOTENAME.equals("") || NOTENAME.contains("手写笔记丨")) {

            format = context.getText(R.string.page_numbers_format_noname).toString();
            label.setText(String.format(format, "", BookModel.current().getPageCount()));
        }
    }
    
    /**
     * 隐藏Grid和List的切换开关，并刷新标记按钮
     */
    private void setBrowserMode() {
        ((RadioButton) rootView.findViewById(R.id.grid_mode)).setVisibility(View.GONE);
        ((RadioButton) rootView.findViewById(R.id.list_mode)).setVisibility(View.GONE);

        // The mark button's visibility depends on editMode, so each caller assigns editMode before
        // calling this.
        setFilterButtonVisibility();
    }

    /**
     * Enters multi-select mode. The reset of the selection and the start of action mode 2 happen
     * only when no action mode is active, so a second long-press keeps the pages already picked.
     */
    public void enterSelectMode() {
        editMode = 2;
        setBrowserMode();
        if (!actionModeHandler.inActionMode()) {
            BrowserModel.getInstance().clearSelectedPages();
            enableFilterMark(false);
            actionModeHandler.startActionMode(2);
            gridAdapter.setSelectionMode(true);
			if (!isOnlyGridMode) {
				if (null != listAdapter) {
					listAdapter.setCheckBoxStatus(true);
					listAdapter.notifyDataSetChanged();
				}
			}
            
        }
    }

    /**
     * Leaves select mode. With isNormal true it also turns off selection in both adapters,
     * refreshes the view and forgets the clicked position. The action mode is finished only when
     * its flag is 2, so a drag action mode is left running.
     */
    public void exitSelectMode(boolean isNormal) {
        editMode = -1;
        setBrowserMode();
        if (isNormal) {
            if (gridAdapter != null) {
                gridAdapter.setSelectionMode(false);

				if (null != listAdapter) {
					listAdapter.setCheckBoxStatus(false);
				}
                notifyDataSetChanged();
            }
        }

        BrowserModel.getInstance().clearSelectedPages();
        if (actionModeHandler.getActionModeFlag() == 2) {
            enableFilterMark(true);
            actionModeHandler.finishActionMode();
        }
        if (isNormal) {
            selectedPosition = -1;
        }
    }

    /**
     * 判断是否允许开始拖动，标记浏览模式下不允许
     * 
     * @return 未处于标记浏览模式时为true
     */
    public boolean isStartDragEnable() {
        return !isFilterMarkMode;
    }

    public boolean isDragMode() {
        return editMode == 1;
    }

    public void enterDragMode() {
        editMode = 1;
        setBrowserMode();
        actionModeHandler.setActionModeFlag(-1);
        if (!actionModeHandler.inActionMode()) {
            enableFilterMark(false);
			if (null != listAdapter) {
				listAdapter.setCheckBoxStatus(false);
				listAdapter.notifyDataSetChanged();
			}
            actionModeHandler.startActionMode(1);
            actionModeHandler.changeMenuMode(0, isFilterMarkMode);
        }
    }

    /**
     * Asks each view whether the drag reordered its data, and calls DragMode.adjustData before the
     * views cancel. It then leaves drag mode and refreshes the active adapter.
     */
    public void cancelDrag() {
        boolean isDatachanged = gridView.isDataChanged();
        boolean isListDataChanged = listView != null && listView.isDataChanged();
        if (isDatachanged || isListDataChanged) {
            DragMode.getInstance().adjustData();
        }
        gridView.cancelDrag();
        if (listView != null) {
            listView.cancelDrag();
        }
        exitDragMode();
        notifyDataSetChanged();
    }

    /**
     * Resets to normal mode. The action mode is finished and the mark button re-enabled only when
     * the handler's flag is 1.
     */
    private void exitDragMode() {
    	editMode = -1;
    	setBrowserMode();
		if (null != listAdapter) {
			listAdapter.setCheckBoxStatus(false);
		}
        if (actionModeHandler.getActionModeFlag() == 1) {
            enableFilterMark(true);
            actionModeHandler.finishActionMode();
        }
        selectedPosition = -1;
    }

    /**
     * Expands or folds a grouped entry in the grid. In drag or select mode it does nothing.
     * Otherwise it first updates the model's set of expanded page numbers and then rebuilds the
     * grid group data at that position.
     */
    public void foldGridGroup(PageInfo pageInfo, int position, boolean forceFold) {
        if (1 == getEditMode() || 2 == getEditMode()) {
            return;
        }
        int pageNumber = pageInfo.getPageNumber();
        String pageTitle = pageInfo.getPageTitle();
        BrowserModel.getInstance().adjustExpandedNumbers(forceFold, pageNumber);
        BrowserModel.getInstance().buildGridGroupData(position, pageTitle, pageNumber, forceFold);
        notifyDataSetChanged();
    }

    /**
     * While the model is still loading, only the loading indicator is shown. The adapters are
     * built later, when loaded() calls showGridView.
     */
    public void showPages() {
        if (BrowserModel.getInstance().isLoading()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
        	showGridView();
        	if (!isOnlyGridMode) {
        		showListView();
	        	setBrowserModeChecked(isGridBrowserMode);
        	}
        }
    }
    
    /**
     * The first call creates and attaches the grid adapter; later calls only refresh it. The grid
     * then scrolls to the model's saved grid position and the loading view is hidden.
     */
    private void showGridView() {
    	if (gridAdapter == null) {
    		gridAdapter = new BrowserGridAdapter(context, this);
    		gridView.setAdapter(gridAdapter);
        } else {
            notifyDataSetChanged();
        }
        gridView.setSelection(BrowserModel.getInstance().getGridViewPosition());
        setFilterButtonVisibility();
        loadingView.setVisibility(View.GONE);
    }
    
    /**
     * Scrolls first to the model's list position. A saved yPosition/topPosition pair then
     * overrides it unless yPosition is -1.
     */
    private void showListView() {
    	if (listAdapter == null) {
    		listAdapter = new BrowserListAdapter(context);
    		listView.setAdapter(listAdapter);
        } else {
            notifyDataSetChanged();
        }
        listView.setSelection(BrowserModel.getInstance().getListViewPosition());
        setFilterButtonVisibility();
        if(yPosition != -1){
        	listView.setSelectionFromTop(yPosition, topPosition);
        }
        loadingView.setVisibility(View.GONE);
    }
    
    
    /**
     * Records the list's first visible position and that row's top offset, so that showListView
     * can restore the exact scroll.
     */
    public void getListPosition(){
    	if(listView != null){
    		yPosition = listView.getFirstVisiblePosition();
    		View v = listView.getChildAt(0);
    		if(v != null){
    			topPosition = v.getTop();
    		}
    	}
    }
    
    public void setListPosition(int position){
    	yPosition = position;
    }
    
   
    /**
     * Selects every grid item. The loop runs to getCount but only indices below getGridCount are
     * selected; with a count of 10 and a grid count of 6, items 0 to 5 are selected.
     */
    public void selectAllPages() {
        showPages();
        enterSelectMode();
        BrowserModel brMode = BrowserModel.getInstance();

        if (brMode.getCount() > 0) {
        	// 两个模式下，全选时暂不分情况;
            for (int i = 0; i < brMode.getCount(); i++) {
            	// 只处理GRID中的项
                if(i < brMode.getGridCount()) {
                    PageInfo pageInfo = brMode.getGridItem(i);
                    brMode.selectPageFromGrid(pageInfo.getPageNumber(), i, true);
                }
            }
            updateSelectedCount();
            notifyDataSetChanged();
        }
    }

    /**
     * Deselects the grid items the same way. If nothing stays selected, updateSelectedCount leaves
     * select mode.
     */
    public void cancelSelectAllPages() {
        showPages();
        enterSelectMode();
        BrowserModel brMode = BrowserModel.getInstance();
        if (brMode.getCount() > 0) {
            for (int i = 0; i < brMode.getCount(); i++) {
            	// 只处理GRID中的项
            	if(i < brMode.getGridCount()) {
            		PageInfo pageInfo = brMode.getGridItem(i);
                    brMode.cancelSelectPageFromGrid(pageInfo.getPageNumber(), i);
            	}
				
                
            }
            updateSelectedCount();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list adapter with a fresh one. It uses listView directly, so it applies only to
     * layouts with the grid/list switch.
     */
    public void resetListAdapter() {
    	listAdapter = new BrowserListAdapter(context);
        listView.setAdapter(listAdapter);
    }

    /**
     * Brings the screen back to a clean normal state: it clears the selection and drag data,
     * applies any pending flush, and leaves drag or select mode.
     */
    public void update() {
        BrowserModel bModel = BrowserModel.getInstance();
        bModel.clearSelectedPages();
        DragMode.getInstance().cleaerDragData();

        if (isRequestFlush) {
            setPageNumbersLabel();
            if (gridAdapter != null) {
                // Cached thumbnails are dropped so the grid redraws pages whose files may have
                // changed.
                gridAdapter.clearThumbs();
            }
            if (bModel.isLoading()) {
                loadingView.setVisibility(View.VISIBLE);
            }
            isRequestFlush = false;
        }

        if (isDragMode()) {
            exitDragMode();
            setGridEnabled(true);
        }

        if (editMode == 2) {
            exitSelectMode(true);
        }
        selectedPosition = -1;
    }

    /**
     * When no page is selected, select mode is exited first, and the menu is then updated with the
     * count, which may be zero.
     */
    public void updateSelectedCount() {
        int selectCount = BrowserModel.getInstance().getSelectedPages().size();
        if (selectCount < 1) {
            exitSelectMode(true);
        }
        changMenuMode(selectCount);
    }

    /**
     * Passes the count and the filter state so the action mode menu can match both.
     */
    public void changMenuMode(int selectCount) {
        actionModeHandler.setSelectCount(selectCount);
        actionModeHandler.changeMenuMode(selectCount, isFilterMarkMode);
    }

    /**
     * Refreshes only the adapter of the active mode. Before its first show, an adapter is null and
     * the call returns quietly.
     */
    public void notifyDataSetChanged() {
    	if (isGridBrowserMode) {
    		if (gridAdapter == null) {
    			return;
    		}
    		gridAdapter.notifyDataSetChanged();
    	} else {
    		if (isOnlyGridMode) {
    			return;
    		}
    		if (listAdapter == null) {
    			return;
    		}
    		listAdapter.notifyDataSetChanged();
    	}
    }

    /**
     * The adapter is detached from the grid before it is destroyed.
     */
    public void onDestroy() {
        gridView.setAdapter(null);
        if (gridAdapter != null) {
            gridAdapter.destroy();
        }
    }

    /**
     * 设置是否进行刷新
     * 
     * @param isRequestFlush 是否刷新
     */
    public void setRequestFlush(boolean isRequestFlush) {
        this.isRequestFlush = isRequestFlush;
    }

    /**
     * Updates only the button's look. Unlike a tap on the button, it does not rebuild the model
     * data.
     */
    public void setFilterMarkMode(boolean isFilterMarkMode) {
        this.isFilterMarkMode = isFilterMarkMode;
        setMarkButtonBackground((Button) rootView.findViewById(R.id.filter_mark));
    }

    /**
     * Toggles the mark filter, clears the expanded groups and rebuilds the model data with the new
     * filter flag, then refreshes the active view.
     */
    private View.OnClickListener filterMarkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            isFilterMarkMode = !isFilterMarkMode;
            setMarkButtonBackground(button);
            BrowserModel.getInstance().clearExpandedNumbers();
            BrowserModel.getInstance().reBuildData(isFilterMarkMode, 1);
            notifyDataSetChanged();
        }
    };
    /**
     * Any checked id other than grid_mode is treated as list mode.
     */
    private RadioGroup.OnCheckedChangeListener mSwitchBrowseMode = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
			case R.id.grid_mode:
				isGridBrowserMode = true;
				break;
			case R.id.list_mode:
				isGridBrowserMode = false;
				break;
			default:
				isGridBrowserMode = false;
				break;
			}
			changBrowserMode(isGridBrowserMode);
		}
	};
    

    /**
     * In select mode a tap toggles that page's selection. In drag mode the tap is ignored. In
     * normal mode an expanded group entry or a plain page opens the editor, while a collapsed
     * group entry is expanded instead.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BrowserModel brMode = BrowserModel.getInstance();
            PageInfo p = brMode.getGridItem(position);
            selectedPosition = position;
            if (editMode == 2) { // 选择多篇
                brMode.selectPageFromGrid(p.getPageNumber(), position, false);
                updateSelectedCount();
                notifyDataSetChanged();
            } else {
                if (editMode == 1) {
                    return;
                }
                
                int[] startLocation = getItemViewXY(view);
                if (p.isGroupSubject()) {
                    if (brMode.gridIsExpanded(p.getPageNumber())) {
                        backToEditor(startLocation, p.getPagePath(), true);
                    }
                    else {
                        foldGridGroup(p, position, false);
                    }
                } else {
                    backToEditor(startLocation, p.getPagePath(), true);
                }
            }
        }
    };

    /**
     * Clears the expanded groups and resolves the target page through getPageNumber. An encrypted
     * page that needs its password repaired sends the EDIT_EXIT broadcast and opens book
     * maintenance for the current book path. Any other page returns to the editor with the
     * thumbnail location for the animation.
     */
    public void backToEditor(int[] startLocation, String pagePath, boolean isSetPath) {
        BrowserModel.getInstance().clearExpandedNumbers();
        int pageNumber = getPageNumber(isSetPath);
        
        // 加密页需要修复密码时转到本子维护
        if(EncryptHelper.isRequestRepairPassword(pageNumber)){
        	Activity activity = (Activity) context;
        	Intent it = new Intent("com.lornevan.enote.action.EDIT_EXIT");
    		context.sendBroadcast(it);
    		PageUtils.startBookMaintain(activity, GDef.getBookPath().getPath());
        }else {
        	Activity activity = (Activity) context;
            PageUtils.backToPageEdit(activity, pageNumber, startLocation, pagePath);
        }
    }
    
    /**
     * Records the position and lets the grid schedule its delayed message even in drag mode, where
     * the press is then consumed. Otherwise it enters select mode, resets the drag count and
     * selects the pressed page.
     */
    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            selectedPosition = position;//点击选中项
            gridView.sendMsgDelayed(selectedPosition);

            if (editMode == 1) {
                return true;
            }
            enterSelectMode();
            BrowserModel brMode = BrowserModel.getInstance();
            BrowserModel.mdragcount = 0;
            PageInfo p = brMode.getGridItem(position);
            brMode.selectPageFromGrid(p.getPageNumber(), position, false);
            updateSelectedCount();
            notifyDataSetChanged();
            UmengAgent.onEvent(context, "notepad_thumb_mode_long_press");
            return true;
        }
    };
    
    /**
     * In select mode a tap toggles the child page's selection; in drag mode it is ignored;
     * otherwise the page opens in the editor. It returns false in each case.
     */
    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			BrowserModel brMode = BrowserModel.getInstance();
			PageInfo pageInfo = brMode.getListChildItem(groupPosition, childPosition);
			if (editMode == 2) {
				listAdapter.setCheckBoxStatus(true);
				brMode.selectPageFromList(groupPosition, childPosition, pageInfo);
				updateSelectedCount();
				notifyDataSetChanged();
			} else {
				if (editMode == 1) {
					return  false;
				}
				backToPageEdit((Activity) context, pageInfo);
			}
			return false;
		}
	};
	
	/**
	 * Opens the page without a start location.
	 */
	public void backToPageEdit(Activity activity,PageInfo pageInfo) {
		PageUtils.backToPageEdit(activity, pageInfo.getPageNumber(), null, pageInfo.getPagePath());
	}
    
    
    /**
     * Returns true so the list never applies its default expand; folding of group subjects is done
     * explicitly through foldListGroup.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
				long id) {
			BrowserModel brMode = BrowserModel.getInstance();
			PageInfo pageInfo = brMode.getListGroupItem(groupPosition);
			if (editMode == 2) {
				listAdapter.setCheckBoxStatus(true);
				brMode.selectPageFromList(groupPosition, -1, pageInfo);
				updateSelectedCount();
				notifyDataSetChanged();
			} else {
				if (editMode == 1) {
					return true;
				}
				if (pageInfo.isGroupSubject()) {
                    foldListGroup(groupPosition);
				} else {
					backToPageEdit((Activity) context, pageInfo);
				}
			}
			
			return true;
		}
	};
    
	/**
	 * Toggles one list group between expanded and collapsed.
	 */
	public void foldListGroup(int groupPosition) {
		if (listView.isGroupExpanded(groupPosition)) {
			listView.collapseGroup(groupPosition);
		} else {
			listView.expandGroup(groupPosition);
		}
	}
	
	/**
	 * Collapses every expanded group and reports whether any was collapsed.
	 */
	public boolean foldAllListGroup() {
		int groupCount = BrowserModel.getInstance().getListGroupCount();
		boolean hasFold = false;
		for (int i = 0; i < groupCount; i++) {
			if (listView.isGroupExpanded(i)) {
				listView.collapseGroup(i);
				hasFold = true;
			}
		}
		return hasFold;
	}
	
    /**
     * A long-press first collapses all groups and is consumed if any group was collapsed. In
     * select mode it toggles the group at that position and stops if any page stays selected.
     * Otherwise it lets the list schedule its delayed message, returns in drag mode, and finally
     * enters select mode and selects the pressed row.
     */
    private AdapterView.OnItemLongClickListener mListLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (foldAllListGroup()) {
				return true;
			}
			if (2 == getEditMode()) {
				BrowserModel brMode = BrowserModel.getInstance();
				PageInfo pageInfo = brMode.getListGroupItem(position);
				listAdapter.setCheckBoxStatus(true);
				brMode.selectPageFromList(position, -1, pageInfo);
				updateSelectedCount();
				notifyDataSetChanged();
				if (brMode.getSelectedPages().size() > 0) {
					return true;
				}
			}
			listView.sendMsgDelayed();
			if (1 == getEditMode()) {
				return true;
			}
			enterSelectMode();
			
			PageInfo pageInfo = null;
			int groupPos = (Integer) view.getTag(R.id.list_group_key);
			int childPos = (Integer) view.getTag(R.id.list_child_key);
			// A child tag of -1 marks a group row, so the page comes from the group rather than
			// from a child.
			if (-1 == childPos) {
				pageInfo = BrowserModel.getInstance().getListGroupItem(groupPos);
			} else {
				pageInfo = BrowserModel.getInstance().getListChildItem(groupPos, childPos);
			}
			BrowserModel.getInstance().selectPageFromList(groupPos, childPos, pageInfo);
			updateSelectedCount();
			notifyDataSetChanged();
			return true;
		}
	};

    /**
     * Colours the mark button to show the filter state. The mark count is shown only in normal
     * mode with at least one mark. Otherwise the button becomes INVISIBLE, which keeps its layout
     * space.
     */
    private void setFilterButtonVisibility() {
        Button markButton = (Button) rootView.findViewById(R.id.filter_mark);
        markButton.setTextColor(isFilterMarkMode ? Color.rgb(0x5D, 0xA2, 0xCA) : Color.rgb(0xFF, 0xFF, 0xFF));
        BrowserModel browserModel = BrowserModel.getInstance();
        boolean isDisplayMark = (editMode == -1) ? true : false;
        if (browserModel.getMarkCount() > 0 && isDisplayMark) {
        	markButton.setText(String.valueOf(browserModel.getMarkCount()));
        	markButton.setVisibility(View.VISIBLE);
        } else {
        	markButton.setVisibility(View.INVISIBLE);
        }
    }
    /*
     * 启用或禁用标记按钮
     */
    private void enableFilterMark(boolean enabled) {
        rootView.findViewById(R.id.filter_mark).setEnabled(enabled);
    }

    public void setGridEnabled(boolean enabled) {
        gridView.setEnabled(enabled);
    }

    public boolean isFilterMarkMode() {
        return isFilterMarkMode;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * With a selected grid item and isSetPath true, the page is that item's number minus the
     * selected-page count, taken as an absolute value, then clamped to between 1 and the file page
     * count. Page 8 with 2 selected gives 6, and a book of 5 pages clamps that to 5; 0 becomes 1.
     */
    public int getPageNumber(boolean isSetPath) {

        if ((-1 != selectedPosition) && isSetPath) {
            BrowserModel mode = BrowserModel.getInstance();
            pageNumber = mode.getGridItem(selectedPosition).getPageNumber();
        	pageNumber = Math.abs(pageNumber - mode.getSelectedPages().size());
        }

        int pageCount = BookFilesManager.calcPageCount();
        if (pageCount < pageNumber) {
            pageNumber = pageCount;
        }

        if (pageNumber < 1) {
            pageNumber = 1;
        }

        return pageNumber;
    }

    /**
     * Swaps the icon, text colour and background between the pressed and normal drawables
     * according to the filter state.
     */
    private void setMarkButtonBackground(Button button) {
        button.setCompoundDrawablesWithIntrinsicBounds(isFilterMarkMode ? R.drawable.filter_mark_press
                : R.drawable.filter_mark_normal, 0, 0, 0);
        button.setTextColor(isFilterMarkMode ? Color.rgb(0x5D, 0xA2, 0xCA) : Color.rgb(0xFF, 0xFF, 0xFF));
        button.setBackgroundResource(isFilterMarkMode ? R.drawable.btn_filter_mark_press
                : R.drawable.btn_filter_mark_normal);
    }

    private void changBrowserMode(boolean isGridMode) {
    	setGridAndListVisibility(isGridMode);
	}
    
    /**
     * The show method runs only when its panel was hidden, so selecting the current mode again
     * does not re-scroll. It is reached only through the switch listener, which exists only when
     * both panels are present.
     */
    private void setGridAndListVisibility(boolean isGridMode) {
    	if (isGridMode) {
    		if (mGridMode.getVisibility() == View.GONE) {
    			showGridView();
    			mGridMode.setVisibility(View.VISIBLE);
    		}
    		if (mListMode.getVisibility() == View.VISIBLE) {
    			mListMode.setVisibility(View.GONE);
    		}
    		
    	} else {
    		if (mListMode.getVisibility() == View.GONE) {
    			showListView();
    			mListMode.setVisibility(View.VISIBLE);
    		}
    		if (mGridMode.getVisibility() == View.VISIBLE) {
    			mGridMode.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * 获取ItemView中页面图片的四个值xywh
     * @param view
     * @return
     */
    private int[] getItemViewXY(View view) {
        // getLocationOnScreen fills indices 0 and 1, and the image's width and height follow. An
        // image 200x300 at (40,120) gives {40,120,200,300}.
        View pageView = view.findViewById(R.id.page_image);
        int[] location = new int[4];
        pageView.getLocationOnScreen(location);
        location[2] = pageView.getWidth();
        location[3] = pageView.getHeight();
        return location;
    }

	/**
	 * Called when the model has loaded its data; it shows only the grid view.
	 */
	@Override
	public void loaded() {
		showGridView();
	}

	
}
