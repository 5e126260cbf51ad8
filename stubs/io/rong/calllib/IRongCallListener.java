// Stand-in for io.rong.calllib.IRongCallListener of RongCloud CallLib: call state changes reported by the client.
package io.rong.calllib;

public interface IRongCallListener {
    void onCallOutgoing(RongCallSession callSession);

    void onCallConnected(RongCallSession callSession);

    void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason);

    void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType);
}
