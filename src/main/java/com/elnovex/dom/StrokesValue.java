package com.elnovex.dom;

import com.elnovex.epen.Strokes;

/**
 * Attribute value holding one strokes object; it reports type 12.
 */
public class StrokesValue extends Value {
    public final Strokes mValue;

    public StrokesValue(Strokes value) {
        mValue = value;
    }

    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 12;
    }
}
