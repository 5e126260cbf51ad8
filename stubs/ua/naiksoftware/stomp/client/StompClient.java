// Stand-in for StompProtocolAndroid 1.x (com.github.NaikSoftware, JitPack only, not served):
// a STOMP 1.1 client over an OkHttp WebSocket. lifecycle() reports the socket state, topic()
// subscribes to a destination while it has subscribers, send() writes a frame.
package ua.naiksoftware.stomp.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.reactivestreams.Subscription;
import ua.naiksoftware.stomp.LifecycleEvent;
import ua.naiksoftware.stomp.StompHeader;

public class StompClient {

    public static final String SUPPORTED_VERSIONS = "1.1,1.0";
    public static final String DEFAULT_ACK = "auto";

    private final String uri;
    private final Map<String, String> connectHttpHeaders;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /** The socket's latest state reaches a late subscriber too (the app subscribes after connect, on an io thread). */
    private final FlowableProcessor<LifecycleEvent> lifecycle = BehaviorProcessor.<LifecycleEvent>create().toSerialized();
    private final FlowableProcessor<StompMessage> messages = PublishProcessor.<StompMessage>create().toSerialized();
    private final Map<String, String> topicIds = new ConcurrentHashMap<String, String>();
    private final Map<String, Flowable<StompMessage>> streams = new HashMap<String, Flowable<StompMessage>>();

    private volatile WebSocket webSocket;
    private volatile boolean connected;

    public StompClient(String uri, Map<String, String> connectHttpHeaders) {
        this.uri = uri;
        this.connectHttpHeaders = connectHttpHeaders;
    }

    public void connect() {
        connect(null);
    }

    /** Opens the socket; the CONNECT frame with the given headers is sent once it is open. */
    public synchronized void connect(final List<StompHeader> headers) {
        if (webSocket != null) {
            return;
        }
        Request.Builder request = new Request.Builder().url(uri);
        if (connectHttpHeaders != null) {
            for (Map.Entry<String, String> e : connectHttpHeaders.entrySet()) {
                request.addHeader(e.getKey(), e.getValue());
            }
        }
        webSocket = okHttpClient.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                List<StompHeader> connectHeaders = new ArrayList<StompHeader>();
                connectHeaders.add(new StompHeader(StompHeader.VERSION, SUPPORTED_VERSIONS));
                connectHeaders.add(new StompHeader(StompHeader.HEART_BEAT, "0,0"));
                if (headers != null) {
                    connectHeaders.addAll(headers);
                }
                socket.send(new StompMessage(StompCommand.CONNECT, connectHeaders, null).compile());
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                StompMessage message = StompMessage.from(text);
                if (message == null) {
                    return;
                }
                if (StompCommand.CONNECTED.equals(message.getStompCommand())) {
                    connected = true;
                    for (Map.Entry<String, String> e : topicIds.entrySet()) {
                        subscribeFrame(e.getKey(), e.getValue());
                    }
                } else if (StompCommand.ERROR.equals(message.getStompCommand())) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(message.findHeader("message"))));
                } else {
                    messages.onNext(message);
                }
            }

            /** The server closes the socket: the client answers its close. */
            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, "");
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                closed(socket);
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                closed(socket);
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, t instanceof Exception ? (Exception) t : new Exception(t)));
            }
        });
    }

    private synchronized void closed(WebSocket socket) {
        if (webSocket == socket) {
            webSocket = null;
            connected = false;
        }
    }

    public synchronized void disconnect() {
        WebSocket socket = webSocket;
        if (socket != null) {
            if (connected) {
                socket.send(new StompMessage(StompCommand.DISCONNECT, null, null).compile());
            }
            socket.close(1000, "");
        }
        webSocket = null;
        connected = false;
        topicIds.clear();
        synchronized (streams) {
            streams.clear();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle.onBackpressureBuffer();
    }

    public Completable send(String destination) {
        return send(destination, null);
    }

    public Completable send(String destination, String data) {
        List<StompHeader> headers = new ArrayList<StompHeader>();
        headers.add(new StompHeader(StompHeader.DESTINATION, destination));
        return send(new StompMessage(StompCommand.SEND, headers, data));
    }

    public Completable send(final StompMessage stompMessage) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                WebSocket socket = webSocket;
                // Unlike the library, whose send waits until the STOMP connection is up before
                // writing the frame, this stub fails the Completable at once with
                // IllegalStateException until a CONNECTED frame has arrived.
                if (socket == null || !connected) {
                    throw new IllegalStateException("Not connected");
                }
                if (!socket.send(stompMessage.compile())) {
                    throw new IllegalStateException("The frame could not be queued");
                }
            }
        });
    }

    /** Messages for the destination; the SUBSCRIBE frame goes out with the first subscriber and UNSUBSCRIBE after the last. */
    public Flowable<StompMessage> topic(final String destinationPath) {
        synchronized (streams) {
            Flowable<StompMessage> stream = streams.get(destinationPath);
            if (stream == null) {
                stream = messages
                        .filter(new Predicate<StompMessage>() {
                            @Override
                            public boolean test(StompMessage msg) {
                                return StompCommand.MESSAGE.equals(msg.getStompCommand())
                                        && destinationPath.equals(msg.findHeader(StompHeader.DESTINATION));
                            }
                        })
                        .onBackpressureBuffer()
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription s) {
                                subscribePath(destinationPath);
                            }
                        })
                        .doOnCancel(new Action() {
                            @Override
                            public void run() {
                                unsubscribePath(destinationPath);
                            }
                        })
                        .share();
                streams.put(destinationPath, stream);
            }
            return stream;
        }
    }

    private void subscribePath(String destinationPath) {
        if (topicIds.containsKey(destinationPath)) {
            return;
        }
        String id = UUID.randomUUID().toString();
        topicIds.put(destinationPath, id);
        if (connected) {
            subscribeFrame(destinationPath, id);
        }
    }

    private void subscribeFrame(String destinationPath, String id) {
        WebSocket socket = webSocket;
        if (socket == null) {
            return;
        }
        List<StompHeader> headers = new ArrayList<StompHeader>();
        headers.add(new StompHeader(StompHeader.ID, id));
        headers.add(new StompHeader(StompHeader.DESTINATION, destinationPath));
        headers.add(new StompHeader(StompHeader.ACK, DEFAULT_ACK));
        socket.send(new StompMessage(StompCommand.SUBSCRIBE, headers, null).compile());
    }

    private void unsubscribePath(String destinationPath) {
        String id = topicIds.remove(destinationPath);
        synchronized (streams) {
            streams.remove(destinationPath);
        }
        WebSocket socket = webSocket;
        if (id == null || socket == null || !connected) {
            return;
        }
        List<StompHeader> headers = new ArrayList<StompHeader>();
        headers.add(new StompHeader(StompHeader.ID, id));
        socket.send(new StompMessage(StompCommand.UNSUBSCRIBE, headers, null).compile());
    }
}
