// Stands in for the third-party sign-in app that the build's third-party login asks for a token
// (the source names no vendor): the account signed in on the device, handed to
// the asking app as a Basic token of that account's user name and password, answering on the main
// thread as the app's reply would arrive.
package cn.thirdlogin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class ThirdLoginApp {

    public interface Callback {
        void onToken(String token);

        void onFailure(String message);
    }

    private static final ThirdLoginApp INSTANCE = new ThirdLoginApp();

    public static ThirdLoginApp get() {
        return INSTANCE;
    }

    private volatile String[] account;

    private ThirdLoginApp() {
    }

    /** The user signs in on the third-party app with the account it keeps for the enterprise app. */
    public void signIn(String username, String password) {
        account = new String[]{username, password};
    }

    public void signOut() {
        account = null;
    }

    /** The token of the account signed in on the device; a failure when none is. */
    public void requestToken(Callback callback) {
        String[] signedIn = account;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signedIn == null) {
                callback.onFailure("not signed in");
            } else {
                String pair = signedIn[0] + ":" + signedIn[1];
                callback.onToken("Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
        });
    }
}
