/*
 * Holds one user's ids, names, photo and stored password, plus an in-memory selection flag. It
 * also supplies Guava functions and predicates for turning user lists into id lists and filtering
 * them. UserDao persists every field except isSelected.
 */
package com.talrira.im.model;

import android.text.TextUtils;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

/**
 * A user of the IM groups and contacts.
 */
public class User extends BaseModel {

    /**
     * All string fields start empty rather than null, but the seven-argument constructor and
     * UserDao.readEntity can still set null, which is why the predicates below check for it.
     */
    private String userId = "";
    private String userName = "";
    private String empLivingPhoto = "";
    private String imid = "";
    private String qsid = "";
    private String password = "";
    private String realName = "";

    /**
     * Not a database column; a user reloaded from the database starts unselected.
     */
    private boolean isSelected;

    public User() {
        super();
    }

    /**
     * Arguments come in a different order from UserDao's columns: realName is last here but fourth
     * in the table.
     */
    public User(String userId, String userName, String empLivingPhoto, String imid, String qsid, String password,
                String realName) {
        super();
        this.userId = userId;
        this.userName = userName;
        this.empLivingPhoto = empLivingPhoto;
        this.imid = imid;
        this.qsid = qsid;
        this.password = password;
        this.realName = realName;
    }

    @Override
    public String getPrimaryKey() {
        return userId;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public static Function<User, String> transformToId() {
        return new Function<User, String>() {
            @Override
            public String apply(User input) {
                // Null users map to null ids, so a transformed list keeps its size and positions.
                if (input == null) {
                    return null;
                }
                return input.getUserId();
            }
        };
    }

    public static Predicate<User> predicateWithoutUserId(final String currentUserId) {
        return new Predicate<User>() {
            @Override
            public boolean apply(User input) {
                if (input == null) {
                    return false;
                }
                // TextUtils.equals is null-aware: with currentUserId null, users whose id is also
                // null are dropped and all others are kept.
                return !TextUtils.equals(currentUserId, input.getUserId());
            }
        };
    }

    public static Predicate<User> predicateIsSelected() {
        return new Predicate<User>() {
            @Override
            public boolean apply(User input) {
                // Null users are never counted as selected.
                return input != null && input.isSelected();
            }
        };
    }

    /**
     * Keeps the users whose real name or user name contains the keyword; an empty keyword keeps
     * every user.
     */
    public static Predicate<User> predicateByKeyword(final String keyword) {
        return new Predicate<User>() {
            @Override
            public boolean apply(User input) {
                if (input == null) {
                    return false;
                }
                if (TextUtils.isEmpty(keyword)) {
                    return true;
                }
                // contains is case-sensitive and matches anywhere: keyword "an" keeps realName
                // "Dana" but not "ANNE"; a null name simply does not match.
                return (input.getRealName() != null && input.getRealName().contains(keyword))
                        || (input.getUserName() != null && input.getUserName().contains(keyword));
            }
        };
    }
}
