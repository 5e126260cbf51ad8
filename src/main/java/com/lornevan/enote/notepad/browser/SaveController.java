/*
 * Runs the export and save flows for notes. confirmExportFormat records the target directory and
 * shows the format dialog. On confirm, confirmExportCover checks the name and looks for a clash in
 * that directory. A clash opens the conflict dialog with a numbered alternative; otherwise export
 * runs. Both routes end in export, which checks the directory, records exportName and hands off to
 * OnConfirmExportPageListener. savePic, savePdf, saveNote and saveAudio skip the dialogs and start
 * their background task after their own checks. exportPath and exportName are shared across these
 * calls, and an image export extends exportPath itself.
 */
package com.lornevan.enote.notepad.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.browser.task.AudioTask;
import com.lornevan.enote.notepad.browser.task.PdfTask;
import com.lornevan.enote.notepad.browser.task.PictureTask;
import com.lornevan.enote.notepad.browser.task.SaveTask;
import com.lornevan.enote.notepad.browser.task.TaskManager.TaskMode;
import com.lornevan.enote.notepad.editor.EditController;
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

public class SaveController {
	
	private Context context;
	/**
	 * Target directory of the current export. It is set by confirmExportFormat or setExportPath,
	 * and export extends it with a subfolder in image mode.
	 */
	private String exportPath;
	private ExportFormatDialog exportFormatDialog;
	private ExportConverDialog exportConverDialog;
	private OnConfirmExportPageListener exportPageListener;
	
	public SaveController(Context context){
		this.context = context;
	}
	
	/**
	 * Name of the export most recently started. It is written by export, savePic, savePdf and
	 * setExportName, and read back through getExportName.
	 */
	private String exportName;
	public String getExportPath() {
		return exportPath;
	}
	
	public String getExportName(){
		return exportName;
	}
	
	/**
	 * Both dialogs are created lazily, so either may still be null here.
	 */
	public void ensureDialogDismissed() {
		if (exportFormatDialog != null) {
			exportFormatDialog.dismiss();
        }
		if (exportConverDialog != null) {
			exportConverDialog.dismiss();
        }
	}
	
	public void selectExportPath() {
		// The context must be an Activity, or this cast throws ClassCastException.
		PageUtils.selectExportPath((Activity)context, 1005);
	}

	public void setExportPageListener(OnConfirmExportPageListener listener){
		this.exportPageListener = listener;
	}
	
	//点击导出监听
	private ExportFormatDialog.OnConfirmExportFormatListener confirmExportFormatListener 
	= new ExportFormatDialog.OnConfirmExportFormatListener() {
		
		@Override
		public void onConfirmExportFormat(TaskMode taskMode) {
			// The format dialog closes before the name is checked, so a rejected name leaves only
			// the toast on screen.
			exportFormatDialog.dismiss();
			confirmExportCover(taskMode);
		}
	};
	
	public void confirmExportFormat(String exportPath){
		// The path is stored before anything else, because confirmExportCover, the rename helpers
		// and export all read exportPath later.
		this.exportPath = exportPath;
		
		if (exportFormatDialog == null) {
			exportFormatDialog = new ExportFormatDialog(context);
        	exportFormatDialog.setOnConfirmExportListener(confirmExportFormatListener);
		}
		exportFormatDialog.show();
		String slectName = BrowserModel.getInstance().checkSelectedSubject();
		// The default name is the selected subject's name when it is non-empty, otherwise the book
		// name.
		exportFormatDialog.setExportName(StringUtils.isEmpty(slectName) ? GDef.getBookName():slectName);
		exportFormatDialog.setExportPath(exportPath);
	}
	
	/**
	 * Strips ".docx" and tries "(1).docx", "(2).docx" and so on until no such file exists in
	 * exportPath. For example, if report.docx and report(1).docx both exist, the result is
	 * report(2).docx.
	 */
	private String getExportWordName(TaskMode taskMode) {
		String exportName = exportFormatDialog.getExportFullName(taskMode);
		// 判断是否有重复名称
		String docx = exportName.replace(".docx", "");
		int i = 1;
		while (true) {
			String exportName2 = "(" + i + ").docx";
			String path = exportPath + "/" + docx + exportName2;
			File file = new File(path);
			if (!file.exists()) {
				exportName = docx + exportName2;
				break;
			}
			i++;
		}

		return exportName;
	}
	
