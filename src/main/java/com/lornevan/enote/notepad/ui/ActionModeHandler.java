/*
 * Runs the contextual action bar shown while browser pages are dragged or selected.
 * startActionMode saves the action bar's navigation mode, opens an ActionMode with this object as
 * its callback, attaches a reusable count view and restyles the bar's title text; finishActionMode
 * restores the saved navigation mode. Between the two, changeMenuMode and setSelectCount update
 * the menu items and count label from the number of selected pages. Menu clicks and the end of the
 * mode are forwarded to the SelectionListener, and actionModeFlag records the current mode for
 * inActionMode and for the listener.
 */
package com.lornevan.enote.notepad.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;

@SuppressLint("NewApi")
public class ActionModeHandler implements ActionMode.Callback {
	public static interface SelectionListener {
		void onActionItemClicked(MenuItem item);

		void onSelectionModeChange(int oldMode, int newMode);
	}

	/**
	 * Values of actionModeFlag; inActionMode counts any value above NO_ACTION_MODE as active.
	 */
	public static final int NO_ACTION_MODE = -1;
	public static final int DRAG_MODE = 1;
	public static final int SELECT_MODE = 2;
	private ActionMode mActionMode;
	private View mCustomView;
	private int actionModeFlag = NO_ACTION_MODE;
	private TextView mSelectedCount;
	private SelectionListener mSelectionListener;
	private Activity mActivity;
	/**
	 * Saved by startActionMode and restored by finishActionMode.
	 */
	private int mNavigationMode;
	private LayoutInflater mInflater;
	private ActionBar mActionBar;
	/**
	 * Menu of the live action mode, set in onCreateActionMode and cleared in onDestroyActionMode;
	 * changeMenuMode does nothing while it is null.
	 */
	private Menu mMenu;

