/*
 * An empty abstract layer over FileManagerActivityBase, adding no members.
 */
package cn.talrira.feature.filemanager.ui

abstract class FileManagerActivityVariant : FileManagerActivityBase(){

}
