/*
 * Declares an empty class with no fields or methods.
 */
package com.talrira.feature.rong;

public class EmptyDaoUtilsListener {
}
