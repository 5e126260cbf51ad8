/*
 * Loads page thumbnails into ImageViews off the main thread and caches them by file path. Requests
 * sit in mPendingRequests, keyed by view, so a reused view keeps only its latest file. The
 * main-thread handler starts one LoaderThread, which marks NEEDED holders as LOADING, decodes them
 * through BackgroundDataAccess.loadThumbWithCreate, stores soft references and posts back. The
 * main thread then binds each pending view whose holder is LOADED with a live bitmap and whose tag
 * equals the file path, and asks for another round while requests remain. pause blocks new rounds
 * and drops bitmaps decoded meanwhile; stop also ends the thread and empties both maps.
 */
package com.lornevan.enote.notepad.logic.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornevan.enote.notepad.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class ThumbsLazyLoader implements Handler.Callback {

    /**
     * State goes from NEEDED to LOADING on the loader thread and to LOADED after decoding;
     * setDefaultBackground puts it back to NEEDED whenever a view is shown the placeholder.
     */
    public static class ThumbnailHolder {
        private static final int LOADED = 2;
        private static final int LOADING = 1;
        private static final int NEEDED = 0;
        /**
         * A cleared reference sends the view back to the placeholder, and the file is loaded
         * again.
         */
        public SoftReference<Bitmap> bitmapRef;
        public int state;

        private ThumbnailHolder() {}
    }
    private static final String LOADER_THREAD_NAME = "GridThumbnailLoader";
    private static final int MESSAGE_REQUEST_LOADING = 1;
    private static final int MESSAGE_THUMBNAIL_LOADED = 2;
    /**
     * Keyed by file path string; read and written by both the main thread and the loader thread.
     */
    private final ConcurrentHashMap<String, ThumbnailHolder> mBitmapCache = new ConcurrentHashMap<String, ThumbsLazyLoader.ThumbnailHolder>();
    private final Context context;

    private LoaderThread mLoaderThread;
    /**
     * Set while a MESSAGE_REQUEST_LOADING is queued, so repeated requests fold into one message.
     */
    private boolean mLoadingRequested;
    private final Handler mMainThreadHandler = new Handler(this);
    private final ConcurrentHashMap<ImageView, File> mPendingRequests = new ConcurrentHashMap<ImageView, File>();
    private boolean mPaused;

    /**
     * Passed to the decoder; a value of 1 also makes each bind invalidate the view's parent.
     */
    private int sampleSize;

    private final boolean fadeIn;

    public ThumbsLazyLoader(Context context, int sampleSize, boolean fadeIn) {

        this.context = context;
        this.sampleSize = sampleSize;
        this.fadeIn = fadeIn;
    }

    public void deleteImageForId(String pagePath) {
        if (mBitmapCache.containsKey(pagePath)) {
            mBitmapCache.remove(pagePath);
        }
    }

    public void loadThumbnail(ImageView imageView, File file) {

        if (file == null) {// file==null,则去掉这个iamgeview 的线程队列，提升效率
            mPendingRequests.remove(imageView);
        } else {
            if (loadCachedThumbnail(imageView, file)) {

                mPendingRequests.remove(imageView);
            } else {
                mPendingRequests.put(imageView, file);// 冲掉原十imageView 所对应的上次历史file线程

                if (!mPaused) {

                    requestLoading();
                }
            }
        }
    }

    private boolean loadCachedThumbnail(ImageView imageView, File filePath) {
        // The first time a path is seen, a NEEDED holder is created here, and that is what lets
        // obtainThumbnailsToLoad pick it up later.
        ThumbnailHolder holder = mBitmapCache.get(filePath.getPath());
        String pageId = (String) imageView.getTag();
        if (holder == null) {
            holder = new ThumbnailHolder();
            mBitmapCache.put(filePath.getPath(), holder);
        } else if (holder.state == 2) {
            SoftReference<Bitmap> ref = holder.bitmapRef;
            if (ref == null) {
                setDefaultBackground(imageView, holder);
                return false;
            }
            Bitmap bitmap = ref.get();
            if (bitmap == null) {
                setDefaultBackground(imageView, holder);
                return false;
            }
            // If the tag differs, the view gets the placeholder and the LOADED holder is reset to
            // NEEDED, so the file is decoded again.
            if (pageId != null) {
                if (pageId.equals(filePath.getPath())) {
                    // A recycled bitmap is not set, but the method still returns true and the
                    // request is dropped.
                    if (!bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                    gridItemInvalidate(imageView);
                    return true;
                }
            }
        }

        setDefaultBackground(imageView, holder);
        return false;
    }

    private void gridItemInvalidate(View imageView) {

        boolean isItem = sampleSize == 1 ? true : false;
        if (isItem) {
            ((ViewGroup) imageView.getParent()).invalidate();
        }
    }

    private void setDefaultBackground(ImageView imageView, ThumbnailHolder holder) {
        imageView.setImageResource(R.drawable.loading_data);
        holder.state = 0;
    }

    /**
     * After stop the next request creates a new LoaderThread, but nothing loads until resume
     * clears mPaused.
     */
    public void stop() {
        pause();
        if (mLoaderThread != null) {
            mLoaderThread.quit();
            mLoaderThread = null;
        }

        mPendingRequests.clear();
        mBitmapCache.clear();
    }

    /**
     * Unlike stop, this keeps the loader thread and the pause state.
     */
    public void clear() {
        mPendingRequests.clear();
        mBitmapCache.clear();
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        if (!mPendingRequests.isEmpty()) {
            requestLoading();
        }
    }

    private void requestLoading() {
        if (!mLoadingRequested) {
            mLoadingRequested = true;
            mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_REQUEST_LOADING: {
                // Cleared before the work starts, so requests made while the loader runs queue a
                // new round.
                mLoadingRequested = false;
                if (!mPaused) {
                    // The loader thread is created on the first round after construction or after
                    // stop.
                    if (mLoaderThread == null) {
                        mLoaderThread = new LoaderThread();
                        mLoaderThread.start();
                    }

                    mLoaderThread.requestLoading();
                }
                return true;
            }

            case MESSAGE_THUMBNAIL_LOADED: {
                if (!mPaused) {
                    processLoadedImages();
                }
                return true;
            }
        }
        return false;
    }

    private void processLoadedImages() {

        // Removing entries from a ConcurrentHashMap while iterating its key set throws no
        // ConcurrentModificationException.
        for (ImageView imageView : mPendingRequests.keySet()) {
            File file = mPendingRequests.get(imageView);
            if (loadCachedThumbnail(imageView, file)) {
                mPendingRequests.remove(imageView);
            }
        }

        // Views still pending trigger another loader round, which picks up holders that were reset
        // to NEEDED.
        if (!mPendingRequests.isEmpty()) {
            requestLoading();
        }
    }

    private void cacheBitmap(File file, Bitmap bitmap) {

        // A result that arrives while paused is dropped, and its holder stays LOADING until a bind
        // resets it to NEEDED.
        if(mPaused)
            return;

        ThumbnailHolder holder = mBitmapCache.get(file.getPath());
        if (holder == null)
            holder = new ThumbnailHolder();

        holder.state = ThumbnailHolder.LOADED;
        // With no bitmap, the holder is marked LOADED but has no reference, so the next bind shows
        // the placeholder, resets it to NEEDED and it is queued again; a new holder is not put in
        // the cache in that case.
        if (bitmap == null) {
            return;
        }
        mBitmapCache.put(file.getPath(), holder);

        try {
            holder.bitmapRef = new SoftReference<Bitmap>(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the loader thread; it refills the reused list and marks each chosen holder LOADING,
     * so a later round does not take it again.
     */
    private void obtainThumbnailsToLoad(ArrayList<File> files) {
        files.clear();

        Collection<File> pendingFiles = mPendingRequests.values();
        for (File fs : pendingFiles) {
            ThumbnailHolder holder = mBitmapCache.get(fs.getPath());
            // Pending files with no holder are skipped; holders are created only in
            // loadCachedThumbnail.
            if (holder == null || holder.state != ThumbnailHolder.NEEDED)
                continue;
            holder.state = ThumbnailHolder.LOADING;
            files.add(fs);
        }
    }

    public class LoaderThread extends HandlerThread implements Handler.Callback {
        private Handler mLoaderThreadHandler;
        private final ArrayList<File> mThumbnailItems = new ArrayList<File>();

        public LoaderThread() {
            super(LOADER_THREAD_NAME);
        }

        public void requestLoading() {
            if (mLoaderThreadHandler == null) {
                // HandlerThread.getLooper waits until the started thread has prepared its looper,
                // so the handler can be built right after start.
                mLoaderThreadHandler = new Handler(getLooper(), this);
            }
            // handleMessage ignores the message code; each message runs one full pass.
            mLoaderThreadHandler.sendEmptyMessage(0);
        }

        @Override
        public boolean handleMessage(Message msg) {
            loadThumbnail();
            // Posted even when nothing was loaded, so the main thread always gets a chance to bind
            // views and request again.
            mMainThreadHandler.sendEmptyMessage(MESSAGE_THUMBNAIL_LOADED);
            return true;
        }

        private void loadThumbnail() {
            obtainThumbnailsToLoad(mThumbnailItems);

            int count = mThumbnailItems.size();
            if (count == 0) {
                return;
            }

            for (int i = 0; i < count; i++) {
                File nxt = mThumbnailItems.get(i);
                Bitmap bitmap = null;
                if (nxt != null)
                    try {
                        // Throwable is caught, so an OutOfMemoryError or a failed decode on one
                        // file leaves bitmap null and the loop goes on.
                        bitmap = BackgroundDataAccess.loadThumbWithCreate(nxt, sampleSize);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                cacheBitmap(nxt, bitmap);
            }
        }
    }
}
