// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream of the RongCloud RTC SDK: the public view of the camera stream.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.core.CameraVideoCapturer;

public interface RCRTCCameraOutputStream extends RCRTCVideoOutputStream {
    void startCamera(IRCRTCResultDataCallback<Boolean> callback);

    void startCamera(int index, boolean rate, IRCRTCResultDataCallback<Boolean> callback);

    void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler);

    void switchCamera(int index, boolean rate, CameraVideoCapturer.CameraSwitchHandler handler);

    void stopCamera();

    void setPreviewMirror(boolean enabled);

    boolean isPreviewMirror();

    void setCameraDisplayOrientation(int orientation);

    void setFrameOrientation(int orientation);

    boolean isFrontCamera();

    void enableTinyStream(boolean enabled);

    boolean isCameraFocusSupported();

    boolean isCameraExposurePositionSupported();

    boolean setCameraExposurePositionInPreview(float x, float y);

    boolean setCameraFocusPositionInPreview(float x, float y);
}
