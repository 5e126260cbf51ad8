/*
 * A popup menu built in code whose five items each close the menu and then act on the activity.
 * They show its search view, start a picker for an image or a plain text file, start an export
 * screen for the document, or toggle pen select. Results of the started screens come back to the
 * activity's onActivityResult under the request codes used here. The pen-select label follows the
 * PenSelectAction's state.
 */
package com.elnovex.enote.draft.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnovex.enote.draft.ENoteWriterActivity;
import com.elnovex.enote.draft.enote.DocumentInfo;
import com.elnovex.enote.draft.input.EnoteInputEditor;
import com.elnovex.util.PenSelectAction;

/**
 * The editor's option menu: search, insert a picture, import a file, export, and pen select.
 */
public class OptionPopup extends PopupWindow implements View.OnClickListener {
    private final Activity mActivity;
    private final EnoteInputEditor mInputEditor;
    private final DocumentInfo mDocInfo;
    private final PenSelectAction mPenSelectAction;
    private final TextView mSearch;
    private final TextView mInsertPicture;
    private final TextView mImport;
    private final TextView mExport;
    private final TextView mPenSelect;
    private Dialog mSettingDialog;

    public OptionPopup(Activity activity, EnoteInputEditor inputEditor, DocumentInfo docInfo,
            PenSelectAction penSelectAction) {
        super(activity);
        mActivity = activity;
        mInputEditor = inputEditor;
        mDocInfo = docInfo;
        mPenSelectAction = penSelectAction;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        mSearch = item(list, "搜索");
        mInsertPicture = item(list, "插入图片");
        mImport = item(list, "导入");
        mExport = item(list, "导出");
        // This label is filled in by setPenSelectBtnState at the end of the constructor.
        mPenSelect = item(list, "");
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setPenSelectBtnState();
    }

    private TextView item(LinearLayout list, String text) {
        TextView tv = new TextView(list.getContext());
        tv.setText(text);
        tv.setPadding(24, 12, 24, 12);
        tv.setOnClickListener(this);
        list.addView(tv);
        return tv;
    }

    /** Shows whether pen select is on. */
    public void setPenSelectBtnState() {
        // With no PenSelectAction the label always shows the off state.
        mPenSelect.setText(mPenSelectAction != null && mPenSelectAction.isPenSelectEnable()
                ? "退出笔选择" : "笔选择");
    }

    public void dismissSettingDialog() {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The menu closes first on every click, even on an item that then does nothing.
        dismiss();
        if (v == mSearch) {
            // The search view exists only on ENoteWriterActivity, so from any other activity this
            // item has no effect.
            if (mActivity instanceof ENoteWriterActivity) {
                ((ENoteWriterActivity) mActivity).getSearchView().setVisibility(View.VISIBLE);
            }
        } else if (v == mInsertPicture) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // The chosen image comes back to the activity's onActivityResult with request code 4.
            mActivity.startActivityForResult(intent, 4);
        } else if (v == mImport) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("text/plain");
            mActivity.startActivityForResult(intent, ENoteWriterActivity.REQUEST_CODE_IMPORT_FILE);
        } else if (v == mExport) {
            // The export screen is found through this custom action and gets the document path in
            // the "file_path" extra.
            Intent intent = new Intent("com.elnovex.enote.action.EXPORT_ROUTE");
            intent.putExtra("file_path", mDocInfo.getFilePath());
            try {
                mActivity.startActivityForResult(intent, ENoteWriterActivity.REQUEST_CODE_EXPORT_ROUTE);
            } catch (android.content.ActivityNotFoundException e) {
                EnoteToast.show("导出不可用");
            }
        } else if (v == mPenSelect && mPenSelectAction != null) {
            // Flips the state, then passes the new value to the activity and refreshes the label,
            // so the next opening offers the opposite choice.
            mPenSelectAction.setPenSelectEnable(!mPenSelectAction.isPenSelectEnable());
            if (mActivity instanceof ENoteWriterActivity) {
                ((ENoteWriterActivity) mActivity).doPenSelectAction(mPenSelectAction.isPenSelectEnable());
            }
            setPenSelectBtnState();
        }
    }
}
