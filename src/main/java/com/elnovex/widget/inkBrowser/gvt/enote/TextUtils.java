/*
 * Copies characters out of any CharSequence and lends out one reusable char array, guarded by a
 * lock. getChars picks the String, StringBuffer, StringBuilder or GetChars bulk copy by exact
 * class and otherwise copies char by char.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.GetChars;

import com.elnovex.util.ArrayUtils;

public class TextUtils {
	private static Object sPoolLock = new Object();
	
	private static char[] sCharBuffer;
	
	private TextUtils() {

	}

	public static void getChars(CharSequence s, int start, int end, char[] cs, int dest) {
		Class<? extends CharSequence> c = s.getClass();

        if (c == String.class)
            ((String) s).getChars(start, end, cs, dest);
        else if (c == StringBuffer.class)
            ((StringBuffer) s).getChars(start, end, cs, dest);
        else if (c == StringBuilder.class)
        	((StringBuilder) s).getChars(start, end, cs, dest);
        else if (s instanceof GetChars)
            ((GetChars) s).getChars(start, end, cs, dest);
        else {
            for (int i = start; i < end; i++)
                cs[dest++] = s.charAt(i);
        }
	}
	
	public static char[] obtainCharArray(int length) {
		char[] array = null;
        synchronized (sPoolLock) {
        	// Taking the pooled array clears the slot, so two threads never get the same array.
        	array = sCharBuffer;
        	sCharBuffer = null;
        }
        if ((array == null) || (array.length < length)) {
            // The returned array may be longer than requested.
            array = new char[ArrayUtils.idealCharArraySize(length)];
        }
        return array;
	}
	
	public static void recycleCharArray(char[] charArray) {
		// Arrays over 1000 chars are not pooled; a smaller one replaces any array already in the
		// slot.
		if(charArray.length > 1000) {
			return;
		}
        synchronized (sPoolLock) {
        	sCharBuffer = charArray;
        }
	}
}
