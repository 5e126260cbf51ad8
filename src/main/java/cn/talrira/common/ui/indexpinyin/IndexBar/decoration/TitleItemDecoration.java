/*
 * Item decoration that reserves a title strip above each data row whose tag differs from the row
 * before it, and paints that strip with the tag in it. Adapter positions are shifted by the header
 * count to index the shared data list, which must already be tagged and sorted
 * (IndexBar.setmSourceDatas does both). Rows outside the data get no title.
 */
package cn.talrira.common.ui.indexpinyin.IndexBar.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.bean.BaseIndexPinyinBean;

/**
 * Draws the index letter as a title bar above the first row of each letter group of the list
 * (the data tagged by the IndexBar).
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Held by reference, so later tagging and sorting of the same list show up on the next layout
     * and draw.
     */
    private final List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int colorTitleBg = Color.LTGRAY;
    private int colorTitleFont = Color.DKGRAY;
    private int mHeaderViewCount;

    public TitleItemDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        // Default title height is 30 dp and text size 12 sp, each converted to pixels by the
        // display density.
        mTitleHeight = (int) (30 * context.getResources().getDisplayMetrics().density);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public TitleItemDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public TitleItemDecoration setColorTitleBg(int color) {
        colorTitleBg = color;
        return this;
    }

    public TitleItemDecoration setColorTitleFont(int color) {
        colorTitleFont = color;
        return this;
    }

    /**
     * The size is taken in pixels, as Paint.setTextSize expects.
     */
    public TitleItemDecoration setTitleFontSize(int size) {
        mPaint.setTextSize(size);
        return this;
    }

    public TitleItemDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    private String tagAt(int dataPosition) {
        // Out-of-range positions, such as header rows whose shifted position comes out negative,
        // have no tag.
        if (dataPosition < 0 || dataPosition >= mDatas.size()) return null;
        return mDatas.get(dataPosition).getBaseIndexTag();
    }

    private boolean startsGroup(int dataPosition) {
        String tag = tagAt(dataPosition);
        // Example: tags A, A, B start groups at positions 0 and 2 only.
        return tag != null && (dataPosition == 0 || !tag.equals(tagAt(dataPosition - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - mHeaderViewCount;
        // The top offset makes room for the strip that onDraw paints into the space above the
        // child.
        outRect.set(0, startsGroup(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child) - mHeaderViewCount;
            if (!startsGroup(position)) continue;
            // The strip runs from mTitleHeight above the child's top down to that top, filling the
            // offset reserved in getItemOffsets.
            int bottom = child.getTop();
            mPaint.setColor(colorTitleBg);
            c.drawRect(left, bottom - mTitleHeight, right, bottom, mPaint);
            String tag = tagAt(position);
            mPaint.setColor(colorTitleFont);
            mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
            // The baseline sits half the text bounds' height below the strip's centre, which
            // centres the letter; for example, a height of 90 and a bounds height of 30 give
            // bottom - 30.
            c.drawText(tag, child.getPaddingLeft() + left + 16, bottom - (mTitleHeight / 2f - mBounds.height() / 2f), mPaint);
        }
    }
}
