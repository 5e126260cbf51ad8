/*
 * Drives a note page's audio panel: it opens and closes the panel, loads the page's saved
 * recording on a background thread, sends button taps to a record controller and a play
 * controller, and redraws the panel when those controllers report a new AudioStatus. Both
 * sub-controllers report back through audioStatusChanged and warnNotify. These keep the single
 * audioStatus field in step and choose which group of views is visible. Saving and deleting go
 * through SafeRecordWriter and update the duration and version on the current PageInfo. A Handler
 * brings loader results and delayed message-box hides back to the thread that built this object,
 * and a headset broadcast receiver ends a recording in progress.
 */
package com.lornevan.enote.notepad.editor.audio;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.data.SafeRecordLoader;
import com.lornevan.enote.notepad.logic.data.SafeRecordWriter;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.StringUtils;

import java.io.File;

public class AudioController implements IAudioStatusObserver, WarnNotifyCallBack {

    /**
     * Message codes handled by the handler below; each must stay distinct because handleMessage
     * switches on msg.what.
     */
    private static final int LOADED_RECORD_NOTIFY_MSG = 1001;
    private static final int LOADED_RECORD_CANCEL_MSG = 1002;
    private static final int MSGBOX_VISIB_NOTIFY_MSG = 1003;
    private static final int SAVED_RECORD_NOTIFY_MSG = 1004;

    /**
     * Delay in milliseconds before a message box shown with a queued MSGBOX_VISIB_NOTIFY_MSG is
     * faded out.
     */
    private static final long MSGBOX_HIDE_MSG_DELAYED = 5000;
    /**
     * Fade length in milliseconds used for both the panel and the message box.
     */
    public static final long ANIMATION_DURATION = 400;
    private Context context;
    private View audioRootView;
    private PlayAudioConroller playAudioConroller;
    private RecordAudioContorller recordContorller;

    /**
     * Read by setAudioViewVisibil: while false the next call fades the panel in, while true it
     * fades it out; that method flips it after each call, and collapseAudioView resets it to
     * false.
     */
    private boolean recordViewCollapse;
    /**
     * Shared between the UI thread and LoadRecordThread, hence volatile; collapseAudioView sets it
     * to drop an in-flight load, and whichever side consumes the cancel clears it.
     */
    private volatile boolean isCancelLoad;
    private ImageButton audioStatusIcon;
    /**
     * Decides which panel views are shown; switchRecordView, setRecordTimeView and
     * setProgressViewVisibility all branch on it, so it must be updated before they are called.
     */
    private AudioStatus audioStatus;

    private View msgBoxContainer;

    public AudioController(Context context, View audioRootView) {
        this.context = context;
        this.audioRootView = audioRootView;
        init();
    }

