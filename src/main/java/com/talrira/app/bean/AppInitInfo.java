/*
 * Holds application start-up settings as a tree of plain accessor beans: the outer class adds
 * fields to those it inherits from AppInitInfo2, and each nested static class groups one area,
 * such as feature switches, security limits, messaging options, contact display and editing
 * rights, page addresses, and credentials for outside services. No logic runs here: each getter
 * returns its field as stored and each setter overwrites it with no check or side effect. Defaults
 * come only from field initialisers and Java zero values. No nested bean is created up front, so
 * readers must expect null sub-beans.
 */
package com.talrira.app.bean;

import cn.talrira.business.appconfig.api.ImConfigBean2;

import com.talrira.business.config.bean.EmchatConfigBean;
import com.talrira.business.config.bean.XiaomiConfigBean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or retyping a field therefore makes copies serialized before the
 * change fail to deserialize. Default serialization also needs the runtime type of every non-null,
 * non-transient field declared here to be Serializable; otherwise writing the object throws
 * NotSerializableException.
 */
public class AppInitInfo extends AppInitInfo2 implements Serializable {


    /**
     * Every nested-bean field starts null because nothing here constructs one. A caller chaining
     * getFace_id_config().getApi_url() on an instance whose section was never set gets a
     * NullPointerException, so check each section before reading into it.
     */
    private FaceIDConfigBean face_id_config;
    private YuYinConfig yuyin_config;
    private JingeConfigBean jinge_config;
    private FunctionListBean function_list;
    private H5UrlBean h5_url;
    private UserEditInfoBean user_edit_info;
    private RongCloudBean rong_cloud;
    private UserShowInfoBean user_show_info;
    /**
     * Declared with the nested ImConfigBean below, not with the imported ImConfigBean2 it extends.
     */
    private ImConfigBean im_config;
    private SecretConfigBean secret_config;
    /**
     * Independent of the file_server field inside RongCloudBean: setting one leaves the other
     * unchanged, and nothing here copies either into the other.
     */
    private String file_server;
    /**
     * These two key strings have no initialiser, so their getters return null until a setter runs.
     */
    private String baidu_key;
    private String umeng_key;
    /**
     * Typed with a bean from another package rather than a nested class, so its defaults and
     * serializability are decided by that type, not here.
     */
    private EmchatConfigBean emchat_config;

    /**
     * The accessors sit above their field. Java resolves fields regardless of declaration order,
     * so moving the field does not change behaviour.
     */
    public XiaomiConfigBean getXiaomi_config() {
        return xiaomi_config;
    }

    public void setXiaomi_config(XiaomiConfigBean xiaomi_config) {
        this.xiaomi_config = xiaomi_config;
    }

    /**
     * Private like its neighbours, so the accessor pair above is the only way to reach it from
     * outside the class.
     */
    private XiaomiConfigBean xiaomi_config;

    /**
     * The accessor name uses zhuyun_config while the value type is BambooCloudConfigBean. Code
     * that looks the property up by accessor name must use this spelling.
     */
    public BambooCloudConfigBean getZhuyun_config() {
        return zhuyun_config;
    }

    public void setZhuyun_config(BambooCloudConfigBean zhuyun_config) {
        this.zhuyun_config = zhuyun_config;
    }

    /**
     * Declared public, unlike every other field of the outer class. Other code can read or replace
     * it directly, so a write need not pass through setZhuyun_config.
     */
    public BambooCloudConfigBean zhuyun_config;

    public FaceIDConfigBean getFace_id_config() {
        return face_id_config;
    }

    public void setFace_id_config(FaceIDConfigBean face_id_config) {
        this.face_id_config = face_id_config;
    }

    public YuYinConfig getYuyin_config() {
        return yuyin_config;
    }

    public void setYuyin_config(YuYinConfig yuyin_config) {
        this.yuyin_config = yuyin_config;
    }

    public JingeConfigBean getJinge_config() {
        return jinge_config;
    }

    public void setJinge_config(JingeConfigBean jinge_config) {
        this.jinge_config = jinge_config;
    }

    public FunctionListBean getFunction_list() {
        return function_list;
    }

