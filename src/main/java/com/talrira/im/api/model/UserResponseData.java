package com.talrira.im.api.model;

/**
 * The data block of a user-detail reply: the user's details, in the same shape as UserInfo.
 */
public class UserResponseData extends UserInfo {
}
