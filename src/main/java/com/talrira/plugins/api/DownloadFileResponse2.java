/*
 * Binds the generic BaseResponse2 to DownloadFileData for download responses.
 */
package com.talrira.plugins.api;

import com.talrira.im.api.base.BaseResponse2;

public class DownloadFileResponse2 extends BaseResponse2<DownloadFileData> {
}
