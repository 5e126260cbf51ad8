package com.lornevan.enote.notepad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.editor.ActionBarController;
import com.lornevan.enote.notepad.editor.EditController;
import com.lornevan.enote.notepad.logic.monitor.service.MonitorService;
import com.lornevan.enote.notepad.ui.PageEditView;

/**
 * The page editor screen: it opens the page the browser asks for, or makes the book with its first
 * page, and saves the page when it leaves the screen. Its flags are static because the action bar,
 * the page utilities and the audio views read and set them without holding the running activity.
 */
public class EditActivity extends Activity {

    /** The pen attributes panel of the editor; it is torn down while a text box is edited. */
    public interface StrokeAttributes {
        void create();

        void destroy();
    }

    public static StrokeAttributes strokeAttributes;
    /** Set once the password check launched for the page has answered. */
    public static boolean mInputPwdFinish = false;
    /** Set when the password check was asked for a permission rather than for opening. */
    public static boolean mRequestPwdForPermission = false;
    public static boolean isPaused = false;
    private static boolean sNeedShowInk = true;
    private static boolean sNoNeedPwd = false;
    private EditController editController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_editor);
        DeviceInfo.build(this);
        editController = new EditController(this, (PageEditView) findViewById(R.id.page_edit_view));
        final ActionBarController actionBarController = new ActionBarController(this, editController.getActionbar(), editController);
        findViewById(R.id.bar_insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarController.showInsertMenu();
            }
        });
        findViewById(R.id.bar_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBarController.showMoreMenu();
            }
        });
        if (!editController.requestPwd(getIntent(), true)) {
            editController.openBook(getIntent());
        }
    }

    /** Whether the page's ink is shown when the editor comes back. */
    public void isNeedShowInk(boolean show) {
        sNeedShowInk = show;
    }

    /** Whether the editor may come back without asking the notes password again. */
    public void isNoNeedPwd(boolean noNeed) {
        sNoNeedPwd = noNeed;
    }

    public static boolean needShowInk() {
        return sNeedShowInk;
    }

    public static boolean noNeedPwd() {
        return sNoNeedPwd;
    }

    /**
     * Starts the folder monitor with the notes password; it checks the current book only, or
     * every book when allBooks is set.
     */
    public void startPageMonitorService(boolean allBooks) {
        Intent intent = new Intent(this, MonitorService.class);
        intent.putExtra("password", GDef.getPassword());
        intent.putExtra("path", allBooks ? null : GDef.getBookName());
        startService(intent);
    }

    /** Leaves the editor for the page browser that opened it. */
    public void showBrowserPages() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        editController.syncSavePage(true);
        isPaused = true;
        super.onPause();
    }
}
