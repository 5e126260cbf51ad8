/*
 * Abstract subclass of BaseActivity that adds no members of its own.
 */
package com.talrira.im.ui.rong

abstract class BaseActivityVariant : BaseActivity()
