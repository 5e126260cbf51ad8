/*
 * Shows one audio node of a note page as a draggable panel that records into, or plays back, the
 * node's file through the IAudioService held by the parent InkBrowser. The node's AudioStatus
 * attribute is the shared state: -1 (no attribute) and 0 to 2 show the recording layout, 3 shows
 * the play-prepare layout, and 4 and 5 show the playing layout; updateAudio switches layouts after
 * each change. Button clicks in the inner LayoutRecord and LayoutPlay classes set that state and
 * post messages to mHandler. mHandler calls the service and re-posts itself to poll recording time
 * or play progress. Service calls need the view to be attached first, because mInkBrowser is
 * assigned only in onAttachedToWindow.
 */
package com.lornevan.enote.notepad.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornevan.enote.notepad.EditActivity;
import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.baidu.BaiduAgent;
import com.lornevan.enote.notepad.editor.audio.AudioUtil;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.service.IAudioService;
import com.lornevan.enote.notepad.ui.dialog.ExportAudioDialog;
import com.lornevan.enote.notepad.utils.ShowLogUtils;
import com.lornevan.enote.notepad.utils.SymbolValidate;
import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.style.AudioDuration;
import com.elnovex.eink.style.AudioProgressBar;
import com.elnovex.eink.style.AudioSelected;
import com.elnovex.eink.style.AudioStatus;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Transform;
import com.elnovex.utils.latest.Log;

import java.io.File;

/**
 * Implements the drag-shadow callback so that the shadow built in onStartDrad is this view drawn
 * onto the shadow canvas.
 */
