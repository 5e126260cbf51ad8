/*
 * Namespace for event payloads that request a document open or a URL preview.
 */
package com.talrira.business.filemanager

import org.json.JSONObject

class FileManagerEvent {
    data class OpenDocEvent(val args: JSONObject)
    data class OpenPreviewEvent(val url:String)
}
