/*
 * Concrete IFileManagerApi with no members, created by ApiFactory.
 */
package cn.talrira.feature.filemanager.api

class FileManagerApi : IFileManagerApi
