// Stand-in for io.rong.sight.record.CameraView of the RongCloud Sight (short video) module: the
// camera preview and record controls of the video recorder. The camera is a device path: here a
// plain RelativeLayout.
package io.rong.sight.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CameraView extends RelativeLayout {
    public CameraView(Context context) { super(context); }

    public CameraView(Context context, AttributeSet attrs) { super(context, attrs); }

    public CameraView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
