/*
 * Keeps one set of app-wide switches, server addresses, keys and limits as a Realm object, with
 * the environment field as its primary key so each environment value maps to at most one stored
 * row. Each public getter and setter goes through the matching realmGet$/realmSet$ method instead
 * of touching a field. In a managed Realm proxy those accessors are overridden to read and write
 * the stored row, while in a plain instance they use the fields declared here. The constructor
 * gives a chosen subset of fields their starting values, and every other field keeps its Java
 * default. setPublicCloud(String) turns text into the cloud flag, and toString prints a subset of
 * the settings for logs.
 */
package com.talrira.app.bean;

import android.text.TextUtils;
import android.util.Log;

import io.realm.AppConfigInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * The generated proxy interface declares one realmGet$/realmSet$ pair for each persisted field, so
 * any field added to this class also needs that pair implemented below and a public accessor that
 * calls it.
 */
public class AppConfigInfo extends RealmObject implements AppConfigInfoRealmProxyInterface {
    //扫一扫
    private boolean useScan;
    /**
     * Starts as false in the constructor and is read through isUseScanWork, which returns a
     * primitive boolean.
     */
    private boolean useScanWork;
    //写手签
    private boolean useWriteSignature;
    //true-云端；false-私有云
    private Boolean isPublicCloud;
    /**
     * Set to an empty string in the constructor, so a fresh instance returns "" from
     * getData_encryption_type rather than null until a real value is stored.
     */
    private String data_encryption_type;
    /**
     * A wrapper Boolean, so it can hold null if a caller passes null to its setter; the
     * constructor starts it at Boolean.FALSE.
     */
    private Boolean use_save_address_book;
    //客户端登录页面占位符
    private String login_placeholder;
    /**
     * Wrapper Boolean like use_save_address_book, so callers that unbox the result of
     * getUse_show_call_number must allow for null once it has been set to null.
     */
    private Boolean use_show_call_number;
    /**
     * Starts as "" together with network_privacy_url and login_placeholder, so code that checks
     * these URLs for emptiness sees an empty value rather than null on a fresh object.
     */
    private String user_agreement_url;
    private String network_privacy_url;
    /**
     * Starts as false and keeps that value until it is set through setEmp_language.
     */
    private boolean emp_language;
    /**
     * Exposed as isRemember_password and setRemember_password, so a search for the field name
     * alone does not reach its public accessors.
     */
    private boolean login_pwd_remember;
    /**
     * This field and the six bambooCloud_epass_* fields below it all start as "" in the
     * constructor, so none of them returns null on a fresh instance.
     */
    private String bambooCloud_epass_host;
    private String bambooCloud_epass_id;
    private String bambooCloud_epass_key;
    private String bambooCloud_epass_operator;
    private String bambooCloud_epass_appId;
    private String bambooCloud_epass_QRCodeHeaderKey;
    private String bambooCloud_epass_QRCodeDecryptKey;
    /**
     * Starts as "" in the constructor; any string stored later is kept exactly as given, because
     * its setter does no checking.
     */
    private String app_badge_type;
    /**
     * Starts as "" in the constructor, like app_badge_type above.
     */
    private String webview_option_menu;
    /**
     * The face_id_* string fields all start as "", so on a new object they are empty rather than
     * null.
     */
    private String face_id_trans_code;
    private String face_id_channel_type;
    /**
     * One of the few boolean fields the constructor sets to true; without that line it would start
     * as false.
     */
    private boolean face_id_is_public;
    private boolean face_login;
    /**
     * Starts as "" in the constructor.
     */
    private String unlock_page_property;
    /**
     * Read by both isEasemob_IsPrivate and getEasemob_IsPrivate, which return the same stored
     * value; it starts as false.
     */
    private boolean easemob_IsPrivate;
    /**
     * Also has two getters, isEasemob_UseHttps and getEasemob_UseHttps, that read the same value;
     * it starts as false.
     */
    private boolean easemob_UseHttps;
    /**
     * Starts as false in the constructor, separate from face_login, which is also set to false
     * there.
     */
    private boolean face_id_enable;
    private String face_id_api_url;
    private String face_id_app_id;
    private String face_id_app_key;
    private String face_id_app_secret;
    /**
     * Public, with no starting value in the constructor, so it is 0 on a new object; it is read
     * and written through realmGet$im_recall_reedit_time and realmSet$im_recall_reedit_time.
     */
    public int im_recall_reedit_time;
    /**
     * Not set in the constructor, so it stays null until its setter is called.
     */
    private String ding_msg_h5;
    private boolean send_small_video;
    private String message_history_h5;
    /**
     * Its public accessors are isMeetingOnlineEnabled and setMeetingOnlineEnabled, without the
     * "is" prefix in the setter name; it starts as false.
     */
    private boolean isMeetingOnlineEnabled;
    private String yuyin_baidu_app_id;
    private String yuyin_baidu_app_key;
    private String yuyin_baidu_app_secret;
    /**
     * Not given a starting value, so it stays null until setYuyinAwakenWord stores one.
     */
    private String yuyinAwakenWord;
    /**
     * Starts as false and is exposed as isYuyinEnabled and setYuyinEnabled.
     */
    private boolean isYuyinEnabled;
    private boolean show_email_h5;
    /**
     * No starting value, so it is null on a fresh instance.
     */
    private String show_user_extra;
    private boolean sensitive_word;
    /**
     * Not listed in the constructor, so it stays null until set, and toString then prints it as
     * 'null'.
     */
    private String baidu_key;
    @PrimaryKey
    private String environment;
    private String umeng_key;
    private String wps_key;
    private String jinge_license;
    private String jinge_offline_host;
    private String help_url;
    private String register_url;
    private String user_email_url;
    private String forget_password_url;
    private String update_password_url;
    private String file_server;
    private String app_key;
    private String image_server;
    private String navi_server;
    private String password_pattern_message;
    /**
     * Both password_pattern and password_pattern_message stay null until set, since the
     * constructor leaves them out.
     */
    private String password_pattern;
    /**
     * Both error limits are ints with no starting value, so a fresh instance reports 0 for each.
     */
    private int password_gesture_max_error;
    private int password_finger_max_error;
    /**
     * Read through getPermissions_file, which uses a "get" prefix even though it returns a
     * primitive boolean.
     */
    private boolean permissions_file;
    /**
     * Starts as true in the constructor, while yunpan, the next field, starts as false.
     */
    private boolean my_file;
    private boolean yunpan;
    /**
     * Receives a fixed non-empty default string in the constructor instead of null.
     */
    private String top_news_title;
    private boolean app_file_local_storage;
    private boolean oa_top_news;
    private String oa_top_news_position;
    private boolean update_password;
    private boolean service_number;
    private boolean notice_center;
    private boolean subscribe_number;
    private boolean change_skin;
    /**
     * Its getter replaces null with "", so getShow_mail_list_right never returns null even though
     * the field itself can be null.
     */
    private String show_mail_list_right;
    private boolean forget_password;
    private boolean user_info_privacy;
    private boolean edit_name;
    private boolean edit_phone;
    private boolean edit_mobile;
    private boolean edit_email;
    private boolean show_company;
    private boolean show_department;
    private boolean show_mobile;
    private boolean show_phone;
    private boolean show_email;
    private boolean show_officelocation;
    private boolean show_duty;
    private boolean send_image;
    private boolean send_location;
    private boolean send_file;
    private boolean send_video;
    /**
     * A float with no starting value, so a new object holds 0.0f; its setter stores any value,
     * including negative ones.
     */
    private float password_use_minutes;
    private boolean water_mark;
    private String water_mark_type;
    private String water_mark_extra_content;
    private String water_mark_module;
    private String xiaomi_app_id;
    private String xiaomi_app_key;
    private String oppo_app_key;
    private String oppo_app_secret;
    private String rong_cloud_file_server;
    private String share_module;
    private String login_module;
    private boolean burning_reading;
    /**
     * Stored as text rather than a number, and null until set.
     */
    private String burning_reading_timer;
    /**
     * Starts as true in the constructor.
     */
    private boolean appstore;
    private String easemob_AppKey;
    private String easemob_ImServer;
    /**
     * An int with no starting value, so it reads as 0 until setEasemob_ImPort is called.
     */
    private int easemob_ImPort;
    private String easemob_RestServer;
    private String easemob_DnsUrl;
    /**
     * Set to 500 in the constructor, so 500 applies until a server value replaces it.
     */
    private int group_max_users;
    /**
     * A wrapper Boolean, started at FALSE by the constructor, that can later hold null.
     */
    private Boolean show_user_up_department;
    private boolean app_preview_file;
    /**
     * Starts as false and is the last field the constructor sets.
     */
    private boolean useGroupFavorite;

