/*
 * Watches the meeting notepad root folder and keeps one page-folder observer per book folder under
 * it. BookFolderObserver gets create, delete and move events for the root's direct children. A
 * create or move-in rescans the root and rebuilds the observer map. A delete or move-out drops
 * that book's observer and deletes its data folder. The map is keyed by book folder path, filled
 * by recreateObservers, read by the start and stop helpers, and touched both by callers and by
 * FileObserver's event thread; no events arrive until startWatching is called.
 */
package com.lornevan.enote.notepad.logic.monitor;

import android.os.FileObserver;
import android.util.Log;

import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.monitor.service.MonitorService;
import com.lornevan.enote.notepad.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MeetingPagesObserver {
	/**
	 * Sees only the root's direct children; changes inside a book folder reach that folder's own
	 * observer in subFolderObservers instead.
	 */
	private FileObserver bookFoldersObserver ;
	
	/**
	 * Keys are root path plus child name, so bookRemoved can find an entry from the bare name an
	 * event reports.
	 */
	private Map<String, FileObserver> subFolderObservers; 	

	
    /**
     * 创建MeetingPagesObserver监听一个文件夹，该文件夹下就是所有的子文件夹，
     * 每个子文件夹就是一本书的页面文件夹。
     */
    public MeetingPagesObserver() {
    	bookFoldersObserver = new BookFolderObserver();
        // The map is still null at this point, so the scan creates it; the observers built here
        // stay stopped until startWatching.
        recreateObservers();
    }
    
    
    public void startWatching(){
        // Stopping first keeps repeated calls harmless, leaving each observer started once.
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
        // Rebuilds the key recreateObservers stored: for root R and event name b1 both give R/b1,
        // since listFiles on File(R) builds its children from R too.
        File book  = new File(PathDef.MEETING_FOLDER, bookName);
        // remove from observers
        String bookPath = book.getPath();
        FileObserver observer = subFolderObservers.remove(bookPath);
        Log.d("Remove", "removepath is " + bookPath);
        Log.d("Remove", "remove  is null =" +(observer == null));
        // Null when the folder was never mapped, e.g. it had no .bookinfo file; its data folder is
        // still removed below.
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
        File scanRoot = new File(PathDef.MEETING_FOLDER);
        File[] bookFolders = scanRoot.listFiles();

        if(subFolderObservers == null){
            subFolderObservers = new HashMap<String, FileObserver>(); 
        }else {
            // Old observers must be stopped before the clear, since once out of the map nothing
            // can reach them to stop them.
            stopSubFolderObservers();
            subFolderObservers.clear();
        }
        
        // listFiles gives null when the root is missing or unreadable, leaving the map empty.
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
           
            // new meeting notepad only has a folder with files
            File meetingInfo = new File(folder, ".bookinfo"); 
            if(!meetingInfo.exists()){
                continue;
            }
            subFolderObservers.put(folder.getPath(),
                    new PageFileObserver(folder.getPath()));
        }        
                
    }
    
    private void startSubFolderObservers(){
        for(FileObserver observer : subFolderObservers.values()){
            observer.startWatching();
        }
    }

    private void stopSubFolderObservers(){
        for(FileObserver observer : subFolderObservers.values()){
            observer.stopWatching();
        }
    }

    public static final String TAG = "PagesObserver";
    
    public class BookFolderObserver extends FileObserver{    
        public static final int MASK = FileObserver.CREATE |
        FileObserver.DELETE | FileObserver.MOVED_FROM|
        FileObserver.MOVED_TO;
    
        public BookFolderObserver() {
            super(PathDef.MEETING_FOLDER, MASK);      
        }
    
        @Override
        public void onEvent(int event, String path) {
            if(path == null){
                return;
            }
            boolean movedFrom = (event & FileObserver.MOVED_FROM) != 0;
            boolean deleted = (event & FileObserver.DELETE) != 0;
            // A move-in rescans, restarts the sub-observers and asks a running service for an
            // integrity check; a plain create only rescans and restarts. The restart is needed
            // because recreateObservers leaves new observers stopped.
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
            // Tested apart from the branches above, so an event mask holding both kinds of bit
            // gets both treatments.
            if(deleted || movedFrom) {
            	Log.d(TAG, "delete book file\u3000path = " + path);
                bookRemoved(path);
            }
        }    
    }
}
