/*
 * Renders each selected page to a PNG over the app background and saves it in the share folder, so
 * several pages can be shared at once. Each page is loaded, its canvas fitted to the window width,
 * a bitmap exported from its graphics tree, merged onto the background and saved. The saved files
 * are collected in exportFileMulti, which BatchTask passes to the TaskManager when the task
 * finishes.
 */
package com.lornevan.enote.notepad.browser.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.data.SafePageLoader;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.BitmapUtils;
import com.lornevan.enote.notepad.utils.FileUtils;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.lornevan.enote.notepad.utils.ShareUtils;
import com.lornevan.enote.notepad.utils.ShowLogUtils;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.utils.InkUtils;

import java.io.File;
import java.util.ArrayList;

public class MultiShareTask extends BatchTask {
    private final Context mContext;



    public MultiShareTask(Context context, TaskManager taskManager, TaskParam taskParam) {
        super(context, taskManager, taskParam);
        mContext = context;
    }

    @Override
    public Boolean doInBackground(Integer... integers) {
        boolean r = false;
        // Throwable is caught, not just Exception, so an Error such as OutOfMemoryError while
        // building bitmaps ends the task with false.
        try {
            r = prepareImage();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return r;
    }

    private Boolean prepareImage() {

        Bitmap background = GDef.getBackground();

        // 保存绘图区域图像
        Integer[] selectNum = taskParam.selectedNumbers;

        // Cancellation is checked only once, before the share folder is cleared; the page loop
        // itself runs to the end.
        if (isCancelled()) {
            return Boolean.FALSE;
        }

        // 如果选择多张图片则生成多份截图到指定缓存路径
        FileUtils.deleteShareFile(taskParam.exportPath);

        File path = new File(taskParam.exportPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        // Returns false before any page is rendered, leaving exportFileMulti unset.
        if (!path.canWrite()) {
            return false;
        }
        exportFileMulti = new ArrayList<File>();
        for (int i = 0; i < selectNum.length; i++) {
            int pageNumber = selectNum[i];
            PageInfo pageInfo = SafePageLoader.loadPageData(context, pageNumber);
            RootGraphicsNode rootNode = pageInfo.getRootNode();

            // A page with no focus node keeps a 0 by 0 size, and the transform and height helpers
            // receive those zeros.
            float canvasHeight = 0;
            float canvasWidth = 0;
            CanvasGraphicsNode focurNode = (CanvasGraphicsNode) rootNode.getFocusNode();
            if (focurNode != null) {
                canvasHeight = focurNode.getCanvasHeight();
                canvasWidth = focurNode.getCanvasWidth();
            }

            // 生成变换矩阵
            Matrix transform = InkframeworkUtils.getViewTransform(canvasWidth);
            // 得到导出图片的高度
            float height = InkframeworkUtils.getInkViewHeight(canvasWidth,
                    canvasHeight);
            // 把压缩矩阵设置回去
            if (transform != null) {
                // The canvas is resized to the window width and computed height, and the transform
                // applied with the screen density, only when a transform exists.
                focurNode.setCanvasSize(DeviceInfo.windowWidth, height);
                InkUtils.setBitmapTransform(transform, DeviceInfo
                        .getInstance().getScreenDensity());
            }

            // 生成截图(图片)
            Bitmap bitmap = InkUtils
                    .exportBitmap((int) DeviceInfo.WindowRectF.width(),
                            (int) DeviceInfo.WindowRectF.height(),
                            rootNode);

            // 生成截图(带背景)
            if (bitmap == null) {
                // A page that yields no bitmap still advances the progress but adds no file, so
                // the result can hold fewer files than pages selected.
                updateProgressBar(i + 1);
                continue;
            }
            Bitmap bmp = null;
            bmp = BitmapUtils.additionBitmap(background, bitmap);
            bitmap.recycle();

            ShowLogUtils.showLog(" pageInfo.getPageTitle()", pageInfo.getPageTitle(), "motify",
                    pageInfo.getModifyDate());
            String shareLongPicName = ShareUtils.prepareImageName(pageNumber) + ".png";
            // exportFile is overwritten on each page and ends as the last saved file; the full set
            // is in exportFileMulti.
            exportFile = new File(path, shareLongPicName);
            exportFileMulti.add(exportFile);
            BitmapUtils.saveBitmap(mContext, bmp, exportFile.getPath());
            bmp.recycle();

            updateProgressBar( i + 1);
        }

        // True even when some pages were skipped for lack of a bitmap.
        return true;
    }

}