    public void setFunction_list(FunctionListBean function_list) {
        this.function_list = function_list;
    }

    public H5UrlBean getH5_url() {
        return h5_url;
    }

    public void setH5_url(H5UrlBean h5_url) {
        this.h5_url = h5_url;
    }

    public UserEditInfoBean getUser_edit_info() {
        return user_edit_info;
    }

    public void setUser_edit_info(UserEditInfoBean user_edit_info) {
        this.user_edit_info = user_edit_info;
    }

    public RongCloudBean getRong_cloud() {
        return rong_cloud;
    }

    public void setRong_cloud(RongCloudBean rong_cloud) {
        this.rong_cloud = rong_cloud;
    }

    public UserShowInfoBean getUser_show_info() {
        return user_show_info;
    }

    public void setUser_show_info(UserShowInfoBean user_show_info) {
        this.user_show_info = user_show_info;
    }

    /**
     * Takes and returns the nested ImConfigBean, not its parent ImConfigBean2. A value held only
     * as ImConfigBean2 must be a nested ImConfigBean instance, and be cast, before it can be
     * passed to the setter.
     */
    public ImConfigBean getIm_config() {
        return im_config;
    }

    public void setIm_config(ImConfigBean im_config) {
        this.im_config = im_config;
    }

    /**
     * While unset, the getter returns null, so at this level there are no built-in defaults for
     * the security limits; the defaults below apply only once a SecretConfigBean exists.
     */
    public SecretConfigBean getSecret_config() {
        return secret_config;
    }

    public void setSecret_config(SecretConfigBean secret_config) {
        this.secret_config = secret_config;
    }

    public String getBaidu_key() {
        return baidu_key;
    }

    public void setBaidu_key(String baidu_key) {
        this.baidu_key = baidu_key;
    }

    public String getUmeng_key() {
        return umeng_key;
    }

    public void setUmeng_key(String umeng_key) {
        this.umeng_key = umeng_key;
    }

    public EmchatConfigBean getEmchat_config() {
        return emchat_config;
    }

    public void setEmchat_config(EmchatConfigBean emchat_config) {
        this.emchat_config = emchat_config;
    }

    public String getFile_server() {
        return file_server;
    }

    public void setFile_server(String file_server) {
        this.file_server = file_server;
    }


    /**
     * All four strings lack initialisers and stay null until set. FaceIDConfigBean below has
     * similarly named fields that start non-null, so code treating both alike must still handle
     * null here.
     */
    public static class YuYinConfig implements Serializable {

        private String api_url;
        private String app_id;
        private String app_key;
        private String app_secret;

        public String getApi_url() {
            return api_url;
        }

        public void setApi_url(String api_url) {
            this.api_url = api_url;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public String getApp_secret() {
            return app_secret;
        }

        public void setApp_secret(String app_secret) {
            this.app_secret = app_secret;
        }

    }

    /**
     * Three independent strings, each null until its setter runs. Nothing here ties one to another
     * or requires any of them to be present.
     */
    public static class JingeConfigBean implements Serializable {
        private String jinge_license;
        private String wps_key;
        private String jinge_offline_host;

        public String getWps_key() {
            return wps_key;
        }

        public void setWps_key(String wps_key) {
            this.wps_key = wps_key;
        }

        public String getJinge_license() {
            return jinge_license;
        }

        public void setJinge_license(String jinge_license) {
            this.jinge_license = jinge_license;
        }

        public String getJinge_offline_host() {
            return jinge_offline_host;
        }

        public void setJinge_offline_host(String jinge_offline_host) {
            this.jinge_offline_host = jinge_offline_host;
        }

    }

