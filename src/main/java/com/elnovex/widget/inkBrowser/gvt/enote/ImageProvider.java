/*
 * Supplies drawables for image spans by reading images stored under "ink/image/" in the zip file
 * set by setFilePath, which must be called before loadImage can load anything. loadImage first
 * tries a soft-reference drawable cache, then a static bitmap cache filled through addBitmap. On a
 * miss it returns a placeholder and starts an ImgGetThread, which decodes the entry, caches the
 * drawable and re-sets the span on the main thread so the text redraws. freeCache empties both
 * caches.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.util.Log;

import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipReader;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class ImageProvider {
	private static final String TAG = "ImageProvider";
	/**
	 * Static, so one lock is shared by every ImgGetThread, and image loads run one at a time.
	 */
	private static final Integer syncLock = 1;//用于同步
	/**
	 * Overwritten by each constructor call, so getInstance returns the most recently constructed
	 * provider.
	 */
	private static ImageProvider instance;
	/**
	 * Static and strongly referenced, so entries stay until freeCache is called, across all
	 * instances.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
   
	/**
	 * Placeholder of 40 by 40 showing a red "?" in a gray outline, returned while an image is
	 * missing or still loading.
	 */
	public class LoadingDrawable extends Drawable{
		private Paint textPaint = new Paint();
		private Paint strokePaint;
		public LoadingDrawable(){
			textPaint.setColor(Color.RED);
			textPaint.setTextSize(28);
			textPaint.setStrokeWidth(4f);
			
			strokePaint = new Paint();
			strokePaint.setColor(Color.LTGRAY);
			strokePaint.setStrokeWidth(3f);
			strokePaint.setStyle(Paint.Style.STROKE);
			this.setBounds(0,0,40,40);
		}
		@Override
		public void draw(Canvas canvas) {
			canvas.drawRect(5, -5, 35, 25, strokePaint);
			canvas.drawText(" ? ", 6, 22, textPaint);
		}

		@Override
		public int getOpacity() {
			return 0;
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}
	}

   /**
    * Soft references let the garbage collector reclaim decoded images; a cleared reference counts
    * as a miss, and the image is loaded again.
    */
   private HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();

	private String filePath;
	private ArrayList<String> fileImgList = new ArrayList<String>();
	
	public ImageProvider() {
		Log.d(TAG, "initialing.");
		ImageProvider.instance = this;
	}
	public static ImageProvider getInstance(){
		if (ImageProvider.instance == null){
			ImageProvider.instance = new ImageProvider();
		}
		return ImageProvider.instance;
	}

	/**
	 * A null path is ignored and keeps the previous path and list. Otherwise the list is rebuilt
	 * from the zip entries; if reading fails partway, it keeps only the names found so far.
	 */
	public void setFilePath(String filePath) {
		if (filePath == null) {
			Log.e(TAG, "[setFilePath] the file Path is null.");
			return;
		}
		this.filePath = filePath;
		this.fileImgList.clear();
		
		ZipReader reader = null;
		try {
			reader = EoxmlFactory.getReader(filePath);
			Enumeration<? extends ZipEntry> list = reader.entries();
			while (list.hasMoreElements()) {
				String itemName = ((ZipEntry) list.nextElement()).getName();
				if (itemName.startsWith("ink/image/")) {
					// replaceFirst takes a regex, but this prefix has no special characters, so
					// "ink/image/a.png" becomes "a.png".
					fileImgList.add(itemName.replaceFirst("ink/image/", ""));
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally{
			if (reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public ArrayList<String> getFileImgList() {
		if(fileImgList==null) {
			fileImgList=new ArrayList<String>();
		}
		return fileImgList;
	}
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * Names already in the document's image list are skipped, so those images always come from the
	 * file; a repeated name replaces the earlier bitmap.
	 */
	public void addBitmap(String name, Bitmap bmp) {
		if (fileImgList.contains(name)) {
			return;
		}
		if (bmp == null) {
			Log.e(TAG, "[addBitmap] bitmap name "+name+" is null!");
			return;
		}
		bitmapCache.put(name, bmp);
	}
	
	/**
	 * Checks the bitmap cache before the drawable cache; returns null on a miss or when the soft
	 * reference has been cleared.
	 */
	public Bitmap getBitmapFromMemory(String name){
		// 如果是程序内部的
		Bitmap b = bitmapCache.get(name);
		if (b !=null){
			return b;
		}
		// 从drawable缓存中获取
		SoftReference<Drawable> ref = drawableCache.get(name);
		if(ref==null) {
			return null;
		}
		Drawable d = ref.get();
		if(d!=null&&d instanceof BitmapDrawable) {
			return ((BitmapDrawable)d).getBitmap();
		}
		return null;
	}

	/**
	 * Never returns null: a missing path, span or name gives a placeholder.
	 */
	public Drawable loadImage(SpanCollection.AbsImageSpan imgSpan) {
		if (filePath == null || filePath.trim().equals("")) {
			Log.e(TAG, "[loadImage] mFilePath is null");
			return new LoadingDrawable();
		}
		if (imgSpan == null) {
			Log.e(TAG, "[loadImage] imgSpan is null");
			return new LoadingDrawable();
		}
		String name = imgSpan.getName();
		if (name == null) {
			Log.e(TAG, "[loadImage] imgSpan.getName() is null");
			return new LoadingDrawable();
		}

		Drawable resultDrawable = null;
		// drawable in memory:
		SoftReference<Drawable> ref = drawableCache.get(name);
		if (ref != null) {
			resultDrawable = ref.get();
		}
		// 因为在此处复制进程序内的是Bitmap ，所以需要此判断。
		if (resultDrawable == null) {
			Bitmap b = bitmapCache.get(name);
			if (b != null) {
				// A new drawable sized to the span is made on each hit, and it is not put in the
				// drawable cache.
				resultDrawable = createDrawable(b, imgSpan.getWidth(), imgSpan.getHeight());
			}
		}
		// 如果无法获得到，则显示loading,并在线程中加载drawable
		if (resultDrawable == null) {
			// Each miss starts its own thread, so two calls for one name can start two threads;
			// the second takes the lock after the first has cached the drawable and skips
			// decoding.
			ImgGetThread igt = new ImgGetThread(imgSpan);
			igt.start();
			resultDrawable = new LoadingDrawable();
		}
		return resultDrawable;
	}
	/**
	 * 用于加载本地图片的线程
	 */
	public class ImgGetThread extends Thread{
		@Override
		public void run() {
			synchronized (syncLock) {
				String name = imgSpan.getName();
				SoftReference<Drawable> ref = drawableCache.get(name);
				Drawable resultDrawable = null;
				if (ref != null) {
					resultDrawable = ref.get();
				}
				if (resultDrawable == null) {
					EoxmlReader reader = null;
					try {
						reader = EoxmlFactory.getReader(filePath);
						// Adds back the prefix that setFilePath strips from the listed names.
						byte[] data = reader.read("ink/image/" + name);
						Bitmap temp = null;
						if (data != null) {
							temp = BitmapFactory.decodeByteArray(data, 0, data.length);
						}
						if(temp!=null) {
							resultDrawable = createDrawable(temp, imgSpan.getWidth(), imgSpan.getHeight());
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						if (reader != null) {
							try {
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (resultDrawable == null){
					// The failure is only printed, so the span keeps showing the placeholder.
					new IllegalStateException("ImgGetThread getBitmap in [" + filePath + "] is null").printStackTrace();
					return;
				}
				// 载入图片
				drawableCache.put(name, new SoftReference<Drawable>(resultDrawable));
				// Spans cannot be edited in place, so the span is removed and a clone is set over
				// the same start and end; the change to the Editable is what makes the text view
				// redraw with the loaded image. A start or end of -1 means the span was removed
				// from the text before loading finished, so nothing is replaced. The text is
				// edited on the main thread, where it is shown.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						int start = imgSpan.getEditable().getSpanStart(imgSpan);
						int end = imgSpan.getEditable().getSpanEnd(imgSpan);
						if (start == -1 || end == -1) {
							Log.e(TAG, "[ImgGetThread] the originSpan is not here" );
							return;
						}
						try {
							imgSpan.getEditable().removeSpan(imgSpan);
							imgSpan.getEditable().setSpan(imgSpan.cloneSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		private SpanCollection.AbsImageSpan imgSpan;
		public ImgGetThread(SpanCollection.AbsImageSpan imgSpan){
			super();
			this.imgSpan = imgSpan;
		}
	}
	/**
	 * After this, loadImage reads images from the file again, and bitmaps given to addBitmap are
	 * gone.
	 */
	public void freeCache() {
		Log.d(TAG, "[freeCache]");
		drawableCache.clear();
		bitmapCache.clear();
	}
	
	/////////////////////////////////////////////////////
	// private method
	/////////////////////////////////////////////////////
	private Drawable createDrawable(Bitmap b, int width, int height) {
		// The bounds make the bitmap draw at the span's width and height, scaling it if its own
		// size differs.
		BitmapDrawable d = new BitmapDrawable(b);
		d.setBounds(0, 0, width, height);
		return d;
	}

}
