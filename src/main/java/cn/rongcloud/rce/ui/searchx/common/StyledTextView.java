/*
 * Shows text with one range colored by a ForegroundColorSpan, and falls back to plain text when
 * the range runs past the end; the short overload uses a fixed color resource.
 */
package cn.rongcloud.rce.ui.searchx.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.rongcloud.rce.meeting.R;

public class StyledTextView extends TextView {

    public StyledTextView(Context context) {
        super(context);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The color argument is a color resource id resolved through ContextCompat, not an ARGB value.
     * With text "hello", start 1 and end 3 color "el"; end 9 exceeds length 5, so the plain text
     * is set; start -1 passes the length check but skips the span, so the text is set uncolored.
     * Empty or null text returns early and keeps the previous text.
     */
    public void setTextAndStyle(CharSequence text, int color, int start, int end) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = getContext();
        ForegroundColorSpan foreColor = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        if (start <= text.length() && end <= text.length()) {
            if (start >= 0 && end >= 0) {
                spannable.setSpan(foreColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannable);
        } else {
            setText(text);
        }
    }

    public void setTextAndStyle(CharSequence text, int start, int end) {
        setTextAndStyle(text, R.color.btn_submit_color, start, end);
    }
}
