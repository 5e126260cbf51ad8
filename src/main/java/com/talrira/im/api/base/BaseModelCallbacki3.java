/*
 * Deprecated OkGo callback for BaseResponsei3 types. It reads the body as text, parses it into
 * classModel via JSONUtils and closes the response. onSuccess is empty, and autoCache reports
 * true.
 */
package com.talrira.im.api.base;

import com.talrira.im.utils.JSONUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;

import okhttp3.Call;
import okhttp3.Response;

@Deprecated
public abstract class BaseModelCallbacki3<ModelResponse extends BaseResponsei3> extends AbsCallback<ModelResponse> {
    private Class<ModelResponse> classModel;

    /**
     * Private, so subclasses must pass the class to parse into.
     */
    private BaseModelCallbacki3() {
    }

    public BaseModelCallbacki3(Class<ModelResponse> classModel) {
        this.classModel = classModel;
    }

    @Override
    public void onSuccess(ModelResponse modelResponse, Call call, Response response) {

    }

    @Override
    public ModelResponse convertSuccess(Response response) throws Exception {
        String s = StringConvert.create().convertSuccess(response);
        // A parse exception propagates before the close call.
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