    /**
     * Feature switches mix three kinds of field. Primitive booleans read false when never set.
     * Boolean wrappers are initialised to false but can still be set to null. Strings are partly
     * initialised and partly left null. A switch that is never set therefore reads as off, not as
     * unknown.
     */
    public static class FunctionListBean implements Serializable {
        private boolean user_info_privacy;//隐私协议
        private boolean top_news;//头部栏目
        private String top_news_position;//头部栏目-头部栏目位置
        private String top_news_title;//头部栏目-头部栏目标题
        private boolean appstore;//应用市场
        private boolean yunpan;//外部云盘
        private boolean my_file;//我的文件
        private boolean change_skin;//切换皮肤
        private boolean forget_password;//忘记密码
        private boolean write_signature;//写签名权限
        private boolean scan_qrcode_home;//扫一扫
        private boolean scan_qrcode_more;//扫一扫
        private boolean water_mark;//水印
        private boolean face_id;//人脸识别
        private boolean service_number;//服务号
        private boolean app_preview_file;//应用中心文件能否预览
        private String login_module;//登录是否分模块
        private String share_module;//分享是否分模块
        private String water_mark_module;
        /**
         * Several primitive flags share one declaration. Each still defaults to false and has its
         * own accessor pair further down.
         */
        private boolean subscribe_number, notice_center, face_login;
        /**
         * login_pwd_remember has no accessor under its own name: isRemember_password and
         * setRemember_password read and write it. Anything resolving properties from accessor
         * names sees remember_password instead.
         */
        private boolean login_pwd_remember, emp_language;
        /**
         * A Boolean wrapper, unlike most flags here. It starts false, but
         * setSave_address_book(null) is accepted. After that, getSave_address_book() returns null,
         * and unboxing it, as in if (bean.getSave_address_book()), throws NullPointerException.
         */
        private Boolean save_address_book = false;
        private String water_mark_type;
        private String water_mark_extra_content;
        private boolean update_password;//修改密码
        private boolean meeting_online;//在线会议
        private String yuyin_wake;
        private boolean yuyin_falg;
        /**
         * Follows the same wrapper rule as save_address_book: false by default, and null only if a
         * caller stores null. Boolean.TRUE.equals(getShow_call_number()) reads it without risk of
         * unboxing a null.
         */
        private Boolean show_call_number = false;

        public String getLogin_placeholder() {
            return login_placeholder;
        }

        public void setLogin_placeholder(String login_placeholder) {
            this.login_placeholder = login_placeholder;
        }

        /**
         * Initialised, so getLogin_placeholder returns a non-null string until a caller explicitly
         * stores null. The same holds for app_badge, option_menu and unlock_page_property.
         */
        private String login_placeholder = "";

        public Boolean getShow_call_number() {
            return show_call_number;
        }

        public void setShow_call_number(Boolean show_call_number) {
            this.show_call_number = show_call_number;
        }

        public boolean isEmp_language() {
            return emp_language;
        }

        public void setEmp_language(boolean emp_language) {
            this.emp_language = emp_language;
        }

        public boolean isRemember_password() {
            return login_pwd_remember;
        }

        public void setRemember_password(boolean remember_password) {
            this.login_pwd_remember = remember_password;
        }

        public String getApp_badge() {
            return app_badge;
        }

        public void setApp_badge(String app_badge) {
            this.app_badge = app_badge;
        }

        private String app_badge = "";

        public String getOption_menu() {
            return option_menu;
        }

        public void setOption_menu(String option_menu) {
            this.option_menu = option_menu;
        }

        private String option_menu = "";

        /**
         * Returns the same field as get_write_signature further down, so the two always agree, and
         * setWrite_signature changes what each reports.
         */
        public boolean isWrite_signature() {
            return write_signature;
        }

        /**
         * Returns the same field as getUpdate_password further down, so either name gives the same
         * value.
         */
        public boolean isUpdate_password() {
            return update_password;
        }

        public boolean isFace_login() {
            return face_login;
        }

        public void setFace_login(boolean face_login) {
            this.face_login = face_login;
        }

        public String getUnlock_page_property() {
            return unlock_page_property;
        }

        public void setUnlock_page_property(String unlock_page_property) {
            this.unlock_page_property = unlock_page_property;
        }

        /** 解锁页面内容显示 */
        private String unlock_page_property = "";

        public boolean isNotice_center() {
            return notice_center;
        }

        public void setNotice_center(boolean notice_center) {
            this.notice_center = notice_center;
        }

        public boolean isSubscribe_number() {
            return subscribe_number;
        }

        public void setSubscribe_number(boolean subscribe_number) {
            this.subscribe_number = subscribe_number;
        }