    public AppConfigInfo() {
        // When Realm creates a managed proxy subclass, this gives the proxy its object context
        // before any of the realmSet$ calls below run through its overridden accessors; a plain
        // new AppConfigInfo() is not a proxy and skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The cloud flag starts as TRUE, the same value setPublicCloud(String) falls back to for
        // null or empty text.
        realmSet$isPublicCloud(Boolean.TRUE);
        // Empty string rather than null, so string checks on this value do not have to guard
        // against null on a fresh instance.
        realmSet$data_encryption_type("");
        realmSet$useWriteSignature(false);
        realmSet$useScan(false);
        realmSet$useScanWork(false);
        // my_file and appstore (two lines below) both start as true, unlike most boolean fields
        // here.
        realmSet$my_file(true);
        realmSet$yunpan(false);
        realmSet$appstore(true);
        // Gives the title a fixed non-empty default, so the getter has text to return before any
        // server value is stored.
        realmSet$top_news_title("\u6700\u65b0\u65b0\u95fb");
        realmSet$water_mark(false);
        realmSet$face_id_enable(false);
        realmSet$face_id_api_url("");
        realmSet$face_id_app_id("");
        realmSet$face_id_app_key("");
        realmSet$face_id_app_secret("");
        realmSet$face_id_trans_code("");
        realmSet$face_id_channel_type("");
        // face_id_is_public starts as true, the reverse of face_id_enable and face_login around
        // it.
        realmSet$face_id_is_public(true);
        realmSet$face_login(false);
        realmSet$unlock_page_property("");
        realmSet$service_number(false);
        realmSet$subscribe_number(false);
        realmSet$notice_center(false);
        realmSet$isYuyinEnabled(false);
        realmSet$isMeetingOnlineEnabled(false);
        realmSet$easemob_IsPrivate(false);
        realmSet$easemob_UseHttps(false);
        realmSet$burning_reading(false);
        // Starts the group cap at 500; getGroup_max_users returns this value until
        // setGroup_max_users is called.
        realmSet$group_max_users(500);
        realmSet$app_preview_file(false);
        // One Boolean.FALSE is passed to three wrapper fields; Boolean is immutable, so sharing
        // the instance means no change can leak from one field to another.
        Boolean b = Boolean.FALSE;
        realmSet$use_save_address_book(b);
        realmSet$use_show_call_number(b);
        realmSet$webview_option_menu("");
        realmSet$app_badge_type("");
        realmSet$bambooCloud_epass_host("");
        realmSet$bambooCloud_epass_id("");
        realmSet$bambooCloud_epass_key("");
        realmSet$bambooCloud_epass_operator("");
        realmSet$bambooCloud_epass_appId("");
        realmSet$bambooCloud_epass_QRCodeHeaderKey("");
        realmSet$bambooCloud_epass_QRCodeDecryptKey("");
        realmSet$login_pwd_remember(false);
        realmSet$emp_language(false);
        realmSet$user_agreement_url("");
        realmSet$network_privacy_url("");
        realmSet$login_placeholder("");
        // Starts the last wrapper Boolean field as FALSE, so none of the three wrapper fields is
        // null on a fresh object.
        realmSet$show_user_up_department(b);
        // Any field not listed above keeps its Java default: String fields such as baidu_key are
        // null, int fields such as password_gesture_max_error are 0, and password_use_minutes is
        // 0.0f.
        realmSet$useGroupFavorite(false);
    }

    public String getLogin_placeholder() {
        return realmGet$login_placeholder();
    }

    /**
     * Like every setter here, on a managed object this write has to happen inside a Realm write
     * transaction, which Realm enforces by throwing when it is called outside one.
     */
    public void setLogin_placeholder(String login_placeholder) {
        realmSet$login_placeholder(login_placeholder);
    }

    /**
     * Returns "" on a new object because of the constructor default; after a setter call it
     * returns whatever was stored, including null.
     */
    public String getData_encryption_type() {
        return realmGet$data_encryption_type();
    }

    public void setData_encryption_type(String data_encryption_type) {
        realmSet$data_encryption_type(data_encryption_type);
    }

    /**
     * Returns the boxed value as stored, so an explicit null set earlier comes back as null rather
     * than false.
     */
    public Boolean getUse_show_call_number() {
        return realmGet$use_show_call_number();
    }

    public void setUse_show_call_number(Boolean use_show_call_number) {
        realmSet$use_show_call_number(use_show_call_number);
    }

    public String getUser_agreement_url() {
        return realmGet$user_agreement_url();
    }

    public void setUser_agreement_url(String user_agreement_url) {
        realmSet$user_agreement_url(user_agreement_url);
    }

    public String getNetwork_privacy_url() {
        return realmGet$network_privacy_url();
    }

    public void setNetwork_privacy_url(String network_privacy_url) {
        realmSet$network_privacy_url(network_privacy_url);
    }

    public boolean isEmp_language() {
        return realmGet$emp_language();
    }

    public void setEmp_language(boolean emp_language) {
        realmSet$emp_language(emp_language);
    }

    /**
     * Reads the login_pwd_remember field; the method name does not match the field name.
     */
    public boolean isRemember_password() {
        return realmGet$login_pwd_remember();
    }

    /**
     * Writes the login_pwd_remember field through its realmSet$ method.
     */
    public void setRemember_password(boolean remember_password) {
        realmSet$login_pwd_remember(remember_password);
    }

    public String getBambooCloud_epass_host() {
        return realmGet$bambooCloud_epass_host();
    }

    public void setBambooCloud_epass_host(String bambooCloud_epass_host) {
        realmSet$bambooCloud_epass_host(bambooCloud_epass_host);
    }

    public String getBambooCloud_epass_id() {
        return realmGet$bambooCloud_epass_id();
    }

    public void setBambooCloud_epass_id(String bambooCloud_epass_id) {
        realmSet$bambooCloud_epass_id(bambooCloud_epass_id);
    }

    public String getBambooCloud_epass_key() {
        return realmGet$bambooCloud_epass_key();
    }

    public void setBambooCloud_epass_key(String bambooCloud_epass_key) {
        realmSet$bambooCloud_epass_key(bambooCloud_epass_key);
    }

    public String getBambooCloud_epass_operator() {
        return realmGet$bambooCloud_epass_operator();
    }

    public void setBambooCloud_epass_operator(String bambooCloud_epass_operator) {
        realmSet$bambooCloud_epass_operator(bambooCloud_epass_operator);
    }

    public String getBambooCloud_epass_appId() {
        return realmGet$bambooCloud_epass_appId();
    }

    public void setBambooCloud_epass_appId(String bambooCloud_epass_appId) {
        realmSet$bambooCloud_epass_appId(bambooCloud_epass_appId);
    }

    public String getBambooCloud_epass_QRCodeHeaderKey() {
        return realmGet$bambooCloud_epass_QRCodeHeaderKey();
    }

    public void setBambooCloud_epass_QRCodeHeaderKey(String bambooCloud_epass_QRCodeHeaderKey) {
        realmSet$bambooCloud_epass_QRCodeHeaderKey(bambooCloud_epass_QRCodeHeaderKey);
    }

    /**
     * Returns "" until a real value is stored, because the constructor sets this key to an empty
     * string.
     */
    public String getBambooCloud_epass_QRCodeDecryptKey() {
        return realmGet$bambooCloud_epass_QRCodeDecryptKey();
    }

    public void setBambooCloud_epass_QRCodeDecryptKey(String bambooCloud_epass_QRCodeDecryptKey) {
        realmSet$bambooCloud_epass_QRCodeDecryptKey(bambooCloud_epass_QRCodeDecryptKey);
    }

    public String getApp_badge_type() {
        return realmGet$app_badge_type();
    }

    public void setApp_badge_type(String app_badge_type) {
        realmSet$app_badge_type(app_badge_type);
    }

    public String getWebview_option_menu() {
        return realmGet$webview_option_menu();
    }

    public void setWebview_option_menu(String webview_option_menu) {
        realmSet$webview_option_menu(webview_option_menu);
    }

    public String getFace_id_trans_code() {
        return realmGet$face_id_trans_code();
    }

    public void setFace_id_trans_code(String face_id_trans_code) {
        realmSet$face_id_trans_code(face_id_trans_code);
    }

    public String getFace_id_channel_type() {
        return realmGet$face_id_channel_type();
    }

    public void setFace_id_channel_type(String face_id_channel_type) {
        realmSet$face_id_channel_type(face_id_channel_type);
    }

    /**
     * Returns true on a fresh object because the constructor starts this flag as true.
     */
    public boolean isFace_id_is_public() {
        return realmGet$face_id_is_public();
    }

    public void setFace_id_is_public(boolean face_id_is_public) {
        realmSet$face_id_is_public(face_id_is_public);
    }

    public boolean isFace_login() {
        return realmGet$face_login();
    }

    public void setFace_login(boolean face_login) {
        realmSet$face_login(face_login);
    }

    public String getUnlock_page_property() {
        return realmGet$unlock_page_property();
    }

    public void setUnlock_page_property(String unlock_page_property) {
        realmSet$unlock_page_property(unlock_page_property);
    }

    /**
     * Returns the same value as getEasemob_IsPrivate, since both read the same realmGet$ method.
     */
    public boolean isEasemob_IsPrivate() {
        return realmGet$easemob_IsPrivate();
    }

    /**
     * Returns the same value as getEasemob_UseHttps, since both read the same realmGet$ method.
     */
    public boolean isEasemob_UseHttps() {
        return realmGet$easemob_UseHttps();
    }