	public ActionModeHandler(Activity activity) {
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
        mActionBar = activity.getActionBar();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.pages_browser_edit_bar, menu);
        mMenu = menu;
        return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (mSelectionListener != null) {
			mSelectionListener.onActionItemClicked(item);
		}
		// Returning false reports the click as unhandled to the framework, after the listener has
		// already acted on it.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
        mMenu = null;
		// When finishActionMode ends the mode, the flag is already NO_ACTION_MODE by this point,
		// so oldMode arrives as NO_ACTION_MODE; when the mode ends another way, the mode that was
		// active is reported.
		if (mSelectionListener != null) {
			mSelectionListener.onSelectionModeChange(actionModeFlag,
					NO_ACTION_MODE);
		}
    }

    private void setMenuItemVisibility(Menu menu, int itemId, boolean visible) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Switches the select-all item between its select-all and deselect forms and stores the choice
     * as isSelectAllMode in the private "select" preferences. The deselect form is used when every
     * page is selected, or, with selectAll set, when the selection equals the model's mark count:
     * 10 pages with 10 selected gives deselect, and 10 with 4 gives select all. Nothing changes
     * when the model has no pages.
     */
    private void setMenuItemStatus(Menu menu, int itemId, int selected, boolean selectAll) {
        MenuItem item = menu.findItem(itemId);
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("select", Context.MODE_PRIVATE);
        if (item != null) {
            BrowserModel model = BrowserModel.getInstance();
            if (R.id.action_select_all == itemId && model.getCount() > 0) {
                if (model.getCount() == selected || (selectAll && selected == model.getMarkCount())) {
                    // Context.getDrawable(int) exists only from API 21, so older devices keep the
                    // old icon and only the title changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        item.setIcon(mActivity.getDrawable(R.drawable.ic_action_select_all_no));
                    }
                    item.setTitle(mActivity.getString(R.string.action_select_all_no));
                    sharedPreferences.edit().putBoolean("isSelectAllMode", true).commit();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        item.setIcon(mActivity.getDrawable(R.drawable.ic_action_select_all));
                    }
                    item.setTitle(mActivity.getString(R.string.label_select_all));
                    sharedPreferences.edit().putBoolean("isSelectAllMode", false).commit();
                }
            }
        }
    }

	/**
	 * Select-all, export and delete are shown only while at least one page is selected. Drag mode
	 * shows the cancel item and the drag hint. Select mode hides the cancel item, and hides the
	 * count view when nothing is selected. mCustomView must already exist here, from
	 * startActionMode or setSelectCount.
	 */
	public void changeMenuMode(int selected, boolean selectAll) {
        if (mMenu == null) {
            return;
        }
        setMenuItemVisibility(mMenu, R.id.action_select_all, selected > 0);
        setMenuItemStatus(mMenu, R.id.action_select_all, selected, selectAll);

        setMenuItemVisibility(mMenu, R.id.action_export, selected > 0);
        setMenuItemVisibility(mMenu, R.id.action_delete, selected > 0);

		if (actionModeFlag == DRAG_MODE) {
            setMenuItemVisibility(mMenu, R.id.drag_cancel, true);
			mCustomView.setVisibility(View.VISIBLE);
			mSelectedCount.setText(R.string.grid_drag_hint);
		} else if (actionModeFlag == SELECT_MODE) {
            setMenuItemVisibility(mMenu, R.id.drag_cancel, false);
            mCustomView.setVisibility(selected <= 0 ? View.INVISIBLE
					: View.VISIBLE);
		}
	}

	/**
	 * Climbs from the custom view to its ActionBarContextView parent, takes that parent's first
	 * child, and restyles the last TextView in it to 18sp white. Any other layout shape makes it
	 * return with nothing changed. It needs the custom view to be attached already, so it runs
	 * after setCustomView.
	 */
	private void initActionBarText() {
        if (mCustomView == null) {
            return;
        }
        ViewParent viewParent = mCustomView.getParent();
        if (viewParent == null) {
            return;
        }
        if (!(viewParent instanceof ActionBarContextView)) {
            return;
        }
        ActionBarContextView parent = (ActionBarContextView) viewParent;
        if (parent.getChildCount() <= 0) {
            return;
        }
        View child = parent.getChildAt(0);
        if (child == null || !(child instanceof ViewGroup)) {
            return;
        }
        ViewGroup absLevelGroup = (ViewGroup) child;
        int childCount = absLevelGroup.getChildCount();
        // Scanning from the end and breaking after the first match styles only the last TextView.
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = absLevelGroup.getChildAt(i);
            if (childView == null || !(childView instanceof TextView)) {
                continue;
            }
            TextView textView = (TextView) childView;
            textView.setTextSize(18f);
            textView.setTextColor(mActivity.getResources().getColor(R.color.white));
            break;
        }
    }

	public void startActionMode(int flag) {
		// The current mode is saved before standard navigation is forced, so it can be put back
		// when the action mode ends.
		mNavigationMode = mActionBar.getNavigationMode();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionMode = mActivity.startActionMode(this);
        // The count view is inflated once and reused by every later action mode.
        if (mCustomView == null) {
            mCustomView = mInflater.inflate(R.layout.select_pages_count, null);
            mSelectedCount = (TextView) mCustomView.findViewById(R.id.select_pages_count);
        }
        mActionMode.setCustomView(mCustomView);
        initActionBarText();
        actionModeFlag = flag;
    }

    public void finishActionMode() {
        // Repeat calls do nothing, so the saved navigation mode is restored only once per mode.
        if (actionModeFlag == NO_ACTION_MODE) {
            return;
        }
        // The flag is cleared before finish() ends the mode, which is why onDestroyActionMode then
        // reports NO_ACTION_MODE as the old mode.
        actionModeFlag = NO_ACTION_MODE;
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
		mActionBar.setNavigationMode(mNavigationMode);
	}

	/**
	 * Setting the selected pages' number
	 * 
	 * @param count
	 *            number
	 */
	public void setSelectCount(int count) {
		// getQuantityString picks the plural form for count and also formats count into it, so 1
		// and 3 can use different wording.
		String countString = mActivity.getResources().getQuantityString(
				R.plurals.bar_edite_selector_count, count, count);
		// Creates the count view if this runs before startActionMode; startActionMode then reuses
		// this view.
		if (mCustomView == null || mSelectedCount == null) {
			mCustomView = mInflater.inflate(R.layout.select_pages_count, null);
			mSelectedCount = (TextView) mCustomView
					.findViewById(R.id.select_pages_count);
		}
		mSelectedCount.setText(countString);
	}
	
	/**
	 * mSelectedCount exists only after startActionMode or setSelectCount has run.
	 */
	public void setTitle(String title) {
	    mSelectedCount.setText(title);
	}

	public boolean inActionMode() {
		return actionModeFlag > NO_ACTION_MODE;
	}

	/**
	 * Changes the recorded mode only; no action mode is started or finished.
	 */
	public void setActionModeFlag(int flag) {
		actionModeFlag = flag;
	}

	public int getActionModeFlag() {
		return actionModeFlag;
	}

	public void setOnSelectionListener(SelectionListener listener) {
		mSelectionListener = listener;
	}
}
