// Stand-in for StompProtocolAndroid 1.x (com.github.NaikSoftware, JitPack only, not served):
// creates a client for a WebSocket URL.
package ua.naiksoftware.stomp;

import java.util.Map;

import ua.naiksoftware.stomp.client.StompClient;

public class Stomp {

    /** Only the OkHttp transport is provided here. */
    public enum ConnectionProvider {
        OKHTTP, JWS
    }

    public static StompClient over(ConnectionProvider connectionProvider, String uri) {
        return over(connectionProvider, uri, null);
    }

    public static StompClient over(ConnectionProvider connectionProvider, String uri, Map<String, String> connectHttpHeaders) {
        if (connectionProvider != ConnectionProvider.OKHTTP) {
            throw new IllegalArgumentException("Only ConnectionProvider.OKHTTP is supported");
        }
        return new StompClient(uri, connectHttpHeaders);
    }
}