    public String getFace_id_api_url() {
        return realmGet$face_id_api_url();
    }

    public void setFace_id_api_url(String face_id_api_url) {
        realmSet$face_id_api_url(face_id_api_url);
    }

    public String getFace_id_app_id() {
        return realmGet$face_id_app_id();
    }

    public void setFace_id_app_id(String face_id_app_id) {
        realmSet$face_id_app_id(face_id_app_id);
    }

    public String getFace_id_app_key() {
        return realmGet$face_id_app_key();
    }

    public void setFace_id_app_key(String face_id_app_key) {
        realmSet$face_id_app_key(face_id_app_key);
    }

    public String getFace_id_app_secret() {
        return realmGet$face_id_app_secret();
    }

    public void setFace_id_app_secret(String face_id_app_secret) {
        realmSet$face_id_app_secret(face_id_app_secret);
    }

    /**
     * May return null if null was passed to setUse_save_address_book; a fresh object returns
     * FALSE.
     */
    public Boolean getUse_save_address_book() {
        return realmGet$use_save_address_book();
    }

    public void setUse_save_address_book(Boolean use_save_address_book) {
        realmSet$use_save_address_book(use_save_address_book);
    }

    public String getDing_msg_h5() {
        return realmGet$ding_msg_h5();
    }

    public void setDing_msg_h5(String ding_msg_h5) {
        realmSet$ding_msg_h5(ding_msg_h5);
    }

    public boolean isSend_small_video() {
        return realmGet$send_small_video();
    }

    public void setSend_small_video(boolean send_small_video) {
        realmSet$send_small_video(send_small_video);
    }

    public String getMessage_history_h5() {
        return realmGet$message_history_h5();
    }

    public void setMessage_history_h5(String message_history_h5) {
        realmSet$message_history_h5(message_history_h5);
    }

    /**
     * Reads the isMeetingOnlineEnabled field, which starts as false.
     */
    public boolean isMeetingOnlineEnabled() {
        return realmGet$isMeetingOnlineEnabled();
    }

    public void setMeetingOnlineEnabled(boolean meetingOnlineEnabled) {
        realmSet$isMeetingOnlineEnabled(meetingOnlineEnabled);
    }

    public String getYuyin_baidu_app_id() {
        return realmGet$yuyin_baidu_app_id();
    }

    public void setYuyin_baidu_app_id(String yuyin_baidu_app_id) {
        realmSet$yuyin_baidu_app_id(yuyin_baidu_app_id);
    }

    public String getYuyin_baidu_app_key() {
        return realmGet$yuyin_baidu_app_key();
    }

    public void setYuyin_baidu_app_key(String yuyin_baidu_app_key) {
        realmSet$yuyin_baidu_app_key(yuyin_baidu_app_key);
    }

    public String getYuyin_baidu_app_secret() {
        return realmGet$yuyin_baidu_app_secret();
    }

    public void setYuyin_baidu_app_secret(String yuyin_baidu_app_secret) {
        realmSet$yuyin_baidu_app_secret(yuyin_baidu_app_secret);
    }

    /**
     * Returns null until a value is stored, since the constructor does not set this field.
     */
    public String getYuyinAwakenWord() {
        return realmGet$yuyinAwakenWord();
    }

    public void setYuyinAwakenWord(String yuyinAwakenWord) {
        realmSet$yuyinAwakenWord(yuyinAwakenWord);
    }

    public boolean isYuyinEnabled() {
        return realmGet$isYuyinEnabled();
    }

    public void setYuyinEnabled(boolean yuyinEnabled) {
        realmSet$isYuyinEnabled(yuyinEnabled);
    }

    public boolean isShow_email_h5() {
        return realmGet$show_email_h5();
    }

    public void setShow_email_h5(boolean show_email_h5) {
        realmSet$show_email_h5(show_email_h5);
    }

    public String getShow_user_extra() {
        return realmGet$show_user_extra();
    }

    public void setShow_user_extra(String show_user_extra) {
        realmSet$show_user_extra(show_user_extra);
    }

    public boolean isSensitive_word() {
        return realmGet$sensitive_word();
    }

    public void setSensitive_word(boolean sensitive_word) {
        realmSet$sensitive_word(sensitive_word);
    }

    public boolean isAppstore() {
        return realmGet$appstore();
    }

    public void setAppstore(boolean appstore) {
        realmSet$appstore(appstore);
    }

    public String getWps_key() {
        return realmGet$wps_key();
    }

    public void setWps_key(String wps_key) {
        realmSet$wps_key(wps_key);
    }

    public String getJinge_license() {
        return realmGet$jinge_license();
    }

    public void setJinge_license(String jinge_license) {
        realmSet$jinge_license(jinge_license);
    }

    public String getJinge_offline_host() {
        return realmGet$jinge_offline_host();
    }

    public void setJinge_offline_host(String jinge_offline_host) {
        realmSet$jinge_offline_host(jinge_offline_host);
    }

    /**
     * Returns 0.0f on a new object; the value is passed through as stored, with no rounding or
     * range check.
     */
    public float getPassword_use_minutes() {
        return realmGet$password_use_minutes();
    }

    public void setPassword_use_minutes(float password_use_minutes) {
        realmSet$password_use_minutes(password_use_minutes);
    }

    /**
     * Returns the default title set in the constructor until setTop_news_title replaces it.
     */
    public String getTop_news_title() {
        return realmGet$top_news_title();
    }

    public void setTop_news_title(String top_news_title) {
        realmSet$top_news_title(top_news_title);
    }

    public boolean isApp_file_local_storage() {
        return realmGet$app_file_local_storage();
    }

    public void setApp_file_local_storage(boolean app_file_local_storage) {
        realmSet$app_file_local_storage(app_file_local_storage);
    }

    public boolean isUpdate_password() {
        return realmGet$update_password();
    }

    public void setUpdate_password(boolean update_password) {
        realmSet$update_password(update_password);
    }

    public boolean isYunpan() {
        return realmGet$yunpan();
    }

    public void setYunpan(boolean yunpan) {
        realmSet$yunpan(yunpan);
    }

    /**
     * Returns true on a fresh object, from the constructor default.
     */
    public boolean isMy_file() {
        return realmGet$my_file();
    }

    public void setMy_file(boolean my_file) {
        realmSet$my_file(my_file);
    }

    public boolean isService_number() {
        return realmGet$service_number();
    }

    public void setService_number(boolean service_number) {
        realmSet$service_number(service_number);
    }

    public boolean isNotice_center() {
        return realmGet$notice_center();
    }

    public void setNotice_center(boolean notice_center) {
        realmSet$notice_center(notice_center);
    }

    public boolean isSubscribe_number() {
        return realmGet$subscribe_number();
    }

    public void setSubscribe_number(boolean subscribe_number) {
        realmSet$subscribe_number(subscribe_number);
    }

    public boolean isChange_skin() {
        return realmGet$change_skin();
    }

    public void setChange_skin(boolean change_skin) {
        realmSet$change_skin(change_skin);
    }

    /**
     * Maps a null stored value to "": if nothing was ever set, this returns "", while a stored
     * "abc" is returned as "abc".
     */
    public String getShow_mail_list_right() {
        if (realmGet$show_mail_list_right() == null) {
            return "";
        }
        // Reads the value a second time instead of reusing the first read; on a plain instance
        // both reads see the same field.
        return realmGet$show_mail_list_right();
    }

    public void setShow_mail_list_right(String show_mail_list_right) {
        realmSet$show_mail_list_right(show_mail_list_right);
    }

    public boolean isForget_password() {
        return realmGet$forget_password();
    }

    public void setForget_password(boolean forget_password) {
        realmSet$forget_password(forget_password);
    }

    public boolean isUser_info_privacy() {
        return realmGet$user_info_privacy();
    }

    public void setUser_info_privacy(boolean user_info_privacy) {
        realmSet$user_info_privacy(user_info_privacy);
    }

    public boolean isEdit_name() {
        return realmGet$edit_name();
    }

    public void setEdit_name(boolean edit_name) {
        realmSet$edit_name(edit_name);
    }

    public boolean isEdit_phone() {
        return realmGet$edit_phone();
    }

    public void setEdit_phone(boolean edit_phone) {
        realmSet$edit_phone(edit_phone);
    }

    public boolean isEdit_mobile() {
        return realmGet$edit_mobile();
    }

    public void setEdit_mobile(boolean edit_mobile) {
        realmSet$edit_mobile(edit_mobile);
    }

    public boolean isEdit_email() {
        return realmGet$edit_email();
    }

    public void setEdit_email(boolean edit_email) {
        realmSet$edit_email(edit_email);
    }

    public boolean isShow_company() {
        return realmGet$show_company();
    }

    public void setShow_company(boolean show_company) {
        realmSet$show_company(show_company);
    }

    public boolean isShow_department() {
        return realmGet$show_department();
    }

    public void setShow_department(boolean show_department) {
        realmSet$show_department(show_department);
    }

    public boolean isShow_mobile() {
        return realmGet$show_mobile();
    }

    public void setShow_mobile(boolean show_mobile) {
        realmSet$show_mobile(show_mobile);
    }

