/*
 * Null-safe equality: true for two nulls, the same reference, or when equals agrees.
 */
package com.talrira.im.utils;

public class ObjectUtils {
	
	public static boolean isEquals(Object object, Object other) {
		return object == other || (object != null && object.equals(other));
	}
}
