// Stand-in for com.goodiebag:pinview (Pinview), not served by any Maven registry: a row of PIN
// cells kept as one text field. setValue/getValue hold the entered digits; the listener hears when
// all cells are filled (fromUser true when typed, false when set by setValue).
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Keeps every digit in one EditText, where the library's Pinview builds one EditText per PIN cell,
 * so cell size and cursor color here are stored or dropped rather than drawn.
 */
public class Pinview extends LinearLayout {

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private final EditText field;
    private int pinLength = 4;
    private int pinWidth = 50;
    private int pinHeight = 50;
    private PinViewEventListener listener;
    private boolean settingValue;

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
        addView(field, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        field.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                if (listener != null && !settingValue && s.length() == pinLength) {
                    listener.onDataEntered(Pinview.this, true);
                }
            }
        });
    }

    public String getValue() {
        return field.getText().toString();
    }

    public void setValue(String value) {
        settingValue = true;
        field.setText(value == null ? "" : value);
        settingValue = false;
        if (listener != null && value != null && value.length() == pinLength) {
            listener.onDataEntered(this, false);
        }
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
    }

    public int getPinWidth() {
        return pinWidth;
    }

    /**
     * Stored but never applied, since the single field stays WRAP_CONTENT; the library sizes each
     * cell by this width.
     */
    public void setPinWidth(int pinWidth) {
        this.pinWidth = pinWidth;
    }

    public int getPinHeight() {
        return pinHeight;
    }

    public void setPinHeight(int pinHeight) {
        this.pinHeight = pinHeight;
    }

    public String getHint() {
        CharSequence hint = field.getHint();
        return hint == null ? null : hint.toString();
    }

    public void setHint(String hint) {
        field.setHint(hint);
    }

    public void setHintTextColor(int color) {
        field.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        field.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setCursorColor(int color) {
        // The one field keeps the system cursor.
    }

    public void setPinBackgroundRes(int middleRes, int leftRes, int rightRes) {
        field.setBackgroundResource(middleRes);
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }

    public void requestPinEntryFocus() {
        field.requestFocus();
    }
}