    public boolean isShow_phone() {
        return realmGet$show_phone();
    }

    public void setShow_phone(boolean show_phone) {
        realmSet$show_phone(show_phone);
    }

    public boolean isShow_email() {
        return realmGet$show_email();
    }

    public void setShow_email(boolean show_email) {
        realmSet$show_email(show_email);
    }

    public boolean isShow_officelocation() {
        return realmGet$show_officelocation();
    }

    public void setShow_officelocation(boolean show_officelocation) {
        realmSet$show_officelocation(show_officelocation);
    }

    public boolean isShow_duty() {
        return realmGet$show_duty();
    }

    public void setShow_duty(boolean show_duty) {
        realmSet$show_duty(show_duty);
    }

    public boolean isSend_image() {
        return realmGet$send_image();
    }

    public void setSend_image(boolean send_image) {
        realmSet$send_image(send_image);
    }

    public boolean isSend_location() {
        return realmGet$send_location();
    }

    public void setSend_location(boolean send_location) {
        realmSet$send_location(send_location);
    }

    public boolean isSend_file() {
        return realmGet$send_file();
    }

    public void setSend_file(boolean send_file) {
        realmSet$send_file(send_file);
    }

    public boolean isSend_video() {
        return realmGet$send_video();
    }

    public void setSend_video(boolean send_video) {
        realmSet$send_video(send_video);
    }

    /**
     * The primary key value; it is null on an object created with new until setEnvironment is
     * called.
     */
    public String getEnvironment() {
        return realmGet$environment();
    }

    /**
     * Because environment is the primary key, Realm does not allow it to be changed on a managed
     * object after that object has been created; set it before the object is stored.
     */
    public void setEnvironment(String environment) {
        realmSet$environment(environment);
    }

    public String getBaidu_key() {
        return realmGet$baidu_key();
    }

    public void setBaidu_key(String baidu_key) {
        realmSet$baidu_key(baidu_key);
    }

    public String getUmeng_key() {
        return realmGet$umeng_key();
    }

    public void setUmeng_key(String umeng_key) {
        realmSet$umeng_key(umeng_key);
    }

    public String getHelp_url() {
        return realmGet$help_url();
    }

    public void setHelp_url(String help_url) {
        realmSet$help_url(help_url);
    }

    public String getRegister_url() {
        return realmGet$register_url();
    }

    public void setRegister_url(String register_url) {
        realmSet$register_url(register_url);
    }

    public String getUser_email_url() {
        return realmGet$user_email_url();
    }

    public void setUser_email_url(String user_email_url) {
        realmSet$user_email_url(user_email_url);
    }

    public String getForget_password_url() {
        return realmGet$forget_password_url();
    }

    public void setForget_password_url(String forget_password_url) {
        realmSet$forget_password_url(forget_password_url);
    }

    public String getUpdate_password_url() {
        return realmGet$update_password_url();
    }

    public void setUpdate_password_url(String update_password_url) {
        realmSet$update_password_url(update_password_url);
    }

    public String getFile_server() {
        return realmGet$file_server();
    }

    public void setFile_server(String file_server) {
        realmSet$file_server(file_server);
    }

    public String getApp_key() {
        return realmGet$app_key();
    }

    public void setApp_key(String app_key) {
        realmSet$app_key(app_key);
    }

    public String getImage_server() {
        return realmGet$image_server();
    }

    public void setImage_server(String image_server) {
        realmSet$image_server(image_server);
    }

    public String getNavi_server() {
        return realmGet$navi_server();
    }

    public void setNavi_server(String navi_server) {
        realmSet$navi_server(navi_server);
    }

    public String getPassword_pattern_message() {
        return realmGet$password_pattern_message();
    }

    public void setPassword_pattern_message(String password_pattern_message) {
        realmSet$password_pattern_message(password_pattern_message);
    }

    public String getPassword_pattern() {
        return realmGet$password_pattern();
    }

    public void setPassword_pattern(String password_pattern) {
        realmSet$password_pattern(password_pattern);
    }

    /**
     * Returns 0 unless a limit has been stored, since the constructor gives this field no value.
     */
    public int getPassword_gesture_max_error() {
        return realmGet$password_gesture_max_error();
    }

    public void setPassword_gesture_max_error(int password_gesture_max_error) {
        realmSet$password_gesture_max_error(password_gesture_max_error);
    }

    public int getPassword_finger_max_error() {
        return realmGet$password_finger_max_error();
    }

    public void setPassword_finger_max_error(int password_finger_max_error) {
        realmSet$password_finger_max_error(password_finger_max_error);
    }

    public boolean isOa_top_news() {
        return realmGet$oa_top_news();
    }

    public void setOa_top_news(boolean oa_top_news) {
        realmSet$oa_top_news(oa_top_news);
    }

    public String getOa_top_news_position() {
        return realmGet$oa_top_news_position();
    }

    public void setOa_top_news_position(String oa_top_news_position) {
        realmSet$oa_top_news_position(oa_top_news_position);
    }

    /**
     * Uses a "get" prefix for a boolean field, unlike the "is" getters used for most other flags
     * here.
     */
    public boolean getPermissions_file() {
        return realmGet$permissions_file();
    }

    public void setPermissions_file(boolean permissions_file) {
        realmSet$permissions_file(permissions_file);
    }

    /**
     * Prints a fixed subset of fields; settings not appended below, such as the face_id_* and
     * water_mark fields, are left out of this text.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // The output starts with the label AppInitInfo{, which is the text to search for in logs.
        result.append("AppInitInfo{");
        result.append("baidu_key=");
        // Each string value is wrapped in single quotes; a null field prints as 'null' because
        // string concatenation turns null into the text "null".
        result.append("'" + realmGet$baidu_key() + "'");

        result.append(", environment=");
        // The primary key value is printed second, as environment='...'.
        result.append("'" + realmGet$environment() + "'");

        result.append(", umeng_key=");
        result.append("'" + realmGet$umeng_key() + "'");

        result.append(", help_url=");
        result.append("'" + realmGet$help_url() + "'");

        result.append(", user_email_url=");
        result.append("'" + realmGet$user_email_url() + "'");

        result.append(", forget_password_url=");
        result.append("'" + realmGet$forget_password_url() + "'");

        result.append(", file_server=");
        result.append("'" + realmGet$file_server() + "'");

        result.append(", app_key=");
        result.append("'" + realmGet$app_key() + "'");

        result.append(", image_server=");
        result.append("'" + realmGet$image_server() + "'");

        result.append(", navi_server=");
        result.append("'" + realmGet$navi_server() + "'");

        result.append(", password_pattern_message=");
        result.append("'" + realmGet$password_pattern_message() + "'");

        result.append(", password_pattern=");
        result.append("'" + realmGet$password_pattern() + "'");

        result.append(", password_gesture_max_error=");
        // Int values are appended without quotes, for example password_gesture_max_error=0 on a
        // fresh object.
        result.append(realmGet$password_gesture_max_error());

        result.append(", password_finger_max_error=");
        result.append(realmGet$password_finger_max_error());

        result.append(", useWriteSignature=");
        // Boolean flags are appended as true or false without quotes, so a fresh object prints
        // useWriteSignature=false.
        result.append(realmGet$useWriteSignature());

        result.append(", useScan=");
        result.append(realmGet$useScan());

        result.append(", useScanWork=");
        result.append(realmGet$useScanWork());

        // Closes the brace opened by the label, so the text reads AppInitInfo{...}.
        result.append("}");
        return result.toString();
    }

    /**
     * The Boolean argument is unboxed to the primitive that realmSet$useWriteSignature takes, so
     * passing null throws NullPointerException.
     */
    public void setUseWriteSignature(Boolean useWriteSignature) {
        realmSet$useWriteSignature(useWriteSignature);
    }

    /**
     * realmGet$useWriteSignature returns a primitive boolean, so the boxed result here is never
     * null.
     */
    public Boolean getUseWriteSignature() {
        return realmGet$useWriteSignature();
    }

    /**
     * As with setUseWriteSignature, a null argument throws NullPointerException when it is
     * unboxed.
     */
    public void setUseScan(Boolean useScan) {
        realmSet$useScan(useScan);
    }

    /**
     * Boxes a primitive boolean, so the result is always TRUE or FALSE and never null.
     */
    public Boolean getUseScan() {
        return realmGet$useScan();
    }

    public boolean isUseScanWork() {
        return realmGet$useScanWork();
    }

    public void setUseScanWork(boolean useScanWork) {
        realmSet$useScanWork(useScanWork);
    }

    /**
     * Returns TRUE on a fresh object; it returns null only if null was stored through
     * setPublicCloud(Boolean).
     */
    public Boolean getPublicCloud() {
        return realmGet$isPublicCloud();
    }

    /**
     * A literal null argument is ambiguous between this overload and setPublicCloud(String) and
     * will not compile, so a caller has to cast it to Boolean or String.
     */
    public void setPublicCloud(Boolean publicCloud) {
        realmSet$isPublicCloud(publicCloud);
    }

