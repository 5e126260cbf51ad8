/*
 * Loads one page's data on a background thread and posts the result back through the supplied
 * Handler. loadPageData cancels any earlier request, records the requested page in
 * loadingPageIndex, and starts a LoadThread. The thread waits while the EditController reports
 * that same page as being saved, then reads the page through SafePageLoader. The outer instance's
 * lock guards loadingPageIndex and loadThread, and isLoading reads them under the same lock.
 */
package com.lornevan.enote.notepad.logic.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lornevan.enote.notepad.editor.EditController;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;

import java.util.concurrent.ExecutorService;

public class AsyncPageLoader {

    private Context context;
    private Handler handler;
    private EditController editController;

    /**
     * Holds the page number of the active request, or -1 when nothing is loading; -1 works as the
     * idle marker because it is never a valid requested page here.
     */
    private int loadingPageIndex = -1;

    private ExecutorService loadThreadPool;
    private LoadThread loadThread;

    public AsyncPageLoader(Context context, EditController editController, Handler handler) {
        this.context = context;
        this.editController = editController;
        this.handler = handler;
    }

    public synchronized void loadPageData(int pageNumber) {
        // A repeated request for the page already in flight is dropped, so rapid duplicate calls
        // start only one thread.
        if (loadingPageIndex == pageNumber) {
            return;
        }

        cancel();
        loadingPageIndex = pageNumber;

        loadThread = new LoadThread(pageNumber);
        // With NORM_PRIORITY 5, this runs the loader at priority 3, so it yields to the UI and
        // other normal-priority work.
        loadThread.setPriority(Thread.NORM_PRIORITY - 2);
        loadThread.start();
    }

    public synchronized boolean isLoading() {
        return loadingPageIndex != -1;
    }

    /**
     * Only flags the old thread, which may still finish its read, but once cancelled it posts
     * nothing.
     */
    public synchronized void cancel() {
        if (loadThread != null) {
            loadThread.cancel();
            loadThread = null;
        }

        loadingPageIndex = -1;
    }

    public class LoadThread extends Thread {
        private int requestPageNumber;
        private volatile boolean cancel;

        private LoadThread(int requestPageNumber) {
            this.requestPageNumber = requestPageNumber;
        }

        @Override
        public void run() {
            PageInfo pageInfo = null;

            // A thread superseded before it starts running skips the load entirely, because a
            // newer call has already changed loadingPageIndex.
            if (!cancel && requestPageNumber == loadingPageIndex) {   //还是自己的任务。
                //等待本页内容保存完毕后，再加载。

                waitSavingIfNeed();

                try {
                    pageInfo = SafePageLoader.loadPageData(context, requestPageNumber);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (!cancel) {
                    // Posts message code 2002; the object is null when the read threw, so the
                    // receiver must handle a null PageInfo.
                    Message msg = handler.obtainMessage(2002, pageInfo);
                    handler.sendMessage(msg);
                }
            }

            // Only the current thread resets the index, so a stale thread that finishes late does
            // not make isLoading false while a newer load is still running.
            synchronized (AsyncPageLoader.this) {
                if (loadThread == this) {
                    loadingPageIndex = -1;
                }
            }
        }

        /**
         * Polls every 200 ms while the editor is saving this page. For example, if the save ends
         * after the third poll, loading starts about 600 ms later; a save of another page does not
         * delay it.
         */
        private void waitSavingIfNeed() {
            // 至多等待 10 秒
            for (int i=0; i<50; i++) {
                int pn = editController.getSavingPageNumber();

                if (requestPageNumber == pn) {
                    //保存本页，稍后重试
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {}
                } else {
                    break;
                }
            }
        }

        public void cancel() {
            cancel = true;
        }
    }
}
