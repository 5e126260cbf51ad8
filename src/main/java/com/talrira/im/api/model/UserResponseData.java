package com.talrira.im.api.model;

/**
 * A user's details as the server's user-detail call gives them, the data of UserResponse.
 */
public class UserResponseData extends UserInfo {

}
