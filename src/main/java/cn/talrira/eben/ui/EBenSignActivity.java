/*
 * Full-screen signing screen: strokes go into a pen layout, and Save crops the export to its
 * non-transparent box, writes it as a PNG in the app files directory and hands that path to
 * EBenSignContext.config.saveSign. The behavior is kept in a static field set by startActivity
 * before launch, because the Intent carries nothing. EBenSignContext.init must have run before
 * Save, or config is null. Back asks whether to save when strokes exist and otherwise just
 * finishes.
 */
package cn.talrira.eben.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.talrira.eben.EBenSignContext;
import cn.talrira.eben.R;
import cn.talrira.eben.component.EbenSignButton;
import cn.talrira.eben.utils.BitmapUtils;
import cn.talrira.signpad.IActivitySignPadBehavior;

import com.elnovex.eink.api.PennableLayout;
import com.talrira.im.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class EBenSignActivity extends Activity {
    private EbenSignButton btnBack;
    private EbenSignButton btnClear;
    private EbenSignButton btnSave;
    private PennableLayout pad;

    /**
     * Starts as the files directory path, then holds the exported file path, or an empty string
     * when export fails.
     */
    private String saveFileUrl;

    /**
     * Stores a null behavior, replacing any earlier one, so saveSign receives null.
     */
    public static void startActivity(Context activity) {
        startActivity(activity, null);
    }

    public static void startActivity(Context activity, IActivitySignPadBehavior behavior) {
        // Static and shared by all instances, so a later launch replaces the behavior a still-open
        // screen will report.
        EBenSignActivity.behavior = behavior;
        activity.startActivity(new Intent(activity,EBenSignActivity.class));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bit test on the button state: true only while the secondary button, such as a stylus
        // side button, is held.
        boolean isRightClick = (ev.getButtonState() & MotionEvent.BUTTON_SECONDARY) == MotionEvent.BUTTON_SECONDARY;

        // Selection mode is reset on every touch event before it reaches the views; pad stays null
        // until onCreate finds it.
        if (isRightClick) {
            if (pad != null) {
                pad.setSelectionMode(true);
            }
        } else {
            if (pad != null) {
                pad.setSelectionMode(false);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    // 显示短时Toast，方便调用
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上设置透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_eben_sign);
        btnSave = findViewById(R.id.btnSave);
        btnClear = findViewById(R.id.btnClear);
        btnBack = findViewById(R.id.btnBack);
        pad = findViewById(R.id.pad);
        pad.setSideKeyEnable(true);
        pad.setEnabled(true);
        pad.setStrokeWidth(5f);
        pad.setSideKeyEnable(true);
        saveFileUrl = getFilesDir().getAbsolutePath();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pad.clear();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stroke array means nothing to lose, so the screen closes without
                // asking.
                if (pad.getData().length != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EBenSignActivity.this, R.style.Theme_AppCompat_Dialog_Alert);
                    builder.setMessage(R.string.exitDialogMessage).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Choosing save only runs save(); unlike the discard choice, finish()
                            // is not called here.
                            save();
                        }
                    }).setNegativeButton(R.string.nosave, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static IActivitySignPadBehavior behavior;

    /**
     * 对内容进行保存
     */
    private void save() {
        // With no strokes, a toast is shown and no file is written or reported.
        if (pad.getData().length == 0) {
            ToastUtils.show("没有签批内容！");
        } else {
            // On any export failure this becomes "", and that empty path is still passed to
            // saveSign.
            saveFileUrl = exportFile();
            //返回更新了的内容
            EBenSignContext.config.saveSign(this, saveFileUrl, behavior);
        }
    }

    /**
     * 过滤纯透明背景
     * 用于处理生成图片后
     * 四周存在的空白区域
     */
    public Bitmap getTransparentSignatureBitmap(Bitmap trimmedBitmap) {
        // Finds the box around pixels whose value is not exactly 0 by four scans, each narrowed by
        // the edges already found. Example: in a 10x10 bitmap with content at (2,5) and (6,3),
        // left=2, top=3, right=6 and bottom=5, giving a 5x3 crop at (2,3).
        Bitmap tightlyCroppedBitmap = null;
        int height = trimmedBitmap.getHeight();
        int width = trimmedBitmap.getWidth();
        // Extreme sentinels mean "not found"; only left is checked, since any later scan then
        // surely finds a pixel.
        int top = Integer.MAX_VALUE, left = Integer.MAX_VALUE,
                right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;

        boolean imageCropStartFound = false;
        // Scans columns left to right and stops at the first column holding any nonzero pixel.
        for (int x = 0; x < width && !imageCropStartFound; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = trimmedBitmap.getPixel(x, y);
                if (pixel != 0x00000000) {
                    left = x;
                    imageCropStartFound = true;
                    break;
                }
            }
        }
        // A fully zero bitmap gives null; exportFile then passes null on, saveBitmapToFile fails
        // and the path becomes "".
        if (left == Integer.MAX_VALUE) {
            return null;
        }
        boolean imageCropTopFound = false;
        // Columns left of left are all zero, so each row is scanned only from left onward.
        for (int y = 0; y < height && (!imageCropTopFound); y++) {
            for (int x = left; x < width; x++) {
                int pixel = trimmedBitmap.getPixel(x, y);
                if (pixel != 0x00000000) {
                    top = y;
                    imageCropTopFound = true;
                    break;
                }
            }
        }

        boolean imageCropRightFound = false;
        // Scans columns right to left, checking only rows from top down.
        for (int x = width - 1; x >= left && !imageCropRightFound; x--) {
            for (int y = top; y < height; y++) {
                int pixel = trimmedBitmap.getPixel(x, y);
                if (pixel != 0x00000000) {
                    right = x;
                    imageCropRightFound = true;
                    break;
                }
            }
        }

        boolean imageCropBottomFound = false;
        // Scans rows bottom up, within the columns left to right already found.
        for (int y = height - 1; y >= top && !imageCropBottomFound; y--) {
            for (int x = left; x <= right; x++) {
                int pixel = trimmedBitmap.getPixel(x, y);
                if (pixel != 0x00000000) {
                    bottom = y;
                    imageCropBottomFound = true;
                    break;
                }
            }
        }
        // The width and height are right-left+1 and bottom-top+1, so the last column and row found
        // are included. For example, a single pixel at (3,3) gives a size of 1x1.
        tightlyCroppedBitmap = Bitmap.createBitmap(trimmedBitmap, left, top,
                right - left + 1, bottom - top + 1);

        return tightlyCroppedBitmap;
    }

    private String exportFile() {
        // Returned when any step fails.
        String filePath = "";
        saveFileUrl = getFilesDir().getAbsolutePath();
        // A fixed name, so each export overwrites the previous one.
        File file = new File(saveFileUrl, "pad_temp.png");
        try {
            // The false result for an existing file is ignored; only an IOException aborts the
            // export.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // pad.export() gives the full drawing, which is trimmed to its content before writing.
        Bitmap tightlyCroppedBitmap=getTransparentSignatureBitmap(pad.export());
        boolean result=BitmapUtils.saveBitmapToFile(file,tightlyCroppedBitmap);
        if (result) {
            // Reads orientation from the PNG just written; 0 means no tag or an unreadable file,
            // and then the first write is the result.
            int exitOrientation = BitmapUtils.getExifOrientation(file.getAbsolutePath());
            if (exitOrientation != 0) {//不为0即表示有旋转角度，自动根据角度调整图片的方向
                //旋转图片
                Matrix matrix = new Matrix();
                matrix.postRotate(exitOrientation);
                // Rotated copy of the cropped image; the original is recycled once copied, and the
                // file is rewritten with the copy.
                Bitmap bitmap = Bitmap.createBitmap(tightlyCroppedBitmap, 0, 0, tightlyCroppedBitmap.getWidth(), tightlyCroppedBitmap.getHeight(), matrix, true);
                if (!tightlyCroppedBitmap.isRecycled()) {
                    tightlyCroppedBitmap.recycle();
                }
                boolean saveToFileResult = BitmapUtils.saveBitmapToFile(file, bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // If this second write fails, control falls through to the empty-string return.
                if (saveToFileResult) {
                    return file.getAbsolutePath();

                }
            } else {
                return file.getAbsolutePath();
            }
        }
        return filePath;
    }
}
