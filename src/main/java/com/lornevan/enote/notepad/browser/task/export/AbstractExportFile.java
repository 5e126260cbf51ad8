package com.lornevan.enote.notepad.browser.task.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.browser.task.BatchTask;
import com.lornevan.enote.notepad.browser.task.TaskParam;
import com.lornevan.enote.notepad.logic.data.SafePageLoader;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.BitmapUtils;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.utils.InkUtils;

import java.io.File;

/**
 * One export format of the selected pages: writes the file(s) named by the task parameters into
 * the export folder and reports the progress to the task.
 */
public abstract class AbstractExportFile {

    protected File exportFile;

    /** Writes the export; false when the folder cannot be written or a page cannot be rendered. */
    public abstract boolean export(Context context, BatchTask task, TaskParam param);

    /** The file written last by export. */
    public File getExportFile() {
        return exportFile;
    }

    /** The export folder, created when missing; null when it cannot be written. */
    protected File prepareFolder(TaskParam param) {
        if (param.exportPath == null) {
            return null;
        }
        File dir = new File(param.exportPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.canWrite() ? dir : null;
    }

    /** The page as shown: its ink on the paper background; null when it cannot be loaded. */
    protected Bitmap renderPage(Context context, int pageNumber) {
        PageInfo pageInfo = SafePageLoader.loadPageData(context, pageNumber);
        if (pageInfo == null || pageInfo.getRootNode() == null) {
            return null;
        }
        RootGraphicsNode root = pageInfo.getRootNode();
        CanvasGraphicsNode canvasNode = (CanvasGraphicsNode) root.getFocusNode();
        float cw = 0f;
        float ch = 0f;
        if (canvasNode != null) {
            ch = canvasNode.getCanvasHeight();
            cw = canvasNode.getCanvasWidth();
        }
        Matrix transform = InkframeworkUtils.getViewTransform(cw);
        if (transform != null && canvasNode != null) {
            canvasNode.setCanvasSize(DeviceInfo.windowWidth, InkframeworkUtils.getInkViewHeight(cw, ch));
            InkUtils.setBitmapTransform(transform, DeviceInfo.getInstance().getScreenDensity());
        }
        Bitmap ink = InkUtils.exportBitmap((int) DeviceInfo.WindowRectF.width(),
                (int) DeviceInfo.WindowRectF.height(), root);
        if (ink == null) {
            return null;
        }
        Bitmap page = BitmapUtils.additionBitmap(GDef.getBackground(), ink);
        if (page != ink) {
            ink.recycle();
        }
        return page;
    }
}
