// Stand-in for me.yokeyword:indexablerecyclerview 1.3.x (IndexableLayout), not served by any
// registry: a RecyclerView whose entities are grouped under index-letter title rows (header
// adapters first), with a letter bar on the right that scrolls to a letter and an overlay that
// shows the touched letter. Hanzi are indexed by the pinyin initial found from their GB2312
// position (level-1 characters); anything that is not a letter goes under "#".
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IndexableLayout extends FrameLayout {

    /** Sorts by index letter only, keeping the given order inside a letter. */
    public static final int MODE_FAST = 0;
    /** Sorts by the whole pinyin string. */
    public static final int MODE_ALL_LETTERS = 1;
    /** Groups by letter without sorting inside a letter. */
    public static final int MODE_NONE = 2;

    static final String INDEX_SIGN = "#";
    private static final String ALL_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private final RecyclerView mRecy;
    private final LinearLayout mIndexBar;
    private final TextView mOverlay;
    private final RealAdapter mRealAdapter = new RealAdapter();
    private final List<Row> mRows = new ArrayList<>();
    private final Map<String, Integer> mLetterPositions = new LinkedHashMap<>();
    private final List<IndexableHeaderAdapter<?>> mHeaderAdapters = new ArrayList<>();
    private IndexableAdapter<? extends IndexableEntity> mAdapter;
    private int mCompareMode = MODE_FAST;
    private boolean mShowAllLetter = true;
    private boolean mIndexBarVisible = true;
    private boolean mOverlayEnabled;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecy = new RecyclerView(context);
        mRecy.setVerticalScrollBarEnabled(false);
        mRecy.setLayoutManager(new LinearLayoutManager(context));
        mRecy.setAdapter(mRealAdapter);
        addView(mRecy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndexBar = new LinearLayout(context);
        mIndexBar.setOrientation(LinearLayout.VERTICAL);
        mIndexBar.setGravity(Gravity.CENTER);
        addView(mIndexBar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END));
        mIndexBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onIndexBarTouch(event);
            }
        });

        mOverlay = new TextView(context);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mOverlay.setVisibility(GONE);
        addView(mOverlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (mAdapter != null) {
            mAdapter.attach(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        onDataChanged();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        mHeaderAdapters.add(adapter);
        adapter.attach(this);
        onDataChanged();
    }

    public <T> void removeHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        mHeaderAdapters.remove(adapter);
        adapter.attach(null);
        onDataChanged();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecy.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return mRecy;
    }

    public void setIndexBarVisibility(boolean visible) {
        mIndexBarVisible = visible;
        mIndexBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the touched letter in a circle of the given colour in the middle of the layout. */
    public void setOverlayStyle_MaterialDesign(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);
        mOverlay.setBackground(bg);
        mOverlayEnabled = true;
    }

    public void setCompareMode(int mode) {
        mCompareMode = mode;
        onDataChanged();
    }

    /** True: the bar lists A-Z and #; false: only the letters that have entries. */
    public void showAllLetter(boolean show) {
        mShowAllLetter = show;
        buildIndexBar();
    }

    void onDataChanged() {
        buildRows();
        buildIndexBar();
        mRealAdapter.notifyDataSetChanged();
    }

    private void buildRows() {
        mRows.clear();
        mLetterPositions.clear();
        for (IndexableHeaderAdapter<?> header : mHeaderAdapters) {
            if (header.getIndex() != null && !mLetterPositions.containsKey(header.getIndex())) {
                mLetterPositions.put(header.getIndex(), mRows.size());
            }
            if (header.getIndexTitle() != null && mAdapter != null) {
                mRows.add(Row.title(header.getIndexTitle()));
            }
            for (Object item : header.getItems()) {
                mRows.add(Row.header(header, item));
            }
        }
        if (mAdapter == null) {
            return;
        }
        TreeMap<String, List<Row>> groups = new TreeMap<>((a, b) -> {
            if (a.equals(b)) return 0;
            if (INDEX_SIGN.equals(a)) return 1;
            if (INDEX_SIGN.equals(b)) return -1;
            return a.compareTo(b);
        });
        List<? extends IndexableEntity> items = mAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            IndexableEntity entity = items.get(i);
            String field = entity.getFieldIndexBy();
            String pinyin = toPinyin(field == null ? "" : field);
            entity.setFieldPinyinIndexBy(pinyin);
            String letter = pinyin.isEmpty() ? INDEX_SIGN : pinyin.substring(0, 1);
            if (letter.charAt(0) < 'A' || letter.charAt(0) > 'Z') {
                letter = INDEX_SIGN;
            }
            Row row = Row.content(entity, i, letter, pinyin);
            List<Row> group = groups.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(letter, group);
            }
            group.add(row);
        }
        for (Map.Entry<String, List<Row>> e : groups.entrySet()) {
            List<Row> group = e.getValue();
            if (mCompareMode == MODE_ALL_LETTERS) {
                Collections.sort(group, (a, b) -> a.pinyin.compareTo(b.pinyin));
            }
            if (!mLetterPositions.containsKey(e.getKey())) {
                mLetterPositions.put(e.getKey(), mRows.size());
            }
            mRows.add(Row.title(e.getKey()));
            mRows.addAll(group);
        }
    }

    private List<String> barLetters() {
        List<String> letters = new ArrayList<>();
        if (mShowAllLetter) {
            for (String key : mLetterPositions.keySet()) {
                if (ALL_LETTERS.indexOf(key) < 0) letters.add(key);
            }
            for (char c : ALL_LETTERS.toCharArray()) letters.add(String.valueOf(c));
        } else {
            letters.addAll(mLetterPositions.keySet());
        }
        return letters;
    }

    private void buildIndexBar() {
        mIndexBar.removeAllViews();
        for (String letter : barLetters()) {
            TextView tv = new TextView(getContext());
            tv.setText(letter);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTextColor(Color.GRAY);
            tv.setGravity(Gravity.CENTER);
            mIndexBar.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
        mIndexBar.setVisibility(mIndexBarVisible && mIndexBar.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private boolean onIndexBarTouch(MotionEvent event) {
        int count = mIndexBar.getChildCount();
        if (count == 0) return false;
        View first = mIndexBar.getChildAt(0);
        View last = mIndexBar.getChildAt(count - 1);
        float top = first.getTop();
        float height = Math.max(1, last.getBottom() - top);
        int index = (int) ((event.getY() - top) / height * count);
        index = Math.max(0, Math.min(count - 1, index));
        String letter = ((TextView) mIndexBar.getChildAt(index)).getText().toString();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                Integer pos = mLetterPositions.get(letter);
                if (pos != null) {
                    RecyclerView.LayoutManager lm = mRecy.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
                    } else {
                        mRecy.scrollToPosition(pos);
                    }
                }
                if (mOverlayEnabled) {
                    mOverlay.setText(letter);
                    mOverlay.setVisibility(VISIBLE);
                }
                return true;
            default:
                mOverlay.setVisibility(GONE);
                return true;
        }
    }

    /** Pinyin initials of the hanzi (upper case) followed by the other characters upper-cased. */
    static String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                sb.append(Character.toUpperCase(c));
            } else {
                char initial = hanziInitial(c);
                sb.append(initial != 0 ? initial : c);
            }
        }
        return sb.toString().trim();
    }

    private static final int[] GB_SECTIONS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    private static char hanziInitial(char c) {
        try {
            byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (b.length != 2) return 0;
            int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
            for (int i = 0; i < GB_LETTERS.length; i++) {
                if (code >= GB_SECTIONS[i] && code < GB_SECTIONS[i + 1]) return GB_LETTERS[i];
            }
        } catch (Exception ignored) {
            // no GB2312 charset: the character is left as it is
        }
        return 0;
    }

    private static final class Row {
        int type;
        String title;
        Object data;
        int originalPosition = -1;
        String pinyin = "";
        IndexableHeaderAdapter<?> header;

        static Row title(String title) {
            Row r = new Row();
            r.type = TYPE_TITLE;
            r.title = title;
            return r;
        }

        static Row content(Object data, int originalPosition, String letter, String pinyin) {
            Row r = new Row();
            r.type = TYPE_CONTENT;
            r.data = data;
            r.originalPosition = originalPosition;
            r.title = letter;
            r.pinyin = pinyin;
            return r;
        }

        static Row header(IndexableHeaderAdapter<?> header, Object data) {
            Row r = new Row();
            r.type = header.getItemViewType();
            r.header = header;
            r.data = data;
            return r;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                return mAdapter.onCreateContentViewHolder(parent);
            }
            for (IndexableHeaderAdapter<?> header : mHeaderAdapters) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("no adapter for view type " + viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final Row row = mRows.get(position);
            if (row.type == TYPE_TITLE) {
                mAdapter.onBindTitleViewHolder(holder, row.title);
                final IndexableAdapter.OnItemTitleClickListener click = mAdapter.getOnItemTitleClickListener();
                final IndexableAdapter.OnItemTitleLongClickListener longClick = mAdapter.getOnItemTitleLongClickListener();
                holder.itemView.setOnClickListener(click == null ? null
                        : v -> click.onItemClick(v, holder.getAdapterPosition(), row.title));
                holder.itemView.setOnLongClickListener(longClick == null ? null
                        : v -> longClick.onItemLongClick(v, holder.getAdapterPosition(), row.title));
            } else if (row.type == TYPE_CONTENT) {
                ((IndexableAdapter) mAdapter).onBindContentViewHolder(holder, (IndexableEntity) row.data);
                final IndexableAdapter.OnItemContentClickListener click = mAdapter.getOnItemContentClickListener();
                final IndexableAdapter.OnItemContentLongClickListener longClick = mAdapter.getOnItemContentLongClickListener();
                holder.itemView.setOnClickListener(click == null ? null
                        : v -> click.onItemClick(v, row.originalPosition, holder.getAdapterPosition(), row.data));
                holder.itemView.setOnLongClickListener(longClick == null ? null
                        : v -> longClick.onItemLongClick(v, row.originalPosition, holder.getAdapterPosition(), row.data));
            } else {
                ((IndexableHeaderAdapter) row.header).onBindContentViewHolder(holder, row.data);
            }
        }
    }
}
