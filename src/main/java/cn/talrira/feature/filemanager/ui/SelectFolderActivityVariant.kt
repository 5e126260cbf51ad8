/*
 * Abstract subclass of SelectFolderActivityBase that adds no members of its own.
 */
package cn.talrira.feature.filemanager.ui

abstract class SelectFolderActivityVariant : SelectFolderActivityBase()
