/*
 * Runs background page tasks for the browser (delete, share, export, print, drag reorder) and acts
 * on their results. startTask stores the requested mode. If a password exists, it runs a
 * CHECK_PASSWORD task first. finishTask then either resumes the stored mode after a passed check
 * or hands the result to completeTask. completeTask shows errors, opens sharing or the export
 * dialog, reloads BrowserModel and refreshes the browser. Task parameters come from the current
 * BrowserModel selection and from ExportController, and each task is paired with a progress
 * notifier.
 */
package com.lornevan.enote.notepad.browser.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.browser.BrowserController;
import com.lornevan.enote.notepad.browser.ExportController;
import com.lornevan.enote.notepad.browser.MoveController;
import com.lornevan.enote.notepad.browser.msg_notify.AbstractTaskProgressMsgNotify;
import com.lornevan.enote.notepad.browser.msg_notify.CheckPwdProgressMsgNotify;
import com.lornevan.enote.notepad.browser.msg_notify.TaskProgressMsgNotify;
import com.lornevan.enote.notepad.logic.data.SafePageLoader;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.logic.model.browser.DragMode;
import com.lornevan.enote.notepad.ui.dialog.ExportFinishDialog;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.utils.ShareUtils;
import com.lornevan.enote.notepad.widget.ENoteToast;

import java.io.File;
import java.util.List;

public class TaskManager {
	
	private Context context;

	private MoveController moveController;

	private BrowserController browserController;

	private ExportController exportController;

	/**
	 * The most recently started task, and the only one stopTask can reach.
	 */
	private BatchTask task;
	
	/**
	 * The mode the user asked for. It is kept while a password check runs in its place, so
	 * checkPwdTaskFinished knows what to resume.
	 */
	private TaskMode taskMode;
	
	
	public TaskManager(Context ctx, MoveController moveController,
			BrowserController browserController, ExportController exportController) {
		this.taskMode = TaskMode.NOTHING;
		this.context = ctx;
		this.moveController = moveController;
		this.browserController = browserController;
		this.exportController = exportController;
	}
	
	/**
	 * A cancelled delete or drag may already have changed some pages. So the modify date is
	 * updated and the grid reloaded at the current page before the view refresh that every mode
	 * gets.
	 */
	public void cancelTask(final TaskMode mode) {
		if (mode == TaskMode.DELETE || mode == TaskMode.DRAG) {
			PageUtils.updateBookInfoModifyDate(context);
			int pageNumber = browserController.getPageNumber(true);
			BrowserModel.getInstance().load(context, pageNumber, false);
		}
		browserController.update();
	}
	
	/**
	 * Does nothing if no task was started. cancel(true) also asks a running worker to be
	 * interrupted.
	 */
	public void stopTask() {
		if (task != null) {
			task.cancel(true);
		}
	}
	
	/**
	 * createTaskParam throws for modes it has no case for, such as MOVE_PAGE or EXPORT. Those
	 * modes may only arrive here with isPasswordExist true, which turns them into a CHECK_PASSWORD
	 * task. A second call replaces the task reference, so stopTask then reaches only the newer
	 * task.
	 */
	public void startTask(final TaskMode mode, boolean isPasswordExist) {
		taskMode = mode;
		TaskMode taskType = mode;
		if (isPasswordExist) {
			taskType = TaskMode.CHECK_PASSWORD;
		}
		task = createTask(taskType, createTaskParam(taskType));
		task.execute();
	}
	
	/**
	 * sourceMode is the mode of the task that just ended. After a password check, the stored
	 * taskMode decides what happens next.
	 */
	public void finishTask(TaskMode sourceMode, File exportFile, boolean taskResult, List<File> multiExportFiles) {
		if (sourceMode == TaskMode.CHECK_PASSWORD) {
			checkPwdTaskFinished(taskMode, taskResult);
		}
		else {
			completeTask(sourceMode, exportFile, taskResult, multiExportFiles);
		}
	}
	
