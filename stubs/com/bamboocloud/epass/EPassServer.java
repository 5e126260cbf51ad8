// Stands in for the BambooCloud EPASS identity server (the vendor's IdP the EPASS SDK talks to,
// which no one can reach from here): accounts with their passwords and mobiles, the SMS codes it
// issued, the login tickets it issued (which the app's server checks), the QR codes web logins
// wait on. State in memory for this process; the SDK stand-in (EPassClient) calls it directly.
package com.bamboocloud.epass;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EPassServer {

    private static final EPassServer INSTANCE = new EPassServer();

    public static EPassServer get() {
        return INSTANCE;
    }

    private static final class Account {
        final String username;
        volatile String password;
        final String mobile;

        Account(String username, String password, String mobile) {
            this.username = username;
            this.password = password;
            this.mobile = mobile;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** Accounts by user name. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** SMS codes issued and not yet used: mobile to code. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Login tickets issued and not yet redeemed: the login name used (user name or mobile) to ticket. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** User name each device last signed in as. */
    private final Map<String, String> deviceUsers = new ConcurrentHashMap<>();
    /** QR codes of web logins waiting for a signed-in device: code to the user name that confirmed it (empty while waiting). */
    private final Map<String, String> qrCodes = new ConcurrentHashMap<>();

    private EPassServer() {
    }

    /** Adds (or replaces) an account. */
    public void addAccount(String username, String password, String mobile) {
        accounts.put(username, new Account(username, password, mobile));
    }

    /** The code the last SMS to this mobile carried, null when none is outstanding. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A web login's QR text ("EPASS_..."), waiting for a device to confirm it. */
    public String newQrCode() {
        String code = "EPASS_" + Long.toHexString(random.nextLong());
        qrCodes.put(code, "");
        return code;
    }

    /** The account's current password (what a change left), null for no such account. */
    public String password(String username) {
        Account account = accounts.get(username);
        return account == null ? null : account.password;
    }

    /** Redeems the ticket issued for this login name (once): the app's server's check. */
    public String takeTicket(String loginName) {
        return tickets.remove(loginName);
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (mobile.equals(account.mobile)) return account;
        }
        return null;
    }

    private String issueTicket(String loginName, String deviceId, Account account) {
        String ticket = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tickets.put(loginName, ticket);
        deviceUsers.put(deviceId, account.username);
        return ticket;
    }

    String sendSms(String mobile) throws EPassException {
        if (byMobile(mobile) == null) throw new EPassException("手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    void checkSms(String mobile, String code) throws EPassException {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new EPassException("验证码错误");
    }

    String authBySms(String mobile, String code, String deviceId) throws EPassException {
        checkSms(mobile, code);
        smsCodes.remove(mobile);
        return issueTicket(mobile, deviceId, byMobile(mobile));
    }

    String authByPwd(String username, String password, String deviceId) throws EPassException {
        Account account = accounts.get(username);
        if (account == null || !account.password.equals(password)) throw new EPassException("用户名或密码错误");
        return issueTicket(username, deviceId, account);
    }

    void authByQr(String code, String deviceId) throws EPassException {
        String username = deviceUsers.get(deviceId);
        if (username == null) throw new EPassException("设备未登录");
        if (!"".equals(qrCodes.get(code))) throw new EPassException("二维码已失效");
        qrCodes.put(code, username);
    }

    void modifyPwd(String deviceId, String oldPassword, String newPassword) throws EPassException {
        String username = deviceUsers.get(deviceId);
        Account account = username == null ? null : accounts.get(username);
        if (account == null) throw new EPassException("设备未登录");
        if (!account.password.equals(oldPassword)) throw new EPassException("原密码错误");
        account.password = newPassword;
    }

    void logout(String deviceId) {
        deviceUsers.remove(deviceId);
    }
}
