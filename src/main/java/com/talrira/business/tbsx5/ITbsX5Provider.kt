package com.talrira.business.tbsx5

import android.content.Context

/**
 * X5 file reader.
 */
interface ITbsX5Provider {

    /**
     * Opens the local file; false when the reader could not open it.
     */
    fun openFile(context: Context, path: String): Boolean
}
