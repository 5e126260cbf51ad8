/*
 * Contract for the user, configuration and API-response helpers the contact module needs from its
 * host, covering what the static AppUtils offers plus getTokenInfo, get_collect and useImId.
 */
package com.mivinia.call.bridge;

import com.talrira.im.api.base.BaseResponsei3;
import com.talrira.im.model.TokenInfo;
import com.talrira.im.utils.AllCollectParam;
import com.mivinia.call.api.base.BaseResponse;

import java.util.List;

public interface IAppUtils {

    String getBASE_H5_URL();

    String getUserToken();
    String getDid();
    String getUserId();
    /**
     * 获取 apiUrl
     * @param ACTION 如 /index.php/Mglogin/Index
     * @return 获取 apiUrl
     */
    String getApiUrl(String ACTION);

    boolean showApiSucceedErrorToast(BaseResponse baseResponse);
    boolean showApiSucceedErrorToast(BaseResponsei3 response);
    boolean useRong();
    TokenInfo getTokenInfo();
    List<AllCollectParam> get_collect();

    String getAppAssistJobNumber();

    String getInnerMailPath();

    boolean useMultipleRoot();

    boolean useImId();
}
