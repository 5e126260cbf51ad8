package com.talrira.business.filemanager

/**
 * Asks whoever listens to show a loading dialog with this message (e.g. while a preview is made).
 */
class LoadDialogShowEvent(val message: String?)
