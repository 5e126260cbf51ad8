/*
 * Plain data classes for a configuration response: ConfigResponse binds BaseResponse2 to
 * ConfigData, which groups two keys with nested URL, cloud and secret settings as public string
 * fields.
 */
package com.talrira.config;

import com.talrira.im.api.base.BaseResponse2;

import java.io.Serializable;

public class ConfigFeature {
  /**
   * The empty body only fixes BaseResponse2's type parameter to ConfigData.
   */
  public static class ConfigResponse extends BaseResponse2<ConfigData> {

  }

  /**
   * Serializable so the data can be passed in an Intent or Bundle; the nested config classes are
   * Serializable as well.
   */
  public static class ConfigData implements Serializable {
    public String baidu_key;
    public String umeng_key;
    public H5UrlConfig h5_url;
    public RongCloudConfig rong_cloud;
    public SecretConfig secret_config;
  }

  public static class SecretConfig implements Serializable {
    /**
     * Every field here is a String, including the two max-error counts, so callers must parse them
     * before comparing numbers.
     */
    public String password_pattern;
    public String password_pattern_message;
    public String password_gesture_max_error;
    public String password_finger_max_error;
  }

  public static class H5UrlConfig implements Serializable {
    public String help_url;
    public String user_email_url;
  }

  public static class RongCloudConfig implements Serializable {
    public String image_server;
    public String file_server;
    public String navi_server;
    public String app_key;
  }
}
