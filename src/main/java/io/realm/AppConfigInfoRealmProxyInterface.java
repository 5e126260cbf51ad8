/*
 * Declares the accessor contract for a persisted application configuration record, with one
 * realmGet$ and one realmSet$ method for each stored field, named by the same suffix and typed
 * alike. In Realm's generated-code scheme, such an interface is implemented by the model class and
 * overridden by its proxy subclass. Once an object is managed, reads and writes go to its database
 * row rather than to a Java field, so callers go through these pairs and not the fields. On a
 * managed object, each setter must be called inside a write transaction on its Realm. On an
 * unmanaged object, a pair just reads and writes the plain field.
 */
package io.realm;

/**
 * The part after the dollar sign is the stored field name exactly as written, with mixed casing
 * such as useGroupFavorite and a kept "is" prefix as in isYuyinEnabled. Renaming an accessor
 * without renaming the field breaks the match with the schema.
 */
public interface AppConfigInfoRealmProxyInterface {
    /**
     * Primitive boolean pairs like this one cannot carry null, so the getter always yields true or
     * false and the setter cannot express "unset".
     */
    public boolean realmGet$subscribe_number();
    public void realmSet$subscribe_number(boolean value);
    public boolean realmGet$app_preview_file();
    public void realmSet$app_preview_file(boolean value);
    /**
     * String pairs hold keys, hosts, URLs and free text as given. The type alone does not state
     * whether null is allowed, so callers should not assume either way.
     */
    public String realmGet$app_key();
    public void realmSet$app_key(String value);
    /**
     * A boxed Boolean allows three states: true, false and null. Unboxing a null result into a
     * plain boolean, as in `boolean b = realmGet$use_show_call_number();`, throws
     * NullPointerException, so check for null first.
     */
    public Boolean realmGet$use_show_call_number();
    public void realmSet$use_show_call_number(Boolean value);
    public String realmGet$share_module();
    public void realmSet$share_module(String value);
    public String realmGet$show_user_extra();
    public void realmSet$show_user_extra(String value);
    /**
     * Int pairs accept only the Java int range, -2147483648 to 2147483647. Any narrowing from a
     * wider number happens in the caller before the setter is reached.
     */
    public int realmGet$easemob_ImPort();
    public void realmSet$easemob_ImPort(int value);
    public String realmGet$environment();
    public void realmSet$environment(String value);
    public String realmGet$file_server();
    public void realmSet$file_server(String value);
    public String realmGet$wps_key();
    public void realmSet$wps_key(String value);
    public boolean realmGet$useGroupFavorite();
    public void realmSet$useGroupFavorite(boolean value);
    /**
     * The int type accepts zero and negative counts; nothing in this contract limits the range.
     */
    public int realmGet$group_max_users();
    public void realmSet$group_max_users(int value);
    public String realmGet$login_module();
    public void realmSet$login_module(String value);
    public boolean realmGet$send_image();
    public void realmSet$send_image(boolean value);
    public boolean realmGet$send_video();
    public void realmSet$send_video(boolean value);
    public boolean realmGet$send_file();
    public void realmSet$send_file(boolean value);
    public boolean realmGet$yunpan();
    public void realmSet$yunpan(boolean value);
    public String realmGet$network_privacy_url();
    public void realmSet$network_privacy_url(String value);
    public boolean realmGet$show_officelocation();
    public void realmSet$show_officelocation(boolean value);
    /**
     * The five fields from here that share one prefix, together with the two QR-code ones below,
     * are separate columns rather than one nested object. Each must be read and written on its
     * own, and updating one leaves the others unchanged.
     */
    public String realmGet$bambooCloud_epass_host();
    public void realmSet$bambooCloud_epass_host(String value);
    public String realmGet$bambooCloud_epass_id();
    public void realmSet$bambooCloud_epass_id(String value);
    public String realmGet$bambooCloud_epass_key();
    public void realmSet$bambooCloud_epass_key(String value);
    public String realmGet$bambooCloud_epass_appId();
    public void realmSet$bambooCloud_epass_appId(String value);
    public String realmGet$bambooCloud_epass_operator();
    public void realmSet$bambooCloud_epass_operator(String value);
    public String realmGet$app_badge_type();
    public void realmSet$app_badge_type(String value);
    public String realmGet$bambooCloud_epass_QRCodeHeaderKey();
    public void realmSet$bambooCloud_epass_QRCodeHeaderKey(String value);
    public String realmGet$bambooCloud_epass_QRCodeDecryptKey();
    public void realmSet$bambooCloud_epass_QRCodeDecryptKey(String value);
    /**
     * This boolean and the three water_mark_* strings further down are independent columns.
     * Turning the flag off does not clear the module, type or extra-content strings.
     */
    public boolean realmGet$water_mark();
    public void realmSet$water_mark(boolean value);
    public String realmGet$image_server();
    public void realmSet$image_server(String value);
    /**
     * This is the second of the four boxed Boolean pairs; with use_show_call_number,
     * use_save_address_book and isPublicCloud, these are the only flags here that can hold null.
     */
    public Boolean realmGet$show_user_up_department();
    public void realmSet$show_user_up_department(Boolean value);
    /**
     * This is the only float field in the record. A float keeps about seven significant digits, so
     * for example 1.1 is stored as the nearest float, 1.10000002…, and exact equality tests
     * against decimal literals can fail.
     */
    public float realmGet$password_use_minutes();
    public void realmSet$password_use_minutes(float value);
    /**
     * The two max-error limits are separate ints. Setting one does not affect the other, and the
     * type itself does not forbid zero or negative limits.
     */
    public int realmGet$password_gesture_max_error();
    public void realmSet$password_gesture_max_error(int value);
    public int realmGet$password_finger_max_error();
    public void realmSet$password_finger_max_error(int value);
    public boolean realmGet$change_skin();
    public void realmSet$change_skin(boolean value);
    public Boolean realmGet$use_save_address_book();
    public void realmSet$use_save_address_book(Boolean value);
    /**
     * The "is" prefix belongs to the field name, so the accessor is realmGet$isYuyinEnabled rather
     * than a shortened form.
     */
    public boolean realmGet$isYuyinEnabled();
    public void realmSet$isYuyinEnabled(boolean value);
    public String realmGet$user_agreement_url();
    public void realmSet$user_agreement_url(String value);
    public boolean realmGet$user_info_privacy();
    public void realmSet$user_info_privacy(boolean value);
    public boolean realmGet$send_location();
    public void realmSet$send_location(boolean value);
    public String realmGet$baidu_key();
    public void realmSet$baidu_key(String value);
    public String realmGet$register_url();
    public void realmSet$register_url(String value);
    public String realmGet$help_url();
    public void realmSet$help_url(String value);
    public String realmGet$login_placeholder();
    public void realmSet$login_placeholder(String value);
    public boolean realmGet$oa_top_news();
    public void realmSet$oa_top_news(boolean value);
    public String realmGet$oa_top_news_position();
    public void realmSet$oa_top_news_position(String value);
    public String realmGet$top_news_title();
    public void realmSet$top_news_title(String value);
    public boolean realmGet$appstore();
    public void realmSet$appstore(boolean value);
    public String realmGet$umeng_key();
    public void realmSet$umeng_key(String value);
    public String realmGet$jinge_license();
    public void realmSet$jinge_license(String value);
    public boolean realmGet$useScanWork();
    public void realmSet$useScanWork(boolean value);
    public boolean realmGet$useWriteSignature();
    public void realmSet$useWriteSignature(boolean value);
    public boolean realmGet$useScan();
    public void realmSet$useScan(boolean value);
    public String realmGet$update_password_url();
    public void realmSet$update_password_url(String value);
    public String realmGet$forget_password_url();
    public void realmSet$forget_password_url(String value);
    public boolean realmGet$service_number();
    public void realmSet$service_number(boolean value);
    public boolean realmGet$login_pwd_remember();
    public void realmSet$login_pwd_remember(boolean value);
    public boolean realmGet$notice_center();
    public void realmSet$notice_center(boolean value);
    /**
     * The pattern and its message are two unrelated strings. Calling only one setter can leave the
     * message out of step with the pattern it describes.
     */
    public String realmGet$password_pattern();
    public void realmSet$password_pattern(String value);
    public String realmGet$password_pattern_message();
    public void realmSet$password_pattern_message(String value);
    public String realmGet$navi_server();
    public void realmSet$navi_server(String value);
    public String realmGet$oppo_app_key();
    public void realmSet$oppo_app_key(String value);
    public String realmGet$oppo_app_secret();
    public void realmSet$oppo_app_secret(String value);
    public String realmGet$xiaomi_app_id();
    public void realmSet$xiaomi_app_id(String value);
    public String realmGet$xiaomi_app_key();
    public void realmSet$xiaomi_app_key(String value);
    public String realmGet$easemob_AppKey();
    public void realmSet$easemob_AppKey(String value);
    public String realmGet$easemob_ImServer();
    public void realmSet$easemob_ImServer(String value);
    public String realmGet$easemob_RestServer();
    public void realmSet$easemob_RestServer(String value);
    public boolean realmGet$easemob_UseHttps();
    public void realmSet$easemob_UseHttps(boolean value);
    public boolean realmGet$easemob_IsPrivate();
    public void realmSet$easemob_IsPrivate(boolean value);
    public String realmGet$easemob_DnsUrl();
    public void realmSet$easemob_DnsUrl(String value);
    public String realmGet$face_id_app_id();
    public void realmSet$face_id_app_id(String value);
    public String realmGet$face_id_app_key();
    public void realmSet$face_id_app_key(String value);
    public String realmGet$face_id_app_secret();
    public void realmSet$face_id_app_secret(String value);
    public String realmGet$face_id_trans_code();
    public void realmSet$face_id_trans_code(String value);
    public String realmGet$face_id_channel_type();
    public void realmSet$face_id_channel_type(String value);
    public boolean realmGet$face_id_enable();
    public void realmSet$face_id_enable(boolean value);
    public boolean realmGet$face_id_is_public();
    public void realmSet$face_id_is_public(boolean value);
    public String realmGet$face_id_api_url();
    public void realmSet$face_id_api_url(String value);
    /**
     * Like the other boxed flags, this can read back as null, so it is distinct from a stored
     * false.
     */
    public Boolean realmGet$isPublicCloud();
    public void realmSet$isPublicCloud(Boolean value);
    public String realmGet$yuyinAwakenWord();
    public void realmSet$yuyinAwakenWord(String value);
    public String realmGet$yuyin_baidu_app_id();
    public void realmSet$yuyin_baidu_app_id(String value);
    public String realmGet$yuyin_baidu_app_key();
    public void realmSet$yuyin_baidu_app_key(String value);
    public String realmGet$yuyin_baidu_app_secret();
    public void realmSet$yuyin_baidu_app_secret(String value);
    public String realmGet$webview_option_menu();
    public void realmSet$webview_option_menu(String value);
    public boolean realmGet$sensitive_word();
    public void realmSet$sensitive_word(boolean value);
    public boolean realmGet$edit_email();
    public void realmSet$edit_email(boolean value);
    public boolean realmGet$edit_phone();
    public void realmSet$edit_phone(boolean value);
    public boolean realmGet$edit_mobile();
    public void realmSet$edit_mobile(boolean value);
    public boolean realmGet$show_mobile();
    public void realmSet$show_mobile(boolean value);
    public boolean realmGet$show_email();
    public void realmSet$show_email(boolean value);
    public boolean realmGet$show_phone();
    public void realmSet$show_phone(boolean value);
    public boolean realmGet$show_company();
    public void realmSet$show_company(boolean value);
    public boolean realmGet$show_department();
    public void realmSet$show_department(boolean value);
    public boolean realmGet$show_duty();
    public void realmSet$show_duty(boolean value);
    public boolean realmGet$edit_name();
    public void realmSet$edit_name(boolean value);
    public boolean realmGet$emp_language();
    public void realmSet$emp_language(boolean value);
    public String realmGet$rong_cloud_file_server();
    public void realmSet$rong_cloud_file_server(String value);
    /**
     * These booleans stand apart from the URL strings update_password_url and forget_password_url
     * declared earlier. Setting a URL does not enable the flag, nor the reverse.
     */
    public boolean realmGet$forget_password();
    public void realmSet$forget_password(boolean value);
    public boolean realmGet$update_password();
    public void realmSet$update_password(boolean value);
    public boolean realmGet$send_small_video();
    public void realmSet$send_small_video(boolean value);
    public String realmGet$data_encryption_type();
    public void realmSet$data_encryption_type(String value);
    public boolean realmGet$permissions_file();
    public void realmSet$permissions_file(boolean value);
    public String realmGet$unlock_page_property();
    public void realmSet$unlock_page_property(String value);
    public boolean realmGet$isMeetingOnlineEnabled();
    public void realmSet$isMeetingOnlineEnabled(boolean value);
    public boolean realmGet$burning_reading();
    public void realmSet$burning_reading(boolean value);
    /**
     * Although paired with the burning_reading flag, this value is typed String rather than a
     * number. A caller needing a number must parse it and handle text that doesn't parse.
     */
    public String realmGet$burning_reading_timer();
    public void realmSet$burning_reading_timer(String value);
    public String realmGet$jinge_offline_host();
    public void realmSet$jinge_offline_host(String value);
    public boolean realmGet$my_file();
    public void realmSet$my_file(boolean value);
    public String realmGet$water_mark_module();
    public void realmSet$water_mark_module(String value);
    public String realmGet$water_mark_type();
    public void realmSet$water_mark_type(String value);
    public String realmGet$water_mark_extra_content();
    public void realmSet$water_mark_extra_content(String value);
    public boolean realmGet$show_email_h5();
    public void realmSet$show_email_h5(boolean value);
    public boolean realmGet$app_file_local_storage();
    public void realmSet$app_file_local_storage(boolean value);
    public String realmGet$show_mail_list_right();
    public void realmSet$show_mail_list_right(String value);
    public boolean realmGet$face_login();
    public void realmSet$face_login(boolean value);
    public String realmGet$user_email_url();
    public void realmSet$user_email_url(String value);
    public String realmGet$ding_msg_h5();
    public void realmSet$ding_msg_h5(String value);
    public String realmGet$message_history_h5();
    public void realmSet$message_history_h5(String value);
    /**
     * The last field is an int whose unit is not fixed by the type, so reader and writer must
     * agree on it.
     */
    public int realmGet$im_recall_reedit_time();
    public void realmSet$im_recall_reedit_time(int value);
}
