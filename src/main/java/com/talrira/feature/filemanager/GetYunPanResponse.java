package com.talrira.feature.filemanager;

import com.talrira.im.api.base.BaseResponse2;

import java.util.LinkedHashMap;

/**
 * Response of the cloud-disk endpoints. data is a JSON object kept as a free map (folders, files
 * and userStorage of a listing, or the single created/updated item) that callers re-read by key.
 */
public class GetYunPanResponse extends BaseResponse2<LinkedHashMap<String, Object>> {
}
