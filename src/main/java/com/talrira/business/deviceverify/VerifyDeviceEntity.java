package com.talrira.business.deviceverify;

import java.io.Serializable;

/**
 * Device verification result: the user the device is bound to (its user name is put in the login
 * box when the verify-device policy is on) and the ticket that logs it in without a password.
 */
public class VerifyDeviceEntity implements Serializable {

    public UserInfo user_info;

    public Ticket ticket;

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public static class Ticket implements Serializable {
        public String ticket;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }

    public static class UserInfo implements Serializable {
        public String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
