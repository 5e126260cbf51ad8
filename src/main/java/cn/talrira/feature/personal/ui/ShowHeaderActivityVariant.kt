/*
 * Abstract subclass of ShowHeaderActivityBase that adds no behaviour of its own.
 */
package cn.talrira.feature.personal.ui

abstract class ShowHeaderActivityVariant : ShowHeaderActivityBase()
