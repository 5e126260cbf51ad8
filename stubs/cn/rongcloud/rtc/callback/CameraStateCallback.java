// Stand-in for cn.rongcloud.rtc.callback.CameraStateCallback of the RongCloud RTC SDK: the camera state seen by a camera stream: which camera faces, or the error.
package cn.rongcloud.rtc.callback;

public abstract class CameraStateCallback extends CaptureCallback {
    public abstract void onCameraFacing(boolean isFrontCamera);

    public abstract void onCameraError(int code);

    @Override
    public void onDone(boolean mirror) { onCameraFacing(mirror); }

    @Override
    public void onError(int code) { onCameraError(code); }
}