        public Boolean getSave_address_book() {
            return save_address_book;
        }

        public void setSave_address_book(Boolean save_address_book) {
            this.save_address_book = save_address_book;
        }

        public boolean isMeeting_online() {
            return meeting_online;
        }

        public void setMeeting_online(boolean meeting_online) {
            this.meeting_online = meeting_online;
        }

        /**
         * A free-form string with no initialiser, so it is null when unset. It is independent of
         * the yuyin_falg flag below, and nothing here keeps the two consistent.
         */
        public String getYuyin_wake() {
            return yuyin_wake;
        }

        public void setYuyin_wake(String yuyin_wake) {
            this.yuyin_wake = yuyin_wake;
        }

        public boolean isYuyin_falg() {
            return yuyin_falg;
        }

        public void setYuyin_falg(boolean yuyin_falg) {
            this.yuyin_falg = yuyin_falg;
        }

        public boolean isAppstore() {
            return appstore;
        }

        public void setAppstore(boolean appstore) {
            this.appstore = appstore;
        }

        /**
         * The title and the top_news_position string are plain values unconnected to the top_news
         * flag, so a title can be stored while the flag is false.
         */
        public String getTop_news_title() {
            return top_news_title;
        }

        public void setTop_news_title(String top_news_title) {
            this.top_news_title = top_news_title;
        }


        public boolean isYunpan() {
            return yunpan;
        }

        public void setYunpan(boolean yunpan) {
            this.yunpan = yunpan;
        }


        public boolean isMy_file() {
            return my_file;
        }

        public void setMy_file(boolean my_file) {
            this.my_file = my_file;
        }


        public boolean isChange_skin() {
            return change_skin;
        }

        public void setChange_skin(boolean change_skin) {
            this.change_skin = change_skin;
        }


        public boolean isForget_password() {
            return forget_password;
        }

        public void setForget_password(boolean forget_password) {
            this.forget_password = forget_password;
        }


        public boolean isUser_info_privacy() {
            return user_info_privacy;
        }

        public void setUser_info_privacy(boolean user_info_privacy) {
            this.user_info_privacy = user_info_privacy;
        }


        public boolean isTop_news() {
            return top_news;
        }

        public void setTop_news(boolean top_news) {
            this.top_news = top_news;
        }


        public String getTop_news_position() {
            return top_news_position;
        }

        public void setTop_news_position(String top_news_position) {
            this.top_news_position = top_news_position;
        }

        /**
         * A second reader for write_signature alongside isWrite_signature; it adds no behaviour of
         * its own.
         */
        public boolean get_write_signature() {
            return write_signature;
        }

        public void setWrite_signature(boolean write_signature) {
            this.write_signature = write_signature;
        }

        public boolean isScan_qrcode_home() {
            return scan_qrcode_home;
        }

        public void setScan_qrcode_home(boolean scan_qrcode_home) {
            this.scan_qrcode_home = scan_qrcode_home;
        }

        public boolean isScan_qrcode_more() {
            return scan_qrcode_more;
        }

        public void setScan_qrcode_more(boolean scan_qrcode_more) {
            this.scan_qrcode_more = scan_qrcode_more;
        }

        public boolean isWater_mark() {
            return water_mark;
        }

        public void setWater_mark(boolean water_mark) {
            this.water_mark = water_mark;
        }

        /**
         * The type and extra-content strings have no initialisers and are not linked to the
         * water_mark flag or to water_mark_module. Any of them can be null while the flag is true.
         */
        public String getWater_mark_type() {
            return water_mark_type;
        }

        public void setWater_mark_type(String water_mark_type) {
            this.water_mark_type = water_mark_type;
        }


        public String getWater_mark_extra_content() {
            return water_mark_extra_content;
        }

        public void setWater_mark_extra_content(String water_mark_extra_content) {
            this.water_mark_extra_content = water_mark_extra_content;
        }

        /**
         * Gives the same value as isUpdate_password under a get-prefixed name.
         */
        public boolean getUpdate_password() {
            return update_password;
        }

        public void setUpdate_password(boolean update_password) {
            this.update_password = update_password;
        }

        public boolean isFace_id() {
            return face_id;
        }

