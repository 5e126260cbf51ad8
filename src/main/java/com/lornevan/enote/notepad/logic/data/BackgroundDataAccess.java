/*
 * Produces and reads the files derived from a page file: a rendered thumbnail PNG, a handwriting
 * stroke index, and a PNG plus PDF export. Rendering scales the page to the static mWidth/mDensity
 * metrics, which callers refresh through setDeviceInfo before building or loading thumbnails. When
 * the page file is encrypted and the password validates, its thumbnail is kept encrypted on disk.
 * Loaders therefore decrypt it in place, decode it, and encrypt it again. Thumbnail loaders fall
 * back to regenerating the image, and then to the paper bitmap, so the list view always gets
 * something to draw.
 */
package com.lornevan.enote.notepad.logic.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.utils.BitmapUtils;
import com.lornevan.enote.notepad.utils.EncryptHelper;
import com.lornevan.enote.notepad.utils.FileUtils;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.lornevan.enote.notepad.utils.Note2PDFUtils;
import com.lornevan.enote.notepad.utils.RecognitionEngine;
import com.lornevan.enote.notepad.utils.crypto.CryptoUtils;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.utils.InkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BackgroundDataAccess {
	public static final String TAG = "BackgroundDataAccess";

	/**
	 * Counts the delayed thumbnail loads made during a drag. It is shared by all callers and reset
	 * once it reaches the drag count held in BrowserModel.
	 */
	private static int mcountSleep = 0;
	/**
	 * Minimum age gap, in milliseconds, by which a page must be newer than its PDF before
	 * note2PdfandPng rebuilds the export.
	 */
	private static final int TIME_SLOT = 2000;
	/**
	 * Set only by setDeviceInfo; createThumbFor reads mWidth and mDensity to scale the export.
	 */
	public static int mWidth;
	public static int mHeight;
	public static float mDensity;

	public static final int MAX_ANTIALIAS_BITMAP = 2048;

	/**
	 * Loads the page with the given password and margins, gathers every stroke's points, and has
	 * the recognition engine write the index XML beside the page. A missing root or an empty node
	 * sequence returns false without writing anything.
	 */
	public static boolean createIndexFor(File pageFile, String password) {
		long lastModify = System.currentTimeMillis();
		boolean result = false;

		try {
			RootGraphicsNode root = InkframeworkUtils.load(pageFile, password,
					GDef.getMargins());
			if ((root == null) || (root.getNodeSequence() == null)
					|| (!(root.getNodeSequence().length() > 0))) {
				return false;
			}

			List list = InkUtils.allStrokesPoints(root);
			File target = PathDef.getRelatedIndexXmlFile(pageFile);
			RecognitionEngine.getInstance().getStrokesIndex(list,
					target.getPath());
			result = true;
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Renders the page's root node to a bitmap scaled to the screen width and writes it as the
	 * related thumbnail file. The tryDecrypt flag makes a null root, such as a failed load, return
	 * false at once. Memory or other errors during export also return false.
	 */
	public static boolean createThumbFor(File pageFile, boolean tiny,
			boolean tryDecrypt, RootGraphicsNode root) {

		if ((root == null) && tryDecrypt) {
			return false;
		}

		File thumbFile = PathDef.getRelatedThumbFile(pageFile);

		Bitmap thumb = null;

		try {
			
			CanvasGraphicsNode node = (CanvasGraphicsNode) root.getFocusNode();

			float canvasHeight = 0;
			float canvasWidth = 0;

			if (node != null) {
				canvasHeight = node.getCanvasHeight();
				canvasWidth = node.getCanvasWidth();
			}

			// 按屏幕宽度缩放导出，导出后恢复原画布尺寸
			Matrix matirx_bak = new Matrix();
			float scale = 0;
			if (canvasWidth != 0) {
				// For example, a 1200-wide canvas on a 600-wide screen gives a scale of 0.5, so
				// the canvas temporarily becomes 600 wide and half as tall.
				scale = mWidth / canvasWidth;
				matirx_bak.setScale(scale, scale);
			}
			if (scale != 0) {
				if (node != null) {
					node.setCanvasSize(mWidth, canvasHeight * scale);
				}
				InkUtils.setBitmapTransform(matirx_bak, mDensity);
			}
			try {
				thumb = InkUtils.exportBitmap(-1, -1, root);
			} finally {
				// Restores the real canvas size even if the export throws, so the caller's root
				// node keeps its editing dimensions.
				if (node != null) {
					node.setCanvasSize(canvasWidth, canvasHeight);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}

		boolean result = false;
		try {
			// The old thumbnail is removed first so a write failure never leaves a stale image
			// that looks current.
			thumbFile.delete();
			result = BitmapUtils.writeBitmap(thumb, thumbFile);
			long fileLength = thumbFile.length();
			// For tiny thumbnails, a PNG under 40 bytes is treated as blank output and discarded,
			// and the method reports failure.
			if (result && fileLength < 40 && tiny) {
				thumbFile.delete();
				return false;
			}

			String password = GDef.getPassword();
			if (result && EncryptHelper.isEncrypted(pageFile)
					&& EncryptHelper.validate(pageFile, password)) {
				// The thumbnail is encrypted only when the page itself is encrypted and the
				// current password opens it, matching the page's protection.
				encryptThumbFor(thumbFile, password);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (thumb != null) {
				thumb.recycle();
			}
		}

		return result;
	}

	
	/**
	 * Exports the page's existing thumbnail as a PNG into the page's picture folder and builds the
	 * related PDF from it. It does nothing if the thumbnail cannot be decoded.
	 */
	public static void note2PdfandPng(File pageFile){
		Log.d("test", "note2PdfandPng pageFile="+pageFile.getPath());
		File container;
		File tarfile = PathDef.getRelatedThumbFile(pageFile);
		Log.d("test", "note2PdfandPng tarfile="+tarfile.getPath());
		setDeviceInfo(DeviceInfo.windowWidth,DeviceInfo.windowHeight,DeviceInfo.screenDensity);
		Bitmap PicBM=null;
		File pdf_tarfile;
		int index;
		String filename;
		try {
			PicBM = BitmapFactory.decodeFile(tarfile.getPath(), BitmapUtils.createQuicklyOption(1));
			if (PicBM == null) {
				return;
			}
			pdf_tarfile = PathDef.getRelatedPdfFile(pageFile);
			Log.d("test", "note2PdfandPng tarfile="+pdf_tarfile.getPath());
			container = PathDef.getRelatedPicFile(pageFile);
			Log.d("test", "note2PdfandPng container="+container.getPath());
			if(!container.exists())
				container.mkdirs();
			// A missing PDF has lastModified 0, so the gap is large and the export runs. A PDF
			// written 1000 ms before the page's last change gives a gap of 1000, which is under
			// 2000, so the method returns early.
			long lastmodif = pageFile.lastModified()-pdf_tarfile.lastModified();
			 if(lastmodif>TIME_SLOT){
				 pdf_tarfile.delete();
			 }else{
				 return;
			 }
			// Strips the extension at the last dot, so a page named "p1.note" exports as "p1.png".
			index = pageFile.getName().lastIndexOf(".");
			filename = pageFile.getName().substring(0,index);
			Log.d("test", "note2PdfandPng filename="+filename);
			try {
				saveBitmap(PicBM,container.toString(),filename+".png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			Note2PDFUtils.pageNote2Pdf(pdf_tarfile.toString(),container.toString(),filename);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (null != PicBM) {
				PicBM.recycle();
			}
		}

	}
	
	/**
	 * Replaces any existing file at path/filename with a PNG of the bitmap. Errors while opening
	 * or compressing are only logged, and only flush or close failures in the finally block reach
	 * the caller.
	 */
	private static void saveBitmap(Bitmap bitmap,String path, String filename) throws IOException{   
		File out = new File(path+"/"+filename);
		if (out.exists()) {
			out.delete();
			}
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(out);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream)){
				outStream.flush();
				outStream.close();
			}
	    } catch (FileNotFoundException e) {
			e.printStackTrace();
	    }catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(outStream!=null){
				outStream.flush();
				outStream.close();
			}
		}
	}

	/**
	 * Loads the page with the current global password and margins and renders its thumbnail.
	 * tryDecrypt is true, so a failed load yields false instead of a render attempt.
	 */
	public static boolean createThumbFor(File pageFile, boolean tiny) {
		try {
			return createThumbFor(pageFile, tiny, true,
					InkframeworkUtils.load(pageFile, GDef.getPassword(),
							GDef.getMargins()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean encryptThumbFor(File file, String password) {
		// Skips files that are already encrypted, which are no longer plain PNGs, so repeated
		// calls never encrypt twice.
		if (file.exists() && CryptoUtils.isNormalPng(file))
			return CryptoUtils.encryptPng(file, password);
		return false;
	}

	public static boolean decryptThumbFor(File source, File dest,
			String password) {
		// A thumbnail that is already a plain PNG needs no work; otherwise it is decrypted in
		// place at dest.
		if (dest.exists() && CryptoUtils.isNormalPng(dest)) {
			return true;
		}
		return CryptoUtils.decryptPng(dest, password);
	}

	/**
	 * Returns the full-size thumbnail, or null. A missing thumbnail starts a background render and
	 * returns null at once, so callers must ask again later. A decode that runs out of memory also
	 * yields null.
	 */
	public static Bitmap loadFullThumbFor(File pageFile) {

		File thumbFile = PathDef.getRelatedThumbFile(pageFile);

		Bitmap thumb = null;

		setDeviceInfo(DeviceInfo.windowWidth,DeviceInfo.windowHeight,DeviceInfo.screenDensity);

		if (!thumbFile.exists()) {
			new Thread() {
				@Override
				public void run() {
					createThumbFor(pageFile, true);
				}
			}.start();

			return null;
		}

		if (decryptThumbFor(pageFile, thumbFile, GDef.getPassword())) {
			try {
				thumb = BitmapFactory.decodeFile(thumbFile.getPath(),
						BitmapUtils.createQuicklyOption(1));

				// Re-encrypts right after decoding so the plain copy created by decryptThumbFor
				// does not stay on disk for an encrypted page.
				if (EncryptHelper.isEncrypted(pageFile)) {
					encryptThumbFor(thumbFile, GDef.getPassword());
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		return thumb;
	}

	/**
	 * Returns a thumbnail decoded at the given sample size and never returns null. Pages that are
	 * encrypted under the current password get the locked mask bitmap. A missing or undecodable
	 * thumbnail is regenerated once, and the paper bitmap is the last fallback.
	 */
	public static Bitmap loadThumbWithCreate(File pageFile, int sampleSize) {
		String password = GDef.getPassword();
		File thumbFile = PathDef.getRelatedThumbFile(pageFile);

		boolean encrypted = EncryptHelper.isEncrypted(password, pageFile);

		Bitmap thumb = null;

		setDeviceInfo(DeviceInfo.windowWidth,
				DeviceInfo.windowHeight, DeviceInfo.screenDensity);

		// Encrypted pages are not rendered here, so their thumbnail is never created just for the
		// list.
		if (!thumbFile.exists() && !encrypted) {
			createThumbFor(pageFile, false);
			if (!thumbFile.exists()) {
				return GDef.getPaper();
			}
		}

		if (encrypted) {
			thumb = GDef.getLockedMaskBitmap();
		} else if (decryptThumbFor(pageFile, thumbFile, password)) {
			Log.d(TAG, "decryptThumbFor enter thumbFile="+thumbFile);
			Log.d(TAG, "decryptThumbFor BrowserModel.getInstance().mdragModel="+BrowserModel.getInstance().mdragModel);
			Log.d(TAG, "decryptThumbFor BrowserModel.getInstance().mdragcount="+BrowserModel.getInstance().mdragcount);
			// During a drag-triggered refresh, each load sleeps one second and is counted. With
			// mdragcount 3, the third delayed load clears drag mode and both counters.
			if(true==BrowserModel.getInstance().mdragModel){
				//如果是拖动导致的列表刷新，添加延时。
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mcountSleep++;
				int count = BrowserModel.getInstance().mdragcount;
				if(mcountSleep>=count){
					BrowserModel.getInstance().mdragModel = false;	
					mcountSleep = 0;
					BrowserModel.getInstance().mdragcount = 0;
				}
			}
			thumb = BitmapFactory.decodeFile(thumbFile.getPath(),
					BitmapUtils.createQuicklyOption(sampleSize));
			if (EncryptHelper.isEncrypted(pageFile)) {
				encryptThumbFor(thumbFile, password);
			}
		}
		
		if(thumb==null){
			Log.d(TAG, "get thumb failed and try again thumbFile="+thumbFile);
			// The retry uses tiny=true, so a near-empty render is deleted rather than decoded, and
			// the paper bitmap is returned.
			createThumbFor(pageFile, true);
			if (decryptThumbFor(pageFile, thumbFile, password)) {
				thumb = BitmapFactory.decodeFile(thumbFile.getPath(),BitmapUtils.createQuicklyOption(sampleSize));
			}
		}

		if(thumb==null){
			Log.d(TAG, "get thumb failed thumbFile="+thumbFile);
			return GDef.getPaper();
		}else{
			return thumb;
		}
	}

	/**
	 * Returns the raw bytes of the page's related index file, or null when that file does not
	 * exist.
	 */
	public static byte[] loadIndexFor(File pageFile) {
		File thumbFile = PathDef.getRelatedIndexFile(pageFile);

		byte[] result = null;

		if (!thumbFile.exists()) {

			return result;
		}

		result = FileUtils.readFile(thumbFile);

		return result;
	}

	/**
	 * Removes the page's index XML and thumbnail. When isMove is false, only files older than 5000
	 * ms are removed; for example, a thumbnail written 3 s ago survives. The method always returns
	 * true.
	 */
	public static boolean deleteFor(File pageFile, boolean isMove) {
		File index = PathDef.getRelatedIndexXmlFile(pageFile);
		File thumb = PathDef.getRelatedThumbFile(pageFile);
		long now = System.currentTimeMillis();

		int TIME_SLOT = 5000;

		if ((index != null)
				&& (index.exists() && (isMove || (now - index.lastModified() > TIME_SLOT)))) {
			index.delete();
		}

		if ((thumb != null)
				&& (thumb.exists() && (isMove || (now - thumb.lastModified() > TIME_SLOT)))) {
			thumb.delete();
		}

		return true;
	}

	public static void setDeviceInfo(int width, int height, float density) {
		mWidth = width;
		mHeight = height;
		mDensity = density;
	}
}
