/*
 * Vertical strip of index letters drawn beside a RecyclerView. setmSourceDatas fills each bean's
 * pinyin and tag, sorts the list in place and, with real index on, rebuilds the letter list from
 * the tags present; TitleItemDecoration reads the same tags. A touch maps its y position to a
 * letter, shows it in the optional hint view and scrolls the LinearLayoutManager to the first
 * matching item. setNeedRealIndex must be called before setmSourceDatas to take effect, and
 * scrolling needs the layout manager to be set.
 */
package cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.bean.BaseIndexPinyinBean;

/**
 * Side bar of index letters beside a list. Given the list's data it works out each item's pinyin
 * and letter tag and sorts the data by them ("#" last); touching a letter shows it in the hint
 * view and scrolls the list to the first item of that letter. With "real index" on, only the
 * letters that occur in the data are shown.
 */
public class IndexBar extends View {
    /**
     * Its length (27) also sets the row height even when real index shows fewer letters, so a
     * short letter list is drawn as a centred block of full-size rows.
     */
    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Letters currently drawn; starts as DEFAULT_INDEX, and getIndexDatas returns this live list,
     * not a copy.
     */
    private final List<String> mIndexDatas = new ArrayList<>();
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGapHeight;
    /**
     * Number of list rows before the data, added to the data index when scrolling.
     */
    private int mHeaderViewCount;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Collections.addAll(mIndexDatas, DEFAULT_INDEX);
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public List<String> getIndexDatas() {
        return mIndexDatas;
    }

    /** Tags and sorts the data in place, and with real index keeps only the letters present. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        for (BaseIndexPinyinBean bean : sourceDatas) {
            // A null target is indexed as empty text, which lands in the # group.
            String target = bean.getTarget() == null ? "" : bean.getTarget();
            String pinyin = bean.isNeedToPinyin() ? toPinyin(target) : target;
            bean.setBaseIndexPinyin(pinyin);
            // Example: a pinyin "zhangsan" gives tag "Z"; a pinyin that starts with a digit or
            // symbol, or an empty one, gives "#".
            String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.US);
            bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
        }
        // Sorts the caller's list itself, so adapter positions match the order used by scrollTo
        // and the decoration; # items go last, the rest by pinyin ignoring case.
        Collections.sort(sourceDatas, (a, b) -> {
            boolean aHash = "#".equals(a.getBaseIndexTag());
            boolean bHash = "#".equals(b.getBaseIndexTag());
            if (aHash != bHash) return aHash ? 1 : -1;
            return a.getBaseIndexPinyin().compareToIgnoreCase(b.getBaseIndexPinyin());
        });
        // Tags are collected in sorted order, so the bar lists the present letters from A to Z
        // with # last.
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (!mIndexDatas.contains(bean.getBaseIndexTag())) mIndexDatas.add(bean.getBaseIndexTag());
            }
        }
        requestLayout();
        return this;
    }

    private static String toPinyin(String text) {
        try {
            // Transliterates to Latin letters, then to plain ASCII; the spaces between syllables
            // are removed so the pinyin sorts as one word.
            return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text).replace(" ", "");
        } catch (Throwable e) {
            // On any failure the untouched text is used, and it is tagged and sorted as it is.
            return text;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 540 with no padding gives 540 / 27 = 20 px per row.
        if (!mIndexDatas.isEmpty()) mGapHeight = (h - getPaddingTop() - getPaddingBottom()) / DEFAULT_INDEX.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGapHeight == 0) mGapHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / DEFAULT_INDEX.length;
        // Centres the rows vertically: with 27 rows of 20 px in 540 px, top is just the top
        // padding; with 5 letters it is (540 - 100) / 2 = 220.
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mGapHeight * mIndexDatas.size()) / 2;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float baseline = top + mGapHeight * i + (mGapHeight - fm.bottom - fm.top) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty() || mGapHeight == 0) return super.onTouchEvent(event);
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mGapHeight * mIndexDatas.size()) / 2;
        // A touch above or below the letters gives a negative or too large index, which the next
        // line clamps to the first or last letter.
        int index = (int) ((event.getY() - top) / mGapHeight);
        index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                String tag = mIndexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                scrollTo(tag);
                break;
            default:
                if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    private void scrollTo(String tag) {
        if (mLayoutManager == null || mSourceDatas == null) return;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Brings the first item of the letter to the top; a tag missing from the data,
                // which can happen without real index, does nothing.
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
