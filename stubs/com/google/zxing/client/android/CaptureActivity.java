// Stand-in for the ZXing Barcode Scanner app's CaptureActivity (Android client source, not
// published to any registry). The real activity runs the camera preview and a decode thread; this
// one uses no camera: it shows the capture layout, keeps the CameraManager and surface state, and
// when handleDecode is given a result it returns it to the caller (SCAN_RESULT /
// SCAN_RESULT_FORMAT) or shows it in the result view.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.result.ResultHandler;

import java.io.IOException;

/**
 * Imitates the scanner screen without a camera: initCamera only marks the CameraManager open and
 * previewing, and no decode thread ever calls handleDecode, which the library's CaptureActivity
 * drives from its CaptureActivityHandler, so a result appears only when code here calls
 * handleDecode directly.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    protected View resultView;
    private TextView statusView;
    private Result lastResult;
    private boolean hasSurface;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * A plain main-looper Handler, not the library's CaptureActivityHandler that carries the
     * decode and restart messages.
     */
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.capture);
        hasSurface = false;
        cameraManager = new CameraManager(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_view);
        resultView = findViewById(R.id.result_view);
        statusView = findViewById(R.id.status_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewfinderView != null) {
            viewfinderView.setCameraManager(cameraManager);
        }
        resetStatusView();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        if (surfaceView != null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (hasSurface) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
            }
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        cameraManager.closeDriver();
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            if (surfaceView != null) {
                surfaceView.getHolder().removeCallback(this);
            }
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && lastResult != null && getCallingActivity() == null) {
            restartPreviewAfterDelay(0L);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * A valid barcode has been found: returned to the calling activity when there is one,
     * otherwise shown on this screen.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        lastResult = rawResult;
        ResultHandler resultHandler = new ResultHandler(this, rawResult);
        if (barcode != null && viewfinderView != null) {
            viewfinderView.drawResultBitmap(barcode);
        }
        // Any calling activity gets the result back; the library chooses by the scan intent's
        // source instead of by whether a caller exists.
        if (getCallingActivity() != null) {
            Intent intent = new Intent(getIntent().getAction());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(SCAN_RESULT, rawResult.getText());
            if (rawResult.getBarcodeFormat() != null) {
                intent.putExtra(SCAN_RESULT_FORMAT, rawResult.getBarcodeFormat().toString());
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            handleDecodeInternally(rawResult, resultHandler, barcode);
        }
    }

    /** Puts up the result view with the decoded contents. */
    protected void handleDecodeInternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        if (viewfinderView != null) {
            viewfinderView.setVisibility(View.GONE);
        }
        if (resultView != null) {
            resultView.setVisibility(View.VISIBLE);
        }
        ImageView barcodeImageView = findViewById(R.id.barcode_image_view);
        if (barcodeImageView != null && barcode != null) {
            barcodeImageView.setImageBitmap(barcode);
        }
        TextView formatTextView = findViewById(R.id.format_text_view);
        if (formatTextView != null && rawResult != null && rawResult.getBarcodeFormat() != null) {
            formatTextView.setText(rawResult.getBarcodeFormat().toString());
        }
        TextView typeTextView = findViewById(R.id.type_text_view);
        if (typeTextView != null && resultHandler != null) {
            typeTextView.setText(resultHandler.getType().toString());
        }
        TextView contentsTextView = findViewById(R.id.contents_text_view);
        if (contentsTextView != null && resultHandler != null) {
            contentsTextView.setText(resultHandler.getDisplayContents());
        }
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // Only resets the views after the delay; the library instead sends its handler a
        // restart-preview message that resumes decoding.
        handler.postDelayed(this::resetStatusView, delayMS);
    }

    private void resetStatusView() {
        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
        if (viewfinderView != null) {
            viewfinderView.setVisibility(View.VISIBLE);
            viewfinderView.drawViewfinder();
        }
        lastResult = null;
    }

    public void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
    }
}
