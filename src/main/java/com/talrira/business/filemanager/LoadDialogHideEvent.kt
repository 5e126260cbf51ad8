/*
 * Stateless bus event that preview posts to hide the loading dialog.
 */
package com.talrira.business.filemanager

class LoadDialogHideEvent
