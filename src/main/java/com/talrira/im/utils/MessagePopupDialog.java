/*
 * Shows a list of strings as a popup dialog whose rows pass clicks to an optional listener. The
 * content view, list and adapter are built in onStart, after the caller has given the strings and,
 * if wanted, the listener. The window is then sized to the screen width minus a margin on each
 * side. Callers change the list they passed in and call refreshDialog to redraw it.
 */
package com.talrira.im.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.R;

import java.util.List;

public class MessagePopupDialog extends AlertDialog {

    private ListView mListView;

    private Context mContext;
    private ArrayAdapter<String> adapter;
    private List<String> arrays;

    /**
     * Read only in onStart, so it takes effect only if set before the dialog is shown.
     */
    private AdapterView.OnItemClickListener mItemClickedListener;

    public static MessagePopupDialog newInstance(Context context, List<String> str) {
        return new MessagePopupDialog(context, str);
    }


    public MessagePopupDialog(Context context, List<String> str) {
        super(context);
        mContext = context;
        arrays = str;
    }

    @Override
    public void onStart() {
        super.onStart();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.rc_dialog_popup_options, null);
        mListView = (ListView) contentView.findViewById(R.id.rc_list_dialog_popup_options);
        // ArrayAdapter wraps the caller's list itself, so later changes to that list appear after
        // refreshDialog.
        adapter = new ArrayAdapter<>(mContext, R.layout.rc_dialog_popup_options_item, R.id.rc_dialog_popup_item_name, arrays);
        mListView.setAdapter(adapter);
        if (mItemClickedListener != null) {
            mListView.setOnItemClickListener(mItemClickedListener);
        }

        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = gePopupWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public MessagePopupDialog setOnClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.mItemClickedListener = itemClickListener;
        return this;
    }

    public void refreshDialog() {
        // The adapter stays null until onStart has run, so a refresh before the first show does
        // nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * -----------popup dialog 的宽度 -----------
     */
    private int gePopupWidth() {
        int distanceToEdge = (int) mContext.getResources().getDimension(R.dimen.rc_popup_dialog_distance_to_edge);
        // Example: a 1080-pixel screen with a 40-pixel edge distance gives a 1000-pixel-wide
        // dialog.
        return getScreenWidth() - distanceToEdge * 2;
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        return display.getWidth();
    }
}
