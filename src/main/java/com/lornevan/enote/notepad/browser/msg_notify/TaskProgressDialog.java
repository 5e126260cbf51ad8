/*
 * Dialog that shows task progress with a title and message chosen by TaskMode. Its views are
 * looked up in onCreate, so setMessage, setMaxProgress and setProgress only work after show() has
 * created them. The Stop button and the Back key both report to the same OnCancelTaskNotify. The
 * dialog itself never cancels a task.
 */
package com.lornevan.enote.notepad.browser.msg_notify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.browser.task.TaskManager.TaskMode;

public class TaskProgressDialog extends Dialog {
    /**
     * Fixed at construction; it selects both the title and the message text.
     */
    private TaskMode taskMode;
    private Context context;
    
    private OnCancelTaskNotify cancelTaskNotify;
    
    private ProgressBar mProgressBar;
    private TextView mMessage;
    private TextView mProgress;
    
    /**
     * Only the stop_task button is wired to this listener, and it just forwards to
     * cancelTaskNotify.
     */
    private View.OnClickListener mExportDlgClicked =
            new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            //停止导出按钮
            //停止操作
            if (id == R.id.stop_task) {
                if (null != cancelTaskNotify) {
                    cancelTaskNotify.onCancelTask();
                }
            }
        }
    };
    
    private DialogInterface.OnKeyListener keyListener = 
            new DialogInterface.OnKeyListener() {
        
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (null != cancelTaskNotify) {
                    cancelTaskNotify.onCancelTask();
                }
            }
            // Returning false lets the default Back handling still cancel the dialog after the
            // listener is notified.
            return false;
        }
    };
    
    public TaskProgressDialog(Context context, TaskMode taskMode) {
        super(context);
        this.context = context;
        this.taskMode = taskMode;
    }
    
    public void setCancelTaskNotify(OnCancelTaskNotify cancelTaskNotify) {
        this.cancelTaskNotify = cancelTaskNotify;
    }
    
    /**
     * The share modes, DELETE, DRAG and PRINT get fixed strings and ignore message. Every other
     * mode formats message into pages_export_msg, so for EXPORT_PDF with message "notes" the
     * export string is filled with "notes".
     */
    public void setMessage(String message) {
        String text = null;
        if (taskMode == TaskMode.STANDARD_SHARE ||
                taskMode == TaskMode.WEIBO_SHARE ||
                taskMode == TaskMode.MULTI_SHARE) {
            text = context.getText(R.string.pages_share_loading_data).toString();
        } else if (taskMode == TaskMode.DELETE) {
            text = context.getText(R.string.delete_pages_msg).toString();
        } else if (taskMode == TaskMode.DRAG) {
            //拖拽排序
            text = context.getText(R.string.pages_drag_msg).toString();
        } else if (taskMode == TaskMode.PRINT) {
            text = context.getText(R.string.print_export_msg).toString();
        } else {
            String formatStr = context.getText(R.string.pages_export_msg).toString();
            text = String.format(formatStr, message);
        }
        
        // mMessage is null until onCreate runs, so calling this before show() throws
        // NullPointerException.
        mMessage.setText(text);
    }
    
    public void setMaxProgress(int max) {
        mProgressBar.setMax(max);
    }
    
    public void setProgress(int progress) {
        // The text shows the current value against the bar's max, such as 3 and 10, so
        // setMaxProgress must come first or the max is wrong.
        String formatStr = context.getText(R.string.pages_export_progress).toString();
        mProgress.setText(String.format(formatStr, progress, mProgressBar.getMax()));
        mProgressBar.setProgress(progress);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.task_progress_dialog);
    	// This calls the private TaskMode overload below, not Dialog.setTitle.
    	setTitle(taskMode);
    	// Touching outside does not close the dialog, so only Stop, Back or the owner can end it.
    	setCanceledOnTouchOutside(false);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mMessage = (TextView) findViewById(R.id.message);
        mProgress = (TextView) findViewById(R.id.progress_notify);
        ((Button)findViewById(R.id.stop_task)).setOnClickListener(mExportDlgClicked);
        setOnKeyListener(keyListener);
    }
    
    /**
     * DELETE uses label_delete and DRAG uses label_drag. All other modes, including share and
     * print, use label_export.
     */
    private void setTitle(TaskMode taskMode) {
        if (taskMode == TaskMode.DELETE) {
            setTitle(R.string.label_delete);
        } else if (taskMode == TaskMode.DRAG) {
            //拖拽排序
            setTitle(R.string.label_drag);
        } else {
            setTitle(R.string.label_export);
        }
    }
    
    public interface OnCancelTaskNotify {
        void onCancelTask();
    }
}
