/*
 * Holds the client identity values (platform, version, device id, token, language, build info)
 * sent with API requests. Each constructor first copies emp_version from the shared
 * defaultInstance, then fills in its own values. The language lookup is wrapped so that a failure
 * leaves language null.
 */
package com.talrira.im.api;

import android.content.Context;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.api.AppUtils;
import com.talrira.im.utils.MultiLanguageUtil;

public class UserAgent {

	/**
	 * Shared template. initDefault reads only its emp_version, and only when it is non-null.
	 */
	public static UserAgent defaultInstance;

	public String version;
	public String platform;
	public String deviceId;
	public String emp_version;
	public String language = null; // 多语言

	public String codeVersion;
	public String buildTime;
	
	public String usertoken;

	/**
	 * Takes the version from the given context. codeVersion and buildTime stay null on this path.
	 */
	public UserAgent(Context context, String usertoken, String deviceId) {

		this.initDefault();
		this.platform = "aPhone";
		this.usertoken = usertoken;
		this.deviceId = deviceId;
		this.version = AppUtils.getVersionName(context);
		try {
			// Any exception here is printed and swallowed, so language stays null.
			language = MultiLanguageUtil.getAppLocaleCacheI18n(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public UserAgent(String usertoken, String deviceId) {

		this.initDefault();
		this.platform = "aPhone";
		this.usertoken = usertoken;
		this.deviceId = deviceId;
		// "3.0.0" and "LATEST" are the fallback arguments passed for keys that BuildConfigUtil
		// does not supply.
		this.version = BuildConfigUtil.INSTANCE.getString("versionName", "3.0.0");
		this.codeVersion = BuildConfigUtil.INSTANCE.getString("codeVersion", "LATEST");
		this.buildTime = BuildConfigUtil.INSTANCE.getString("buildTime", "");
		try {
			language = MultiLanguageUtil.getAppLocaleCacheI18n(BuildConfigUtil.application);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the two-argument constructor, except the caller chooses the platform instead of
	 * "aPhone".
	 */
	public UserAgent(String platform, String usertoken, String deviceId) {

		this.initDefault();
		this.platform = platform;
		this.usertoken = usertoken;
		this.deviceId = deviceId;
		this.version = BuildConfigUtil.INSTANCE.getString("versionName", "3.0.0");
		this.codeVersion = BuildConfigUtil.INSTANCE.getString("codeVersion", "LATEST");
		this.buildTime = BuildConfigUtil.INSTANCE.getString("buildTime", "");
		try {
			language = MultiLanguageUtil.getAppLocaleCacheI18n(BuildConfigUtil.application);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setVersionName(String versionname) {
		this.version = versionname;
	}

	/**
	 * Leaves emp_version null when no defaultInstance has been set.
	 */
	private void initDefault() {
		if (UserAgent.defaultInstance != null) {
			this.emp_version = UserAgent.defaultInstance.emp_version;
		}
	}

}