    /**
     * Turns text into the flag: null or "" gives true, "True" gives true, "FALSE" gives false, and
     * any other text such as "yes" leaves the stored flag unchanged.
     */
    public void setPublicCloud(String publicCloud) {
        // TextUtils.isEmpty is true for both null and zero-length text, so a missing value selects
        // public cloud; a single space is not empty and goes to the last branch.
        if(TextUtils.isEmpty(publicCloud)) {
            realmSet$isPublicCloud(true);
        } else if("true".equalsIgnoreCase(publicCloud)) {
            realmSet$isPublicCloud(true);
        } else if("false".equalsIgnoreCase(publicCloud)){
            realmSet$isPublicCloud(false);
        } else {
            // The exception is created and caught right away, so nothing reaches the caller; its
            // message is logged as an error under the tag AppConfigInfo, and the flag keeps its
            // previous value.
            try {
                throw new Exception("publiceCloud value incorrect");
            } catch (Exception e) {
                Log.e("AppConfigInfo", e.getMessage());
            }
        }
    }

    /**
     * Returns false on a fresh object, from the last assignment in the constructor.
     */
    public boolean isUseGroupFavorite() {
        return realmGet$useGroupFavorite();
    }

    public void setUseGroupFavorite(boolean useGroupFavorite) {
        this.realmSet$useGroupFavorite(useGroupFavorite);
    }

    /**
     * Starts as false; the related water_mark_type, extra content and module strings have no
     * defaults and stay null until set.
     */
    public boolean isWater_mark() {
        return realmGet$water_mark();
    }

    public void setWater_mark(boolean water_mark) {
        this.realmSet$water_mark(water_mark);
    }

    public String getWater_mark_type() {
        return realmGet$water_mark_type();
    }

    public void setWater_mark_type(String water_mark_type) {
        this.realmSet$water_mark_type(water_mark_type);
    }

    public String getWater_mark_extra_content() {
        return realmGet$water_mark_extra_content();
    }

    public void setWater_mark_extra_content(String water_mark_extra_content) {
        this.realmSet$water_mark_extra_content(water_mark_extra_content);
    }

    /**
     * Returns false until enabled, from the constructor default.
     */
    public boolean isFace_id_enable() {
        return realmGet$face_id_enable();
    }

    public void setFace_id_enable(boolean face_id_enable) {
        this.realmSet$face_id_enable(face_id_enable);
    }

    public String getEasemob_AppKey() {
        return realmGet$easemob_AppKey();
    }

    public void setEasemob_AppKey(String easemob_appKey) {
        this.realmSet$easemob_AppKey(easemob_appKey);
    }

    /**
     * Returns the same value as isEasemob_IsPrivate, since both read the same realmGet$ method.
     */
    public boolean getEasemob_IsPrivate() {
        return realmGet$easemob_IsPrivate();
    }

    public void setEasemob_IsPrivate(boolean easemob_isPrivate) {
        this.realmSet$easemob_IsPrivate(easemob_isPrivate);
    }

    public String getEasemob_ImServer() {
        return realmGet$easemob_ImServer();
    }

    public void setEasemob_ImServer(String easemob_imServer) {
        this.realmSet$easemob_ImServer(easemob_imServer);
    }

    /**
     * Returns 0 until a port is stored; the setter below stores any int without a range check.
     */
    public int getEasemob_ImPort() {
        return realmGet$easemob_ImPort();
    }

    public void setEasemob_ImPort(int easemob_imPort) {
        this.realmSet$easemob_ImPort(easemob_imPort);
    }

    /**
     * Returns the same value as isEasemob_UseHttps, since both read the same realmGet$ method.
     */
    public boolean getEasemob_UseHttps() {
        return realmGet$easemob_UseHttps();
    }

    public void setEasemob_UseHttps(boolean easemob_useHttps) {
        this.realmSet$easemob_UseHttps(easemob_useHttps);
    }

    public String getEasemob_RestServer() {
        return realmGet$easemob_RestServer();
    }

    public void setEasemob_RestServer(String easemob_restServer) {
        this.realmSet$easemob_RestServer(easemob_restServer);
    }

    public String getEasemob_DnsUrl() {
        return realmGet$easemob_DnsUrl();
    }

    public void setEasemob_DnsUrl(String easemob_DnsUrl) {
        this.realmSet$easemob_DnsUrl(easemob_DnsUrl);
    }

    public String getWater_mark_module() {
        return realmGet$water_mark_module();
    }

    public void setWater_mark_module(String water_mark_module) {
        this.realmSet$water_mark_module(water_mark_module);
    }

    public String getXiaomi_app_id() {
        return realmGet$xiaomi_app_id();
    }

    public void setXiaomi_app_id(String xiaomi_app_id) {
        this.realmSet$xiaomi_app_id(xiaomi_app_id);
    }

    public String getXiaomi_app_key() {
        return realmGet$xiaomi_app_key();
    }

    public void setXiaomi_app_key(String xiaomi_app_key) {
        this.realmSet$xiaomi_app_key(xiaomi_app_key);
    }

    public boolean isBurning_reading() {
        return realmGet$burning_reading();
    }

    public void setBurning_reading(boolean burning_reading) {
        realmSet$burning_reading(burning_reading);
    }

    /**
     * Returns the stored text as given, with no parsing, and null when it has not been set.
     */
    public String getBurning_reading_timer() {
        return realmGet$burning_reading_timer();
    }

    public void setBurning_reading_timer(String burning_reading_timer) {
        realmSet$burning_reading_timer(burning_reading_timer);
    }

    /**
     * Returns 500 unless changed, from the constructor default.
     */
    public int getGroup_max_users() {
        return realmGet$group_max_users();
    }

    /**
     * Stores any int, including 0 or negative numbers, because neither this setter nor
     * realmSet$group_max_users checks the value.
     */
    public void setGroup_max_users(int group_max_users) {
        realmSet$group_max_users(group_max_users);
    }

    /**
     * A fresh object returns FALSE, but the result can be null after an explicit null is set, so
     * unbox it with care.
     */
    public Boolean getShow_user_up_department() {
        return realmGet$show_user_up_department();
    }

    public void setShow_user_up_department(Boolean show_user_up_department) {
        realmSet$show_user_up_department(show_user_up_department);
    }

    /**
     * Returns false on a new object, from the constructor default.
     */
    public boolean isApp_preview_file() {
        return realmGet$app_preview_file();
    }

    public void setApp_preview_file(boolean app_preview_file) {
        realmSet$app_preview_file(app_preview_file);
    }

    public String getShare_module() {
        return realmGet$share_module();
    }

    public void setShare_module(String share_module) {
        realmSet$share_module(share_module);
    }

    public String getLogin_module() {
        return realmGet$login_module();
    }

    public void setLogin_module(String login_module) {
        this.realmSet$login_module(login_module);
    }

    public String getRong_cloud_file_server() {
        return realmGet$rong_cloud_file_server();
    }

    public void setRong_cloud_file_server(String rong_cloud_file_server) {
        this.realmSet$rong_cloud_file_server(rong_cloud_file_server);
    }

    public String getOppo_app_key() {
        return realmGet$oppo_app_key();
    }

    public void setOppo_app_key(String oppo_app_key) {
        this.realmSet$oppo_app_key(oppo_app_key);
    }

    public String getOppo_app_secret() {
        return realmGet$oppo_app_secret();
    }

    public void setOppo_app_secret(String oppo_app_secret) {
        this.realmSet$oppo_app_secret(oppo_app_secret);
    }

    /**
     * Each realmGet$ method here returns its field directly; a managed proxy overrides it to read
     * the stored row, which is why the public getters call these methods instead of reading
     * fields.
     */
    @Override
    public String realmGet$app_badge_type () {
        return app_badge_type;
    }

    @Override
    public boolean realmGet$app_file_local_storage () {
        return app_file_local_storage;
    }

    @Override
    public String realmGet$app_key () {
        return app_key;
    }

    @Override
    public boolean realmGet$app_preview_file () {
        return app_preview_file;
    }

    @Override
    public boolean realmGet$appstore () {
        return appstore;
    }

    @Override
    public String realmGet$baidu_key () {
        return baidu_key;
    }

    @Override
    public String realmGet$bambooCloud_epass_QRCodeDecryptKey () {
        return bambooCloud_epass_QRCodeDecryptKey;
    }

    @Override
    public String realmGet$bambooCloud_epass_QRCodeHeaderKey () {
        return bambooCloud_epass_QRCodeHeaderKey;
    }

    @Override
    public String realmGet$bambooCloud_epass_appId () {
        return bambooCloud_epass_appId;
    }

    @Override
    public String realmGet$bambooCloud_epass_host () {
        return bambooCloud_epass_host;
    }

    @Override
    public String realmGet$bambooCloud_epass_id () {
        return bambooCloud_epass_id;
    }

    @Override
    public String realmGet$bambooCloud_epass_key () {
        return bambooCloud_epass_key;
    }

    @Override
    public String realmGet$bambooCloud_epass_operator () {
        return bambooCloud_epass_operator;
    }

    @Override
    public boolean realmGet$burning_reading () {
        return burning_reading;
    }

    @Override
    public String realmGet$burning_reading_timer () {
        return burning_reading_timer;
    }

