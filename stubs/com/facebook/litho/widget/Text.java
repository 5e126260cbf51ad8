// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho.widget;

import android.graphics.Typeface;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

/** A text component, mounted as a TextView. */
public final class Text extends Component {
    CharSequence text;
    Integer textColor;
    int textColorRes;
    int maxLines = Integer.MAX_VALUE;
    float textSizePx = -1;
    int textStyle = Typeface.NORMAL;
    Layout.Alignment textAlignment;

    private Text() {
        super("Text");
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    protected View createView(ComponentContext c) {
        // The text is mounted as a TextView, whereas Litho's Text is a mount spec that draws a
        // precomputed text layout as a drawable.
        TextView view = new TextView(c.getAndroidContext());
        view.setText(text);
        if (textColor != null) {
            view.setTextColor(textColor);
        } else if (textColorRes != 0) {
            view.setTextColor(c.getResourceResolver().resolveColorRes(textColorRes));
        }
        view.setMaxLines(maxLines);
        if (textSizePx >= 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        view.setTypeface(Typeface.defaultFromStyle(textStyle));
        if (textAlignment == Layout.Alignment.ALIGN_CENTER) {
            view.setGravity(Gravity.CENTER);
        } else if (textAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
            view.setGravity(Gravity.END);
        }
        return view;
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new Text());
        return builder;
    }

    public static final class Builder extends Component.Builder<Builder> {
        Text mText;

        void init(ComponentContext c, int defStyleAttr, int defStyleRes, Text text) {
            super.init(c, defStyleAttr, defStyleRes, text);
            mText = text;
        }

        public Builder text(CharSequence text) {
            mText.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            mText.textColor = textColor;
            return this;
        }

        public Builder textColorRes(int resId) {
            mText.textColor = null;
            mText.textColorRes = resId;
            return this;
        }

        public Builder maxLines(int maxLines) {
            mText.maxLines = maxLines;
            return this;
        }

        public Builder textSizePx(int size) {
            mText.textSizePx = size;
            return this;
        }

        public Builder textSizeDip(float dips) {
            mText.textSizePx = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        public Builder textSizeSp(float sips) {
            mText.textSizePx = mResourceResolver.sipsToPixels(sips);
            return this;
        }

        public Builder textStyle(int textStyle) {
            mText.textStyle = textStyle;
            return this;
        }

        public Builder textAlignment(Layout.Alignment alignment) {
            mText.textAlignment = alignment;
            return this;
        }

        @Override
        public void setComponent(Component component) {
            mText = (Text) component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Text build() {
            return mText;
        }
    }
}
