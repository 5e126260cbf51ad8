/*
 * Exports every page of the current book into one PDF named after the note, inside the note
 * folder. doInBackground first saves the open page, then exportPdf renders each page file to a
 * bitmap over the background. Each bitmap is written as a temporary PNG through saveBitmapFile,
 * loaded from there into the document as an iText image, then deleted. The picPath field links the
 * two methods: only saveBitmapFile sets it, so a page's PNG must be saved before its path is
 * built.
 */
package com.lornevan.enote.notepad.browser.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.editor.EditController;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.utils.BitmapUtils;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.utils.InkUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class PdfTask extends AsyncTask {

    private Context context;
    private EditController editController;
    private String noteName;
    private String notePath;
    private String picPath;

    public PdfTask(Context context, String mPresentBookName, String mPresentBookPath, EditController mEditController) {
        this.context = context;
        this.noteName = mPresentBookName;
        this.notePath = mPresentBookPath;
        this.editController = mEditController;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Saving first matters because exportPdf reads each page from its file, not from the
        // editor.
        editController.syncSavePage(true);
        return exportPdf(context);
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        Activity activity = (Activity) context;
    }

    private boolean exportPdf(Context context) {
        // Page files are indexed by position below, so this sorted array must hold at least as
        // many entries as the book's page count.
        File[] files = BookFilesManager.getSortPageFiles();
        File file = new File(notePath, noteName + ".pdf");
        Bitmap background = GDef.getBackground2(context);

        int pageCount = 0;
        Document doc = new Document();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The writer binds the document to the stream, and the document must be opened before
            // anything is added.
            PdfWriter.getInstance(doc, fos);
            doc.open();
            pageCount = BookModel.current().getPageCount();
            for (int j = 0; j < pageCount; j++) {
                // The output folder is rechecked on every page; if it vanishes or becomes
                // read-only, the export returns false and the finally block closes the
                // half-written document.
                if (!file.getParentFile().exists()
                        || !file.getParentFile().canWrite()) {
                    return false;
                }

                Rect rect = new Rect(37,60,25,67);
                // Each page is loaded with the current password.
                RootGraphicsNode bufRoot = InkframeworkUtils.load(files[j], GDef.getPassword(),rect);
                CanvasGraphicsNode canvas = (CanvasGraphicsNode) bufRoot
                        .getFocusNode();
                float canvasHeight = 0f;
                float canvasWidth = 0f;
                if (canvas != null) {
                    canvasHeight = canvas.getCanvasHeight();
                    canvasWidth = canvas.getCanvasWidth();
                }
                // 生成变换矩阵
                Matrix transform = InkframeworkUtils
                        .getViewTransform(canvasWidth);
                // 得到导出图片的高度
                float height = InkframeworkUtils.getInkViewHeight(
                        canvasWidth, canvasHeight);
                // 把压缩矩阵设置回去
                if (transform != null) {
                    canvas.setCanvasSize(DeviceInfo.windowWidth, height);
                    InkUtils.setBitmapTransform(transform,
                            DeviceInfo.getInstance()
                                    .getScreenDensity());
                }
                // 生成截图
                Bitmap bitmap = InkUtils.exportBitmap(
                        (int) DeviceInfo.WindowRectF.width(),
                        (int) DeviceInfo.WindowRectF.height(),
                        bufRoot);
                // A page that fails to render is left out of the PDF without any error, and the
                // loop moves on.
                if (bitmap == null) {
                    continue;
                }
                // 生成截图(带背景)
                Bitmap bmp = BitmapUtils.additionBitmap(background, bitmap);

                // If merging with the background fails, the raw bitmap is recycled here, because
                // the recycle at the end of the loop is not reached.
                if (bmp == null) {
                    bitmap.recycle();
                    continue;
                }
                // Writes temp<j+1>.png, for example temp1.png for the first page, and sets
                // picPath, which the path built below depends on.
                saveBitmapFile(context, bmp, j + 1);
                bmp.recycle();

                doc.add(new Paragraph(""));
                //save tmp pic then pdf begin
                String tmpPicPath = picPath + File.separator + "temp" + (j + 1) + ".png";
                Image img = Image.getInstance(new File(tmpPicPath).getAbsolutePath()); // 图片的地址
                // Every page is stretched to 500 by 700 points whatever its own aspect ratio.
                img.scaleAbsolute(500, 700); // 缩放
                doc.add(img);
                // Each temporary PNG is removed once it has been added to the document.
                delectTempPicFile(tmpPicPath);
                //save tmp pic then pdf end
                bitmap.recycle();
            }

            // On the early return or on an exception the document is closed in the finally block.
            doc.close();
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // isOpen() keeps the document from being closed a second time after the normal path; a
            // RuntimeException while closing is only printed.
            if (doc.isOpen()) {
                try {
                    doc.close();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Writes the bitmap as a PNG to <external storage>/ENotepad/<package
     * name>/temp/temp<index>.png, creating the folder if needed and replacing any file of that
     * name, and records the folder in picPath. It returns false only when opening, writing or
     * closing the stream throws; a failed createNewFile is just printed.
     */
    public boolean saveBitmapFile(Context mContext, Bitmap bitmap, int index) {
        String packageName = mContext.getPackageName();
        String tempDirPath = String.valueOf(android.os.Environment
                .getExternalStorageDirectory())
                + File.separator
                + "ENotepad"
                + File.separator
                + packageName + File.separator + "temp";
        picPath = tempDirPath;
        File dirFile = new File(tempDirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String name = picPath + File.separator + "temp" + index + ".png";
        File sharePngFile = new File(name);
        if (sharePngFile.exists() && sharePngFile.isFile()) {
            sharePngFile.delete();
        }
        try {
            sharePngFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(sharePngFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Removes only an existing regular file; the delete result is not checked.
     */
    private void delectTempPicFile(String path) {
        File f = new File(path);
        if (f.exists() && f.isFile()) {
            f.delete();
        }
    }
}