	/**
	 * Appends "(i)" to the existing file's name, counting up from 1, and returns the first name
	 * with no entry in exportPath. For example, if "notes" exists, the result is "notes(1)".
	 */
	private String getExportPngName(File file){
		String fileName = file.getName();
		/* 筛选导出目标目录的所有文件夹 */
		File[] dirFiles = file.getParentFile().listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}
				return false;
			}
		});
		// 判断是否有重复名称
		int i = 1;
		while (true) {
			String newName = fileName + "(" +i + ")";
			for (File dirFile :dirFiles) {
				if (newName.equalsIgnoreCase(dirFile.getName())) {
				}
			}

			String path = exportPath + "/" + newName;
			file = new File(path);

			if (!file.exists()) {
				return newName;
			}
			i++;
		}
	}
	
	/**
	 * Works like getExportWordName but with the ".pdf" suffix. For example, if plan.pdf exists,
	 * the result is plan(1).pdf.
	 */
	private String getExportPDFName(TaskMode taskMode) {
		String exportName = exportFormatDialog.getExportFullName(taskMode);
		// 判断是否有重复名称
		String docx = exportName.replace(".pdf", "");
		int i = 1;
		while (true) {
			String exportName2 = "(" + i + ").pdf";
			String path = exportPath + "/" + docx + exportName2;
			File file = new File(path);
			if (!file.exists()) {
				exportName = docx + exportName2;
				break;
			}

			i++;
		}

		return exportName;
	}
	
	private void confirmExportCover(TaskMode taskMode) {
		// An empty name or a name with invalid symbols stops the flow with a toast, and nothing is
		// exported.
		if (exportFormatDialog.exportNameIsNull()) {
			//显示文件名为空警告
    		ENoteToast.show(context, R.string.pages_export_name_null);
    		return;
    	}else if (SymbolValidate.hasInvalidSymbol(exportFormatDialog.getExportName(taskMode))) {
    		//显示文件名含非法字符警告
    		ENoteToast.show(context, R.string.pages_export_name_char);
    		return;
    	}
		String exportName = null;
		String renameExportName = null;
		exportName = exportFormatDialog.getExportFullName(taskMode);
		// The clash check is the full name inside exportPath. For images that name becomes a
		// folder in export, so the rename candidate comes from getExportPngName.
		File file = new File(exportPath, exportName);
		if (TaskMode.EXPORT_IMAGE == taskMode) {
			if (file.exists()) {
				renameExportName = getExportPngName(file);
				showExportConverDialog(taskMode, exportName, renameExportName);
			}else{
				export(exportName, taskMode);
			}
		}
		// Modes other than image, image-to-word and PDF match neither branch and do nothing.
		if (TaskMode.EXPORT_IMAGE_TO_WORD == taskMode
				|| TaskMode.EXPORT_PDF == taskMode) {
			if (file.exists()) {
				if (TaskMode.EXPORT_IMAGE_TO_WORD == taskMode) {
					renameExportName = getExportWordName(taskMode);
				} else if (TaskMode.EXPORT_PDF == taskMode) {
					renameExportName = getExportPDFName(taskMode);
				}
				// The conflict dialog receives the original name and the free numbered name, and
				// its listener then calls export.
				showExportConverDialog(taskMode, exportName,
						renameExportName);
			} else {
				export(exportName, taskMode);
			}
		}
	}
	
	/**
	 * Saves pictures straight into a "picture" subfolder of path. The directory must exist and be
	 * writable, and no conflict dialog is shown.
	 */
	public void savePic(String note, String path, EditController controller){
		if (StringUtils.isEmpty(path) || !new File(path).exists()) {
			ENoteToast.show(context, R.string.export_path_failed);
			return;
		}
		
		if(!new File(path).canWrite()){
			ENoteToast.show(context, R.string.export_path_no_write);
			return;
		}
		
		// exportName is recorded before the task starts so that getExportName reports this note.
		exportName = note;
		
		path += "/picture";
		File dir = new File(path);
		if (!dir.exists()) {
			try {
				dir.mkdir();
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PictureTask pictureTask = new PictureTask(context, note, path, controller);
		pictureTask.execute();
	}
	
	/**
	 * Runs the same checks as savePic but hands path to PdfTask unchanged, with no subfolder.
	 */
	public void savePdf(String note, String path, EditController controller){
		if (StringUtils.isEmpty(path) || !new File(path).exists()) {
			ENoteToast.show(context, R.string.export_path_failed);
			return;
		}
		
		if(!new File(path).canWrite()){
			ENoteToast.show(context, R.string.export_path_no_write);
			return;
		}
		
		exportName = note;
		
		PdfTask pdfTask = new PdfTask(context, note, path, controller);
		pdfTask.execute();
	}
	
	/**
	 * Starts AudioTask only when path holds a non-empty ".recorder" tree. The parent of path is
	 * created if missing, and the task gets name with ".amr" appended.
	 */
	public void saveAudio(String path, String name, EditController controller){
		String amrFile = name + ".amr";
		if (audioIsExist(path)) {
			File parent = new File(path).getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			AudioTask audioTask = new AudioTask(context, path, name, amrFile);
			audioTask.execute();
		}
	}
	
	/**
	 * Runs the same directory checks, then passes the handler and dialog to SaveTask.
	 */
	public void saveNote(String path, String note, EditController controller, Handler handler, Dialog dialog){
		if (StringUtils.isEmpty(path) || !new File(path).exists()) {
			ENoteToast.show(context, R.string.export_path_failed);
			return;
		}
		
		if(!new File(path).canWrite()){
			ENoteToast.show(context, R.string.export_path_no_write);
			return;
		}
		
		SaveTask saveTask = new SaveTask(context, path, note, controller, handler, dialog);
		saveTask.execute();
	}
	
	/**
	 * True only when dir/.recorder exists and the files under it total more than zero bytes.
	 */
	private boolean audioIsExist(String dir) {
    	File file2 = new File(dir + "/.recorder");
        return file2.exists() && getTotalSizeOfFilesInDir(file2) > 0;
    }
    /**
     * A file counts as its length, and a directory as the recursive sum of its children. A null
     * listFiles result counts as 0, so an empty or unreadable directory gives 0.
     */
    private long getTotalSizeOfFilesInDir(final File file) {
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }
    
	private void export(String name, TaskMode taskMode) {
		// Both the direct route and the rename route meet here, so the directory is checked at
		// this single point.
		if (StringUtils.isEmpty(exportPath) || !new File(exportPath).exists()) {
			ENoteToast.show(context, R.string.export_path_failed);
			return;
		}
		
		if(!new File(exportPath).canWrite()){
			ENoteToast.show(context, R.string.export_path_no_write);
			return;
		}
		// exportName is set before the listener is called, so the listener can read the final name
		// through getExportName.
		this.exportName = name;
		if (taskMode == TaskMode.EXPORT_IMAGE) {
			//创建图片文件夹
			exportPath += "/" + name;
			File dir = new File(exportPath);
			if (!dir.exists()) {
				try {
					dir.mkdir();
					dir.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Without a listener only the fields change and nothing is exported.
		if (null != exportPageListener) {
			exportPageListener.onExportPage(taskMode);
		}
		
		
	}
	
	private ExportConverDialog.OnConfirmExportConverListener confirmExportConver 
	= new ExportConverDialog.OnConfirmExportConverListener() {
		
		@Override
		public void onConfirmExportConver(String renameExportName) {
			exportConverDialog.dismiss();
			if (TaskMode.EXPORT_IMAGE_TO_WORD == exportConverDialog.getTaskMode()) {
				export(renameExportName, TaskMode.EXPORT_IMAGE_TO_WORD);
			} else if (TaskMode.EXPORT_PDF == exportConverDialog.getTaskMode()) {
				export(renameExportName, TaskMode.EXPORT_PDF);
			} else if(TaskMode.EXPORT_IMAGE == exportConverDialog.getTaskMode()){
				export(renameExportName, TaskMode.EXPORT_IMAGE);
			}
		}
	};
	
	/**
	 * 显示文件名重复
	 */
	private void showExportConverDialog(TaskMode taskMode, String message, String renameMsg) {
		// One dialog is reused, and the mode, rename candidate and message are set again on each
		// show, so the listener always reads the current mode.
		if (exportConverDialog == null) {
			exportConverDialog = new ExportConverDialog(context);
			exportConverDialog.setOnConfirmExportConverListener(confirmExportConver);
        }
		exportConverDialog.show();
		exportConverDialog.setTaskMode(taskMode);
		exportConverDialog.setRenameMsg(renameMsg);
		exportConverDialog.setMessage(message);
	}
	
	public void setExportName(String name){
		exportName = name;
	}
	
	public void setExportPath(String path){
		exportPath = path;
	}
	
	/**
	 * Called by export after its directory checks pass. The implementer does the actual export,
	 * using getExportPath and getExportName.
	 */
	public interface OnConfirmExportPageListener{
		public void onExportPage(TaskMode taskMode);
	}
}
