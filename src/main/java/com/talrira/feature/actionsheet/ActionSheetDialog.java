/*
 * Builds a bottom sheet in code: a white vertical column of item rows above a cancel row, laid out
 * full width at the bottom of the screen over a transparent window background. Items and the
 * cancel text may be changed before or after the dialog is shown. Each change only updates the
 * stored values until onCreate has made the views, and after that it updates or rebuilds the rows
 * directly. The listener is read at click time, so it can be set after items are added.
 */
package com.talrira.feature.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: one row per menu item and a cancel row below them. A tap on an item
 * tells the listener its position and text and closes the sheet; cancel (or back) calls
 * onCancel.
 */
public class ActionSheetDialog extends AppCompatDialog {

    public interface MenuListener {
        void onItemSelected(int position, String item);

        void onCancel();
    }

    private final List<String> menuItems = new ArrayList<>();
    private MenuListener menuListener;
    /**
     * Default label until setCancelText replaces it; onCreate reads it when it builds the cancel
     * row.
     */
    private CharSequence cancelText = "Cancel";
    private LinearLayout itemsLayout;
    private TextView cancelView;

    public ActionSheetDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The cancel row (through cancel()) and the back key both cancel the dialog, so onCancel
        // reaches the listener through this one hook.
        setOnCancelListener(dialog -> {
            if (menuListener != null) {
                menuListener.onCancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);
        cancelView = newRow(cancelText);
        cancelView.setOnClickListener(v -> cancel());
        root.addView(cancelView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Items added before the first show were kept only in menuItems; this builds their rows
        // now that itemsLayout exists.
        bindItems();
    }

    private TextView newRow(CharSequence text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 14 dp to pixels, for example 42 px at density 3.0.
        int pad = Math.round(14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    private void bindItems() {
        // The views are made in onCreate, so before then only the list changes and onCreate
        // catches up later.
        if (itemsLayout == null) {
            return;
        }
        itemsLayout.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            // Position and text are captured for each row, so a click reports that row's own index
            // and text; duplicate texts stay separate rows with separate positions.
            final int position = i;
            final String item = menuItems.get(i);
            TextView row = newRow(item);
            row.setOnClickListener(v -> {
                // Uses dismiss() rather than cancel(), so choosing an item never also triggers
                // onCancel.
                dismiss();
                if (menuListener != null) {
                    menuListener.onItemSelected(position, item);
                }
            });
            itemsLayout.addView(row);
        }
    }

    public ActionSheetDialog setMenuListener(MenuListener listener) {
        this.menuListener = listener;
        return this;
    }

    public ActionSheetDialog setCancelText(CharSequence text) {
        this.cancelText = text;
        // Updates the live row once the sheet has been built; before that, onCreate picks up
        // cancelText.
        if (cancelView != null) {
            cancelView.setText(text);
        }
        return this;
    }

    public ActionSheetDialog addMenuItem(String item) {
        menuItems.add(item);
        // Every add rebuilds all rows from menuItems, so the views always match the list order.
        bindItems();
        return this;
    }

    public void removeMenuItems() {
        menuItems.clear();
        bindItems();
    }
}
