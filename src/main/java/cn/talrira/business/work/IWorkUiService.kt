/*
 * Suspending contract to open a work entry by id, with optional extras.
 */
package cn.talrira.business.work

import android.content.Context
import android.os.Bundle

interface IWorkUiService {
    suspend fun openEntryAsync(context: Context, entryId: String, extra: Bundle?)
}