        public void setFace_id(boolean face_id) {
            this.face_id = face_id;
        }

        public String getWater_mark_module() {
            return water_mark_module;
        }

        public void setWater_mark_module(String water_mark_module) {
            this.water_mark_module = water_mark_module;
        }

        public boolean isService_number() {
            return service_number;
        }

        public void setService_number(boolean service_number) {
            this.service_number = service_number;
        }

        public boolean isApp_preview_file() {
            return app_preview_file;
        }

        public void setApp_preview_file(boolean app_preview_file) {
            this.app_preview_file = app_preview_file;
        }

        public String getShare_module() {
            return share_module;
        }

        public void setShare_module(String share_module) {
            this.share_module = share_module;
        }

        /**
         * Held as a raw string, as share_module is, although neighbouring switches are booleans.
         * Nothing here parses it, so each reader decides how its text maps to a decision, and an
         * unset value reads as null.
         */
        public String getLogin_module() {
            return login_module;
        }

        public void setLogin_module(String login_module) {
            this.login_module = login_module;
        }
    }


    /**
     * data_encryption_type is the only initialised field here. When never set, the two int limits
     * read 0, the float reads 0.0, the flag reads false and the two pattern strings read null.
     * Nothing here rejects zero or negative values.
     */
    public static class SecretConfigBean implements Serializable {
        private String data_encryption_type = "";
        /**
         * Held as a float, so fractional minutes such as 0.5 or 2.5 are stored exactly, while
         * values like 0.1 are only approximated. Converting 2.5 minutes to milliseconds gives 2.5
         * × 60 × 1000 = 150000.
         */
        private float password_use_minutes;
        private boolean app_file_local_storage;
        /**
         * Stored as given. Nothing here compiles or validates the pattern, so a malformed value
         * fails only where a reader first uses it. The message string is independent and may be
         * null while the pattern is set.
         */
        private String password_pattern;
        private String password_pattern_message;
        /**
         * Both error limits are plain ints that read 0 when unset. The setters keep any value
         * unchanged, negative ones included.
         */
        private int password_gesture_max_error;
        private int password_finger_max_error;

        public String getData_encryption_type() {
            return data_encryption_type;
        }

        public void setData_encryption_type(String data_encryption_type) {
            this.data_encryption_type = data_encryption_type;
        }

        public float getPassword_use_minutes() {
            return password_use_minutes;
        }

        public void setPassword_use_minutes(float password_use_minutes) {
            this.password_use_minutes = password_use_minutes;
        }

        public boolean isApp_file_local_storage() {
            return app_file_local_storage;
        }

        public void setApp_file_local_storage(boolean app_file_local_storage) {
            this.app_file_local_storage = app_file_local_storage;
        }

        public String getPassword_pattern_message() {
            return password_pattern_message;
        }

        public void setPassword_pattern_message(String password_pattern_message) {
            this.password_pattern_message = password_pattern_message;
        }

        public int getPassword_gesture_max_error() {
            return password_gesture_max_error;
        }

        public void setPassword_gesture_max_error(int password_gesture_max_error) {
            this.password_gesture_max_error = password_gesture_max_error;
        }

        public int getPassword_finger_max_error() {
            return password_finger_max_error;
        }

        public void setPassword_finger_max_error(int password_finger_max_error) {
            this.password_finger_max_error = password_finger_max_error;
        }

        public String getPassword_pattern() {
            return password_pattern;
        }

        public void setPassword_pattern(String password_pattern) {
            this.password_pattern = password_pattern;
        }
    }

    /**
     * Unlike its sibling nested classes, it does not itself declare Serializable. When the outer
     * object is serialized, a non-null im_config serializes only if ImConfigBean2 makes it
     * Serializable.
     */
    public static class ImConfigBean extends ImConfigBean2 {
        private boolean send_image;

        private boolean send_file;

        private boolean send_location;

        private boolean send_video;

        private boolean burn_reading;

        /**
         * Like the other flags in this bean, it reads false until its setter is called.
         */
        private boolean  sensitive_word;

        private String message_history_h5;

        /**
         * The page-address strings in this bean are null until set. Accessors placed above their
         * fields behave the same as in any other order.
         */
        public String getDing_msg_h5() {
            return ding_msg_h5;
        }

