// Stand-in for the SSL VPN client SDK that VPN builds link in (not served by any registry). No
// tunnel and no socket here: a gateway is the set of accounts registered for its address
// (registerAccount, the hook standing for the gateway's own account list). login checks the
// account against the gateway on a worker thread, reports on the main thread and keeps the
// connected state until disconnect or logout.
package cn.sslvpn.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class SslVpnClient {

    public interface LoginListener {
        void onLoginResult(boolean success, int errorCode, String message);
    }

    public static final int ERR_NONE = 0;
    public static final int ERR_NO_GATEWAY = 1;
    public static final int ERR_AUTH = 2;

    private static final SslVpnClient INSTANCE = new SslVpnClient();
    /** gateway address -> (user name -> password) */
    private static final Map<String, Map<String, String>> gateways = new HashMap<>();

    private Context context;
    private volatile boolean connected;
    private volatile String user;

    public static SslVpnClient getInstance() { return INSTANCE; }

    /** The gateway at address accepts user with password from now on. */
    public static synchronized void registerAccount(String address, String user, String password) {
        Map<String, String> accounts = gateways.get(address);
        if (accounts == null) {
            accounts = new HashMap<>();
            gateways.put(address, accounts);
        }
        accounts.put(user, password);
    }

    private static synchronized int check(String address, String user, String password) {
        Map<String, String> accounts = gateways.get(address);
        if (accounts == null) return ERR_NO_GATEWAY;
        String known = accounts.get(user);
        return known != null && known.equals(password) ? ERR_NONE : ERR_AUTH;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Logs in to the gateway at address, or at ntlsAddress (the national-crypto gateway) when one
     * is given; the listener hears the result on the main thread.
     */
    public void login(final String address, final String ntlsAddress, final String user, final String password,
                      final LoginListener listener) {
        final String target = TextUtils.isEmpty(ntlsAddress) ? address : ntlsAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int code = check(target, user, password);
                if (code == ERR_NONE) {
                    SslVpnClient.this.user = user;
                    connected = true;
                } else {
                    connected = false;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onLoginResult(code == ERR_NONE, code,
                                code == ERR_NONE ? "connected" : code == ERR_AUTH ? "authentication failed" : "gateway unreachable");
                    }
                });
            }
        }, "sslvpn-login").start();
    }

    public boolean isConnected() { return connected; }

    /** The user of the current (or last) session, null after logout. */
    public String getUser() { return user; }

    /** Takes the tunnel down; the session's account is kept. */
    public void disconnect() {
        connected = false;
    }

    /** Ends the session at the gateway and forgets its account. */
    public void logout() {
        connected = false;
        user = null;
    }
}
