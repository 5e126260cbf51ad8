/*
 * Drives the export of selected browser pages through two dialogs. A format dialog collects the
 * name and format; when the target already exists, a conflict dialog then offers a numbered
 * alternative name. confirmExportFormat must be called first with the destination folder, and it
 * stores exportPath, which every later step reads. The format listener hands off to
 * confirmExportCover, which validates the name and either exports directly or shows the conflict
 * dialog, whose listener calls export with the chosen name. export checks the folder, records
 * exportName and notifies the registered OnConfirmExportPageListener, which can then read
 * getExportPath and getExportName.
 */
package com.lornevan.enote.notepad.browser;

import android.app.Activity;
import android.content.Context;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.browser.task.TaskManager;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.ui.dialog.ExportConverDialog;
import com.lornevan.enote.notepad.ui.dialog.ExportFormatDialog;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.lornevan.enote.notepad.utils.SymbolValidate;
import com.lornevan.enote.notepad.widget.ENoteToast;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class ExportController {

    private Context context;
    private ExportFormatDialog exportFormatDialog;
    private ExportConverDialog exportConverDialog;
    private String exportPath;
    private String exportName;
    private OnConfirmExportPageListener exportPageListener;

    /**
     * The format dialog is dismissed before the name is validated, so a rejected name ends the
     * flow with only a toast.
     */
    private ExportFormatDialog.OnConfirmExportFormatListener confirmExportFormatListener = new ExportFormatDialog.OnConfirmExportFormatListener() {

        @Override
        public void onConfirmExportFormat(TaskManager.TaskMode taskMode) {
            exportFormatDialog.dismiss();
            confirmExportCover(taskMode);
        }
    };

    /**
     * The dialog's stored task mode picks the format. Only the three export modes listed here lead
     * to export, and any other mode does nothing.
     */
    private ExportConverDialog.OnConfirmExportConverListener confirmExportConver = new ExportConverDialog.OnConfirmExportConverListener() {

        @Override
        public void onConfirmExportConver(String converName) {
            exportConverDialog.dismiss();
            if (TaskManager.TaskMode.EXPORT_IMAGE_TO_WORD == exportConverDialog.getTaskMode()) {
                export(converName, TaskManager.TaskMode.EXPORT_IMAGE_TO_WORD);
            } else if (TaskManager.TaskMode.EXPORT_PDF == exportConverDialog.getTaskMode()) {
                export(converName, TaskManager.TaskMode.EXPORT_PDF);
            } else if (TaskManager.TaskMode.EXPORT_IMAGE == exportConverDialog.getTaskMode()) {
                export(converName, TaskManager.TaskMode.EXPORT_IMAGE);
            }
        }
    };

    public ExportController(Context context) {
        this.context = context;
    }

    public String getExportPath() {
        return exportPath;
    }

    public String getExportName() {
        return exportName;
    }

    /**
     * Either dialog may not have been created yet, hence the null checks.
     */
    public void ensureDialogDismissed() {
        if (exportFormatDialog != null) {
            exportFormatDialog.dismiss();
        }
        if (exportConverDialog != null) {
            exportConverDialog.dismiss();
        }
    }

    /**
     * The context must be an Activity, or this cast throws ClassCastException.
     */
    public void selectExportPath() {
        PageUtils.selectExportPath((Activity) context,
                1005);
    }

    public void setExportPageListener(OnConfirmExportPageListener pageListener) {
        exportPageListener = pageListener;
    }

    public void confirmExportFormat(String path) {
        exportPath = path;
        // The dialog is created once and reused, and its listener is attached only at creation.
        if (exportFormatDialog == null) {
            exportFormatDialog = new ExportFormatDialog(context);
            exportFormatDialog.setOnConfirmExportListener(confirmExportFormatListener);
        }
        exportFormatDialog.show();
        String subject = BrowserModel.getInstance().checkSelectedSubject();
        // When checkSelectedSubject returns an empty or null subject, the book name is used as the
        // default export name.
        exportFormatDialog.setExportName(StringUtils.isEmpty(subject) ? GDef.getBookName() : subject);
        exportFormatDialog.setExportPath(path);
    }

    private String getExportWordName(TaskManager.TaskMode taskMode) {
        String exportName = exportFormatDialog.getExportFullName(taskMode);
        // The extension is stripped, and numbered suffixes are tried from (1) upward until no such
        // file exists in exportPath. With 'Notes.docx' and 'Notes(1).docx' present, the result is
        // 'Notes(2).docx'.
        exportName = exportName.replace(".docx", "");

        StringBuilder exportPathsb = new StringBuilder(exportName);
        int n = 1;
        while (true) {
            File file = new File(exportPath,
                    exportPathsb.toString() + "(" + n + ")" + ".docx");
            if (!file.exists()) {
                exportPathsb.append("(" + n + ")" + ".docx");
                exportName += "(" + n + ")" + ".docx";

                break;
            }
            n++;
        }

        return exportName;
    }

    private String getExportPngName(File file) {
        String name = file.getName();
        File[] files = file.getParentFile().listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });

        // Image exports target a folder, so the candidates carry no extension: if the folder
        // 'Notes' exists and 'Notes(1)' does not, the result is 'Notes(1)'.
        int n = 1;
        while (true) {
            boolean isExisted = false;
            String newName = name + "(" + n + ")";
            for (File f : files) {
                if (newName.equalsIgnoreCase(f.getName())) {
                    isExisted = true;
                }
            }
            if (!new File(exportPath, newName).exists()) {
                name = newName;
                break;
            }

            n++;
        }
        return name;
    }

    private String getExportPDFName(TaskManager.TaskMode taskMode) {
        String fileName = exportFormatDialog.getExportFullName(taskMode);
        // Uses the same numbering as getExportWordName, but with '.pdf': if 'Report.pdf' is taken
        // and 'Report(1).pdf' is free, the result is 'Report(1).pdf'.
        fileName = fileName.replace(".pdf", "");

        StringBuilder filePath = new StringBuilder(fileName);
        int n = 1;
        while (true) {
            File file = new File(exportPath, filePath.toString() + "(" + n
                    + ")" + ".pdf");
            if (!file.exists()) {
                filePath.append("(" + n + ")" + ".pdf");
                fileName += "(" + n + ")" + ".pdf";

                break;
            }
            n++;
        }

        return fileName;
    }

    private void confirmExportCover(TaskManager.TaskMode taskMode) {
        // An empty name is rejected before the character check runs.
        if (exportFormatDialog.exportNameIsNull()) {
            ENoteToast.show(context, R.string.pages_export_name_null);
            return;
        } else if (SymbolValidate.hasInvalidSymbol(exportFormatDialog
                .getExportName(taskMode))) {
            ENoteToast.show(context, R.string.pages_export_name_char);
            return;
        }
        // For EXPORT_IMAGE the full name is a folder, and for the other modes it is a file. Either
        // way, an existing entry triggers the conflict dialog with a numbered suggestion.
        String name = exportFormatDialog.getExportFullName(taskMode);
        File file = new File(exportPath, name);
        String newName = null;
        if (TaskManager.TaskMode.EXPORT_IMAGE == taskMode) {
            if (file.exists()) {
                newName = getExportPngName(file);
                showExportConverDialog(taskMode, name, newName);
            } else {
                export(name, taskMode);
            }
        }
        // Word and PDF share this conflict path and differ only in how the numbered suggestion is
        // built.
        if (TaskManager.TaskMode.EXPORT_IMAGE_TO_WORD == taskMode
                || TaskManager.TaskMode.EXPORT_PDF == taskMode) {
            if (file.exists()) {
                if (TaskManager.TaskMode.EXPORT_IMAGE_TO_WORD == taskMode) {
                    newName = getExportWordName(taskMode);
                } else if (TaskManager.TaskMode.EXPORT_PDF == taskMode) {
                    newName = getExportPDFName(taskMode);
                }
                showExportConverDialog(taskMode, name, newName);
            } else {
                export(name, taskMode);
            }
        }
    }

    private void export(String pageName, TaskManager.TaskMode taskMode) {
        // Both checks run again at export time, because the folder may have been removed or made
        // read-only since it was chosen.
        if (StringUtils.isEmpty(exportPath) || !new File(exportPath).exists()) {
            ENoteToast.show(context, R.string.export_path_failed);
            return;
        }
        if (!new File(exportPath).canWrite()) {
            ENoteToast.show(context, R.string.export_path_no_write);
            return;
        }
        // Recorded before the listener is notified, so that getExportName returns the name in use.
        exportName = pageName;
        if (taskMode == TaskManager.TaskMode.EXPORT_IMAGE) {
            // exportPath now points at the image folder itself, and getExportPath returns that
            // folder until confirmExportFormat sets a new base path.
            exportPath += "/" + pageName;
            File file = new File(exportPath);
            // The folder is created only when missing. An IOException is only printed, and the
            // listener is still called.
            if (!file.exists()) {
                try {
                    file.mkdir();
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without a registered listener, the checks and folder creation still happen but nothing
        // further follows.
        if (exportPageListener != null) {
            exportPageListener.onExportPage(taskMode);
        }
    }

    private void showExportConverDialog(TaskManager.TaskMode taskMode, String message,
                                        String renameMsg) {
        if (exportConverDialog == null) {
            exportConverDialog = new ExportConverDialog(context);
            exportConverDialog.setOnConfirmExportConverListener(confirmExportConver);
        }
        // The task mode must be set before the user confirms, because the conflict listener reads
        // it back to choose the export format.
        exportConverDialog.show();
        exportConverDialog.setTaskMode(taskMode);
        exportConverDialog.setRenameMsg(renameMsg);
        exportConverDialog.setMessage(message);
    }

    /**
     * Called by export once the destination checks pass, with the format to produce.
     */
    public static interface OnConfirmExportPageListener {
        public void onExportPage(TaskManager.TaskMode taskMode);
    }
}