public class AudioNodeItemView extends RelativeLayout implements
		AudioDragShadowBuilder.OnDrawShadowCallback {

	public static final String TAG = "AudioNodeItemView";


	// 启动录音的消息号
	public static final int MSG_RECORD_START = 1;
	// 录音的消息号
	public static final int MSG_RECORDING = 2;
	// 录音暂停的消息号
	public static final int MSG_RECORD_PAUSE = 3;
	// 录音重新启动的消息号
	public static final int MSG_RECORD_RESTART = 4;
	// 录音停止的消息号
	public static final int MSG_RECORD_STOP = 5;
	// 播放音频的消息号
	public static final int MSG_PLAY_START = 6;
	// 播放音频的消息号
	public static final int MSG_PLAYING = 7;
	// 暂停播放音频的消息号
	public static final int MSG_PLAY_PAUSE = 8;
	// 重新开始播放音频的消息号
	public static final int MSG_PLAY_RESTART = 9;
	// 准备播放音频的消息号
	public static final int MSG_PLAY_PREPARE_ASYNC = 10;
	// 拖动进度条的消息号
	public static final int MSG_PLAY_SEEK = 11;

	/**
	 * Measured size cached by onMeasure; it sets the drag shadow size and the horizontal offset
	 * applied to the drop position.
	 */
	public int mDragHeight = 0;
	public int mDragWidth = 0;
	// 手柄
	private View mHandleMove, mHandleDel;
	/**
	 * The parent cast in onAttachedToWindow and null until then; it supplies the audio service and
	 * receives the modified flag, drag and selection calls.
	 */
	private InkBrowser mInkBrowser;


	/**
	 * The three state layouts inside the panel; updateAudio keeps exactly one of them visible for
	 * a known state.
	 */
	private View mContentLayout,mLayout_audio_recording,mLayout_audio_play_prepare,mLayout_audio_playing;
	private AudioNode mAudioNode;
	/**
	 * Passed to service.setGoToIntent before each record or play start.
	 */
	private Intent mIntent;
	private LayoutRecord mLayoutRecord;
	private LayoutPlay mLayoutPlay;

	/**
	 * Returns false when the view is not attached, the service is not available or the remote call
	 * throws; otherwise returns the service's answer.
	 */
	public boolean isRecording() {
		if (mInkBrowser == null) {
			return false;
		}
		boolean isRecording = false;
		IAudioService service = mInkBrowser.getService();
		if (service != null) {
			try {
				isRecording = service.isRecording();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return isRecording;
	}

	/**
	 * Falls back to 0 when detached, when no service is available or when the call fails, so 0
	 * cannot be told apart from a real service state 0.
	 */
	public int getState() {
		if (mInkBrowser == null) {
			return 0;
		}
		int state = 0;
		IAudioService service = mInkBrowser.getService();
		if (service != null) {
			try {
				state = service.getState();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	/**
	 * Returns true only when the stop call reached the service without a RemoteException.
	 */
	public boolean stopRecord() {
		if (mInkBrowser == null) {
			return false;
		}
		boolean isStop = false;
		IAudioService service = mInkBrowser.getService();
		if (service != null) {
			try {
				service.stop();
				isStop = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return isStop;
	}

	public boolean stopPlayer() {
		if (mInkBrowser == null) {
			return false;
		}
		boolean isStop = false;
		IAudioService service = mInkBrowser.getService();
		if (service != null) {
			try {
				service.stopPlayer();
				isStop = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return isStop;
	}

	/**
	 * Compares against getPath, which maps a null or empty audio name to "" so the comparison
	 * cannot throw.
	 */
	public boolean isRecordingPath(String path) {
		return getPath().equals(path);
	}

	/**
	 * True only when the service reports this node's file as its current path, meaning that the
	 * service is working on this node and not on another audio node.
	 */
	public boolean isRecordingPath() {
		if (mInkBrowser == null) {
			return false;
		}
		boolean is_recording_path = false;
		IAudioService service = null;
		service = mInkBrowser.getService();
		if (service != null) {
			try {
				is_recording_path = getPath().equals(service.getPath());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return is_recording_path;
	}
	/**
	 * Returns -1 when detached and 0 when no service is available or the call fails.
	 */
	public long getDuration(String path){
		if (mInkBrowser == null) {
			return -1;
		}
		long duration = 0;
		IAudioService service = null;
		service = mInkBrowser.getService();
		if (service != null) {
			try {
				duration = service.getDuration(path);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	/**
	 * Leaves the node alone when its file exists or the path already names the current book; only
	 * a stale path from another book is rewritten.
	 */
	public void audioNameTransToNowBookPath(String audioPath,AudioNode mNode){
		File audioFile = new File(audioPath);
		if(audioFile.exists()){
			return;
		}

		if(audioPath.contains(GDef.getBookName())){
			return;
		}


		// Rewrites a path whose file is missing and which lacks the current book name by swapping
		// the directory segment just before "/.recorder" for the current book name. Example:
		// "/a/Old/.recorder/x.amr" becomes "/a/<book>/.recorder/x.amr". A path without
		// "/.recorder" or without a "/" before it is left as it is.
		int recStartIndex = audioPath.lastIndexOf("/.recorder");
		// For recStartIndex 0 the search starts at -1 and finds nothing, so this guard also stops
		// the substring below from failing.
		if (recStartIndex < 0 || audioPath.lastIndexOf("/", recStartIndex - 1) < 0) {
			return;
		}
		String dirName = audioPath.substring(0,audioPath.substring(0,recStartIndex).lastIndexOf("/"));
		String toName = GDef.getBookName();
		audioPath = dirName +"/"+ toName + audioPath.substring(recStartIndex,audioPath.length());

		// Only the stored name changes; no file is moved.
		mNode.setAudioName(audioPath);
		// 标记为已修改
		isModify = true;

		// During construction the parent is still null, so isModify holds the flag until
		// onAttachedToWindow.
		if (mInkBrowser == null) {
			return;
		}
		mInkBrowser.setModified(true);
	}

	/**
	 * Step order matters: the path is fixed before the layout reads the name, the views are found
	 * before the helper classes bind to them, and the format strings are read before LayoutPlay
	 * formats a time. mInkBrowser is still null here, so LayoutPlay skips its service query and
	 * reDrawViewSelected does not write the attribute back.
	 */
	public AudioNodeItemView(Context context, GraphicsNode graphic, Intent intent) {
		super(context);
		mAudioNode = (AudioNode) graphic;
		mIntent = intent;

		ShowLogUtils.showLog("mAudioNode.getAudioName()",mAudioNode.getAudioName());

		audioNameTransToNowBookPath(mAudioNode.getAudioName(),mAudioNode);

		LayoutInflater.from(getContext()).inflate(R.layout.layout_audio, this);

		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		mHandleMove = findViewById(R.id.handle_move);
		mHandleDel = findViewById(R.id.handle_del);
		mHandleMove.setOnTouchListener(mMoveTouchListener);
		mHandleDel.setOnClickListener(mDelClickListener);
		mContentLayout = findViewById(R.id.layout_panel);
		mContentLayout.setLongClickable(true);
		mContentLayout.setOnLongClickListener(mOnSelectListener);
		mContentLayout.setOnTouchListener(mOnClickListener);

		mLayout_audio_recording = mContentLayout.findViewById(R.id.layout_audio_recording);
		mLayout_audio_play_prepare = mContentLayout.findViewById(R.id.layout_audio_play_prepare);
		mLayout_audio_playing = mContentLayout.findViewById(R.id.layout_audio_playing);

		mTimeLengthFormat = getResources().getString(R.string.record_file_time_pre);
		mTimeFormat = getResources().getString(R.string.timer_format);

		mLayoutRecord = new LayoutRecord(mLayout_audio_recording);
		mLayoutPlay = new LayoutPlay(mLayout_audio_play_prepare,mLayout_audio_playing);

		// Restores the saved selection look without writing AudioSelected again.
		reDrawViewSelected();
	}

	public final View.OnTouchListener mMoveTouchListener = new View.OnTouchListener() {
		// Starts the drag on ACTION_DOWN; it returns true for every event so that the panel
		// underneath never sees touches on the handle.
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				onStartDrad();
			}
			return true;
		}
	};

	public final View.OnClickListener mDelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			showDeleteDialog();
		}
	};


	/**
	 * A long press toggles selection and records it on the node.
	 */
	public final OnLongClickListener mOnSelectListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			onSelectMode(!v.isSelected(),true);
			return true;
		}
	};

	public final OnClickListener mRestartListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.w(TAG, "mRestartListener onclick");
		}
	};
	/**
	 * Set when the path is rewritten before the view has a parent; onAttachedToWindow applies it
	 * and clears it.
	 */
	private boolean isModify = false;

	/**
	 * Toggles selection on ACTION_DOWN only when the browser treats the event as a selection
	 * gesture; returning false otherwise lets the long-click listener and normal touch handling
	 * run.
	 */
	public final OnTouchListener mOnClickListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (mInkBrowser.isSelection(event)) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					onSelectMode(!v.isSelected(),true);
					return true;
				}
			}
			return false;
		}
	};

	public final Handler mHandler = new Handler() {

		// Runs on the thread that created the view; it ignores messages while detached, and every
		// polling case re-posts itself only while the service still reports activity.
		@Override
		public void handleMessage(Message msg) {
			if (mInkBrowser == null)
				return;
			IAudioService service = mInkBrowser.getService();
			switch (msg.what) {
				// State 1 is set before the service starts, so the recording layout shows at once;
				// polling begins 500 ms later and only if start did not throw.
				case MSG_RECORD_START:
					boolean isStart = false;
					setAudioState(1);
					if (service != null) {
						try {
							service.setGoToIntent(mIntent);
							service.start(mAudioNode.getAudioName());
							isStart = true;
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					if (isStart) {
						sendEmptyMessageDelayed(MSG_RECORDING, 500);
					}
					break;
				// The panel is hidden while EditActivity.isPaused is set. A progress of 0 leaves
				// the label as it is. Polling continues every 200 ms only while the service
				// records this node's path; once the service reports another path, the node drops
				// to state 3, the prepare layout.
				case MSG_RECORDING:
					long progress = 0;
					boolean isRecording = false, isRecordingPath = false;
					if (EditActivity.isPaused == true){
						mContentLayout.setVisibility(INVISIBLE);
					}else{
						mContentLayout.setVisibility(VISIBLE);
					}
					if (service != null) {

						try {
							isRecording = service.isRecording();
							isRecordingPath = getPath().equals(service.getPath());
							if (isRecording && isRecordingPath) {
								progress = service.getRecordDuration();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					if (progress != 0) {
						mLayoutRecord.updateTime(progress);
					}
					if (isRecording && isRecordingPath) {
						sendEmptyMessageDelayed(MSG_RECORDING, 200);
					}
					if (!isRecordingPath) {
						setAudioState(3);
					}
					break;
				// Pending polls are removed first so that no tick refreshes the time during the
				// pause.
				case MSG_RECORD_PAUSE:
					removeMessages(MSG_RECORDING);
					if (service != null) {
						try {
							service.pause();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
				case MSG_RECORD_RESTART:
					boolean isRecordingRestart = false;
					if (service != null) {
						try {
							service.reStart();
							isRecordingRestart = true;
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					if (isRecordingRestart) {
						sendEmptyMessageDelayed(MSG_RECORDING, 200);
					}
					break;
				// After stopping, the file's length as reported by the service is stored as
				// AudioDuration; LayoutPlay later divides it by 1000 for seconds, and it is cast
				// to int.
				case MSG_RECORD_STOP:
					removeMessages(MSG_RECORDING);
					if (service != null) {
						try {
							service.stop();
							long duration = service.getDuration(mAudioNode.getAudioName());
							setAudioMaxDuration((int) duration);
							BaiduAgent.countRecordDuration(getContext(),mAudioNode.getAudioName());
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
				// Meeting recordings, whose path contains PathDef.MEETING_FOLDER, are counted with
				// event value 2; others use 1. Polling starts after 500 ms.
				case MSG_PLAY_START:
					boolean isPlaying = false;
					if (service != null) {
						try {
							service.setGoToIntent(mIntent);
							service.startPlayer(mAudioNode.getAudioName());
							isPlaying = true;

							if(mAudioNode.getAudioName().contains(PathDef.MEETING_FOLDER)){
								BaiduAgent.onEventTimes(getContext(),"notepad_play_record",2);

							}else{
								BaiduAgent.onEventTimes(getContext(),"notepad_play_record",1);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					if (isPlaying) {
						sendEmptyMessageDelayed(MSG_PLAYING, 500);
					}
					break;
				// A successful read moves the seek bar; while the service reports playing, the
				// poll repeats every 200 ms. When playback ends, or the remote call fails,
				// isPlayingA stays false and the node returns to state 3.
				case MSG_PLAYING:
					long max = 0, playProgress = 0, playSurplusProcess = 0;
					boolean isSuccess = false, isPlayingA = false;
					if (service != null) {
						try {
							isPlayingA = service.isPlaying();
							max = service.getMax();
							playProgress = service.getProgress();
							playSurplusProcess = service.getSurplusProgress();
							isSuccess = true;
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					if (isSuccess) {
						mLayoutPlay.setProgress(max, playProgress, playSurplusProcess);
					}
					if (isPlayingA) {
						sendEmptyMessageDelayed(MSG_PLAYING, 200);
					} else {
						setAudioState(3);
					}
					break;
				case MSG_PLAY_PAUSE:
					if (service != null) {
						try {
							service.pausePlayer();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
				// Resuming waits 500 ms before polling, the same delay as a fresh start.
				case MSG_PLAY_RESTART:
					boolean isPlayingRestart = false;
					if (service != null) {
						try {
							service.reStartPlayer();
							isPlayingRestart = true;
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					if (isPlayingRestart) {
						sendEmptyMessageDelayed(MSG_PLAYING, 500);
					}
					break;
				// Starts a background read of the file length for the prepare label.
				case MSG_PLAY_PREPARE_ASYNC:
					mLayoutPlay.onAsyncUpdatePrepare();
					break;
				default:
					break;
			}
		}

	};

	public String getPath() {
		String path = mAudioNode.getAudioName();
		return TextUtils.isEmpty(path) ? "" : path;
	}

	/**
	 * Caches the measured size each pass so the drag shadow and drop offset match the current
	 * layout.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mDragHeight = getMeasuredHeight();
		mDragWidth = getMeasuredWidth();
	}

	/**
	 * The parent must be an InkBrowser for the cast to succeed. With a bound service, onAttached
	 * reconciles the stored state with the service; without one, only the layout for the stored
	 * state is shown.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		mInkBrowser = (InkBrowser) getParent();
		if (mInkBrowser != null && isModify){
			mInkBrowser.setModified(true);
			isModify = false;
		}

		if (mInkBrowser.getService() != null) {
			onAttached();
		} else {
			updateAudio();
		}
	}

	/**
	 * Reconciles the node with the service. When the file is missing, the stored state is kept, so
	 * a new node with state -1 begins recording. When the file exists but the service works on
	 * another path, the state is forced to 3; otherwise the service's state is adopted. The final
	 * state then chooses which message resumes work.
	 */
	public void onAttached() {
		boolean needsUpdate = false;
		File file = new File(mAudioNode.getAudioName());
		int state = getAudioState();
        Log.w(TAG, "onAttached sate : " + state);
		if (!file.exists()) {
			needsUpdate = true;
		} else {
			boolean recordingPath = isRecordingPath();
			int serviceState = getState();
			if (!recordingPath) {
				setAudioState(state, 3);
				needsUpdate = false;
			} else {
				needsUpdate = true;
				setAudioState(state, serviceState);
			}
		}
		if (needsUpdate) {
			updateAudio();
		}
		state = getAudioState();
		if (-1 == state) {
			// 录音启动
            Log.w(TAG, "start " + mAudioNode.getAudioName());
			mHandler.sendEmptyMessage(MSG_RECORD_START);
		} else if (1 == state) {
			// 录音状态
			mHandler.sendEmptyMessage(MSG_RECORDING);
		} else if (4 == state) {
			// 播放中
			mHandler.sendEmptyMessage(MSG_PLAYING);
		} else if (5 == state) {
			showPlayPauseState();
			// 播放暂停
			mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
		} else if (2 == state) {
			getRecordPauseMessage();
			// 录音暂停
			mHandler.sendEmptyMessage(MSG_RECORD_PAUSE);
		}
	}

	/**
	 * Drops every queued poll so that no message touches this view after detach, and cancels a
	 * running duration task.
	 */
	@Override
	public void onDetachedFromWindow() {
		mHandler.removeCallbacksAndMessages(null);
		if(mAudioTask != null && mAudioTask.getStatus() == AsyncTask.Status.RUNNING){
			mAudioTask.cancel(true);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Binds the pause, restart and stop buttons of the recording layout and shows the elapsed
	 * time.
	 */
	public final class LayoutRecord implements android.view.View.OnClickListener {
		// 录音暂停
		public View pauseRecord;
		// 录音重新启动
		public View restartRecord;
		// 录音停止
		public View stopRecord;
		// 录音时长
		public TextView record_time_lenght;
		// 最大录音时长
		public TextView max_time_lenght;
		public long tempTime = 0;

		public LayoutRecord(View view) {
			pauseRecord = view.findViewById(R.id.pause_record);
			restartRecord = view.findViewById(R.id.restart_record);
			stopRecord = view.findViewById(R.id.stop_record);

			record_time_lenght = (TextView) view
					.findViewById(R.id.record_time_lenght);
			max_time_lenght = (TextView) view
					.findViewById(R.id.max_time_lenght);

			pauseRecord.setOnClickListener(this);
			restartRecord.setOnClickListener(this);
			stopRecord.setOnClickListener(this);

		}

		/**
		 * Each branch stores the new state before queuing the service message, so the layout
		 * changes before the service acts.
		 */
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.start_record) {
				setAudioState(1);
				updateState(1);
			} else if (id == R.id.pause_record) {
				setAudioState(2);
				updateState(2);
				mHandler.sendEmptyMessage(MSG_RECORD_PAUSE);

			} else if (id == R.id.restart_record) {
				setAudioState(1);
				updateState(1);
				mHandler.sendEmptyMessage(MSG_RECORD_RESTART);

			} else if (id == R.id.stop_record) {
				// The stop is queued before state 3 queues the duration task, so the task reads
				// the finished file.
				mHandler.sendEmptyMessage(MSG_RECORD_STOP);
				setAudioState(3);
				AudioNodeItemView.this.updateAudio();
			}
		}

		/**
		 * State 2 (paused) offers restart and stop; states -1 to 1 offer pause and stop; other
		 * states leave the buttons unchanged.
		 */
		public void updateState(int state) {
			switch (state) {
				case 2: {
					pauseRecord.setVisibility(View.GONE);
					restartRecord.setVisibility(View.VISIBLE);
					stopRecord.setVisibility(View.VISIBLE);
				}
				break;
				case -1:
				case 0:
				case 1: {
					pauseRecord.setVisibility(View.VISIBLE);
					restartRecord.setVisibility(View.GONE);
					stopRecord.setVisibility(View.VISIBLE);
				}
				break;
				default:
					break;
			}
		}

		/**
		 * Time is in seconds and only changes are written. For example, 125 is shown as 2 minutes
		 * 5 seconds, and from 2 seconds on the maximum-length hint is hidden.
		 */
		public void updateTime(long time) {
			if (tempTime != time) {
				tempTime = time;
				if (tempTime >= 2) {
					max_time_lenght.setVisibility(View.INVISIBLE);
				}
				record_time_lenght.setText(String.format(mTimeFormat,
						tempTime / 60, tempTime % 60));
			}
		}

	}

	/**
	 * Holds the most recent duration task so onDetachedFromWindow can cancel it.
	 */
	private LayoutPlay.AudioTask mAudioTask;
    /**
     * Drives the prepare layout (name, total length, start) and the playing layout (pause or
     * restart, seek bar, elapsed and remaining time).
     */
    public final class LayoutPlay implements OnClickListener {

        // 播放准备界面
        public View playView;
        // 播放录音
        public View playingView;

        public View pausePlay, restartPaly;


        public TextView playName, playTime, playCurTime, playSurplusTime;
        public SeekBar mSeekBar;

        public LayoutPlay(View pv, View pi) {

            playView = pv;
            playingView = pi;
            playName = (TextView) playView.findViewById(R.id.play_name);
            playTime = (TextView) playView.findViewById(R.id.play_time_lenght);


            playView.findViewById(R.id.start_play).setOnClickListener(this);

            pausePlay = playingView.findViewById(R.id.pause_play);
            pausePlay.setOnClickListener(this);

            restartPaly = playingView.findViewById(R.id.restart_play);
            restartPaly.setOnClickListener(this);

            mSeekBar = (SeekBar) playingView.findViewById(R.id.play_seek_bar);
            mSeekBar.setEnabled(true);
            mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            playCurTime = (TextView) playingView
                    .findViewById(R.id.play_current_time);
            playSurplusTime = (TextView) playingView
                    .findViewById(R.id.play_surplus_time);


            // 刷新进度条下的时长信息
            if (mInkBrowser != null){
            	// Refreshes the time labels from the service only in the play states 3 to 5.
            	int state = getAudioState();
            	if(state >= 3 && state <= 5){
					IAudioService service = mInkBrowser.getService();
					if (service != null) {
						int max = 0;
						try {
							max = service.getMax();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						updateAudioInfo(0,max);
					}
				}
            }

            playName.setText(new File(mAudioNode.getAudioName())
                    .getName());

            ShowLogUtils.showLog("new File(mAudioNode.getAudioName()).getName()", new File(mAudioNode.getAudioName())
                    .getName());

            // Each layout has its own more_func button, and both are routed to the same onClick.
            pv.findViewById(R.id.more_func).setOnClickListener(this);
            pi.findViewById(R.id.more_func).setOnClickListener(this);

            // The stored length is in milliseconds; a value of 0 or less shows "???" until the
            // background task fills the label.
            long duration = getAudioMaxDuration();
            if (duration > 0) {
                onUpdatePrepare(duration / 1000);
            } else {
				playTime.setText(String.format(mTimeLengthFormat, "???"));
            }

			mHandler.sendEmptyMessage(MSG_PLAY_PREPARE_ASYNC);
        }

		/**
		 * A max of Integer.MAX_VALUE or 0 means the service has no usable length, so the stored
		 * AudioProgressBar max is used and treated as entirely remaining. The shown total is the
		 * smaller of max and remaining. Example: max 90000, progress 30000, remaining 60000 gives
		 * a bar at 30000 of 90000 and labels for 30 s and 60 s.
		 */
		public void setProgress(long max, long playProgress,
				long playSurplusProcess) {
			if (max == Integer.MAX_VALUE || max == 0) {
				max = getAudioDuration();
				playSurplusProcess = max;
			}
			long shownMax = max;
			if (max > playSurplusProcess) {
				shownMax = playSurplusProcess;
			}
			mSeekBar.setMax((int) max);
			mSeekBar.setProgress((int) playProgress);
			updateAudioInfo(playProgress / 1000, shownMax / 1000);
		}

		/**
		 * The last second written to the labels; -1 makes the first call always write.
		 */
		public long playCurrent = -1;

		// 在进度条下面更新当前播放时间和剩余时长
        public void updateAudioInfo(long current, long max) {
            // Returns early when the current second has not changed, even if max has. Example:
            // current 125 and max 60 give 2:05 and "- 1:00" in the timer format; a max of 0 drops
            // the "- " prefix.
            if (playCurrent == current) {
                return;
            }
            playCurrent = current;
            int csec = (int) current;
			int cmin = (int) csec / 60;
			csec = csec % 60;
            int msec = (int) max % 60;
			int mmin = (int) max / 60;
			String mCurrentPos = String.format(mTimeFormat, cmin, csec);
			String mSurplusInfo = String.format(mTimeFormat, mmin, msec);
			String mTotalTimeInfo = mSurplusInfo;
			if ((int) max > 0) {
				// 音频总时长显示格式
				mSurplusInfo = "- " + mTotalTimeInfo;
			}
			playCurTime.setText(mCurrentPos);
			playSurplusTime.setText(mSurplusInfo);
		}

		/**
		 * Zero seconds is shown as 0 min 1 s, so a very short recording never shows a zero length.
		 * The text is written only when it differs.
		 */
		public void onUpdatePrepare(long sec) {
			String times;
			if (sec == 0) {
				times = String.format(mTimeFormat, 0, 1);
			} else {
				long csec = sec % 60;
				long cmin = sec / 60;
				times = String.format(mTimeFormat, cmin, csec);
			}
			String sample_format = playTime.getText().toString();
			String time_format = String.format(mTimeLengthFormat, times);
			if (sample_format == null || !sample_format.equals(time_format)) {
				playTime.setText(time_format);
			}
		}

        /**
         * A new task is made on each call; only the last one is kept for cancelling.
         */
        public void onAsyncUpdatePrepare() {
            mAudioTask = new AudioTask();
            mAudioTask.execute();
        }

        /**
         * doInBackground reads the file length off the main thread and stores it as both
         * AudioProgressBar max and AudioDuration and in prePlayTime, all in milliseconds; it
         * returns seconds, which onPostExecute puts on the label.
         */
        public class AudioTask extends AsyncTask<String, Object, Long> {
            public long duration = 0;

            @Override
            public void onProgressUpdate(Object... values) {
                if(isCancelled()){
                    return;
                }
                super.onProgressUpdate(values);
            }

            @Override
            public Long doInBackground(String... params) {

                if(isCancelled()){
                    return duration;
                }

				duration = AudioUtil.getFileDuration(mAudioNode.getAudioName());
				setAudioDuration((int) duration);
				AudioNodeItemView.this.setAudioMaxDuration((int) duration);
				prePlayTime = duration;
				return duration / 1000;
			}

            @Override
            public void onPostExecute(Long result) {
                if(isCancelled()){
                    return;
                }
                onUpdatePrepare(result);
			}

		}

		/**
		 * The length in milliseconds from the last background read; preparePlay resets the seek
		 * bar with it.
		 */
		public long prePlayTime = 0;

		/**
		 * 4 shows pause, 5 shows restart; 3 replaces any queued duration read with one fresh read
		 * each time the prepare layout is shown.
		 */
		public void updateState(int state) {
			switch (state) {
				case 4:
					pausePlay.setVisibility(View.VISIBLE);
					restartPaly.setVisibility(View.GONE);
					break;
				case 5:
					pausePlay.setVisibility(View.GONE);
					restartPaly.setVisibility(View.VISIBLE);
					break;
				case 3:
					mHandler.removeMessages(MSG_PLAY_PREPARE_ASYNC);
					mHandler.sendEmptyMessage(MSG_PLAY_PREPARE_ASYNC);
					break;
				default:
					break;
			}
		}

		/**
		 * Puts the seek bar at 0 with the whole length remaining before the first poll arrives.
		 */
		public void preparePlay() {
			long max = prePlayTime;
			setProgress(max, 0, max);
		}

		/**
		 * start_play queues the service start, then switches to state 4 and resets the bar;
		 * pause_play stops polling before the pause message. more_func opens the menu in the
		 * layout that matches the state, the prepare layout for 3 and the playing layout
		 * otherwise.
		 */
		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.start_play) {
				mHandler.sendEmptyMessage(MSG_PLAY_START);
				setAudioState(4);
				preparePlay();
				AudioNodeItemView.this.updateAudio();
			} else if (id == R.id.pause_play) {
				setAudioState(5);
				mHandler.removeMessages(MSG_PLAYING);
				mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
			} else if (id == R.id.restart_play) {
				setAudioState(4);
				mHandler.sendEmptyMessage(MSG_PLAY_RESTART);

			} else if (id == R.id.more_func) {
				View root;
				if (getAudioState() == 3) {
					root = playView;
				} else {
					root = playingView;
				}
				root.findViewById(R.id.more_func).setVisibility(View.GONE);
				root.findViewById(R.id.layout_more).setVisibility(View.VISIBLE);
				showAudioMoreMenu(root);
			}
		}

		/**
		 * Called after a successful rename; the new name changes the node, so the book is marked
		 * modified when attached.
		 */
		public void setPlayName(AudioNode audioNode) {
			this.playName.setText(new File(audioNode.getAudioName()).getName());

			if (mInkBrowser == null){
				return;
			}else{
				mInkBrowser.setModified(true);
			}
		}
	}

	/**
	 * Returns 0 when the node has no AudioProgressBar; the temporary default is not stored.
	 */
	public int getAudioDuration() {
		AudioProgressBar pd = mAudioNode.getAttribute(AudioProgressBar.class);
		if (pd == null) {
			pd = new AudioProgressBar(0);
		}
		return pd.getMax();
	}

	/**
	 * Creates the attribute on first use; it never marks the book modified.
	 */
	public void setAudioDuration(int duration) {
		AudioProgressBar pd = mAudioNode.getAttribute(AudioProgressBar.class);
		if (pd == null) {
			pd = new AudioProgressBar(0);
			pd.setMax(duration);
			mAudioNode.setAttribute(pd);
		} else {
			pd.setMax(duration);
		}
	}

	/**
	 * Returns 0 when the node has no AudioDuration, and 0 makes LayoutPlay show "???".
	 */
	public int getAudioMaxDuration() {
		AudioDuration pd = mAudioNode.getAttribute(AudioDuration.class);
		if (pd == null) {
			pd = new AudioDuration(0);
		}
		return pd.getValue();
	}

	/**
	 * A new attribute does not mark the book modified; a changed value does, but only once
	 * attached.
	 */
	public void setAudioMaxDuration(int duration) {

		AudioDuration pd = mAudioNode.getAttribute(AudioDuration.class);
		if (pd == null) {
			pd = new AudioDuration(duration);
			mAudioNode.setAttribute(pd);
		} else {

			if (duration != pd.getValue()) {
				pd.setValue(duration);

				if (mInkBrowser == null)
					return;
				mInkBrowser.setModified(true);
			}
		}
	}

    /**
     * -1 means the node has never had a state; onAttached treats it as a new recording.
     */
    public int getAudioState() {
        AudioStatus as = (AudioStatus) mAudioNode.getAttribute(AudioStatus.class);
        if (as != null) {
            return as.getValue();
        }
        return -1;
    }

	/**
	 * Uses the currently stored value as the previous state, so the modified flag is set only on a
	 * real change.
	 */
	public void setAudioState(int state) {
        setAudioState(getAudioState(),state);
		updateAudio();
	}

	/**
	 * localState is the state before the change. The book is marked modified only when the value
	 * actually changes. mInkBrowser must not be null in that case.
	 */
	public void setAudioState(int localState, int state) {
        // The modified flag is raised only when the state changed, and that call needs an attached
        // parent.
        Log.w(TAG, "set sate : " + state);
		AudioStatus as = (AudioStatus) mAudioNode.getAttribute(AudioStatus.class);
		if (as != null) {
			as.setState(state);
		} else {
			mAudioNode.setAttribute(new AudioStatus(state));
		}
		if (localState!=state) {
			mInkBrowser.setModified(true);
		}
		updateAudio();
	}

	/**
	 * Besides storing the state, it restarts the matching poll: 1 polls recording after 800 ms, 4
	 * polls playback after 500 ms, and 5 stops playback polling; other states only change the
	 * layout.
	 */
	public void setAudioStateForce(int state) {
		setAudioState(state);
		if (state == 1) {
			mHandler.sendEmptyMessageDelayed(MSG_RECORDING, 800);
		} else if (state == 4) {
			mHandler.sendEmptyMessageDelayed(MSG_PLAYING, 500);
		} else if (state == 5) {
			mHandler.removeMessages(MSG_PLAYING);
		}
	}


    public AudioNode getAudioNode(){
        return mAudioNode;
    }

    /**
     * Replaces the node, rewrites a stale path from another book, and redraws the layout for the
     * new node's state.
     */
    public void setAudioNode(AudioNode audioNode){
        mAudioNode = audioNode;
		audioNameTransToNowBookPath(mAudioNode.getAudioName(),mAudioNode);
        updateAudio();
    }

	/**
	 * Values outside -1 to 5 leave the layouts as they are. moreMenuView follows the visible play
	 * layout so that menu clicks act on it.
	 */
	public void updateAudio() {
		int state = getAudioState();
		switch (state) {
			case -1:
			case 0:
			case 1:
			case 2:
				// 正在录音时，进行操作
				mLayout_audio_recording.setVisibility(VISIBLE);
				mLayout_audio_play_prepare.setVisibility(GONE);
				mLayout_audio_playing.setVisibility(GONE);
				mLayoutRecord.updateState(state);
				break;
			case 3:
				// 停止录音后，进入播放前的准备状态
				mLayout_audio_recording.setVisibility(GONE);
				mLayout_audio_play_prepare.setVisibility(VISIBLE);
				mLayout_audio_playing.setVisibility(GONE);
				moreMenuView = mLayout_audio_play_prepare;
				mLayoutPlay.updateState(state);
				break;
			case 4:
			case 5:
				// 播放状态改变时，进行操作
				mLayout_audio_recording.setVisibility(GONE);
				mLayout_audio_play_prepare.setVisibility(GONE);
				mLayout_audio_playing.setVisibility(VISIBLE);
				moreMenuView = mLayout_audio_playing;
				mLayoutPlay.updateState(state);
				break;
			default:
				break;
		}
	}

	/**
	 * mTimeLengthFormat takes one string argument and mTimeFormat takes minutes and seconds.
	 */
	private String mTimeLengthFormat;
	private String mTimeFormat;


	/**
	 * The view fades to 0.1 alpha while it is dragged; ACTION_DRAG_ENDED restores it.
	 */
	public void onStartDrad() {
		setAlpha(0.1f);
		AudioDragShadowBuilder shadow = new AudioDragShadowBuilder(this);
		mInkBrowser.startDrag(null, shadow, null, 0);
		mInkBrowser.onStartDrag(this);
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		draw(canvas);
	}

	/**
	 * The touch point is the shadow's right edge, 18 px down; the drop handler subtracts the same
	 * offsets to place the box.
	 */
	@Override
	public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
		shadowSize.set(mDragWidth, mDragHeight);
		shadowTouchPoint.set(shadowSize.x, 18);
	}

	/**
	 * On drop, the box is moved so the touch point lands where it was grabbed, and the transform
	 * is reset to identity. Example: a drop at (500, 300) with a width of 200 puts the box's
	 * top-left at (300, 282).
	 */
	@Override
	public boolean onDragEvent(DragEvent event) {
		switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_ENDED:
				setAlpha(1.0f);
				break;
			case DragEvent.ACTION_DROP:
				LayoutRectF lrectf = mAudioNode.getAttribute(LayoutRectF.class);
				RectF rectf = lrectf.getValue();
				rectf.offsetTo(event.getX() - mDragWidth, event.getY() - 18);
				lrectf = new LayoutRectF(rectf);
				mAudioNode.setAttribute(lrectf);
				Matrix m = new Matrix();
				Transform transform = new Transform(m);
				mAudioNode.setAttribute(transform);

				mInkBrowser.setModified(true);
				break;
		}
		return false;
	}

	/**
	 * A single refresh of the seek bar and labels for a paused playback; no polling is started.
	 */
	public void showPlayPauseState() {
		long max = 0, playProgress = 0, playSurplusProcess = 0;
		boolean isSuccess = false;
		try {
			IAudioService service = mInkBrowser.getService();
			if (service != null) {
				max = service.getMax();
				playProgress = service.getProgress();
				playSurplusProcess = service.getSurplusProgress();
				isSuccess = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (isSuccess && mLayoutPlay != null) {
			mLayoutPlay.setProgress(max, playProgress, playSurplusProcess);
		}
	}

	/**
	 * A single refresh of the recording time while paused, done only when the service is on this
	 * node's path.
	 */
	public void getRecordPauseMessage() {
		long progress = 0;
		boolean isRecordingPath = false;
		IAudioService service = null;
		service = mInkBrowser.getService();
		try {
			if (service != null) {
				isRecordingPath = getPath().equals(service.getPath());
				if (isRecordingPath) {
					progress = service.getRecordDuration();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (progress != 0 && mLayoutRecord != null) {
			mLayoutRecord.updateTime(progress);
		}
	}

	/**
	 * Nodes without an AudioSelected attribute keep their default look.
	 */
	public void reDrawViewSelected(){
		AudioSelected audioSelected = mAudioNode.getAttribute(AudioSelected.class);
		if(audioSelected == null){
			return;
		}
		onSelectMode(audioSelected.getValue() == 1,false);
	}

	/**
	 *
	 * @param selected  处于长按选中后的一些操作及赋值初始状态
	 * @param isSelectMode 是否是在选择音频选框时调用，选择音频框时需要赋值音频节点的选中状态
	 */


	public void onSelectMode(boolean selected,boolean isSelectMode) {

		// Only a user selection made while attached records AudioSelected as 1 or 0 and tells the
		// browser that this node was chosen.
		if ((mInkBrowser != null) && isSelectMode) {

			AudioSelected audioSelected = mAudioNode.getAttribute(AudioSelected.class);
			if (audioSelected != null) {
				audioSelected.setSelected(selected?1:0);
			}else{
				mAudioNode.setAttribute(new AudioSelected(selected?1:0));
			}

			mInkBrowser.setOtherSelectedStatus(mAudioNode);
		}


		// The delete and move handles are visible only while the panel is selected.
		if(!selected){
			mContentLayout.setSelected(false);
			mHandleDel.setVisibility(View.INVISIBLE);
			mHandleMove.setVisibility(View.INVISIBLE);
		}else{
			mContentLayout.setSelected(true);
			mHandleDel.setVisibility(View.VISIBLE);
			mHandleMove.setVisibility(View.VISIBLE);

			// Selecting the audio box clears any ink selection; in pattern 1 the pattern is reset,
			// the soft keyboard is hidden and the pattern action stops.
			if(mInkBrowser != null){

					mInkBrowser.clearSelection();
				if(mInkBrowser.getCurrentPattern() == 1){
					mInkBrowser.setCurrentPattern(1);
					mInkBrowser.showSoftInput(false);
					mInkBrowser.stopPatternModeAction();
				}
			}
		}
	}


	/**
	 * The layout whose menu is open; the menu listener collapses the menu in this view.
	 */
	private View moreMenuView;
	/**
	 * Binds the arrow and the three menu entries inside the given layout to one shared listener.
	 */
	public void showAudioMoreMenu(View view) {
		moreMenuView = view;

		View audio_more_menu_arrow = moreMenuView.findViewById(R.id.audio_more_menu_arrow);
		View audio_export = moreMenuView.findViewById(R.id.bar_audio_export);
		View audio_modify = moreMenuView.findViewById(R.id.bar_audio_modify);
		View audio_delete = moreMenuView.findViewById(R.id.bar_audio_delete);

		audio_more_menu_arrow.setOnClickListener(audioMoreMenuClickListener);
		audio_delete.setOnClickListener(audioMoreMenuClickListener);
		audio_export.setOnClickListener(audioMoreMenuClickListener);
		audio_modify.setOnClickListener(audioMoreMenuClickListener);

	}
	/**
	 * The arrow collapses the menu. Export and rename first stop playback in states 4 and 5 so
	 * that the file is not in use; export also gives the browser the path before opening the file
	 * picker.
	 */
	private final View.OnClickListener audioMoreMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();

			if (viewId == R.id.audio_more_menu_arrow) {
				moreMenuView.findViewById(R.id.layout_more).setVisibility(View.GONE);
				moreMenuView.findViewById(R.id.more_func).setVisibility(View.VISIBLE);

			} else if (viewId == R.id.bar_audio_export) {
				int sate = getAudioState();
				mInkBrowser.setCurViewAudioPath(mAudioNode.getAudioName());
				if (sate == 4 || sate == 5) {
					stopPlayer();
				}
				selectExportPath();

			} else if (viewId == R.id.bar_audio_modify) {
				int sate = getAudioState();
				if (sate == 4 || sate == 5) {
					stopPlayer();
				}
				showModifyName(mAudioNode);

			} else if (viewId == R.id.bar_audio_delete) {
				showDeleteDialog();
			}
		}
	};



	/**
	 * The view's context must be an Activity; the result for request code 1006 goes to that
	 * Activity's onActivityResult.
	 */
	public void selectExportPath() {
		selectExportPath((Activity) getContext(), 1006);
	}
	/**
	 * Any failure to start the picker, such as no app handling the action, is caught and printed.
	 */
	public void selectExportPath(Activity context, int requestCode) {
		Intent intent = new Intent("com.elnovex.filemanager.action.NAV_FMC_SAVE_FILE_UDISK");
		intent.putExtra("no_follow_input", false);
		try {
			context.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private ExportAudioDialog exportAudioDialog;

	/**
	 * The rename dialog is built once and reused; the path and original name are set after show.
	 */
	public void showModifyName(GraphicsNode mode) {
		if (!(mode instanceof AudioNode)) {
			return;
		}

		if (exportAudioDialog == null) {
			exportAudioDialog = new ExportAudioDialog(getContext(), 2);
			exportAudioDialog.setOnConfirmModifyListener(confirmModifyNameListener);
		}
		exportAudioDialog.show();
		exportAudioDialog.setAudioPath(getAudioDir((AudioNode)mode));
		exportAudioDialog.setOriName((AudioNode)mode);
	}
	/**
	 * Returns the text before the last "/", trimmed; "/a/b/c.amr" gives "/a/b", and a name without
	 * "/" is returned unchanged.
	 */
	public String getAudioDir(AudioNode audioNode) {
		String audioName = audioNode.getAudioName();
		int indexOfSlash = audioName.lastIndexOf("/");
		if (indexOfSlash != -1) {
			audioName = audioName.substring(0, indexOfSlash).trim();
		}
		return audioName;
	}


	private final ExportAudioDialog.OnConfirmModifyNameListener confirmModifyNameListener = new ExportAudioDialog.OnConfirmModifyNameListener() {

		@Override
		public void onConfirmModify(AudioNode AudioNode,String export) {
			// The checks run in order: unchanged path, empty name, invalid characters, then an
			// existing target. The node name changes only when renameTo succeeds, and the dialog
			// is dismissed on every path.
			String audioOriPath = AudioNode.getAudioName();
			String audioExportPath = export;
			if(audioOriPath.equals(audioExportPath)){
				exportAudioDialog.dismiss();
				return;
			}
			if (exportAudioDialog.exportNameIsNull()) {
				ENoteToast.show(getContext(), R.string.pages_modify_name_null);
				exportAudioDialog.dismiss();
				return;
			}
			if (SymbolValidate.hasInvalidSymbol(exportAudioDialog.getExportName())) {
				ENoteToast.show(getContext(), R.string.pages_modify_name_char);
				exportAudioDialog.dismiss();
				return;
			}
			File oriFile = new File(audioOriPath);
			File toFile = new File(audioExportPath);
			if (toFile.exists()) {
				ENoteToast.show(getContext(), R.string.same_name_in_dir);
				exportAudioDialog.dismiss();
				return;
			} else {
				boolean isSucess = oriFile.renameTo(toFile);
				if (isSucess) {
					AudioNode.setAudioName(audioExportPath);
					if(mLayoutPlay != null){
						mLayoutPlay.setPlayName(AudioNode);
					}
				}
			}
			exportAudioDialog.dismiss();
		}

	};

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// On release, the service seeks to the final position and MSG_PLAY_RESTART resumes
		// playback and polling. Seek positions use the same unit as the service's getMax, since
		// that value sets the bar's range.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mInkBrowser == null) {
				return;
			}
			IAudioService service = mInkBrowser.getService();
			try {
				service.seekTo(seekBar.getProgress());
				mHandler.sendEmptyMessage(MSG_PLAY_RESTART);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Polling stops while the thumb is held so that it does not jump back under the finger.
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (mInkBrowser == null) {
				return;
			}
			mInkBrowser.getService();
			try {
				mHandler.removeMessages(MSG_PLAYING);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only user moves seek the service; progress set by polling is ignored.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			Log.w(TAG, "fromUser== : " + fromUser + "  ;progress== : " + progress);
			if (fromUser) {
				if (mInkBrowser == null) {
					return;
				}
				IAudioService service = mInkBrowser.getService();
				try {
					service.seekTo(progress);
					mHandler.sendEmptyMessage(MSG_PLAY_SEEK);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};


	public void showDeleteDialog() {
		new AlertDialog.Builder(getContext(), R.style.delete_dialog).setTitle(R.string.label_delete)
				.setMessage(R.string.delete_record_msg).setNegativeButton(R.string.label_cancel, null)
				.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int what) {//deleteRecord

						// The state is read before anything is stopped. Recording is stopped only
						// when the service is on this node's path, then the view is removed, the
						// book is marked modified and the file is deleted.
						int state = getAudioState();
						if (isRecordingPath()) {
							stopRecord();
						}

						if ( state == 4 || state == 5) {

							stopPlayer();
						}

						if (mInkBrowser != null){
							mInkBrowser.removeNodeView(mAudioNode);
							mInkBrowser.setModified(true);
						}

						BookFilesManager.deletePageFile(mAudioNode.getAudioName());
					}
				}).show();
	}

}
