/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrira.im.utils.support;

public class XiaoMi {

}