        public void setDing_msg_h5(String ding_msg_h5) {
            this.ding_msg_h5 = ding_msg_h5;
        }

        private String ding_msg_h5;

        /**
         * Uses a get prefix for a boolean, unlike the is-prefixed readers in this bean. The field
         * it reads is declared just below.
         */
        public boolean getPermissions_file() {
            return permissions_file;
        }

        public void setPermissions_file(boolean permissions_file) {
            this.permissions_file = permissions_file;
        }

        private boolean permissions_file;

        public boolean isSend_small_video() {
            return send_small_video;
        }

        public void setSend_small_video(boolean send_small_video) {
            this.send_small_video = send_small_video;
        }

        private boolean send_small_video;

        public String getMessage_history_h5() {
            return message_history_h5;
        }

        public void setMessage_history_h5(String message_history_h5) {
            this.message_history_h5 = message_history_h5;
        }

        public boolean isSensitive_word() {
            return sensitive_word;
        }

        public void setSensitive_word(boolean sensitive_word) {
            this.sensitive_word = sensitive_word;
        }
        /**
         * Kept as a string, separate from the burn_reading flag. Nothing here parses it or checks
         * that a timer exists when the flag is true.
         */
        private String burn_reading_timer;

        /**
         * A string rather than a number, so a reader needing a count must parse it.
         * Integer.parseInt("200") gives 200, but a null or non-numeric value such as "abc" throws
         * NumberFormatException.
         */
        private String group_max_users;


        public boolean isSend_image() {
            return send_image;
        }

        public void setSend_image(boolean send_image) {
            this.send_image = send_image;
        }

        public boolean isSend_file() {
            return send_file;
        }

        public void setSend_file(boolean send_file) {
            this.send_file = send_file;
        }

        public boolean isSend_location() {
            return send_location;
        }

        public void setSend_location(boolean send_location) {
            this.send_location = send_location;
        }

        public boolean isSend_video() {
            return send_video;
        }

        public void setSend_video(boolean send_video) {
            this.send_video = send_video;
        }

        public boolean isBurn_reading() {
            return burn_reading;
        }

        public void setBurn_reading(boolean burn_reading) {
            this.burn_reading = burn_reading;
        }

        public String getBurn_reading_timer() {
            return burn_reading_timer;
        }

        public void setBurn_reading_timer(String burn_reading_timer) {
            this.burn_reading_timer = burn_reading_timer;
        }

        public String getGroup_max_users() {
            return group_max_users;
        }

        public void setGroup_max_users(String group_max_users) {
            this.group_max_users = group_max_users;
        }


    }

    /**
     * Each primitive display flag reads false until set true. show_user_up_department is the one
     * wrapper flag and has no initialiser.
     */
    public static class UserShowInfoBean implements Serializable {
        private String show_mail_list_right;

        private boolean show_mobile;
        private boolean show_phone;
        private boolean show_officelocation;
        private boolean show_email;
        private boolean show_department;
        private boolean show_duty;
        private boolean show_company;
        /**
         * Has no initialiser, so it is null until set and carries three states: null, false and
         * true. Unboxing it while null throws NullPointerException.
         */
        private Boolean show_user_up_department;
        /**
         * Starts as the two-character text {} rather than null. It is stored and returned as text,
         * and nothing here parses it.
         */
        private String show_user_extra = "{}";

        public String getShow_user_extra() {
            return show_user_extra;
        }

        public void setShow_user_extra(String show_user_extra) {
            this.show_user_extra = show_user_extra;
        }

        public boolean isShow_email_h5() {
            return show_email_h5;
        }

        public void setShow_email_h5(boolean show_email_h5) {
            this.show_email_h5 = show_email_h5;
        }

        /**
         * Independent of show_email above: setting one leaves the other unchanged.
         */
        private boolean show_email_h5;

        public String getShow_mail_list_right() {
            return show_mail_list_right;
        }

        public void setShow_mail_list_right(String show_mail_list_right) {
            this.show_mail_list_right = show_mail_list_right;
        }


        public boolean isShow_mobile() {
            return show_mobile;
        }

