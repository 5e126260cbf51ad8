/*
 * OkGo callback that turns a JSON body into a BaseResponse2 subtype, either through a reflective
 * Type or through a Class. A parsed code of 403 triggers logout in onSuccess. Transport errors
 * report a timeout flag through onApiError.
 */
package com.talrira.im.api.base;

import android.util.Log;

import com.talrira.im.utils.JSONUtils;
import com.lzy.okgo.convert.StringConvert;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseModelCallback2<ModelResponse extends BaseResponse2>
		extends AbsCallbackWithDeviceCheck<ModelResponse> {

	private String TAG = "BaseModelCallback2";

	@Deprecated
	public BaseModelCallback2(Class<ModelResponse> classModel) {
		this.classModel = classModel;
	}

	/**
	 * When type is set, convertSuccess uses it in preference to classModel, which allows generic
	 * response types.
	 */
	public BaseModelCallback2(Type type) {
		this.type = type;
	}

	private BaseModelCallback2() {
	}

	public Class<ModelResponse> classModel;

	public Type type;

	@Override
	public void onSuccess(ModelResponse modelResponse, Call call,
			Response response) {
		// Subclasses that override onSuccess need to call super to keep this logout check.
		if (null != modelResponse 
				&& 403 == modelResponse.getCode()) {
			onLogout();
		}
	}

	@Override
	public ModelResponse convertSuccess(Response response) throws Exception {
		synchronized (response) {
			ModelResponse m = null;
			String s = StringConvert.create().convertSuccess(response);
			// Parse errors on this path are logged and swallowed, so the result is null.
			if (type != null) {
				try {
					m = JSONUtils.fromJsonString(s, type);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "convertSuccess.error is" + e.getMessage());
				}
			} else {
				try {
					// 先用空对象兜底，解析失败时仍返回非空结果
					m = JSONUtils.fromJsonString("{}", classModel);
					m = JSONUtils.fromJsonString(s, classModel);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "convertSuccess.error is" + e.getMessage());
				}
			}
			// The response is closed whether or not parsing succeeded.
			response.close();
			return m;
		}
	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		super.onError(call, response, e);
		// Sends 1 when the exception text contains "Timeout", for example a socket timeout.
		// Otherwise, including when e is null, it sends 0.
		onApiError(e != null && e.toString().contains("Timeout") ? 1 : 0);
	}

	@Override
	public void upProgress(long currentSize, long totalSize, float progress,
			long networkSpeed) {
		super.upProgress(currentSize, totalSize, progress, networkSpeed);
	}

	/**
	 * Always true for every subclass unless overridden.
	 */
	public boolean autoCache() {
		return true;
	}
}
