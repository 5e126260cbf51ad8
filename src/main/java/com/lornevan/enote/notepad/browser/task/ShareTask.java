/*
 * Renders the first selected page as a PNG for sharing, as the background work of a BatchTask. It
 * first calls FileUtils.deleteShareFile on the export path, then makes sure that directory exists
 * and is writable. It draws the page's ink at window size over the GDef background and saves the
 * merged bitmap into the directory. It stores the file in the inherited exportFile field, which
 * TaskManager receives when the task finishes.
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
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.utils.InkUtils;

import java.io.File;

public class ShareTask extends BatchTask {
	
	private final Context mContext;
	
	public ShareTask(Context context, TaskManager taskManager, TaskParam param) {
		super(context, taskManager, param);
		this.mContext = context;
	}

	/**
	 * Any Throwable from loading, rendering or saving is caught and turned into false, so the
	 * manager reports a failure instead of the worker thread crashing.
	 */
	@Override
	public Boolean doInBackground(Integer... params) {
		try {
			return prepareImage();
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private Boolean prepareImage() {
		boolean completed = true;
		Bitmap bg = GDef.getBackground();
		Integer[] selected_numbers = taskParam.selectedNumbers;
		if (isCancelled()) {
			return false;
		}
		FileUtils.deleteShareFile(taskParam.exportPath);
		File dir = new File(taskParam.exportPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		/* check directory access */
		if (!dir.canWrite()) {
			return false;
		}
		
		// Only the first selected page is shared. An empty selection throws here, and
		// doInBackground turns that into false.
		int pageNumber = selected_numbers[0];
		PageInfo pageInfo = SafePageLoader.loadPageData(context, pageNumber);
		RootGraphicsNode root =  pageInfo.getRootNode();
		CanvasGraphicsNode canvasNode = (CanvasGraphicsNode) root.getFocusNode();
		// Both sizes stay 0 when the root has no focus node.
		float cw = 0f;
		float ch = 0f;
		if (canvasNode != null) {
			ch = canvasNode.getCanvasHeight();
			cw = canvasNode.getCanvasWidth();
		}
		// 设置ink surface size；
		Matrix canvasTransform = InkframeworkUtils.getViewTransform(cw);
		float ih = InkframeworkUtils.getInkViewHeight(cw, ch);

		if (canvasTransform != null) {
			canvasNode.setCanvasSize(DeviceInfo.windowWidth, ih);
			InkUtils.setBitmapTransform(canvasTransform, DeviceInfo
					.getInstance().getScreenDensity());
		}
		Bitmap inkBitmap = InkUtils.exportBitmap(
				(int) DeviceInfo.WindowRectF.width(),
				(int) DeviceInfo.WindowRectF.height(), root);
		
		// The ink layer is merged onto the background. Each bitmap is recycled as soon as it is no
		// longer needed, to free its pixel memory before the next step.
		Bitmap pageBitmap = BitmapUtils.additionBitmap(bg, inkBitmap);
		inkBitmap.recycle();
		String fileName = ShareUtils.prepareImageName(pageNumber) + ".png";
		// The early returns above leave exportFile unset, so TaskManager gets no file from them.
		exportFile = new File(dir, fileName);
		BitmapUtils.saveBitmap(mContext, pageBitmap, exportFile.getPath());
		pageBitmap.recycle();
		/* increase progress bar */
		updateProgressBar(1);

		return completed;
	}

}
