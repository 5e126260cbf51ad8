/*
 * Copies a server-supplied AppInitInfo into an existing AppConfigInfo in place, through one
 * extension function. The response is read section by section: H5 links, cloud messaging,
 * security, user edit and display rules, IM options, feature switches, and keys for several
 * outside services. Some sections fall back to fixed defaults when absent, while others leave the
 * fields as they were. All of it runs inside one try block, so an exception partway stops the
 * copy, and the fields already assigned stay updated.
 */
package com.talrira.business.config.dao

import android.util.Log
import cn.talrira.util.BuildConfigUtil
import com.talrira.app.bean.AppConfigInfo
import com.talrira.app.bean.AppInitInfo

/**
 * Mutates the receiver rather than returning a new object, so fields that no branch touches keep
 * whatever they held before the call.
 */
fun AppConfigInfo.updateFromDAO(appInfo: AppInitInfo){
    try {
        // Unqualified names inside this block resolve to the receiver's properties, so each
        // assignment writes straight into this AppConfigInfo.
        run {
      baidu_key = appInfo.baidu_key
      umeng_key = appInfo.umeng_key
      // When h5_url is null, all seven URL fields keep their previous values instead of being
      // cleared.
      if (appInfo.h5_url != null) {
        help_url = appInfo.h5_url.help_url
        register_url = appInfo.h5_url.register_url
        user_email_url = appInfo.h5_url.user_email_url
        forget_password_url = appInfo.h5_url.forget_password_url
        update_password_url = appInfo.h5_url.update_password_url
        user_agreement_url = appInfo.h5_url.user_agreement_url
        network_privacy_url = appInfo.h5_url.network_privacy_url
      }
      // A missing rong_cloud section resets the connection strings to empty and treats the service
      // as public cloud.
      if (appInfo.rong_cloud == null) {
        app_key = ""
        file_server = ""
        navi_server = ""
        image_server = ""
        publicCloud = true
        rong_cloud_file_server = ""
      } else {
        app_key = appInfo.rong_cloud.app_key
        file_server = appInfo.rong_cloud.file_server
        navi_server = appInfo.rong_cloud.navi_server
        image_server = appInfo.rong_cloud.image_server
        setPublicCloud(appInfo.rong_cloud.publiceCloud)
        // Unlike file_server above, this copy swaps a null file_server for an empty string.
        rong_cloud_file_server = appInfo.rong_cloud.file_server ?: ""
      }
      // Fallback limits when secret_config is absent: five fingerprint and five gesture errors, a
      // 60-minute password window, no pattern, and no local file storage.
      if (appInfo.secret_config == null) {
        password_finger_max_error = 5
        password_gesture_max_error = 5
        password_pattern = ""
        password_pattern_message = ""
        isApp_file_local_storage = false
        password_use_minutes = 60f
        data_encryption_type = ""
      } else {
        password_finger_max_error = appInfo.secret_config.password_finger_max_error
        password_gesture_max_error = appInfo.secret_config.password_gesture_max_error
        password_pattern = appInfo.secret_config.password_pattern
        password_pattern_message = appInfo.secret_config.password_pattern_message
        isApp_file_local_storage = appInfo.secret_config.isApp_file_local_storage
        password_use_minutes = appInfo.secret_config.password_use_minutes
        data_encryption_type = appInfo.secret_config.data_encryption_type
      }
      // Without user_edit_info, every profile field is treated as not editable.
      if (appInfo.user_edit_info == null) {
        isEdit_email = false
        isEdit_mobile = false
        isEdit_name = false
        isEdit_phone = false
      } else {
        isEdit_email = appInfo.user_edit_info.isEdit_email
        isEdit_mobile = appInfo.user_edit_info.isEdit_mobile
        isEdit_name = appInfo.user_edit_info.isEdit_name
        isEdit_phone = appInfo.user_edit_info.isEdit_phone
      }
      // Without user_show_info, every contact field is shown and show_mail_list_right becomes
      // "other". isShow_email_h5 and show_user_extra are set only in the else branch, so they keep
      // their old values when the section is absent.
      if (appInfo.user_show_info == null) {
        isShow_company = true
        isShow_department = true
        isShow_duty = true
        isShow_email = true
        isShow_mobile = true
        isShow_officelocation = true
        isShow_phone = true
        show_mail_list_right = "other"
      } else {
        isShow_company = appInfo.user_show_info.isShow_company
        isShow_department = appInfo.user_show_info.isShow_department
        isShow_duty = appInfo.user_show_info.isShow_duty
        isShow_email = appInfo.user_show_info.isShow_email
        isShow_mobile = appInfo.user_show_info.isShow_mobile
        isShow_officelocation = appInfo.user_show_info.isShow_officelocation
        isShow_phone = appInfo.user_show_info.isShow_phone
        show_mail_list_right =
          if (appInfo.user_show_info.show_mail_list_right != null) appInfo.user_show_info.show_mail_list_right else "other"
        isShow_email_h5 = appInfo.user_show_info.isShow_email_h5
        // The extra-fields object is stored as its string form, and "{}" stands in when it is
        // null.
        if (appInfo.user_show_info.show_user_extra != null) {
          show_user_extra = appInfo.user_show_info.show_user_extra.toString()
        } else {
          show_user_extra = "{}"
        }
      }
      // This is false both when the section is absent and when the flag inside it is null.
      show_user_up_department =
        if (appInfo.user_show_info != null) appInfo.user_show_info.show_user_up_department ?: false else false
      // When im_config is absent, every IM setting below keeps its previous value.
      if (appInfo.im_config != null) {
        isSend_file = appInfo.im_config.isSend_file
        isSend_image = appInfo.im_config.isSend_image
        isSend_location = appInfo.im_config.isSend_location
        isSend_video = appInfo.im_config.isSend_video
        isSensitive_word = appInfo.im_config.isSensitive_word
        isBurning_reading = appInfo.im_config.isBurn_reading
        burning_reading_timer = appInfo.im_config.burn_reading_timer
        message_history_h5 = appInfo.im_config.message_history_h5
        // The group size arrives as text: "200" gives 200, while null or a non-numeric value such
        // as "abc" gives 500.
        group_max_users = appInfo.im_config.group_max_users?.toIntOrNull() ?: 500
        isSend_small_video = appInfo.im_config.isSend_small_video
        ding_msg_h5 = appInfo.im_config.ding_msg_h5
        permissions_file = appInfo.im_config.permissions_file
        im_recall_reedit_time = appInfo.im_config.im_recal_reedit_time
      }
      app_badge_type = appInfo.function_list.app_badge
      webview_option_menu = appInfo.function_list.option_menu
      isFace_login = appInfo.function_list.isFace_login
      unlock_page_property = appInfo.function_list.unlock_page_property
      isForget_password = appInfo.function_list.isForget_password
      isUser_info_privacy = appInfo.function_list.isUser_info_privacy
      isChange_skin = appInfo.function_list.isChange_skin
      isOa_top_news = appInfo.function_list.isTop_news
      oa_top_news_position = appInfo.function_list.top_news_position
      useWriteSignature = appInfo.function_list.get_write_signature()
      useScan = appInfo.function_list.isScan_qrcode_more
      isUseScanWork = appInfo.function_list.isScan_qrcode_home
      isMy_file = appInfo.function_list.isMy_file
      isYunpan = appInfo.function_list.isYunpan
      isAppstore = appInfo.function_list.isAppstore
      top_news_title = appInfo.function_list.top_news_title
      // This value comes from the build configuration key "useGroupFavorite" (default true), not
      // from the server response.
      isUseGroupFavorite = BuildConfigUtil.getBoolean("useGroupFavorite", true)
      isWater_mark = appInfo.function_list.isWater_mark
      water_mark_type = appInfo.function_list.water_mark_type
      water_mark_extra_content = appInfo.function_list.water_mark_extra_content
      isUpdate_password = appInfo.function_list.update_password
      isFace_id_enable = appInfo.function_list.isFace_id
      isService_number = appInfo.function_list.isService_number
      isSubscribe_number = appInfo.function_list.isSubscribe_number
      isNotice_center = appInfo.function_list.isNotice_center
      water_mark_module = appInfo.function_list.water_mark_module
      isYuyinEnabled = appInfo.function_list.isYuyin_falg
      yuyinAwakenWord = appInfo.function_list.yuyin_wake
      use_save_address_book = appInfo.function_list.save_address_book
      isApp_preview_file = appInfo.function_list.isApp_preview_file
      share_module = appInfo.function_list.share_module
      login_module = appInfo.function_list.login_module
      isRemember_password = appInfo.function_list.isRemember_password
      isEmp_language = appInfo.function_list.isEmp_language
      use_show_call_number = appInfo.function_list.show_call_number
      login_placeholder = appInfo.function_list.login_placeholder
      // Forced on regardless of what the response contains.
      isMeetingOnlineEnabled = true
      // The voice, document, and face-ID sections are each copied only when present; otherwise
      // their fields keep their earlier values.
      val yuyinConfig = appInfo.yuyin_config
      if (yuyinConfig != null) {
        yuyin_baidu_app_id = yuyinConfig.app_id
        yuyin_baidu_app_key = yuyinConfig.app_key
        yuyin_baidu_app_secret = yuyinConfig.app_secret
      }

      val jingeConfig = appInfo.jinge_config
      if (jingeConfig != null) {
        wps_key = jingeConfig.wps_key

        jinge_license = jingeConfig.jinge_license
        jinge_offline_host = jingeConfig.jinge_offline_host
      }

      val faceIdConfigBean = appInfo.face_id_config
      if (faceIdConfigBean != null) {
        face_id_api_url = faceIdConfigBean.api_url
        face_id_app_id = faceIdConfigBean.app_id
        face_id_app_key = faceIdConfigBean.app_key
        face_id_app_secret = faceIdConfigBean.app_secret
        face_id_channel_type = faceIdConfigBean.channel_type
        face_id_trans_code = faceIdConfigBean.trans_code
        isFace_id_is_public = faceIdConfigBean.isIs_public
      }

      val config = appInfo.emchat_config
      if (config != null) {
        easemob_AppKey = config.app_key
        // The private flag is the inverse of the response's public-cloud flag.
        easemob_IsPrivate = !config.isPubliceCloud
        easemob_DnsUrl = config.dnsURL
        easemob_ImServer = config.chatServer
        try {
          // A null chatPort makes !! throw, and a non-numeric chatPort makes toInt throw. Either
          // exception is caught right here and logged, so easemob_ImPort keeps its old value and
          // the remaining easemob fields are still copied.
          easemob_ImPort = config.chatPort!!.toInt()
        } catch (e: Exception) {
          Log.w("AppConfigUtils", "emchat_config.chatPort", e)
        }

        // Joined as "server:port", e.g. "host" and "8080" give "host:8080"; when either part is
        // null easemob_RestServer keeps its previous value.
        if (config.restServer != null && config.restPort != null) {
          easemob_RestServer = config.restServer + ":" + config.restPort
        }
        // This is assigned even when the rest-server pair above was skipped.
        easemob_UseHttps = config.usingHttpsOnly
      }
      // The push-service keys are copied only when their section exists, so an absent section
      // leaves the old keys in place.
      val xiaomiConfig = appInfo.xiaomi_config
      if (xiaomiConfig != null) {
        xiaomi_app_id = xiaomiConfig.app_id
        xiaomi_app_key = xiaomiConfig.app_key
      }

      val oppoConfig = appInfo.oppo_config
      if (oppoConfig != null) {
        oppo_app_key = oppoConfig.app_key
        oppo_app_secret = oppoConfig.app_secret
      }

      // The zhuyun section maps field by field onto the bambooCloud_ properties.
      val zhuyunConfigBean = appInfo.zhuyun_config
      if (zhuyunConfigBean != null) {
        bambooCloud_epass_host = zhuyunConfigBean.epass_host
        bambooCloud_epass_id = zhuyunConfigBean.epass_id
        bambooCloud_epass_key = zhuyunConfigBean.epass_key
        bambooCloud_epass_operator = zhuyunConfigBean.epass_operator
        bambooCloud_epass_appId = zhuyunConfigBean.epass_appId
        bambooCloud_epass_QRCodeHeaderKey = zhuyunConfigBean.epass_QRCodeHeaderKey
        bambooCloud_epass_QRCodeDecryptKey = zhuyunConfigBean.epass_QRCodeDecryptKey
      }
    }
    } catch (e: Exception) {
        // The function returns normally after printing, so a caller cannot tell a partial update
        // from a complete one.
        e.printStackTrace()
    }
}
