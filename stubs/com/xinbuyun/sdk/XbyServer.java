// Stands in for the Xinbuyun identity server (the vendor's cloud the Xinbuyun SDK talks to, which no
// one can reach from here): the apps registered with it (app ids), accounts with their PINs, the
// devices enrolled to an account, and the sign jobs it completed for a device login (which the
// app's server redeems). State in memory for this process; the SDK's screen calls it directly.
package com.xinbuyun.sdk;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class XbyServer {

    private static final XbyServer INSTANCE = new XbyServer();

    public static XbyServer get() {
        return INSTANCE;
    }

    private final SecureRandom random = new SecureRandom();
    private final Set<String> apps = ConcurrentHashMap.newKeySet();
    /** PINs by account id. */
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    /** Account id each device is enrolled to. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Sign jobs completed and not yet redeemed: account id to sign job id. */
    private final Map<String, String> signJobs = new ConcurrentHashMap<>();

    private XbyServer() {
    }

    public void registerApp(String appId) {
        apps.add(appId);
    }

    public void addAccount(String id, String pin) {
        pins.put(id, pin);
    }

    /** Enrols a device (its SDK device id) to an account. */
    public void enrolDevice(String deviceId, String id) {
        devices.put(deviceId, id);
    }

    /** Redeems the sign job completed for this account (once): the app's server's check. */
    public String takeSignJob(String id) {
        return signJobs.remove(id);
    }

    /** A device login for an app: the PIN of the account the device is enrolled to signs a new job; answers {id, signJobId}. */
    String[] signIn(String appId, String deviceId, String pin) throws XbyException {
        if (!apps.contains(appId)) throw new XbyException("应用未注册");
        String id = devices.get(deviceId);
        if (id == null) throw new XbyException("设备未绑定");
        if (pin == null || !pin.equals(pins.get(id))) throw new XbyException("PIN码错误");
        String signJobId = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        signJobs.put(id, signJobId);
        return new String[]{id, signJobId};
    }
}