	/**
	 * The checks run in order: a failure ends things with a message, then a successful share that
	 * produced no file shows a no-data notice, and only then does the per-mode follow-up run. The
	 * final refresh is reached only on that last path.
	 */
	private void completeTask(TaskMode sourceMode, File exportFile, boolean taskResult, List<File> multiExportFiles) {
		if (!taskResult) {
			reporttException(sourceMode);
			// A drag that failed part way may already have renamed pages, so the grid is reloaded
			// from the files as after a cancel.
			if (sourceMode == TaskMode.DRAG) {
				cancelTask(sourceMode);
				return;
			}
			if (browserController != null) {
				browserController.update();
			}
			return;
		}
		else if ((sourceMode == TaskMode.WEIBO_SHARE || sourceMode == TaskMode.STANDARD_SHARE
				|| sourceMode == TaskMode.MULTI_SHARE) && (exportFile == null)) {
			ENoteToast.show(context, R.string.pages_share_no_data);
			if (browserController != null) {
				browserController.update();
			}
			return;
		}
		// The selection is read again from BrowserModel rather than from the task param, so index
		// 0 is the first page selected now.
		Integer[] selectPagesNumbers = BrowserModel.getInstance().getSelectPagesNumbers();
		switch (sourceMode) {
		case WEIBO_SHARE:
			PageModel.loadTitle(selectPagesNumbers[0]);
			break;
		case STANDARD_SHARE:
			Uri uri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(context, "com.lornevan.enote.enotepad.fileprovider", exportFile);
			}else{
				uri = Uri.fromFile(exportFile);
			}
			PageInfo pageInfo = SafePageLoader.loadPageData(context, selectPagesNumbers[0]);
			ShareUtils.standardSharePage(uri, context, pageInfo);
			break;
		case MULTI_SHARE:
			ShareUtils.moreSharePage(multiExportFiles, context, BrowserModel.getInstance().getSelectedPages());
			break;
		case EXPORT_PDF:
		case EXPORT_IMAGE:
		case EXPORT_IMAGE_TO_WORD:
			String exportResultFilePath = exportFile.getPath();
			new ExportFinishDialog(context, exportResultFilePath).show();
			break;
		case DRAG:
			// A grid position is turned into a page number. Position 0 stays 0, and any later
			// position loads the page of the item before it. For example, position 3 loads the
			// page number of grid item 2.
			int selectedPosition = browserController.getSelectedPosition();
			if (selectedPosition > 0) {
				selectedPosition = BrowserModel.getInstance().getGridItem(
						selectedPosition - 1).getPageNumber();
			}
			BrowserModel.getInstance().load(context, selectedPosition, false);
			break;
		case DELETE:
			PageUtils.updateBookInfoModifyDate(context);
			BrowserModel.getInstance().load(context,
					browserController.getPageNumber(true), false);
			// setComponent makes this an explicit broadcast that reaches only the named widget
			// provider, telling it the pages changed.
			Intent intent = new Intent("com.elnovex.widget.enote.update.movepage");
			ComponentName component = new ComponentName("com.elnovex.enote.widget", "com.elnovex.enote.widget.appwidget.WidgetProvider");
			intent.setComponent(component);
			context.sendBroadcast(intent);
			break;
		// PRINT and modes not listed need nothing beyond the final refresh.
		case PRINT:
		default:
		}
		if (browserController != null) {
			browserController.update();
		}
	}
	
	
	/**
	 * Only share and export modes have a message. For any other mode, such as DELETE, DRAG or
	 * PRINT, resId stays 0 and no toast is shown.
	 */
	private void reporttException(final TaskMode mode) {
		int resId = 0;
		switch (mode) {
		case WEIBO_SHARE:
		case STANDARD_SHARE:
		case MULTI_SHARE:
			resId = R.string.pages_share_exception;
			break;
		case EXPORT_IMAGE:
		case EXPORT_PDF:
		case EXPORT_IMAGE_TO_WORD:
		case EXPORT_TEXT_TO_WORD:
			resId = R.string.pages_export_exception;
			break;

		default:
			break;
		}
		if (resId > 0) {
			ENoteToast.show(context, resId);
		}
	}	
	
	/**
	 * On a failed check, context must be an Activity. The book maintenance screen opens for the
	 * current book path and the activity finishes. On success, task modes restart with
	 * isPasswordExist false so the check is not repeated. The other listed modes open their dialog
	 * or send directly, and unlisted modes such as PRINT and DRAG do nothing.
	 */
	private void checkPwdTaskFinished(TaskMode mode, boolean isOK) {
		if (!isOK) {
			final Activity ctx = (Activity) context;
			PageUtils.startBookMaintain(ctx, GDef.getBookPath().getPath());
			ctx.finish();
			return;
		}
		switch (mode) {
		case WEIBO_SHARE:
		case STANDARD_SHARE:
		case MULTI_SHARE:
		case EXPORT_IMAGE:
		case EXPORT_PDF:
		case EXPORT_IMAGE_TO_WORD:
		case DELETE:
			startTask(mode, false);
			break;
		case EBENCLIP_SHARE:
			ShareUtils.sendEbenClip(BrowserModel.getInstance().getSelectedPages(), context);
			browserController.update();
			break;
		case EBENEAMIL_SHARE:
			ShareUtils.sendEbenEmail(BrowserModel.getInstance().getSelectedPages(), context);
			browserController.update();
			break;
		case EXPORT:
			exportController.selectExportPath();
			break;
		case MOVE_PAGE:
			moveController.showMoveDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Each task gets a TaskProgressMsgNotify, except CHECK_PASSWORD, which gets
	 * CheckPwdProgressMsgNotify. Any mode without a case throws, for example EBENCLIP_SHARE.
	 */
	private BatchTask createTask(TaskMode mode, TaskParam param) {
		BatchTask task = null;
		switch (mode) {
		case DELETE:
			task = new DeleteTask(context, this, param);
			setCallback(task, new TaskProgressMsgNotify(context, mode));
			break;
		case WEIBO_SHARE:
		case STANDARD_SHARE:
			task = new ShareTask(context, this, param);
			setCallback(task, new TaskProgressMsgNotify(context, mode));
			break;
		case MULTI_SHARE:
			task = new MultiShareTask(context, this, param);
			setCallback(task, new TaskProgressMsgNotify(context, mode));
			break;
		case EXPORT_PDF:
		case EXPORT_IMAGE:
		case EXPORT_IMAGE_TO_WORD:
			task = new ExportActionTask(context, this, param);
			setCallback(task, new TaskProgressMsgNotify(context, mode));
			break;
		case PRINT:
			task = new PrintTask(context, this, param);
			setCallback(task, new TaskProgressMsgNotify(context, mode));
			break;
		case DRAG:
			task = new DragTask(context, this, param);
			setCallback(task, new TaskProgressMsgNotify(context, mode));
			break;
		case CHECK_PASSWORD:
			task = new CheckPasswordTask(context, this, param);
			setCallback(task, new CheckPwdProgressMsgNotify(context, mode));
			break;
		default:
			throw new RuntimeException("illegal task mode = " + mode);
		}
		return task;
	}

	/**
	 * Share modes write into PathDef.SHARE_PATH. Export and print use the name and path chosen in
	 * ExportController. DRAG carries the DragMode page data and no selection, and the remaining
	 * cases pass only the selected page numbers.
	 */
	private TaskParam createTaskParam(TaskMode mode) {
		BrowserModel model = BrowserModel.getInstance();
		TaskParam param = null;
		switch (mode) {
		case DELETE:
			param = new TaskParam(mode, model.getSelectPagesNumbers(), null, null, null);
			break;
		case WEIBO_SHARE:
		case STANDARD_SHARE:
			param = new TaskParam(mode, model.getSelectPagesNumbers(), null, PathDef.SHARE_PATH, null);
			break;
		case MULTI_SHARE:
			param = new TaskParam(mode, model.getSelectPagesNumbers(), null, PathDef.SHARE_PATH, null);
			break;
		case EXPORT_PDF:
		case EXPORT_IMAGE:
		case EXPORT_IMAGE_TO_WORD:
		case PRINT:
			param = new TaskParam(mode, model.getSelectPagesNumbers(), exportController.getExportName(), exportController.getExportPath(), null);
			break;
		case CHECK_PASSWORD:
			param = new TaskParam(mode, model.getSelectPagesNumbers(), null, null, null);
			break;
		case DRAG:
			param = new TaskParam(mode, null, null, null, DragMode.getInstance().getDragPageData());
			break;
		default:
			throw new RuntimeException("create export param failed");
		}
		return param;
	}

	private void setCallback(BatchTask task, AbstractTaskProgressMsgNotify msgNotify) {
		task.setCallback(msgNotify);
	}



	public enum TaskMode {
		/**
		 * Holds taskMode until the first startTask call.
		 */
		NOTHING, // 初始化状态
		CHECK_PASSWORD,
		MOVE_PAGE, // //移动批量页
		WEIBO_SHARE, // 微博分享批量页
		STANDARD_SHARE, // 分享单页
		EBENEAMIL_SHARE, // ebenemail 分享
		MULTI_SHARE, // 多分享
		EBENCLIP_SHARE, // 收藏到ebenclip
		EXPORT, // 导出批量页/
		EXPORT_IMAGE_TO_WORD, //导出word(图像)
		EXPORT_IMAGE, // 导出图片
		EXPORT_PDF, // 导出PDF
		EXPORT_TEXT_TO_WORD, //导出word(文字)
		PRINT, // 打印批量页
		DELETE, // 删除批量页
		DRAG; //拖拽排序
	}
}
