/*
 * Receives a broadcast that triggers a page integrity check and also watches the scan root folder,
 * keeping one page-folder observer per book folder under it. onReceive asks the running
 * MonitorService for a check, or starts that service when none is running. The watching part
 * follows the same path as MeetingPagesObserver over a different root. BookFolderObserver rescans
 * on a create or move-in and rebuilds the observer map; on a delete or move-out it drops that
 * book's observer and deletes its data folder. The map is keyed by book folder path and shared
 * between callers and FileObserver's event thread, and observers run only after startWatching.
 */
package com.lornevan.enote.notepad.logic.monitor;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.util.Log;

import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.monitor.service.MonitorService;
import com.lornevan.enote.notepad.utils.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

public class PagesObserver extends BroadcastReceiver {
	private FileObserver bookFoldersObserver ;
	
	private Map<String, FileObserver> subFolderObservers; 	

	
    /**
     * 创建PagesObserver监听一个文件夹，该文件夹下就是所有的子文件夹，
     * 每个子文件夹就是一本书的页面文件夹。
     */
    public PagesObserver() {
    	bookFoldersObserver = new BookFolderObserver();
        // The root is scanned at construction even when the instance only handles a broadcast; the
        // observers stay stopped until startWatching.
        recreateObservers();
    }
    
    @Override
    public void onReceive(Context context, Intent arg1) {
    	// getInstance is non-null only once the service's onCreate has run, so the service already
    	// has the screen metrics a check needs.
    	MonitorService monitorService = MonitorService.getInstance();
        Log.d(TAG, "onReceive monitorService=" + monitorService);
        if(monitorService != null) {
            monitorService.startIntegrityChecking();
        }  else  {
            startPageMonitorService(context);
        }
    }
    
    private void startPageMonitorService(Context context){
        Intent pageMonitorService = new Intent();
        // With only a null path extra and no password extra, onStartCommand will store a null book
        // name and a null password.
        ComponentName cn = new ComponentName("com.lornevan.enote.notepad", "MonitorService");
        pageMonitorService.setComponent(cn);
        pageMonitorService.putExtra("path", (String) null);
        // Android O and later restrict starting services from the background, so
        // startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(pageMonitorService);
        }
        else {
            context.startService(pageMonitorService);
        }
    }
    
    public void startWatching(){
        stopWatching();
        bookFoldersObserver.startWatching();
        startSubFolderObservers();
        
    }
    
    public void stopWatching(){
        bookFoldersObserver.stopWatching();
        stopSubFolderObservers();
    }
    
    /**
     * 当BookFolderObserver检测到book文件被删除的时候，会调用该方法，
     * 将book文件夹对应的这个映射冲Map中去掉，并将这个book对应的数据文件夹删除。
     * @param bookName
     */    
    private void bookRemoved(String bookName){
        // Rebuilds the map key: root R and event name b1 give R/b1, the same path
        // recreateObservers got from listFiles on File(R).
        File book  = new File(PathDef.SCAN_ROOT_FOLDER, bookName);
        // remove from observers
        String bookPath = book.getPath();
        // Null when the folder was never mapped, e.g. it had no .bookinfo file; the data folder is
        // removed either way.
        FileObserver observer = subFolderObservers.remove(bookPath);
        if(observer != null) {
            observer.stopWatching();
        }
        // remove data files
        FileUtils.removeFolder(PathDef.getBookDataFolder(book));
               
    }
    
    /**
     * book文件夹改变的时候调用该方法，重新寻找book文件夹下的子文件夹，建立每一个子文件夹和observer的映射
     */
    private void recreateObservers(){
    	 Log.d(TAG, "recreateObservers" );
        File scanRoot = new File(PathDef.SCAN_ROOT_FOLDER);
        File[] bookFolders = scanRoot.listFiles();

        if(subFolderObservers == null){
            subFolderObservers = new HashMap<String, FileObserver>(); 
        }else {
            // Stop before clear, since observers dropped from the map can no longer be reached to
            // stop them.
            stopSubFolderObservers();
            subFolderObservers.clear();
        }
        
        // A missing or unreadable root makes listFiles return null; the map is then left empty.
        if(bookFolders == null ){
            return;
        }

        for(File folder : bookFolders){
            if(folder.isFile()){
                continue;
            }
            if(folder.getName().endsWith(".")){
                continue;
            }
           
            // new book only has a folder with files
            File bookInfo = new File(folder, ".bookinfo"); 
            // Only folders holding a .bookinfo file count as books.
            if(!bookInfo.exists()){
                continue;
            }
            subFolderObservers.put(folder.getPath(),
                    new PageFileObserver(folder.getPath()));
        }        
                
    }
    
    private void startSubFolderObservers(){
    	// The loop walks the live values view, so a change to the map from another thread can
    	// throw ConcurrentModificationException. It is caught and logged, and the observers not
    	// yet reached in that pass are not started.
    	Collection <FileObserver> elements = subFolderObservers.values();
    	try {
            for(FileObserver observer : elements){
                observer.startWatching();
            }
    	} catch (ConcurrentModificationException e) {
    	    e.printStackTrace();
    	}
    }

    private void stopSubFolderObservers(){
    	// Same handling as the start loop: an interrupted pass leaves the rest of the observers
    	// running.
    	Collection <FileObserver> elements = subFolderObservers.values();
    	try {
            for(FileObserver observer : elements){
                observer.stopWatching();
            }
    	} catch (ConcurrentModificationException e) {
    	    e.printStackTrace();
    	}
    }

    public static final String TAG = "PagesObserver";
    public static final boolean DEBUGABLE = false;
    public class BookFolderObserver extends FileObserver{    
        public static final int MASK = FileObserver.CREATE |
        FileObserver.DELETE | FileObserver.MOVED_FROM|
        FileObserver.MOVED_TO;
    
        public BookFolderObserver() {
            super(PathDef.SCAN_ROOT_FOLDER, MASK);      
        }
    
        @Override
        public void onEvent(int event, String path) {
            // FileObserver passes a null path for events about the watched folder itself, which
            // name no book.
            if(path == null){
                return;
            }
            boolean movedFrom = (event & FileObserver.MOVED_FROM) != 0;
            boolean deleted = (event & FileObserver.DELETE) != 0;
            // A move-in also asks a running service for an integrity check; both branches restart
            // the sub-observers, since recreateObservers leaves new ones stopped.
            if((event & FileObserver.MOVED_TO) != 0) {
                recreateObservers();
                startSubFolderObservers();
                MonitorService monitorService = MonitorService.getInstance();
                if(monitorService != null) {
                    monitorService.startIntegrityChecking();
                }
            } else if((event & FileObserver.CREATE) != 0) {
                recreateObservers();
                startSubFolderObservers();
            }
            // Tested apart from the branches above, so a mask holding both a create or move-in bit
            // and a delete or move-out bit gets both treatments.
            if(deleted || movedFrom){
            	Log.d(TAG, "delete book file\u3000path = " + path);
                bookRemoved(path); //book文件夹被删除的时候，需要将文件夹的映射关系和对应的数据文件夹都删除
            }
        }    
    }

}
