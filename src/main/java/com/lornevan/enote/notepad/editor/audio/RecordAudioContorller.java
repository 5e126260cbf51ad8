/*
 * Records microphone audio as AMR-NB files and drives the recording screen's time label and level
 * icon, with start, pause, resume and stop. Each start or resume writes a new timestamped segment.
 * On stop, that segment is joined onto the previously stopped file, so getRecordPath names one
 * continuous recording. While the recorder exists, a main-thread Handler ticks the elapsed-seconds
 * label every second and polls loudness every 60 ms. Status changes go to registered observers and
 * warnings to the optional callback; the call listener and wake lock belong to the span from start
 * to stopRecord.
 */
package com.lornevan.enote.notepad.editor.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.utils.ShowLogUtils;
import com.elnovex.enote.shared.utils.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordAudioContorller implements IAudioStatusObservable{

	/**
	 * 录制音频扩展名 .amr
	 */
	public static final String FILE_EXTENSION_AMR = ".amr";
	/**
	 * 限定录制最大录制时间
	 */
	public static final int RECORD_MAX_DURATION = 60*60 + 1;
	/**
	 * 多久提示最大录制时间
	 */
	public static final int ERROR_TIPS_IN_MAX_DURATION = 10 * 60;
	/**
	 * SD可用空间 10M
	 */
	public static final long MIN_AVAILBLE_SIZE_MB = 10 * 1024 * 1024;
	
	/**
	 * 刷新音频时间进度
	 */
	private static final int PROGRESS_NOTITY_MSG = 0x03e9;
	/**
	 * 当前录制文件存储路径。
	 */
	private String curRecordPath;
	/**
	 * 停止录制文件存储路径
	 */
	private String stoppedRecordPath;
	/**
	 * 录制多媒体录制器
	 */
	private MediaRecorder recorder;
	/**
	 * 录制文件存储目录
	 */
	private File recordDir;
	/**
	 * 电话服务
	 */
	private TelephonyManager teleManager;
	/**
	 * 录制时间进度
	 */
	private TextView timeProgress;
	/**
	 * 时间格式
	 */
	private String timerFormat;
	/**
	 * 声音频率控件
	 */
	private ImageButton audioStatusView;
	/**
	 * 是否暂停录制
	 */
	private boolean isPause;
	/**
	 * 录制时保持屏幕唤醒
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * 录制警报通知回调
	 */
	private WarnNotifyCallBack warnNotifyCallBack;
	/**
	 * Used for system services, resource strings and warning texts.
	 */
	private Context context;
	public RecordAudioContorller(Context context, View view){
		this.context = context;
		this.teleManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// The directory comes from PathDef.RECORDING_PATH, and mkdirs creates it along with any
		// missing parents.
		this.recordDir = recordDir == null ? new File(PathDef.RECORDING_PATH) : recordDir;
		if(!this.recordDir.exists()){
			this.recordDir.mkdirs();
		}
		// The passed view must contain in_recorded_time and audio_status, which the timer and
		// level loops update later.
		this.timeProgress = (TextView)view.findViewById(R.id.in_recorded_time);
		this.timerFormat = context.getResources().getString(R.string.timer_format);
		this.audioStatusView = (ImageButton) view.findViewById(R.id.audio_status);
	}
	
	public void setWarnNotifyCallBack(WarnNotifyCallBack warnNotifyCallBack) {
		this.warnNotifyCallBack = warnNotifyCallBack;
	}
	
	/**
	 * 获取录制文件持续时间
	 */
	public int getRecordFileLenght(){
		// Truncated to int; reStartRecord passes it to upDateProgress as the second count the
		// label resumes from.
		return (int) AudioUtil.getFileDuration(getRecordPath());
	}
	
	/**
	 * Lets a caller name an existing recording, so the next reStartRecord and stop append to that
	 * file through mergeRecordingFile.
	 */
	public void setStoppedRecordPath(String stoppedRecordPath) {
		this.stoppedRecordPath = stoppedRecordPath;
	}

	/**
	 * 获取录制文件路径。
	 */
	public String getRecordPath (){
		// Prefers the merged file from the last stop and falls back to the segment still being
		// written when nothing has been stopped yet.
		return TextUtils.isEmpty(this.stoppedRecordPath) ? this.curRecordPath : this.stoppedRecordPath;
	}
	
	/**
	 * recorder is non-null only after a successful prepare and start and before release, so this
	 * also ends both handler loops.
	 */
	public boolean isRecording(){
		return recorder != null;
	}
	
	/**
	 * 开始录制
	 */
	public void startRecord() {
		this.isPause = false;
		if (prepareRecord()) {
			// Clearing the stopped path makes a fresh start begin a new recording instead of
			// appending to the last one.
			this.stoppedRecordPath = null;
			executeStartRecord(this.curRecordPath);
			notifyObservers(AudioController.AudioStatus.START_RECORD);
			// Starting at 0 also sends the STARTRECORD warning through upDateProgressWarn.
			upDateProgress(0);
			upDateSoundFrequency();
		}
	}
	
	/**
	 * 继续录制
	 */
	public void reStartRecord() {
		this.isPause = false;
		if (prepareRecord()) {
			executeStartRecord(this.curRecordPath);
			notifyObservers(AudioController.AudioStatus.RESTART_RECORD);
			// If executeStartRecord failed, the label is set once and no further tick is
			// scheduled, because isRecording is false.
			upDateProgress(getRecordFileLenght());
			upDateSoundFrequency();
		}
	}
	
	/**
	 * 暂停录制
	 */
	public void pauseRecord(){
		// The flag must be set before stopRecord so that STOP_RECORD is suppressed and observers
		// see only PAUSE_RECORD.
		this.isPause = true;
		stopRecord();
		notifyObservers(AudioController.AudioStatus.PAUSE_RECORD);
	}
	
	/**
	 * 停止录制
	 */
	public void stopRecord() {
		// The call listener and wake lock are dropped even when no recorder exists.
		teleManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		releaseWakeLock();
		if (this.recorder == null) {
			// With no recorder but the pause flag set, the user is stopping from a paused state:
			// the pause already stopped the recorder, so only STOP_RECORD remains to report.
			if(this.isPause){
				this.isPause = false;
				notifyObservers(AudioController.AudioStatus.STOP_RECORD);
			}
			return;
		}else {
			try {
				this.recorder.stop();
				 // The assignment inside the log call stores the merged path as the new
				 // stoppedRecordPath.
				 ShowLogUtils.showLog("stoppedRecordPath", this.stoppedRecordPath = mergeRecordingFile());
			} catch (Exception e) {
				e.printStackTrace();
				warnNotify(AudioError.AudioWarn.INTERNAL);
			}finally {
				// The recorder is released and nulled even if stop or the merge throws, which also
				// stops the handler loops.
				this.recorder.release();
				this.recorder = null;
			}
		}
		// During a pause, pauseRecord reports PAUSE_RECORD itself.
		if(!this.isPause){
			notifyObservers(AudioController.AudioStatus.STOP_RECORD);
		}
	}
	
	public void destroy(){
		stopRecord();
	}
	
	private void warnNotify(AudioError.AudioWarn warning){
		if(warnNotifyCallBack != null){
			String tips = AudioError.getText(context, warning);
			warnNotifyCallBack.warnNotify(warning, tips);
		}
	}
	
	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Both ringing and off-hook states stop the recording because the microphone is needed
			// by the call.
			if (state != TelephonyManager.CALL_STATE_IDLE) {
				stopRecord();
				warnNotify(AudioError.AudioWarn.USINGMIKE);
			}
		}
	};
	
	private boolean prepareRecord(){
		// Refuses when storage is not mounted, or when document storage is available with less
		// than 10 * 1024 * 1024 bytes free. When document storage is unavailable, only the mount
		// check applies.
		if (!AudioUtil.isSDcardMounted()
				|| (Storage.isMyDocAvailable() && Storage.myDocAvailableSpace() < MIN_AVAILBLE_SIZE_MB)) {
			warnNotify(AudioError.AudioWarn.LACKSPACE);
			return false;
		}
		// Each segment gets a fresh name from the current milliseconds, such as <millis>.amr in
		// recordDir.
		this.curRecordPath = new File(this.recordDir, String.valueOf(System.currentTimeMillis()) + FILE_EXTENSION_AMR)
				.getAbsolutePath();
		return true;
	}
	
	private void executeStartRecord(String recordPath){
		teleManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		this.recorder = new MediaRecorder();
		this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		this.recorder.setAudioSamplingRate(8000);
		this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// Seconds are converted to milliseconds: 3601 * 1000 = 3,601,000 ms.
		this.recorder.setMaxDuration(RECORD_MAX_DURATION * 1000);
		this.recorder.setOutputFile(recordPath);
		this.recorder.setOnErrorListener(recorderErrorListener);
		try {
			this.recorder.prepare();
			this.recorder.start();
		} catch (Exception e) {
			// On failure the recorder is nulled so isRecording turns false. The call listener
			// stays registered until stopRecord runs.
			e.printStackTrace();
			warnNotify(AudioError.AudioWarn.INTERNAL);
			this.recorder.release();
			this.recorder = null;
			return;
		}
		// The wake lock is taken only after recording has actually started.
		createWakeLock();
	}
	
	/**
	 * 创建唤醒锁
	 */
	private void createWakeLock(){
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, RecordAudioContorller.class.getSimpleName());
		// Without reference counting, one release drops the lock however many times it was
		// acquired.
		this.wakeLock.setReferenceCounted(false);
		this.wakeLock.acquire();
	}
	/**
	 * 释放唤醒锁
	 */
	private void releaseWakeLock(){
		if(this.wakeLock != null && this.wakeLock.isHeld()){
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}
	
	private MediaRecorder.OnErrorListener recorderErrorListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			// Stops only if the recorder still exists; the warning is sent either way.
			if(isRecording()){
				stopRecord();
			}
			warnNotify(AudioError.AudioWarn.INTERNAL);
		}
	};
	
	/**
	 * 由于录制，录制的时间片段可能多段。先合并
	 */
	private String mergeRecordingFile(){
		if(TextUtils.isEmpty(this.stoppedRecordPath)){
			// On the first stop, the segment itself becomes the recording.
			return this.stoppedRecordPath = this.curRecordPath;
		}else if(this.stoppedRecordPath.equals(curRecordPath)){
			// A path equal to the current segment means there is nothing new to join.
			return this.curRecordPath;
		}else{
			// Appends the new segment to the earlier file; the path AudioUtil returns becomes
			// stoppedRecordPath.
			return AudioUtil.mergeFilesInAmrNB(new File(this.stoppedRecordPath), new File(this.curRecordPath));
		}
	}
	
	private final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case PROGRESS_NOTITY_MSG:
				// arg1 carries the second count to display.
				upDateProgress(msg.arg1);
				break;
			}
		}
	};
	
	private final Runnable upDateSoundFrequencyRunnable = new Runnable() {
		
		@Override
		public void run() {
			upDateSoundFrequency();
		}
	};
	/**
	 * 示波图标
	 */
	private static final int[] SOUND_FREQUENCY_ICONS = new int[]{
		R.drawable.record_sound_volume_01,
		R.drawable.record_sound_volume_02,
		R.drawable.record_sound_volume_03,
		R.drawable.record_sound_volume_04,
		R.drawable.record_sound_volume_05,
		R.drawable.record_sound_volume_06,
		R.drawable.record_sound_volume_07,
		R.drawable.record_sound_volume_08,
		R.drawable.record_sound_volume_09
	};
	private void upDateSoundFrequency(){
		if(!isRecording()){
			return ;
		}
		int iconLenght = SOUND_FREQUENCY_ICONS.length;
		// Maps amplitude onto the nine icons: getMaxAmplitude is the peak since the last call (0
		// to 32767), so 16384 * 9 / 32768 = 4 selects volume_05. The clamp keeps the index in
		// 0..8.
		int snapShotFre = this.recorder.getMaxAmplitude() * iconLenght/0x8000;
		if(snapShotFre < 0){
			snapShotFre = 0;
		}else if(snapShotFre >= iconLenght){
			snapShotFre = iconLenght -1;
		}
		audioStatusView.setImageResource(SOUND_FREQUENCY_ICONS[snapShotFre]);
		if(!isRecording()){
			return ;
		}
		// Reschedules itself every 60 ms while recording.
		handler.postDelayed(upDateSoundFrequencyRunnable, 60);
	}
	
	private void upDateProgress(int currTime){
		// timerFormat receives minutes and seconds; for example, 125 gives 2 and 5.
		String progressStr = String.format(timerFormat, currTime/60, (currTime % 60));
		timeProgress.setText(progressStr);
		upDateProgressWarn(currTime);
		if(!isRecording()){
			return ;
		}
		// The next tick carries currTime + 1. Pending ticks are removed before sending, so a
		// restart does not run two counters; the obtained message is not queued yet, so the
		// removal does not drop it.
		Message progressMsg = handler.obtainMessage(PROGRESS_NOTITY_MSG, currTime + 1, 0);
		handler.removeMessages(PROGRESS_NOTITY_MSG);
		handler.sendMessageDelayed(progressMsg, 1000);
	}
	
	private void upDateProgressWarn(int currTime){
		if(currTime == 0){
			warnNotify(AudioError.AudioWarn.STARTRECORD);
			return ;
		}
		int remainTime = RECORD_MAX_DURATION - currTime;
		// At 3601 seconds the recording stops, and STOPRECORD is warned whether or not it was
		// still running.
		if(remainTime <= 0){
			if(isRecording()){
				stopRecord();
			}
			warnNotify(AudioError.AudioWarn.STOPRECORD);
		}else if(remainTime <= ERROR_TIPS_IN_MAX_DURATION){
			String msg = null;
			// Remaining seconds round up to whole minutes: 125 gives 2 minutes with 5 left over,
			// so 3 minutes are shown.
			int minute = remainTime /60;
			remainTime = remainTime % 60;
			if(remainTime != 0){
				minute ++;
			}
			int format = R.plurals.near_max_record_duration_warning;
			// The plural form is picked by the minute count.
			msg = String.format(context.getResources().getQuantityString(format, minute), minute);
			// Calls the callback directly because the text is built here rather than by
			// AudioError.getText.
			if(warnNotifyCallBack != null){
				warnNotifyCallBack.warnNotify(AudioError.AudioWarn.RECORDING, msg);
			}
		}
	}
	private List<IAudioStatusObserver> observers = new ArrayList<IAudioStatusObserver>();
	@Override
	public void addObserver(IAudioStatusObserver observer) {
		// Duplicates are detected with equals and ignored.
		if(observers.contains(observer)){
			return ;
		}
		observers.add(observer);
	}

	@Override
	public void deleteObserver() {
		observers.clear();
	}
	
	@Override
	public void deleteObserver(IAudioStatusObserver observer) {
		
	}
	
	@Override
	public void notifyObservers(AudioController.AudioStatus status) {
		// Observers are called synchronously in registration order on the caller's thread.
		for(IAudioStatusObserver observer : observers){
			observer.audioStatusChanged(status);
		}
	}
}
