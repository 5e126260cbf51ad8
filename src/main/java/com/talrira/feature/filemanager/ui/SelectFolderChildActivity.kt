/*
 * Declares a subclass that reuses SelectfolderActivity unchanged as a separate activity class.
 */
package com.talrira.feature.filemanager.ui

class SelectFolderChildActivity : SelectfolderActivity()
