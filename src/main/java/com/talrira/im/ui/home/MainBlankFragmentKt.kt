/*
 * Declares two string constants, private to this file, named as argument keys.
 */
package com.talrira.im.ui.home

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
