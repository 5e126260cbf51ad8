/*
 * Value holding any object, returned unchanged by getObject and reported with type code 14.
 */
package com.elnovex.dom;

public class ObjectValue extends Value {
    public final Object mValue;
    
    public ObjectValue(Object value) {
        mValue = value;
    }
    
    @Override
    public Object getObject() {
        return mValue;
    }

    @Override
    public int getType() {
        return 14;
    }
}
