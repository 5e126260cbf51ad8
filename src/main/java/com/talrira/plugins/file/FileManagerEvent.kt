/*
 * Carries one file-pick outcome: success flag, local ids, absolute paths and message.
 */
package com.talrira.plugins.file

import org.json.JSONArray

data class FileManagerEvent(
    var pIsSuccess: Boolean,
    var pLocalIds: JSONArray? = null,
    var pAbsPaths: ArrayList<String>? = null,
    var pMsg: String? = "",
)
