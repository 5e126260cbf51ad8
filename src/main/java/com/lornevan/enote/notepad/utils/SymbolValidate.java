package com.lornevan.enote.notepad.utils;

/**
 * Checks names typed for exported files.
 */
public class SymbolValidate {

    /** Characters that a file name may not hold. */
    private static final String INVALID = "\\/:*?\"<>|";

    public static boolean hasInvalidSymbol(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (INVALID.indexOf(c) >= 0 || c < 0x20) {
                return true;
            }
        }
        return false;
    }
}