        public void setShow_mobile(boolean show_mobile) {
            this.show_mobile = show_mobile;
        }

        public boolean isShow_phone() {
            return show_phone;
        }

        public void setShow_phone(boolean show_phone) {
            this.show_phone = show_phone;
        }

        public boolean isShow_officelocation() {
            return show_officelocation;
        }

        public void setShow_officelocation(boolean show_officelocation) {
            this.show_officelocation = show_officelocation;
        }

        public boolean isShow_email() {
            return show_email;
        }

        public void setShow_email(boolean show_email) {
            this.show_email = show_email;
        }

        public boolean isShow_department() {
            return show_department;
        }

        public void setShow_department(boolean show_department) {
            this.show_department = show_department;
        }

        public boolean isShow_duty() {
            return show_duty;
        }

        public void setShow_duty(boolean show_duty) {
            this.show_duty = show_duty;
        }

        public boolean isShow_company() {
            return show_company;
        }

        public void setShow_company(boolean show_company) {
            this.show_company = show_company;
        }

        public Boolean getShow_user_up_department() {
            return show_user_up_department;
        }

        public void setShow_user_up_department(Boolean show_user_up_department) {
            this.show_user_up_department = show_user_up_department;
        }
    }

    /**
     * Every string here is null until set. file_server is separate from the outer class's field of
     * the same name.
     */
    public static class RongCloudBean implements Serializable {
        private String file_server;

        private String navi_server;
        private String image_server;
        private String app_key;

        /**
         * Holds a string, not a boolean, and its accessors are named getPubliceCloud and
         * setPubliceCloud. A reader must compare its text rather than test a flag.
         */
        private String isPubliceCloud;

        public String getFile_server() {
            return file_server;
        }

        public void setFile_server(String file_server) {
            this.file_server = file_server;
        }

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public String getImage_server() {
            return image_server;
        }

        public void setImage_server(String image_server) {
            this.image_server = image_server;
        }

        public String getNavi_server() {
            return navi_server;
        }

        public void setNavi_server(String navi_server) {
            this.navi_server = navi_server;
        }

        public String getPubliceCloud() {
            return isPubliceCloud;
        }

        public void setPubliceCloud(String publiceCloud) {
            isPubliceCloud = publiceCloud;
        }


    }
    /**
     * Four editing rights, each a primitive flag that reads false until its setter stores true. A
     * bean created and never filled reports false for all four.
     */
    public static class UserEditInfoBean implements Serializable {
        private boolean edit_name; // 编辑姓名
        private boolean edit_phone;//编辑座机
        private boolean edit_email;//编辑邮箱
        private boolean edit_mobile;//编辑手机号码

        public boolean isEdit_name() {
            return edit_name;
        }

        public void setEdit_name(boolean edit_name) {
            this.edit_name = edit_name;
        }

        public boolean isEdit_phone() {
            return edit_phone;
        }

        public void setEdit_phone(boolean edit_phone) {
            this.edit_phone = edit_phone;
        }

        public boolean isEdit_email() {
            return edit_email;
        }

        public void setEdit_email(boolean edit_email) {
            this.edit_email = edit_email;
        }

        public boolean isEdit_mobile() {
            return edit_mobile;
        }

        public void setEdit_mobile(boolean edit_mobile) {
            this.edit_mobile = edit_mobile;
        }
    }

    /**
     * Page addresses, all null until set. Nothing here checks their form before they are returned.
     */
    public static class H5UrlBean implements Serializable {
        private String forget_password_url;

        private String register_url;
        private String help_url;

        private String user_email_url;
        private String update_password_url;

        /**
         * The explicit null initialisers match Java's default, so these two behave like the other
         * unset fields in this bean.
         */
        private String user_agreement_url = null;
        private String network_privacy_url = null;

        public String getUser_agreement_url() {
            return user_agreement_url;
        }

        public void setUser_agreement_url(String user_agreement_url) {
            this.user_agreement_url = user_agreement_url;
        }

        public String getNetwork_privacy_url() {
            return network_privacy_url;
        }

        public void setNetwork_privacy_url(String network_privacy_url) {
            this.network_privacy_url = network_privacy_url;
        }

