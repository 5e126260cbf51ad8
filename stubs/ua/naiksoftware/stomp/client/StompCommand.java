// Stand-in for StompProtocolAndroid 1.x (com.github.NaikSoftware, JitPack only, not served):
// the STOMP frame commands.
package ua.naiksoftware.stomp.client;

public class StompCommand {
    public static final String CONNECT = "CONNECT";
    public static final String CONNECTED = "CONNECTED";
    public static final String SEND = "SEND";
    public static final String MESSAGE = "MESSAGE";
    public static final String SUBSCRIBE = "SUBSCRIBE";
    public static final String UNSUBSCRIBE = "UNSUBSCRIBE";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String DISCONNECT = "DISCONNECT";
    public static final String ERROR = "ERROR";
}
