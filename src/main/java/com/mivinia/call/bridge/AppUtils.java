/*
 * Static facade that gives the contact module user, configuration and API details, read on each
 * call from the shared BusinessContext, from BuildConfigUtil build config values or from
 * application metadata. init must run first: it keeps the Application that getAppAssistJobNumber
 * reads metadata from, and it creates the ApiUtils used by showApiErrorToast and the BaseResponse
 * toast overload.
 */
package com.mivinia.call.bridge;

import android.app.Application;
import android.text.TextUtils;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.api.ApiUtils;
import com.talrira.business.BusinessContext;
import com.talrira.business.user.UserInfo;
import com.talrira.im.api.base.BaseResponsei3;
import com.talrira.im.utils.MetaDataUtils;
import com.mivinia.call.api.base.BaseResponse;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentMemberBean;

@Deprecated
public class AppUtils {
    private static ApiUtils apiUtils;
    private static Application application;

    public static void init(Application context) {
        apiUtils = new ApiUtils(context);
        application = context;

    }

    public static String getBASE_H5_URL() {

        // Falls back to an empty string when the key is absent, and trim strips surrounding
        // whitespace from a configured value.
        return BuildConfigUtil.INSTANCE.getString("BASE_H5_URL","").trim();
    }
    public static String getJ_ECODE(){
        return BusinessContext.Companion.getAppConfigInfo().getEnvironment();
    }


    public static String getUserId() {
        return BusinessContext.Companion.getUser().getId();
    }
    public static String getDid() {
        return BusinessContext.Companion.getUser().getDeviceId();
    }
    public static String getUserToken() {
        return BusinessContext.Companion.getUser().getUserToken();
    }
    public static String getApiUrl(String ACTION) {
        return BusinessContext.Companion.getApi().getApiUrl(ACTION);
    }
    public static boolean showApiSucceedErrorToast(BaseResponse baseResponse) {
        return apiUtils.showApiSucceedErrorToast(baseResponse);
    }
    /**
     * Calls the static ApiUtils method, so unlike the BaseResponse overload it does not depend on
     * init having run.
     */
    public static boolean showApiSucceedErrorToast(BaseResponsei3 baseResponse) {
        return ApiUtils.showApiSucceedErrorToast(baseResponse);
    }

    public static void showApiErrorToast(){
        apiUtils.showApiErrorToast();
    }
    public static boolean useRong() {
        return BuildConfigUtil.INSTANCE.getBoolean("useRong");
    }

    public static boolean useMultipleRoot() {
        return BuildConfigUtil.INSTANCE.getBoolean("useMultipleRoot");
    }

    public static String getCurrentUserDepartmentIds() {
        final UserInfo userInfo = BusinessContext.Companion.getUser().getUserInfo();
        String deptId = userInfo.getDeptId();
        // A null or empty deptId from the user info triggers a lookup of the member record by the
        // user's imid in the local DAO; any exception there is printed and swallowed, leaving
        // deptId unchanged.
        if(TextUtils.isEmpty(deptId) ){
            //用户信息的部门ID为空时,尝试从UserDB中查找
            try {
                final DepartmentMemberBean memberBean = DaoUtils.Companion.getInstance().getUserById(userInfo.getImid());
                if (memberBean != null) {
                    // The member's department id is turned into text with String.valueOf; when no
                    // record is found, the null or empty value from the user info is returned as
                    // is.
                    deptId = String.valueOf(memberBean.getDeptId());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return deptId;
    }

    public static String getAppAssistJobNumber() {
        return MetaDataUtils.getApplicationMeta(application,"APP_ASSIST_JOB_NUMBER");
    }

    public static String getInnerMailPath() {
        // Returns the default path when the build config has no InnerMailPath entry.
        return BuildConfigUtil.INSTANCE.getString("InnerMailPath",
                "defaultroot/mail/new.controller?");
    }
    public static boolean isLogin(){
        return BusinessContext.Companion.getUser().isLogin();
    }

    public static boolean isService_number(){
        return BusinessContext.Companion.getAppConfigInfo().isService_number();
    }
}
