/*
 * Binds the generic BaseResponse2 to UploadFileData for upload responses.
 */
package com.talrira.plugins.api;

import com.talrira.im.api.base.BaseResponse2;

public class UploadFileResponse2 extends BaseResponse2<UploadFileData> {
}
