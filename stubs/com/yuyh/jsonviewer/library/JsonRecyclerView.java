// Stand-in for com.yuyh.json:jsonviewer (library.JsonRecyclerView), not served by any registry: a
// RecyclerView that lists a JSON value one line per key/value, indented by depth, with keys and
// values coloured; with scaling on, a pinch changes the text size.
package com.yuyh.jsonviewer.library;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every JSON line is a fixed row here, while in the library a tap on a brace folds or unfolds that
 * object or array.
 */
public class JsonRecyclerView extends RecyclerView {

    private final List<CharSequence> mLines = new ArrayList<>();
    private final LineAdapter mAdapter = new LineAdapter();
    private final ScaleGestureDetector mScaleDetector;
    private boolean mScaleEnable;
    private float mTextSizeSp = 14f;
    /**
     * These colours are fixed, with no setters like the library's setKeyColor.
     */
    private final int mKeyColor = 0xFF92278F;
    private final int mValueTextColor = 0xFF3AB54A;
    private final int mValueNumberColor = 0xFF25AAE2;
    private final int mValueBooleanColor = 0xFFF98280;
    private final int mValueNullColor = 0xFFF1592A;
    private final int mBracesColor = 0xFF4A555F;

    public JsonRecyclerView(Context context) {
        this(context, null);
    }

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JsonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        setTextSize(mTextSizeSp * detector.getScaleFactor());
                        return true;
                    }
                });
    }

    public void bindJson(String jsonStr) {
        try {
            Object value = new JSONTokener(jsonStr).nextValue();
            mLines.clear();
            append(null, value, 0, false);
        } catch (JSONException e) {
            mLines.clear();
            mLines.add(jsonStr);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void bindJson(JSONObject jsonObject) {
        mLines.clear();
        append(null, jsonObject, 0, false);
        mAdapter.notifyDataSetChanged();
    }

    public void bindJson(JSONArray jsonArray) {
        mLines.clear();
        append(null, jsonArray, 0, false);
        mAdapter.notifyDataSetChanged();
    }

    public void setScaleEnable(boolean enable) {
        mScaleEnable = enable;
    }

    public void setTextSize(float sp) {
        mTextSizeSp = Math.max(8f, Math.min(32f, sp));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mScaleEnable && ev.getPointerCount() > 1) {
            mScaleDetector.onTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void append(String key, Object value, int depth, boolean comma) {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            mLines.add(line(depth, key, "{", mBracesColor));
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                append(k, obj.opt(k), depth + 1, keys.hasNext());
            }
            mLines.add(line(depth, null, comma ? "}," : "}", mBracesColor));
        } else if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            mLines.add(line(depth, key, "[", mBracesColor));
            for (int i = 0; i < arr.length(); i++) {
                append(null, arr.opt(i), depth + 1, i < arr.length() - 1);
            }
            mLines.add(line(depth, null, comma ? "]," : "]", mBracesColor));
        } else {
            String text;
            int color;
            if (value == null || value == JSONObject.NULL) {
                text = "null";
                color = mValueNullColor;
            } else if (value instanceof Number) {
                text = value.toString();
                color = mValueNumberColor;
            } else if (value instanceof Boolean) {
                text = value.toString();
                color = mValueBooleanColor;
            } else {
                text = JSONObject.quote(value.toString());
                color = mValueTextColor;
            }
            mLines.add(line(depth, key, comma ? text + "," : text, color));
        }
    }

    private CharSequence line(int depth, String key, String value, int valueColor) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("    ");
        }
        if (key != null) {
            int start = sb.length();
            sb.append(JSONObject.quote(key));
            sb.setSpan(new ForegroundColorSpan(mKeyColor), start, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(": ");
        }
        int start = sb.length();
        sb.append(value);
        sb.setSpan(new ForegroundColorSpan(valueColor), start, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private class LineAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setTextColor(Color.BLACK);
            tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
            tv.setText(mLines.get(position));
        }

        @Override
        public int getItemCount() {
            return mLines.size();
        }
    }
}