    @Override
    public boolean realmGet$change_skin () {
        return change_skin;
    }

    @Override
    public String realmGet$data_encryption_type () {
        return data_encryption_type;
    }

    @Override
    public String realmGet$ding_msg_h5 () {
        return ding_msg_h5;
    }

    @Override
    public String realmGet$easemob_AppKey () {
        return easemob_AppKey;
    }

    @Override
    public String realmGet$easemob_DnsUrl () {
        return easemob_DnsUrl;
    }

    @Override
    public int realmGet$easemob_ImPort () {
        return easemob_ImPort;
    }

    @Override
    public String realmGet$easemob_ImServer () {
        return easemob_ImServer;
    }

    @Override
    public boolean realmGet$easemob_IsPrivate () {
        return easemob_IsPrivate;
    }

    @Override
    public String realmGet$easemob_RestServer () {
        return easemob_RestServer;
    }

    @Override
    public boolean realmGet$easemob_UseHttps () {
        return easemob_UseHttps;
    }

    @Override
    public boolean realmGet$edit_email () {
        return edit_email;
    }

    @Override
    public boolean realmGet$edit_mobile () {
        return edit_mobile;
    }

    @Override
    public boolean realmGet$edit_name () {
        return edit_name;
    }

    @Override
    public boolean realmGet$edit_phone () {
        return edit_phone;
    }

    @Override
    public boolean realmGet$emp_language () {
        return emp_language;
    }

    /**
     * Reads the primary key; a managed proxy returns the key of the row it is bound to.
     */
    @Override
    public String realmGet$environment () {
        return environment;
    }

    @Override
    public String realmGet$face_id_api_url () {
        return face_id_api_url;
    }

    @Override
    public String realmGet$face_id_app_id () {
        return face_id_app_id;
    }

    @Override
    public String realmGet$face_id_app_key () {
        return face_id_app_key;
    }

    @Override
    public String realmGet$face_id_app_secret () {
        return face_id_app_secret;
    }

    @Override
    public String realmGet$face_id_channel_type () {
        return face_id_channel_type;
    }

    @Override
    public boolean realmGet$face_id_enable () {
        return face_id_enable;
    }

    @Override
    public boolean realmGet$face_id_is_public () {
        return face_id_is_public;
    }

    @Override
    public String realmGet$face_id_trans_code () {
        return face_id_trans_code;
    }

    @Override
    public boolean realmGet$face_login () {
        return face_login;
    }

    @Override
    public String realmGet$file_server () {
        return file_server;
    }

    @Override
    public boolean realmGet$forget_password () {
        return forget_password;
    }

    @Override
    public String realmGet$forget_password_url () {
        return forget_password_url;
    }

    @Override
    public int realmGet$group_max_users () {
        return group_max_users;
    }

    @Override
    public String realmGet$help_url () {
        return help_url;
    }

    /**
     * The public im_recall_reedit_time field is read here; going through this method instead of
     * the field also gives the stored value when the object is a managed proxy.
     */
    @Override
    public int realmGet$im_recall_reedit_time () {
        return im_recall_reedit_time;
    }

    @Override
    public String realmGet$image_server () {
        return image_server;
    }

    @Override
    public boolean realmGet$isMeetingOnlineEnabled () {
        return isMeetingOnlineEnabled;
    }

    /**
     * Returns the wrapper as stored, so null passes straight through to getPublicCloud.
     */
    @Override
    public Boolean realmGet$isPublicCloud () {
        return isPublicCloud;
    }

    @Override
    public boolean realmGet$isYuyinEnabled () {
        return isYuyinEnabled;
    }

    @Override
    public String realmGet$jinge_license () {
        return jinge_license;
    }

    @Override
    public String realmGet$jinge_offline_host () {
        return jinge_offline_host;
    }

    @Override
    public String realmGet$login_module () {
        return login_module;
    }

    @Override
    public String realmGet$login_placeholder () {
        return login_placeholder;
    }

    @Override
    public boolean realmGet$login_pwd_remember () {
        return login_pwd_remember;
    }

    @Override
    public String realmGet$message_history_h5 () {
        return message_history_h5;
    }

    @Override
    public boolean realmGet$my_file () {
        return my_file;
    }

    @Override
    public String realmGet$navi_server () {
        return navi_server;
    }

    @Override
    public String realmGet$network_privacy_url () {
        return network_privacy_url;
    }

    @Override
    public boolean realmGet$notice_center () {
        return notice_center;
    }

    @Override
    public boolean realmGet$oa_top_news () {
        return oa_top_news;
    }

    @Override
    public String realmGet$oa_top_news_position () {
        return oa_top_news_position;
    }

    @Override
    public String realmGet$oppo_app_key () {
        return oppo_app_key;
    }

    @Override
    public String realmGet$oppo_app_secret () {
        return oppo_app_secret;
    }

    @Override
    public int realmGet$password_finger_max_error () {
        return password_finger_max_error;
    }

    @Override
    public int realmGet$password_gesture_max_error () {
        return password_gesture_max_error;
    }

    @Override
    public String realmGet$password_pattern () {
        return password_pattern;
    }

    @Override
    public String realmGet$password_pattern_message () {
        return password_pattern_message;
    }

    /**
     * Returns the raw float; 0.0f means it has not been set on an unmanaged object.
     */
    @Override
    public float realmGet$password_use_minutes () {
        return password_use_minutes;
    }

    @Override
    public boolean realmGet$permissions_file () {
        return permissions_file;
    }

    @Override
    public String realmGet$register_url () {
        return register_url;
    }

    @Override
    public String realmGet$rong_cloud_file_server () {
        return rong_cloud_file_server;
    }

    @Override
    public boolean realmGet$send_file () {
        return send_file;
    }

    @Override
    public boolean realmGet$send_image () {
        return send_image;
    }

    @Override
    public boolean realmGet$send_location () {
        return send_location;
    }

    @Override
    public boolean realmGet$send_small_video () {
        return send_small_video;
    }

    @Override
    public boolean realmGet$send_video () {
        return send_video;
    }

    @Override
    public boolean realmGet$sensitive_word () {
        return sensitive_word;
    }

    @Override
    public boolean realmGet$service_number () {
        return service_number;
    }

    @Override
    public String realmGet$share_module () {
        return share_module;
    }

    @Override
    public boolean realmGet$show_company () {
        return show_company;
    }

    @Override
    public boolean realmGet$show_department () {
        return show_department;
    }

    @Override
    public boolean realmGet$show_duty () {
        return show_duty;
    }

    @Override
    public boolean realmGet$show_email () {
        return show_email;
    }

    @Override
    public boolean realmGet$show_email_h5 () {
        return show_email_h5;
    }

    /**
     * May return null; getShow_mail_list_right is the accessor that converts null to "".
     */
    @Override
    public String realmGet$show_mail_list_right () {
        return show_mail_list_right;
    }

    @Override
    public boolean realmGet$show_mobile () {
        return show_mobile;
    }

    @Override
    public boolean realmGet$show_officelocation () {
        return show_officelocation;
    }

    @Override
    public boolean realmGet$show_phone () {
        return show_phone;
    }

    @Override
    public String realmGet$show_user_extra () {
        return show_user_extra;
    }

    @Override
    public Boolean realmGet$show_user_up_department () {
        return show_user_up_department;
    }

    @Override
    public boolean realmGet$subscribe_number () {
        return subscribe_number;
    }

    @Override
    public String realmGet$top_news_title () {
        return top_news_title;
    }

    @Override
    public String realmGet$umeng_key () {
        return umeng_key;
    }

    @Override
    public String realmGet$unlock_page_property () {
        return unlock_page_property;
    }

    @Override
    public boolean realmGet$update_password () {
        return update_password;
    }

    @Override
    public String realmGet$update_password_url () {
        return update_password_url;
    }

    @Override
    public boolean realmGet$useGroupFavorite () {
        return useGroupFavorite;
    }

    @Override
    public boolean realmGet$useScan () {
        return useScan;
    }

    @Override
    public boolean realmGet$useScanWork () {
        return useScanWork;
    }

    /**
     * Returns a primitive boolean, which getUseWriteSignature then boxes.
     */
    @Override
    public boolean realmGet$useWriteSignature () {
        return useWriteSignature;
    }

    @Override
    public Boolean realmGet$use_save_address_book () {
        return use_save_address_book;
    }

    @Override
    public Boolean realmGet$use_show_call_number () {
        return use_show_call_number;
    }

    @Override
    public String realmGet$user_agreement_url () {
        return user_agreement_url;
    }

    @Override
    public String realmGet$user_email_url () {
        return user_email_url;
    }

    @Override
    public boolean realmGet$user_info_privacy () {
        return user_info_privacy;
    }

    @Override
    public boolean realmGet$water_mark () {
        return water_mark;
    }

    @Override
    public String realmGet$water_mark_extra_content () {
        return water_mark_extra_content;
    }

    @Override
    public String realmGet$water_mark_module () {
        return water_mark_module;
    }

    @Override
    public String realmGet$water_mark_type () {
        return water_mark_type;
    }

    @Override
    public String realmGet$webview_option_menu () {
        return webview_option_menu;
    }

