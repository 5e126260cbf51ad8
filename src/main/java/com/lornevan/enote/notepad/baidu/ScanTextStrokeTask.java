/*
 * Inspects a page's root graphics node off the main thread for text and stroke content, then
 * reports what it found through BaiduAgent.onEventContent.
 */
package com.lornevan.enote.notepad.baidu;

import android.content.Context;
import android.os.AsyncTask;

import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.elnovex.eink.data.RootGraphicsNode;

public class ScanTextStrokeTask extends AsyncTask<Void, Void, Void> {

    private final Context mContext;

    private final PageInfo mPageInfo;

    private boolean hasText;
    private boolean hasStroke;

    public ScanTextStrokeTask(Context context, PageInfo pageInfo) {
        mContext = context;
        mPageInfo = pageInfo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        RootGraphicsNode rootNode = mPageInfo.getRootNode();
        // A page without a root node leaves both flags false. onPostExecute still runs, and
        // onEventContent then sends nothing.
        if (rootNode == null) {
            return null;
        }

        // Any non-null result from getTextPatterString counts as text.
        if (InkframeworkUtils.getTextPatterString(rootNode) != null) {
            hasText = true;
        } else {
            hasText = false;
        }

        hasStroke = InkframeworkUtils.isHasStrokeNode(rootNode);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        BaiduAgent.onEventContent(mContext, hasText, hasStroke);
    }

}