        public String getRegister_url() {
            return register_url;
        }

        public void setRegister_url(String register_url) {
            this.register_url = register_url;
        }

        public String getHelp_url() {
            return help_url;
        }

        public void setHelp_url(String help_url) {
            this.help_url = help_url;
        }

        public String getUser_email_url() {
            return user_email_url;
        }

        public void setUser_email_url(String user_email_url) {
            this.user_email_url = user_email_url;
        }

        public String getForget_password_url() {
            return forget_password_url;
        }

        public void setForget_password_url(String forget_password_url) {
            this.forget_password_url = forget_password_url;
        }

        public String getUpdate_password_url() {
            return update_password_url;
        }

        public void setUpdate_password_url(String update_password_url) {
            this.update_password_url = update_password_url;
        }


    }

    /**
     * Every field has an initialiser. The strings start non-null, api_url points at a fixed HTTPS
     * verification endpoint, and is_public starts true, the only field in this class and its
     * nested classes initialised to true. A bean created and never filled therefore already
     * reports an address and a public mode.
     */
    public static class FaceIDConfigBean implements Serializable {
        private String api_url="https://api.megvii.com/faceid/v2/verify";
        private String app_id="";
        private String app_key="";
        private String app_secret="";
        private String trans_code="";
        private String channel_type="";
        /**
         * Read through isIs_public. Because the field is primitive it can never be null, unlike
         * the wrapper flags elsewhere in this class.
         */
        private boolean is_public=true;


        public String getTrans_code() {
            return trans_code;
        }

        public void setTrans_code(String trans_code) {
            this.trans_code = trans_code;
        }

        public String getChannel_type() {
            return channel_type;
        }

        public void setChannel_type(String channel_type) {
            this.channel_type = channel_type;
        }

        public boolean isIs_public() {
            return is_public;
        }

        public void setIs_public(boolean is_public) {
            this.is_public = is_public;
        }

        public String getApi_url() {
            return api_url;
        }

        public void setApi_url(String api_url) {
            this.api_url = api_url;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_key() {
            return app_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public String getApp_secret() {
            return app_secret;
        }

        public void setApp_secret(String app_secret) {
            this.app_secret = app_secret;
        }
    }

    /**
     * Seven strings, all initialised, so each getter returns a non-null value until a caller
     * stores null. Nothing here validates the host, id or key values before they are returned.
     */
    public static class BambooCloudConfigBean implements Serializable {
        private String epass_host="";
        private String epass_id="";
        private String epass_key="";
        private String epass_operator="";
        private String epass_appId="";
        /**
         * Both QR-code strings are stored and returned unchanged, and no decoding or key handling
         * happens in this class.
         */
        private String epass_QRCodeHeaderKey="";
        private String epass_QRCodeDecryptKey="";


        public String getEpass_host() {
            return epass_host;
        }

        public void setEpass_host(String epass_host) {
            this.epass_host = epass_host;
        }

        public String getEpass_id() {
            return epass_id;
        }

        public void setEpass_id(String epass_id) {
            this.epass_id = epass_id;
        }

        public String getEpass_key() {
            return epass_key;
        }

        public void setEpass_key(String epass_key) {
            this.epass_key = epass_key;
        }

        public String getEpass_operator() {
            return epass_operator;
        }

        public void setEpass_operator(String epass_operator) {
            this.epass_operator = epass_operator;
        }

        public String getEpass_appId() {
            return epass_appId;
        }

        public void setEpass_appId(String epass_appId) {
            this.epass_appId = epass_appId;
        }

        public String getEpass_QRCodeHeaderKey() {
            return epass_QRCodeHeaderKey;
        }

        public void setEpass_QRCodeHeaderKey(String epass_QRCodeHeaderKey) {
            this.epass_QRCodeHeaderKey = epass_QRCodeHeaderKey;
        }

        public String getEpass_QRCodeDecryptKey() {
            return epass_QRCodeDecryptKey;
        }

        public void setEpass_QRCodeDecryptKey(String epass_QRCodeDecryptKey) {
            this.epass_QRCodeDecryptKey = epass_QRCodeDecryptKey;
        }


    }
}
