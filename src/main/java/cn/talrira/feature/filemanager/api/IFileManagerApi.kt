/*
 * Empty contract that FileManagerApi implements and ApiFactory returns.
 */
package cn.talrira.feature.filemanager.api

interface IFileManagerApi {}
