/*
 * Deprecated lazily created singleton that requests the startup image list.
 */
package com.talrira.feature.loading;

import com.talrira.im.api.StartupImageListResponse;
import com.talrira.im.api.base.BaseModelCallback2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;

import okhttp3.MediaType;

@Deprecated
public class APIUtils {

    private static APIUtils instance=null;

    public static APIUtils getInstance() {
        if(instance==null) {
            instance=new APIUtils();
        }
        return instance;
    }

    private static final String UID = "uid";
    private static final String DID = "did";
    private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private String token_group_favorite_query = null;
  /**
   * Builds a GET for the startup image path through LoadingContext.instance, which must be set by
   * init first, adds the device id under the "did" header, and runs it asynchronously; the result
   * reaches the callback.
   */
  public void getStartupImageList(BaseModelCallback2<StartupImageListResponse> callback) {
    HashMap<String, String > params = new HashMap();
    GetRequest<StartupImageListResponse> get = OkGo.<StartupImageListResponse>get(LoadingContext.instance.getApiUrl("am/startup/imgList.token")).headers(DID, LoadingContext.instance.getDid());
    get.params(params, true).execute(callback);
  }
}