    @Override
    public String realmGet$wps_key () {
        return wps_key;
    }

    @Override
    public String realmGet$xiaomi_app_id () {
        return xiaomi_app_id;
    }

    @Override
    public String realmGet$xiaomi_app_key () {
        return xiaomi_app_key;
    }

    @Override
    public boolean realmGet$yunpan () {
        return yunpan;
    }

    @Override
    public String realmGet$yuyinAwakenWord () {
        return yuyinAwakenWord;
    }

    @Override
    public String realmGet$yuyin_baidu_app_id () {
        return yuyin_baidu_app_id;
    }

    @Override
    public String realmGet$yuyin_baidu_app_key () {
        return yuyin_baidu_app_key;
    }

    @Override
    public String realmGet$yuyin_baidu_app_secret () {
        return yuyin_baidu_app_secret;
    }

    /**
     * Each realmSet$ method here assigns its argument as given, with no trimming, range check or
     * null check; a managed proxy overrides it to write the stored row instead.
     */
    @Override
    public void realmSet$app_badge_type (String app_badge_type) {
        this.app_badge_type = app_badge_type;
    }

    @Override
    public void realmSet$app_file_local_storage (boolean app_file_local_storage) {
        this.app_file_local_storage = app_file_local_storage;
    }

    @Override
    public void realmSet$app_key (String app_key) {
        this.app_key = app_key;
    }

    @Override
    public void realmSet$app_preview_file (boolean app_preview_file) {
        this.app_preview_file = app_preview_file;
    }

    @Override
    public void realmSet$appstore (boolean appstore) {
        this.appstore = appstore;
    }

    @Override
    public void realmSet$baidu_key (String baidu_key) {
        this.baidu_key = baidu_key;
    }

    @Override
    public void realmSet$bambooCloud_epass_QRCodeDecryptKey (String bambooCloud_epass_QRCodeDecryptKey) {
        this.bambooCloud_epass_QRCodeDecryptKey = bambooCloud_epass_QRCodeDecryptKey;
    }

    @Override
    public void realmSet$bambooCloud_epass_QRCodeHeaderKey (String bambooCloud_epass_QRCodeHeaderKey) {
        this.bambooCloud_epass_QRCodeHeaderKey = bambooCloud_epass_QRCodeHeaderKey;
    }

    @Override
    public void realmSet$bambooCloud_epass_appId (String bambooCloud_epass_appId) {
        this.bambooCloud_epass_appId = bambooCloud_epass_appId;
    }

    @Override
    public void realmSet$bambooCloud_epass_host (String bambooCloud_epass_host) {
        this.bambooCloud_epass_host = bambooCloud_epass_host;
    }

    @Override
    public void realmSet$bambooCloud_epass_id (String bambooCloud_epass_id) {
        this.bambooCloud_epass_id = bambooCloud_epass_id;
    }

    @Override
    public void realmSet$bambooCloud_epass_key (String bambooCloud_epass_key) {
        this.bambooCloud_epass_key = bambooCloud_epass_key;
    }

    @Override
    public void realmSet$bambooCloud_epass_operator (String bambooCloud_epass_operator) {
        this.bambooCloud_epass_operator = bambooCloud_epass_operator;
    }

    @Override
    public void realmSet$burning_reading (boolean burning_reading) {
        this.burning_reading = burning_reading;
    }

    @Override
    public void realmSet$burning_reading_timer (String burning_reading_timer) {
        this.burning_reading_timer = burning_reading_timer;
    }

    @Override
    public void realmSet$change_skin (boolean change_skin) {
        this.change_skin = change_skin;
    }

    @Override
    public void realmSet$data_encryption_type (String data_encryption_type) {
        this.data_encryption_type = data_encryption_type;
    }

    @Override
    public void realmSet$ding_msg_h5 (String ding_msg_h5) {
        this.ding_msg_h5 = ding_msg_h5;
    }

    @Override
    public void realmSet$easemob_AppKey (String easemob_AppKey) {
        this.easemob_AppKey = easemob_AppKey;
    }

    @Override
    public void realmSet$easemob_DnsUrl (String easemob_DnsUrl) {
        this.easemob_DnsUrl = easemob_DnsUrl;
    }

    /**
     * Stores any int value, since no port range is checked here.
     */
    @Override
    public void realmSet$easemob_ImPort (int easemob_ImPort) {
        this.easemob_ImPort = easemob_ImPort;
    }

    @Override
    public void realmSet$easemob_ImServer (String easemob_ImServer) {
        this.easemob_ImServer = easemob_ImServer;
    }

    @Override
    public void realmSet$easemob_IsPrivate (boolean easemob_IsPrivate) {
        this.easemob_IsPrivate = easemob_IsPrivate;
    }

    @Override
    public void realmSet$easemob_RestServer (String easemob_RestServer) {
        this.easemob_RestServer = easemob_RestServer;
    }

    @Override
    public void realmSet$easemob_UseHttps (boolean easemob_UseHttps) {
        this.easemob_UseHttps = easemob_UseHttps;
    }

    @Override
    public void realmSet$edit_email (boolean edit_email) {
        this.edit_email = edit_email;
    }

    @Override
    public void realmSet$edit_mobile (boolean edit_mobile) {
        this.edit_mobile = edit_mobile;
    }

    @Override
    public void realmSet$edit_name (boolean edit_name) {
        this.edit_name = edit_name;
    }

    @Override
    public void realmSet$edit_phone (boolean edit_phone) {
        this.edit_phone = edit_phone;
    }

    @Override
    public void realmSet$emp_language (boolean emp_language) {
        this.emp_language = emp_language;
    }

    /**
     * Assigns the primary key; on a managed object Realm does not accept a new key after creation,
     * so this is set before the object is stored.
     */
    @Override
    public void realmSet$environment (String environment) {
        this.environment = environment;
    }

    @Override
    public void realmSet$face_id_api_url (String face_id_api_url) {
        this.face_id_api_url = face_id_api_url;
    }

    @Override
    public void realmSet$face_id_app_id (String face_id_app_id) {
        this.face_id_app_id = face_id_app_id;
    }

    @Override
    public void realmSet$face_id_app_key (String face_id_app_key) {
        this.face_id_app_key = face_id_app_key;
    }

    @Override
    public void realmSet$face_id_app_secret (String face_id_app_secret) {
        this.face_id_app_secret = face_id_app_secret;
    }

    @Override
    public void realmSet$face_id_channel_type (String face_id_channel_type) {
        this.face_id_channel_type = face_id_channel_type;
    }

    @Override
    public void realmSet$face_id_enable (boolean face_id_enable) {
        this.face_id_enable = face_id_enable;
    }

    @Override
    public void realmSet$face_id_is_public (boolean face_id_is_public) {
        this.face_id_is_public = face_id_is_public;
    }

    @Override
    public void realmSet$face_id_trans_code (String face_id_trans_code) {
        this.face_id_trans_code = face_id_trans_code;
    }

    @Override
    public void realmSet$face_login (boolean face_login) {
        this.face_login = face_login;
    }

    @Override
    public void realmSet$file_server (String file_server) {
        this.file_server = file_server;
    }

    @Override
    public void realmSet$forget_password (boolean forget_password) {
        this.forget_password = forget_password;
    }

    @Override
    public void realmSet$forget_password_url (String forget_password_url) {
        this.forget_password_url = forget_password_url;
    }

    /**
     * Assigns the group cap without any bound, overwriting the constructor's 500.
     */
    @Override
    public void realmSet$group_max_users (int group_max_users) {
        this.group_max_users = group_max_users;
    }

    @Override
    public void realmSet$help_url (String help_url) {
        this.help_url = help_url;
    }

    /**
     * Writes the public im_recall_reedit_time field; this is the path that also reaches the stored
     * row on a managed proxy.
     */
    @Override
    public void realmSet$im_recall_reedit_time (int im_recall_reedit_time) {
        this.im_recall_reedit_time = im_recall_reedit_time;
    }

    @Override
    public void realmSet$image_server (String image_server) {
        this.image_server = image_server;
    }

    @Override
    public void realmSet$isMeetingOnlineEnabled (boolean isMeetingOnlineEnabled) {
        this.isMeetingOnlineEnabled = isMeetingOnlineEnabled;
    }

    /**
     * Accepts null, which is how getPublicCloud can end up returning null; setPublicCloud(String)
     * always passes a non-null value.
     */
    @Override
    public void realmSet$isPublicCloud (Boolean isPublicCloud) {
        this.isPublicCloud = isPublicCloud;
    }

    @Override
    public void realmSet$isYuyinEnabled (boolean isYuyinEnabled) {
        this.isYuyinEnabled = isYuyinEnabled;
    }

    @Override
    public void realmSet$jinge_license (String jinge_license) {
        this.jinge_license = jinge_license;
    }

    @Override
    public void realmSet$jinge_offline_host (String jinge_offline_host) {
        this.jinge_offline_host = jinge_offline_host;
    }

    @Override
    public void realmSet$login_module (String login_module) {
        this.login_module = login_module;
    }

    @Override
    public void realmSet$login_placeholder (String login_placeholder) {
        this.login_placeholder = login_placeholder;
    }