    /**
     * clickListener and handler are field initializers, so they are already set when the
     * constructor body calls this.
     */
    private void init() {
        recordContorller = new RecordAudioContorller(context, audioRootView);
        recordContorller.setWarnNotifyCallBack(this);
        playAudioConroller = new PlayAudioConroller(context, audioRootView);
        playAudioConroller.setWarnNotifyCallBack(this);
        audioRootView.findViewById(R.id.audio_status).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.start_record).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.pause_record).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.in_record_stop).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.again_record).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.stop_again_record).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.play_record).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.delete_record).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.pause_play_record).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.restart_play_record).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.stop_play).setOnClickListener(clickListener);
        audioRootView.findViewById(R.id.recorded_icon).setOnClickListener(clickListener);
        msgBoxContainer = audioRootView.findViewById(R.id.msg_box_container);
        audioStatusIcon = (ImageButton) audioRootView.findViewById(R.id.audio_status);
        audioStatus = AudioStatus.NOTHING;
    }

    /**
     * The same observer is registered with both sub-controllers, so it receives record and play
     * status changes alike.
     */
    public void addObserver(IAudioStatusObserver audioStatusObserver) {
        recordContorller.addObserver(audioStatusObserver);
        playAudioConroller.addObserver(audioStatusObserver);
    }

    public void deleteObserver() {
        recordContorller.deleteObserver();
        playAudioConroller.deleteObserver();
    }

    public void deleteRecordFile() {
        AudioUtil.clearAuduiFile(PathDef.TEMP_PATH);
    }

    /**
     * Resets the panel to its closed state whatever it was doing: a running load is cancelled, the
     * current stage's views are hidden, status returns to NOTHING so the next expand reloads, and
     * the page's stored duration is shown again.
     */
    public void collapseAudioView() {
        if (audioStatus == AudioStatus.LOADING) {
            isCancelLoad = true;
            // The loader thread still runs to the end; it or the handler sees isCancelLoad and
            // turns the result into LOADED_RECORD_CANCEL_MSG.
            SafeRecordLoader.getInstance().cancel(isCancelLoad);
        } else if (audioStatus == AudioStatus.STOP_RECORD) {
            audioRootView.findViewById(R.id.finish_record_view).setVisibility(View.INVISIBLE);
        } else if (audioStatus == AudioStatus.STOP_PLAY) {
            audioRootView.findViewById(R.id.pause_play_record).setVisibility(View.INVISIBLE);
            audioRootView.findViewById(R.id.finish_record_view).setVisibility(View.INVISIBLE);
        } else if (audioStatus == AudioStatus.RECORD) {
            audioRootView.findViewById(R.id.start_record_view).setVisibility(View.INVISIBLE);
        }
        audioStatus = AudioStatus.NOTHING;
        recordViewCollapse = false;
        // Example: a stored duration of 0 hides the length label and shows audio_icon; a positive
        // one shows the length and play_audio.
        int audioLength = PageModel.curentPageInfo().getAudioDuration();
        setRecordLength(audioLength);
        setAudioIcon(audioLength, -1);
        audioStatusIcon.setBackground(null);
        audioRootView.findViewById(R.id.audio_container).setBackground(null);
        audioRootView.findViewById(R.id.audio_view).setVisibility(View.INVISIBLE);
        // Drops a queued fade-out so it cannot fire on the box that is hidden here.
        handler.removeMessages(MSGBOX_VISIB_NOTIFY_MSG);
        msgBoxContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Destroys both sub-controllers first. Any active record state then becomes STOP_RECORD and
     * any active play state becomes STOP_PLAY, so switchRecordView shows the finished view.
     * RECORD, NOTHING and LOADING pass through unchanged.
     */
    public void stop() {
        recordContorller.destroy();
        playAudioConroller.destroy();
        if (audioStatus == AudioStatus.START_RECORD || audioStatus == AudioStatus.PAUSE_RECORD
                || audioStatus == AudioStatus.RESTART_RECORD)
            audioStatus = AudioStatus.STOP_RECORD;
        else if (audioStatus == AudioStatus.START_PLAY || audioStatus == AudioStatus.PAUSE_PLAY
                || audioStatus == AudioStatus.RESTART_PLAY)
            audioStatus = AudioStatus.STOP_PLAY;
        switchRecordView(audioStatus);
        // The box is faded out only when it is showing, so a hidden box is not animated again.
        if (msgBoxContainer.getVisibility() == View.VISIBLE)
            setMsgBoxVisibil(View.INVISIBLE, null, true);
    }

    private BroadcastReceiver headSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to 0 when absent, which takes the unplugged branch.
            int state = intent.getIntExtra("state", 0);
            if (1 == state) {// headset plugged in
                if (audioStatus == AudioStatus.START_RECORD
                        || audioStatus == AudioStatus.RESTART_RECORD
                        || audioStatus == AudioStatus.PAUSE_RECORD) {
                    // Status is set before setRecordTimeView so the length goes to the
                    // finished-record label rather than the paused one.
                    audioStatus = AudioStatus.STOP_RECORD;
                    recordContorller.destroy();
                    setRecordTimeView(recordContorller.getRecordFileLenght());
                    switchRecordView(audioStatus);
                    String msg = context.getResources().getText(R.string.in_call_record_error).toString();
                    // No delayed hide is queued here; the box stays until the unplug branch,
                    // collapseAudioView or stop hides it.
                    msgBoxContainer.setVisibility(View.INVISIBLE);
                    setMsgBoxVisibil(View.VISIBLE, msg, true);
                }
            } else if (0 == state) {

                // Unplugging drops any queued fade-out and hides the box at once.
                handler.removeMessages(MSGBOX_VISIB_NOTIFY_MSG);
                msgBoxContainer.setVisibility(View.INVISIBLE);
            }
        }

        ;
    };

    /**
     * Must be paired with unRegisterHeadSetReceiver on the same context; unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    public void registerHeadSetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headSetReceiver, filter);

    }

    public void unRegisterHeadSetReceiver() {
        context.unregisterReceiver(headSetReceiver);
    }

    /**
     * One listener serves every panel button and dispatches on view id. Start and again check for
     * a headset first. Pause, stop and play go straight to a sub-controller, whose status callback
     * then redraws the panel.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.recorded_icon) {
                // Hides the collapsed length label before the panel opens.
                setRecordLength(0);
                expandAudioView();
            } else if (id == R.id.audio_status) {
                expandAudioView();
            } else if (id == R.id.start_record) {
                if (!checkRecordAbled())
                    return;
                recordContorller.startRecord();
            } else if (id == R.id.pause_record) {
                recordContorller.pauseRecord();
            } else if (id == R.id.in_record_stop) {
                recordContorller.stopRecord();
            } else if (id == R.id.again_record) {
                if (!checkRecordAbled())
                    return;
                recordContorller.reStartRecord();
            } else if (id == R.id.stop_again_record) {
                recordContorller.stopRecord();
            } else if (id == R.id.play_record) {
                // Plays the file the record controller currently holds, which after a load or save
                // is the stopped record path it was given.
                playAudioConroller.startPlay(recordContorller.getRecordPath());
            } else if (id == R.id.delete_record) {
                deleteConfirm();
            } else if (id == R.id.pause_play_record) {
                playAudioConroller.pausePlay();
            } else if (id == R.id.restart_play_record) {
                playAudioConroller.reStartPlay();
            } else if (id == R.id.stop_play) {
                playAudioConroller.stopPlay();
            }
        }
    };

    /**
     * Loads the current page's stored recording off the UI thread and passes the File, possibly
     * null, to the handler; a cancel seen after loading turns the result into
     * LOADED_RECORD_CANCEL_MSG.
     */
    public class LoadRecordThread extends Thread {

        private LoadRecordThread() {
        }

        @Override
        public void run() {
            // The page is read when the thread runs, so it loads whichever page is current at that
            // moment.
            String path = PageModel.curentPageInfo().getPagePath();
            File file = SafeRecordLoader.getInstance().loadRecord(path, null);
            if (isCancelLoad) {
                isCancelLoad = false;
                // The loader may have finished before it saw the cancel; its flag is cleared so it
                // does not stop the next load.
                SafeRecordLoader.getInstance().cancel(false);
                handler.sendEmptyMessage(LOADED_RECORD_CANCEL_MSG);
                return;
            }

            Message msg = handler.obtainMessage(LOADED_RECORD_NOTIFY_MSG,
                    file);
            handler.sendMessage(msg);
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built this
     * controller; LoadRecordThread posts through it to get back onto that thread before views are
     * touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADED_RECORD_NOTIFY_MSG:
                    // The panel was collapsed after the result was posted, so it is dropped.
                    if (isCancelLoad) {
                        isCancelLoad = false;
                        SafeRecordLoader.getInstance().cancel(false);
                        // Handled inline so the cancel cleanup runs now instead of after a newly
                        // queued message.
                        handleMessage(obtainMessage(LOADED_RECORD_CANCEL_MSG));
                        break;
                    }
                    File file = (File) msg.obj;
                    // A file that exists moves the panel to the finished-record view with its
                    // length; a null or missing file leaves it at RECORD so the start button
                    // shows.
                    if (file != null && file.exists()) {
                        // Set before setRecordTimeView, which writes the finished label only while
                        // status is STOP_RECORD.
                        audioStatus = AudioStatus.STOP_RECORD;
                        recordContorller.setStoppedRecordPath(file.getPath());
                        setRecordTimeView(recordContorller.getRecordFileLenght());
                    } else {
                        audioStatus = AudioStatus.RECORD;
                    }
                    setProgressViewVisibility(View.INVISIBLE);
                    switchRecordView(audioStatus);
                    break;
                case LOADED_RECORD_CANCEL_MSG:
                    setProgressViewVisibility(View.INVISIBLE);
                    audioRootView.findViewById(R.id.audio_container).setBackground(
                            null);
                    audioStatus = AudioStatus.NOTHING;
                    break;
                case MSGBOX_VISIB_NOTIFY_MSG:
                    setMsgBoxVisibil(View.INVISIBLE, null, true);
                    break;
                // Refreshes the panel from the duration already stored on the current page,
                // without changing audioStatus.
                case SAVED_RECORD_NOTIFY_MSG:
                    setProgressViewVisibility(View.INVISIBLE);
                    int recordLenght = PageModel.curentPageInfo().getAudioDuration();
                    setRecordTimeView(recordLenght);
                    switchRecordView(audioStatus);
                    setAudioIcon(recordLenght, -1);
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * Splits seconds into minutes and seconds, e.g. 125 passes 2 and 5 to timer_format, and writes
     * the result to the current stage's label. Any status other than STOP_RECORD or PAUSE_RECORD
     * writes nothing.
     */
    private void setRecordTimeView(int timerLength) {
        String timer = String.format(context.getResources().getString(R.string.timer_format), timerLength / 60, timerLength % 60);
        if (audioStatus == AudioStatus.STOP_RECORD) {

            TextView againTimerView = (TextView) audioRootView.findViewById(R.id.recorded_time);
            String formtTime = String.format(context.getResources().getString(R.string.record_file_time_pre), timer);
            againTimerView.setText(formtTime);
        } else if (audioStatus == AudioStatus.PAUSE_RECORD) {
            TextView timerView = (TextView) audioRootView.findViewById(R.id.again_recorded_time);
            timerView.setText(timer);
        }
    }

    /**
     * An iconId of -1 means choose by length: above 0 gives play_audio, 0 or less gives
     * audio_icon; any other id is shown as given.
     */
    private void setAudioIcon(int timerLength, int iconId) {
        if (-1 == iconId) {
            if (timerLength > 0) {
                iconId = R.drawable.play_audio;
            } else {
                iconId = R.drawable.audio_icon;
            }
        }
        audioStatusIcon.setImageResource(iconId);
    }

    /**
     * A positive length is formatted by AudioUtil and shown; 0 or less removes the container from
     * layout, and only if it is currently visible.
     */
    public void setRecordLength(int timerLength) {
        TextView timerView = (TextView) audioRootView.findViewById(R.id.recorded_lenght);
        View lengthContainer = audioRootView.findViewById(R.id.recorded_lenght_container);
        if (timerLength > 0) {
            String timer = AudioUtil.getAudioLength(timerLength);
            timerView.setText(timer);
            lengthContainer.setVisibility(View.VISIBLE);
        } else if (lengthContainer.getVisibility() == View.VISIBLE) {
            lengthContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only the views that change on entering the given state and relies on earlier
     * transitions for the rest; NOTHING and LOADING fall to default and change nothing.
     */
    private void switchRecordView(AudioStatus audioStatus) {
        switch (audioStatus) {
            case RECORD:
                audioRootView.findViewById(R.id.start_record_view).setVisibility(View.VISIBLE);
                audioRootView.findViewById(R.id.finish_record_view).setVisibility(View.INVISIBLE);
                break;
            case START_RECORD:
            case RESTART_RECORD:
                audioRootView.findViewById(R.id.start_record_view).setVisibility(View.INVISIBLE);
                audioRootView.findViewById(R.id.again_record_view).setVisibility(View.INVISIBLE);
                audioRootView.findViewById(R.id.in_record_view).setVisibility(View.VISIBLE);
                break;
            case PAUSE_RECORD:
                audioRootView.findViewById(R.id.in_record_view).setVisibility(View.INVISIBLE);
                audioRootView.findViewById(R.id.again_record_view).setVisibility(View.VISIBLE);
                break;
            case STOP_RECORD:
                audioRootView.findViewById(R.id.in_record_view).setVisibility(View.INVISIBLE);
                audioRootView.findViewById(R.id.again_record_view).setVisibility(View.INVISIBLE);
                audioRootView.findViewById(R.id.finish_record_view).setVisibility(View.VISIBLE);
                break;
            case START_PLAY:
                audioRootView.findViewById(R.id.finish_record_view).setVisibility(View.INVISIBLE);
                audioRootView.findViewById(R.id.play_record_view).setVisibility(View.VISIBLE);
                audioRootView.findViewById(R.id.pause_play_record).setVisibility(View.VISIBLE);
                break;
            case PAUSE_PLAY:
                // Pause and resume buttons swap; GONE takes the hidden one out of layout.
                audioRootView.findViewById(R.id.pause_play_record).setVisibility(View.GONE);
                audioRootView.findViewById(R.id.restart_play_record).setVisibility(View.VISIBLE);
                break;
            case RESTART_PLAY:
                audioRootView.findViewById(R.id.pause_play_record).setVisibility(View.VISIBLE);
                audioRootView.findViewById(R.id.restart_play_record).setVisibility(View.GONE);
                break;
            case STOP_PLAY:
                audioRootView.findViewById(R.id.restart_play_record).setVisibility(View.GONE);
                audioRootView.findViewById(R.id.pause_play_record).setVisibility(View.GONE);
                audioRootView.findViewById(R.id.play_record_view).setVisibility(View.INVISIBLE);
                audioRootView.findViewById(R.id.finish_record_view).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a load only from NOTHING; in any other state the tap just toggles the panel, so
     * reopening keeps the current stage instead of reloading.
     */
    private void expandAudioView() {
        if (audioStatus == AudioStatus.NOTHING) {
            audioStatus = AudioStatus.LOADING;
            // Status is already LOADING here, so the progress view shows the loading text.
            setProgressViewVisibility(View.VISIBLE);
            new LoadRecordThread().start();
        }
        setAudioViewVisibil();
    }

    /**
     * The record is deleted only from the confirm button; cancel just dismisses the dialog.
     */
    private void deleteConfirm() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.Theme_Holo_Panel);
        alertDialog.setTitle(R.string.label_delete);
        alertDialog.setMessage(R.string.bar_delete_record_dialog_msg);
        alertDialog.setNegativeButton(R.string.label_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setPositiveButton(R.string.label_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteRecord();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * The duration is zeroed before SafeRecordWriter.deleteRecord sees the page and put back on
     * failure, e.g. 42 stays 42 if the delete returns false; the panel returns to RECORD either
     * way.
     */
    private void deleteRecord() {
        audioStatus = AudioStatus.RECORD;
        PageInfo pageInfo = PageModel.curentPageInfo();
        int lastLenght = pageInfo.getAudioDuration();
        pageInfo.setAudioDuration(0);
        boolean isDeleted = SafeRecordWriter.deleteRecord(pageInfo);
        pageInfo.setAudioDuration(isDeleted ? 0 : lastLenght);
        setAudioIcon(pageInfo.getAudioDuration(), -1);
        switchRecordView(audioStatus);
    }

    /**
     * Returns 0 and saves nothing when there is no recording path. Otherwise it returns the
     * recorded length even if saving failed, while the page keeps that length only on success and
     * 0 on failure.
     */
    public int saveRecord(PageInfo pageInfo) {
        String path = recordContorller.getRecordPath();
        if (path == null)
            return 0;
        int recordTimerLenght = recordContorller.getRecordFileLenght();
        // Duration is set before the save so the writer stores it with the page.
        pageInfo.setAudioDuration(recordTimerLenght);
        boolean isSaved = SafeRecordWriter.saveRecord(context, pageInfo, path);
        pageInfo.setAudioDuration(isSaved ? recordTimerLenght : 0);
        if (isSaved) {
            // On success the recording is moved to a fixed name in TEMP_PATH and the record
            // controller is pointed at that path, which playback and later saves then use.
            File file = new File(PathDef.TEMP_PATH, "record.amr");
            new File(path).renameTo(file);
            recordContorller.setStoppedRecordPath(file.getPath());
            PageInfo curentPageInfo = PageModel.curentPageInfo();
            String version = pageInfo.getPageVersion();
            // Keeps all but the first character of the version; the version must be non-empty or
            // substring throws.
            String versionSuffix = version.substring(1, version.length());
            String audioBgName = "3";
            // Integer plus String concatenates, so the first character becomes 3, e.g. version
            // 1abc becomes 3abc.
            curentPageInfo.setPageVersion(Integer.valueOf(audioBgName) + versionSuffix);
        }
        return recordTimerLenght;
    }

    /**
     * Runs on STOP_RECORD: hides both in-record views, saves synchronously on this thread, then
     * shows the finished view with the saved length and an icon chosen from it.
     */
    private void saveRecordAndUpdateView() {
        audioRootView.findViewById(R.id.in_record_view).setVisibility(View.INVISIBLE);
        audioRootView.findViewById(R.id.again_record_view).setVisibility(View.INVISIBLE);
        PageInfo pageInfo = PageModel.curentPageInfo();
        int audioLength = saveRecord(pageInfo);
        setRecordTimeView(audioLength);
        switchRecordView(audioStatus);
        setAudioIcon(audioLength, -1);
    }

    /**
     * Text is set only when showing, chosen from audioStatus: STOP_RECORD gives saving_record, any
     * other status loading_record.
     */
    private void setProgressViewVisibility(int visibility) {
        View progress = audioRootView.findViewById(R.id.rw_audio_progress_view);
        if (visibility == View.VISIBLE) {
            TextView msgView = (TextView) progress.findViewById(R.id.audio_progress_msg);
            int msgResource = audioStatus == AudioStatus.STOP_RECORD ? R.string.saving_record : R.string.loading_record;
            msgView.setText(msgResource);
        }
        progress.setVisibility(visibility);
    }

    /**
     * Blocks recording while AudioUtil reports a headset. The warning fades in and a hide is
     * queued after MSGBOX_HIDE_MSG_DELAYED, skipped if a message is already up. Returns true only
     * when no headset is found.
     */
    private boolean checkRecordAbled() {
        boolean isInCall = AudioUtil.isUsingHeadset(context);
        if (isInCall && msgBoxContainer.getVisibility() != View.VISIBLE) {
            setMsgBoxVisibil(View.VISIBLE, context.getResources().getString(R.string.in_call_record_error), true);
            handler.sendEmptyMessageDelayed(MSGBOX_VISIB_NOTIFY_MSG, MSGBOX_HIDE_MSG_DELAYED);
        }
        return !isInCall;
    }

    /**
     * STOPRECORD stops both controllers and shows the recorded length; any other warning goes to
     * the message box. RECORDING warnings appear at once and stay up, others fade in and fade out
     * after MSGBOX_HIDE_MSG_DELAYED, and LACKSPACE also returns the panel to RECORD.
     */
    @Override
    public void warnNotify(AudioError.AudioWarn audioWarn, String errorMsg) {
        //stop when recording
        if (audioWarn == AudioError.AudioWarn.STOPRECORD) {
            stop();
            // stop() has turned any recording state into STOP_RECORD, so the length goes to the
            // finished label.
            setRecordTimeView(recordContorller.getRecordFileLenght());
            return;
        }
        boolean alwaysOn = audioWarn != AudioError.AudioWarn.RECORDING;
        setMsgBoxVisibil(View.VISIBLE, errorMsg, alwaysOn);
        if (alwaysOn) {
            handler.sendEmptyMessageDelayed(MSGBOX_VISIB_NOTIFY_MSG, MSGBOX_HIDE_MSG_DELAYED);
        }
        if (audioWarn == AudioError.AudioWarn.LACKSPACE) {
            audioStatus = AudioStatus.RECORD;
            switchRecordView(audioStatus);
        }
    }

    /**
     * Stores the new status first because the helpers below read audioStatus. STOP_RECORD saves
     * the recording. Pause states use icon_audio_narmal, play states play_audio.
     */
    @Override
    public void audioStatusChanged(AudioStatus status) {
        audioStatus = status;
        switch (status) {
            case START_RECORD:
            case RESTART_RECORD:
                switchRecordView(status);
                break;
            case STOP_RECORD:
                saveRecordAndUpdateView();
                break;
            case STOP_PLAY:
                switchRecordView(status);
                setAudioIcon(0, R.drawable.play_audio);
                break;
            case START_PLAY:
                switchRecordView(status);
                setAudioIcon(0, R.drawable.play_audio);
                break;
            case PAUSE_RECORD:
                // Written while status is PAUSE_RECORD, so the length goes to again_recorded_time.
                setRecordTimeView(recordContorller.getRecordFileLenght());
                switchRecordView(status);
                setAudioIcon(0, R.drawable.icon_audio_narmal);
                break;
            case RESTART_PLAY:
                switchRecordView(status);
                setAudioIcon(0, R.drawable.play_audio);
                break;
            case PAUSE_PLAY:
                switchRecordView(status);
                setAudioIcon(0, R.drawable.icon_audio_narmal);
                break;
            default:
                break;
        }
    }

    /**
     * Fades audio_view in or out per recordViewCollapse, then changes the status icon. On close it
     * shows the page's stored length and drops the expand background and any message box. On open
     * it hides the length and sets the expand background.
     */
    private void setAudioViewVisibil() {
        View audioView = (View) audioRootView.findViewById(R.id.audio_view);
        int targetVisib = recordViewCollapse ? View.INVISIBLE : View.VISIBLE;
        AudioViewObjectAnimator viewAnimator =
                new AudioViewObjectAnimator(audioView, targetVisib);
        if (targetVisib == View.VISIBLE)
            viewAnimator.getAlphaAnimator(0.0f, 1.0f,
                    ANIMATION_DURATION).start();
        else
            viewAnimator.getAlphaAnimator(1.0f, 0.0f,
                    ANIMATION_DURATION).start();
        if (recordViewCollapse) {
            int audioDuration = PageModel.curentPageInfo().getAudioDuration();
            setRecordLength(audioDuration);
            audioStatusIcon.setBackground(null);
            handler.removeMessages(MSGBOX_VISIB_NOTIFY_MSG);
            msgBoxContainer.setVisibility(View.INVISIBLE);
        } else {
            setRecordLength(0);
            audioStatusIcon.setBackgroundResource(R.drawable.btn_audio_expand_selector);
        }
        // Flipped last so the next call does the opposite.
        recordViewCollapse = !recordViewCollapse;
    }

    /**
     * With forever false the box is shown at full opacity at once and visib is ignored; with
     * forever true visib selects a fade in or out. A null or empty msg keeps the current text.
     */
    private void setMsgBoxVisibil(int visib, String msg, boolean forever) {
        TextView msgView = (TextView) msgBoxContainer.findViewById(R.id.msg_box);
        if (!StringUtils.isEmpty(msg))
            msgView.setText(msg);
        if (!forever) //record timer
        {
            msgBoxContainer.setAlpha(1.0f);
            msgBoxContainer.setVisibility(View.VISIBLE);
            return;
        }
        AudioViewObjectAnimator viewAnimator =
                new AudioViewObjectAnimator(msgBoxContainer, visib);
        if (visib == View.VISIBLE)
            viewAnimator.getAlphaAnimator(0.0f, 1.0f,
                    ANIMATION_DURATION).start();
        else
            viewAnimator.getAlphaAnimator(1.0f, 0.0f,
                    ANIMATION_DURATION).start();
    }

    /**
     * expandAudioView sets LOADING while LoadRecordThread runs; NOTHING makes the next expand
     * start a load.
     */
    public enum AudioStatus {
        NOTHING, RECORD, START_RECORD, PAUSE_RECORD, RESTART_RECORD, STOP_RECORD,
        START_PLAY, PAUSE_PLAY, RESTART_PLAY, STOP_PLAY, LOADING
    }
}
