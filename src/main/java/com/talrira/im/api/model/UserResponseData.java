package com.talrira.im.api.model;

/**
<<<<<<< HEAD
 * The data block of a user-detail reply: the user's details, in the same shape as UserInfo.
 */
public class UserResponseData extends UserInfo {
=======
 * A user's details as the server's user-detail call gives them, the data of UserResponse.
 */
public class UserResponseData extends UserInfo {

>>>>>>> login
}