    /**
     * The field behind setRemember_password, which calls this method.
     */
    @Override
    public void realmSet$login_pwd_remember (boolean login_pwd_remember) {
        this.login_pwd_remember = login_pwd_remember;
    }

    @Override
    public void realmSet$message_history_h5 (String message_history_h5) {
        this.message_history_h5 = message_history_h5;
    }

    @Override
    public void realmSet$my_file (boolean my_file) {
        this.my_file = my_file;
    }

    @Override
    public void realmSet$navi_server (String navi_server) {
        this.navi_server = navi_server;
    }

    @Override
    public void realmSet$network_privacy_url (String network_privacy_url) {
        this.network_privacy_url = network_privacy_url;
    }

    @Override
    public void realmSet$notice_center (boolean notice_center) {
        this.notice_center = notice_center;
    }

    @Override
    public void realmSet$oa_top_news (boolean oa_top_news) {
        this.oa_top_news = oa_top_news;
    }

    @Override
    public void realmSet$oa_top_news_position (String oa_top_news_position) {
        this.oa_top_news_position = oa_top_news_position;
    }

    @Override
    public void realmSet$oppo_app_key (String oppo_app_key) {
        this.oppo_app_key = oppo_app_key;
    }

    @Override
    public void realmSet$oppo_app_secret (String oppo_app_secret) {
        this.oppo_app_secret = oppo_app_secret;
    }

    @Override
    public void realmSet$password_finger_max_error (int password_finger_max_error) {
        this.password_finger_max_error = password_finger_max_error;
    }

    @Override
    public void realmSet$password_gesture_max_error (int password_gesture_max_error) {
        this.password_gesture_max_error = password_gesture_max_error;
    }

    @Override
    public void realmSet$password_pattern (String password_pattern) {
        this.password_pattern = password_pattern;
    }

    @Override
    public void realmSet$password_pattern_message (String password_pattern_message) {
        this.password_pattern_message = password_pattern_message;
    }

    /**
     * Stores the float as given, so negative or fractional minutes are kept unchanged.
     */
    @Override
    public void realmSet$password_use_minutes (float password_use_minutes) {
        this.password_use_minutes = password_use_minutes;
    }

    @Override
    public void realmSet$permissions_file (boolean permissions_file) {
        this.permissions_file = permissions_file;
    }

    @Override
    public void realmSet$register_url (String register_url) {
        this.register_url = register_url;
    }

    @Override
    public void realmSet$rong_cloud_file_server (String rong_cloud_file_server) {
        this.rong_cloud_file_server = rong_cloud_file_server;
    }

    @Override
    public void realmSet$send_file (boolean send_file) {
        this.send_file = send_file;
    }

    @Override
    public void realmSet$send_image (boolean send_image) {
        this.send_image = send_image;
    }

    @Override
    public void realmSet$send_location (boolean send_location) {
        this.send_location = send_location;
    }

    @Override
    public void realmSet$send_small_video (boolean send_small_video) {
        this.send_small_video = send_small_video;
    }

    @Override
    public void realmSet$send_video (boolean send_video) {
        this.send_video = send_video;
    }

    @Override
    public void realmSet$sensitive_word (boolean sensitive_word) {
        this.sensitive_word = sensitive_word;
    }

    @Override
    public void realmSet$service_number (boolean service_number) {
        this.service_number = service_number;
    }

    @Override
    public void realmSet$share_module (String share_module) {
        this.share_module = share_module;
    }

    @Override
    public void realmSet$show_company (boolean show_company) {
        this.show_company = show_company;
    }

    @Override
    public void realmSet$show_department (boolean show_department) {
        this.show_department = show_department;
    }

    @Override
    public void realmSet$show_duty (boolean show_duty) {
        this.show_duty = show_duty;
    }

    @Override
    public void realmSet$show_email (boolean show_email) {
        this.show_email = show_email;
    }

    @Override
    public void realmSet$show_email_h5 (boolean show_email_h5) {
        this.show_email_h5 = show_email_h5;
    }

    /**
     * Stores null as given; the conversion to "" happens on read in getShow_mail_list_right.
     */
    @Override
    public void realmSet$show_mail_list_right (String show_mail_list_right) {
        this.show_mail_list_right = show_mail_list_right;
    }

    @Override
    public void realmSet$show_mobile (boolean show_mobile) {
        this.show_mobile = show_mobile;
    }

    @Override
    public void realmSet$show_officelocation (boolean show_officelocation) {
        this.show_officelocation = show_officelocation;
    }

    @Override
    public void realmSet$show_phone (boolean show_phone) {
        this.show_phone = show_phone;
    }

    @Override
    public void realmSet$show_user_extra (String show_user_extra) {
        this.show_user_extra = show_user_extra;
    }

    /**
     * Accepts null, which is stored and later returned unchanged by getShow_user_up_department.
     */
    @Override
    public void realmSet$show_user_up_department (Boolean show_user_up_department) {
        this.show_user_up_department = show_user_up_department;
    }

    @Override
    public void realmSet$subscribe_number (boolean subscribe_number) {
        this.subscribe_number = subscribe_number;
    }

    @Override
    public void realmSet$top_news_title (String top_news_title) {
        this.top_news_title = top_news_title;
    }

    @Override
    public void realmSet$umeng_key (String umeng_key) {
        this.umeng_key = umeng_key;
    }

    @Override
    public void realmSet$unlock_page_property (String unlock_page_property) {
        this.unlock_page_property = unlock_page_property;
    }

    @Override
    public void realmSet$update_password (boolean update_password) {
        this.update_password = update_password;
    }

    @Override
    public void realmSet$update_password_url (String update_password_url) {
        this.update_password_url = update_password_url;
    }

    @Override
    public void realmSet$useGroupFavorite (boolean useGroupFavorite) {
        this.useGroupFavorite = useGroupFavorite;
    }

    @Override
    public void realmSet$useScan (boolean useScan) {
        this.useScan = useScan;
    }

    @Override
    public void realmSet$useScanWork (boolean useScanWork) {
        this.useScanWork = useScanWork;
    }

    /**
     * Takes a primitive boolean, so the public Boolean setter has to unbox its argument before it
     * can call this method.
     */
    @Override
    public void realmSet$useWriteSignature (boolean useWriteSignature) {
        this.useWriteSignature = useWriteSignature;
    }

    /**
     * Accepts null, unlike the primitive setters such as realmSet$useScan above.
     */
    @Override
    public void realmSet$use_save_address_book (Boolean use_save_address_book) {
        this.use_save_address_book = use_save_address_book;
    }

    @Override
    public void realmSet$use_show_call_number (Boolean use_show_call_number) {
        this.use_show_call_number = use_show_call_number;
    }

    @Override
    public void realmSet$user_agreement_url (String user_agreement_url) {
        this.user_agreement_url = user_agreement_url;
    }

    @Override
    public void realmSet$user_email_url (String user_email_url) {
        this.user_email_url = user_email_url;
    }

    @Override
    public void realmSet$user_info_privacy (boolean user_info_privacy) {
        this.user_info_privacy = user_info_privacy;
    }

    @Override
    public void realmSet$water_mark (boolean water_mark) {
        this.water_mark = water_mark;
    }

    @Override
    public void realmSet$water_mark_extra_content (String water_mark_extra_content) {
        this.water_mark_extra_content = water_mark_extra_content;
    }

    @Override
    public void realmSet$water_mark_module (String water_mark_module) {
        this.water_mark_module = water_mark_module;
    }

    @Override
    public void realmSet$water_mark_type (String water_mark_type) {
        this.water_mark_type = water_mark_type;
    }

    @Override
    public void realmSet$webview_option_menu (String webview_option_menu) {
        this.webview_option_menu = webview_option_menu;
    }

    @Override
    public void realmSet$wps_key (String wps_key) {
        this.wps_key = wps_key;
    }

    @Override
    public void realmSet$xiaomi_app_id (String xiaomi_app_id) {
        this.xiaomi_app_id = xiaomi_app_id;
    }

    @Override
    public void realmSet$xiaomi_app_key (String xiaomi_app_key) {
        this.xiaomi_app_key = xiaomi_app_key;
    }

    @Override
    public void realmSet$yunpan (boolean yunpan) {
        this.yunpan = yunpan;
    }

    @Override
    public void realmSet$yuyinAwakenWord (String yuyinAwakenWord) {
        this.yuyinAwakenWord = yuyinAwakenWord;
    }

    @Override
    public void realmSet$yuyin_baidu_app_id (String yuyin_baidu_app_id) {
        this.yuyin_baidu_app_id = yuyin_baidu_app_id;
    }

    @Override
    public void realmSet$yuyin_baidu_app_key (String yuyin_baidu_app_key) {
        this.yuyin_baidu_app_key = yuyin_baidu_app_key;
    }

    /**
     * The last accessor pair; any new persisted field needs its own realmGet$/realmSet$ pair added
     * to this block.
     */
    @Override
    public void realmSet$yuyin_baidu_app_secret (String yuyin_baidu_app_secret) {
        this.yuyin_baidu_app_secret = yuyin_baidu_app_secret;
    }
}
