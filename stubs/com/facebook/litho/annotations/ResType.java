// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls.
package com.facebook.litho.annotations;

public enum ResType {
    NONE, STRING, STRING_ARRAY, INT, INT_ARRAY, BOOL, COLOR, DIMEN_SIZE, DIMEN_TEXT, DIMEN_OFFSET, FLOAT, DRAWABLE
}
