/*
 * OkGo callback that turns a response body into the response class given at construction and, when
 * an Activity is supplied, shows a loading dialog around the request. onBefore opens the dialog
 * and convertSuccess parses the body on a worker thread. onSuccess does nothing here, so
 * subclasses override it to use the parsed model. onAfter closes the dialog whether the request
 * succeeded or failed.
 */
package com.mivinia.call.api.base;

import android.app.Activity;

import com.talrira.im.utils.JSONUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.BaseRequest;
import com.mivinia.call.bridge.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

@Deprecated
public abstract class BaseModelCallback<ModelResponse extends BaseResponse> extends AbsCallback<ModelResponse> {

    private Activity mContext;
    private Class<ModelResponse> classModel;

    /**
     * Private so every instance must be built with the class used for parsing.
     */
    private BaseModelCallback() {
    }

    public BaseModelCallback(Class<ModelResponse> classModel) {
        this.classModel = classModel;
    }

    public BaseModelCallback(Class<ModelResponse> classModel, Activity mContext) {
        this.classModel = classModel;
        this.mContext = mContext;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (mContext != null) LoadDialog.show(mContext);
    }

    @Override
    public void onSuccess(ModelResponse modelResponse, Call call, Response response) {
    }

    /**
     * 该方法是子线程处理，不能做ui相关的工作
     * 主要作用是解析网络返回的 response 对象，生成onSuccess回调中需要的数据对象
     */
    @Override
    public ModelResponse convertSuccess(Response response) throws Exception {

        // Reads the whole body as a string before it is parsed into classModel.
        String responseBodyStr = StringConvert.create().convertSuccess(response);

        BaseResponse baseResponse = (BaseResponse) JSONUtils.fromJsonString(responseBodyStr, classModel);

        // Closed only after the body string has been read, since the body cannot be read after
        // closing.
        response.close();

        return (ModelResponse) baseResponse;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }

    @Override
    public void onAfter(ModelResponse modelResponse, Exception e) {
        super.onAfter(modelResponse, e);
        if (mContext != null) LoadDialog.dismiss(mContext);
    }

    /**
     * Always reports true; this class does not call it itself.
     */
    public boolean autoCache() {
        return true;
    }
}
