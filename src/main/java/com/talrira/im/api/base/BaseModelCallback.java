/*
 * Deprecated OkGo callback that reads the response body as a string, parses it into classModel
 * with JSONUtils and closes the response. onSuccess is a no-op that subclasses fill in.
 */
package com.talrira.im.api.base;

import com.talrira.im.utils.JSONUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @deprecated 请使用 BaseModelCallback2
 */
@Deprecated
public abstract class BaseModelCallback<ModelResponse extends BaseResponse>
		extends AbsCallback<ModelResponse> {
	private Class<ModelResponse> classModel;

	/**
	 * Private, so every instance must be given a target class.
	 */
	private BaseModelCallback() {
	}

	public BaseModelCallback(Class<ModelResponse> classModel) {
		this.classModel = classModel;
	}

	@Override
	public void onSuccess(ModelResponse modelResponse, Call call,
			Response response) {

	}

	@Override
	public ModelResponse convertSuccess(Response response) throws Exception {
		String s = StringConvert.create().convertSuccess(response);
		// A parse exception propagates to OkGo from here.
		ModelResponse m = JSONUtils.fromJsonString(s, classModel);
		response.close();
		return m;
	}

	@Override
	public void onError(Call call, Response response, Exception e) {
		super.onError(call, response, e);
	}

	/**
	 * Always true for every subclass unless overridden.
	 */
	public boolean autoCache() {
		return true;
	}
}
