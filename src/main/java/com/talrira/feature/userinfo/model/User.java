/*
 * Serializable user record that extends BaseModel with identity, contact and password fields. Its
 * string fields start as empty strings rather than null. It also supplies an MD5 hex helper used
 * by checkPassword. Factory methods return Guava Function and Predicate objects that map users to
 * ids or filter them.
 */
package com.talrira.feature.userinfo.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class User  extends BaseModel{
	public final static String TAG = "User";
	private String userId="";
	private String userName="";
	private String empLivingPhoto="";
	private String imid="";
	private String qsid="";
	private String password="";
	private String gesturePassword="";

	private String gender="";
	private String realName="";
	private String mobile="";
	/**
	 * Boxed Boolean that defaults to true; the setter can store null, so callers that unbox it
	 * must handle that case.
	 */
	private Boolean oaUser = true;
	private String jobNnumber ="";

	/**
	 * Plain boolean, so it starts false until setSelected is called.
	 */
	private boolean isSelected;
	public User() {
		super();
	}

	/**
	 * Fields not passed here, such as gender, mobile and jobNnumber, keep their empty-string
	 * defaults, and oaUser stays true.
	 */
	public User(String userId, String userName, String empLivingPhoto, String imid, String qsid, String password,
			String gesturePassword, String realName) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.empLivingPhoto = empLivingPhoto;
		this.imid = imid;
		this.qsid = qsid;
		this.password = password;
		this.gesturePassword = gesturePassword;
		this.realName = realName;
	}

	public Boolean getOaUser() {
		return oaUser;
	}

	public void setOaUser(Boolean oaUser) {
		this.oaUser = oaUser;
	}

	public String getGesturePassword() {
		return gesturePassword;
	}

	public void setGesturePassword(String gesturePassword) {
		this.gesturePassword = gesturePassword;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getEmpLivingPhoto() {
		return empLivingPhoto;
	}
	public void setEmpLivingPhoto(String empLivingPhoto) {
		this.empLivingPhoto = empLivingPhoto;
	}

	/**
	 * Hashes the string's default-charset bytes and writes each digest byte as two lowercase hex
	 * digits, giving 32 characters. For example, byte -1 masks to 255 and becomes ff, and byte 10
	 * becomes a and is padded to 0a. Returns an empty string if MD5 is unavailable.
	 */
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
		return "";
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Rejects null or empty input, then compares the MD5 digests of the given and stored
	 * passwords, so equal strings always match.
	 */
	public boolean checkPassword(String password){
		if(TextUtils.isEmpty(password)) {
			return false;
		}
		if(md5(password).equals(md5(this.password))) {
			return true;
		}

		return false;
	}

	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getImid() {
		return imid;
	}

	public void setImid(String imid) {
		this.imid = imid;
	}

	public String getQsid() {
		return qsid;
	}

	public void setQsid(String qsid) {
		this.qsid = qsid;
	}

	/**
	 * The returned function maps a user to its userId and maps a null user to null.
	 */
	public static Function<User, String> transformToId(){
		return new Function<User, String>() {
            @Override
            public String apply(User input) {
            	if(input == null) {
            		return null;
            	}
            	return input.getUserId();            	
            }
        };		
	}
	
    public static Function<User, String> transformToImid() {
	    return new Function<User, String>() {
	        @Override
	        public String apply(User input) {
	            if (input == null) {
	                return null;
	            }
	
	            return input.getImid();
	        }
	    };
    }

    /**
     * Keeps non-null users whose userId differs from currentUserId; currentUserId must not be
     * null, since equals is called on it.
     */
    public static Predicate<User> predicateWithoutUserId(final String currentUserId){
		return new Predicate<User>() {
            @Override
            public boolean apply(User input) {
            	if(input == null) {
            		return false;
            	}
            	return !currentUserId.equals(input.getUserId());
            }
        };
    }
    
    public static Predicate<User> predicateIsSelected(){
        return new Predicate<User>() {
            @Override
            public boolean apply(User input) {
                // There is no null check here, so testing a null element throws
                // NullPointerException.
                return input.isSelected();
            }
        };
    }

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getJobNnumber() {
		return jobNnumber;
	}

	public void setJobNnumber(String jobNnumber) {
		this.jobNnumber = jobNnumber;
	}
}
