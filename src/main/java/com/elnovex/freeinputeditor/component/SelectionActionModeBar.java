/*
 * Shows a contextual action bar with select-all, cut, copy and, when the clipboard has content,
 * paste for a TextView's current selection, and restyles the bar's title text.
 * startSelectionActionMode starts the mode through the view with this object as its callback, then
 * customActionMode reaches into the framework's StandaloneActionMode by reflection to restyle the
 * title. Menu clicks are forwarded to the TextView's own context-menu handling, and cut and copy
 * then close the bar. mSelectionActionMode is the only record of an open bar; both
 * stopSelectionActionMode and onDestroyActionMode clear it.
 */
package com.elnovex.freeinputeditor.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.view.StandaloneActionMode;
import com.android.internal.widget.ActionBarContextView;
import com.elnovex.freeinputeditor.R;
import com.elnovex.freeinputeditor.utils.ClipboardUtil;

import java.lang.reflect.Field;

public class SelectionActionModeBar implements ActionMode.Callback {
    /**
     * Non-null only while a bar started here is open, and it is the guard that keeps a second bar
     * from being started.
     */
    private ActionMode mSelectionActionMode;
    private TextView mView;

    private Context mContext;
    /**
     * Platform ids are reused so that TextView.onTextContextMenuItem recognizes them when clicks
     * are forwarded.
     */
    private static final int ID_SELECT_ALL = android.R.id.selectAll;
    private static final int ID_CUT = android.R.id.cut;
    private static final int ID_COPY = android.R.id.copy;
    private static final int ID_PASTE = android.R.id.paste;

    public SelectionActionModeBar(Context context, TextView view) {
        mContext = context;
        mView = view;
    }

    /**
     * @category : support for enabling or disabling the text selection actionmode.
     */
    public boolean startSelectionActionMode() {
        // Returns true only when a new bar was started; false when there is no view or no
        // selection, a bar is already open, or startActionMode returned null.
        if (null != mView) {
            if (mView.hasSelection()) {
                if (mSelectionActionMode != null) {
                    return false;
                }
                mSelectionActionMode = mView
                        .startActionMode(this);
                if (null != mSelectionActionMode) {
                    // Styling runs after the start because the bar's context view exists only once
                    // the mode has been created.
                    customActionMode(mSelectionActionMode);
                    return true;
                }
            }
        }
        return false;
    }

    public void stopSelectionActionMode() {
        if (null != mSelectionActionMode) {
            mSelectionActionMode.finish();
        }
        // Reset regardless, so isSelectionActionMode reports false right after this call.
        mSelectionActionMode = null;
    }

    public boolean isSelectionActionMode() {
        return mSelectionActionMode != null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Indexes 0, 1 and 2 of this array are read below as icon ids for cut, copy and paste; a
        // missing entry yields 0. Select all gets no icon.
        TypedArray styledAttributes = mContext.obtainStyledAttributes(
                com.android.internal.R.styleable.SelectionModeDrawables);

        menu.add(Menu.NONE, ID_SELECT_ALL, 0, android.R.string.selectAll)
                .setAlphabeticShortcut('a')
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        menu.add(Menu.NONE, ID_CUT, 0, android.R.string.cut)
                .setIcon(styledAttributes.getResourceId(0, 0))
                .setAlphabeticShortcut('x')
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        menu.add(Menu.NONE, ID_COPY, 0, android.R.string.copy)
                .setIcon(styledAttributes.getResourceId(1, 0))
                .setAlphabeticShortcut('c')
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // Paste is offered only when ClipboardUtil reports clipboard content.
        if (ClipboardUtil.hasContent(mContext)) {
            menu.add(Menu.NONE, ID_PASTE, 0, android.R.string.paste)
                    .setIcon(styledAttributes.getResourceId(2, 0))
                    .setAlphabeticShortcut('v')
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        // Recycled only after the last getResourceId read.
        styledAttributes.recycle();
        // Returning false makes the framework abandon the mode, so startActionMode returns null
        // and startSelectionActionMode reports false.
        return menu.hasVisibleItems() || mode.getCustomView() != null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The result is true only if the TextView handled the id.
        boolean result = mView.onTextContextMenuItem(item.getItemId());
        if (result) {
            switch (item.getItemId()) {
                // Cut and copy close the bar; select all and paste leave it open.
                case ID_CUT:
                case ID_COPY:
                    stopSelectionActionMode();
                    break;
            }
        }
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Collapses the selection to a caret at its end, so closing the bar by any route also
        // removes the highlight; the cast requires the view's text to be Spannable.
        Selection.setSelection((Spannable) mView.getText(), mView.getSelectionEnd());
        // Clearing the field lets the next startSelectionActionMode open a new bar.
        mSelectionActionMode = null;
    }

    private void customActionMode(ActionMode actionMode) {
        try {
            // Reads the private mContextView field; if the mode is not a StandaloneActionMode,
            // f.get throws IllegalArgumentException, which is caught below.
            Class activityActionModeClazz = StandaloneActionMode.class;
            Field f = activityActionModeClazz.getDeclaredField("mContextView");
            f.setAccessible(true);
            ActionBarContextView contextViewValue = (ActionBarContextView) f.get(actionMode);
            f.setAccessible(false);
            // framework-internal id of the title container inside the context bar
            View viewGroup = contextViewValue.findViewById(16908680);
            if (viewGroup != null && viewGroup instanceof ViewGroup) {
                ViewGroup localGroup = (ViewGroup) viewGroup;
                // Walks the children from last to first and restyles only the first TextView
                // found.
                for (int i = localGroup.getChildCount() - 1; i >= 0; --i) {
                    View view = localGroup.getChildAt(i);
                    if (view != null && view instanceof TextView) {
                        TextView textView = (TextView) view;
                        // The float overload takes scaled sp units.
                        textView.setTextSize(18.0f);
                        textView.setTextColor(mContext.getResources().getColor(R.color.select_black));
                        break;
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
