/*
 * Records microphone audio to an AMR-NB file and supports pause and resume. The first segment
 * writes straight to the storage path. After a pause, reStart records to a temporary sibling file,
 * and the next pause or stop appends that file to the storage file without its header, then
 * deletes it. mPreDuration banks the elapsed seconds of finished segments and mStartMillis marks
 * when the current one began.
 */
package com.lornevan.enote.notepad.service;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.elnovex.utils.latest.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

	public static final String TAG = "AudioRecorder";
	
	/**
	 * Copy buffer used by onMerge to append the temporary file in 2048-byte chunks.
	 */
	public byte[] buffer = new byte[2048];
	
	/** 提示超过录音最大限制时间 */
	public static final int ERROR_TIPS_IN_MAX_DURATION = 600;

	/** 录音进度通知消息 */
	public static final int PROGRESS_NOTITY_MSG = 1001;

	/** 录音最大时间限制，秒 */
	public static final int RECORD_MAX_DURATION = 4 * 60 * 60 + 1;

	/** 预留存储空间大小，字节 */
	public static final long MIN_AVAILBLE_SIZE_MB = 10 * 1024 * 1024;

	/** 音频文件扩展名 */
	public static final String FILE_EXTENSION_AMR = ".amr";

	/** 录音实例 */
	private MediaRecorder mRecorder;

	/** 录音状态 */
	private State mState = State.None;

	/** 内层录音错误回调监听器 */
	public final MediaRecorder.OnErrorListener mOnErrorListener;

	/** 内层录音进度提示回调监听器 */
	public final MediaRecorder.OnInfoListener mOnInfoListener;

	/** 录音电源管理者，负责申请或解除WakeLock以及监听电话事件 */
	public final AudioDog mAudioDog;
	
	private String mStoragePath;
	
	private String mRecordingPath;
	
	private long mStartMillis;
	
	private long mPreDuration;
	
	private boolean mFocus;
	
	/**
	 * @param onErrorListener
	 * @param onInfoListener
	 * @param audioDog
	 */
	public AudioRecorder(MediaRecorder.OnErrorListener onErrorListener, MediaRecorder.OnInfoListener onInfoListener, AudioDog audioDog) {
		mOnErrorListener = onErrorListener;
		mOnInfoListener = onInfoListener;
		mAudioDog = audioDog;
	}
	
	public void requestFocus() {
		mFocus = true;
	}
	
	public void releaseFocus() {
		mFocus = false;
	}
	
	public boolean isFocus() {
		return mFocus;
	}
	
	/**
	 * 开始录音
	 * 
	 * @param storagePath
	 */
	public void start(String storagePath) {
		requestFocus();
		mState = State.Start;
		mStoragePath = storagePath;
		// A new recording starts its banked time at zero.
		mPreDuration = 0;
		startRecorder(mStoragePath);
	}

	/**
	 * 暂停录音
	 */
	public void pause() {
		mState = State.Pause;
		stopRecorder();
	}

	/**
	 * 恢复录音，录到临时文件中
	 */
	public void reStart() {
		requestFocus();
		mState = State.Restart;
		// Each resume writes to a temporary path derived from the storage path, merged on the next
		// pause or stop.
		mRecordingPath = genTemPath(mStoragePath);
		startRecorder(mRecordingPath);
	}

	/**
	 * 停止录音，录音完毕
	 */
	public void stop() {
		// stopRecorder runs before the state becomes Stop, so its merge check still sees Restart
		// or Pause.
		stopRecorder();
		mState = State.Stop;
	}

	/**
	 * 获取当前是否录音中
	 * 
	 * @return
	 */
	public boolean isRecording() {
		return mRecorder != null;
	}
	
	/**
	 * 获取当前录音存储路径
	 * 
	 * @return
	 */
	public String getPath() {
		return mStoragePath;
	}

	/**
	 * 获取当前录音状体
	 * 
	 * @return
	 */
	public State getState() {
		return mState;
	}

	/**
	 * 获取当前录音时间长度
	 * 
	 * @return
	 */
	public long getAudioDuration() {
		// Seconds, not milliseconds. Example: 30 banked seconds plus a segment started 12 s ago
		// gives 42. When idle with no temporary file, only the banked value is returned.
		if (TextUtils.isEmpty(mStoragePath)) {
			return 0;
		}
		if (TextUtils.isEmpty(mRecordingPath)) {
			if(isRecording()) {
				return mPreDuration + (System.currentTimeMillis() - mStartMillis) / 1000;
			} else {
				return mPreDuration;
			}
		}
		return mPreDuration + (System.currentTimeMillis() - mStartMillis) / 1000;
	}

	/**
	 * 生成临时缓存文件路径
	 * 
	 * @param storagePath
	 * @return
	 */
	private String genTemPath(String storagePath) {
		// Example: "/a/demo.amr" gives prefix "/a/demo" and suffix "._amr", so "/a/demo._amr"; a
		// path without a dot just gets "_" appended.
		int index = storagePath.lastIndexOf(".");
		String prefix = storagePath;
		String suffix = "_";
		if(index != -1) {
			prefix = storagePath.substring(0, index);
			suffix = storagePath.substring(index + 0).replace(".", "._");
		}
		return prefix + suffix;
	}

	/**
	 * 将临时录音文件追加合并到存储文件，并删除临时文件
	 */
	private void onMerge() {
		Log.w(TAG, String.format("onMerge: mStoragePath(%s), mRecordingPath(%s)", mStoragePath, mRecordingPath));
		FileInputStream fis = null;
		FileOutputStream fos = null;
		File file = new File(mStoragePath);
		File tempFile = new File(mRecordingPath);
		try {
			fos = new FileOutputStream(file , true);
			fis = new FileInputStream(tempFile);
			int len = 0;
			// 跳过临时文件的6字节文件头
			fis.skip(6);
			while ((len = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The temporary file is deleted and the path cleared even when copying failed.
			if(tempFile.exists()) {
				tempFile.delete();
			}
			mRecordingPath = null;
		}

	}

	/**
	 * 开始录音
	 * 
	 * @param path
	 */
	private void startRecorder(String path) {
		// A missing output file is created first, along with its parent folders; if creation fails
		// the state becomes Error and no recorder is built.
		File file = new File(path);
		//没有存储文件
		if (!file.exists()) {
			File fileDir = file.getParentFile();
			//音频文件的父目录不存在，先创建父目录文件夹
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// 然后再创建文件
			boolean flag = false;
			try {
				flag = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			//文件创建失败
			if (!flag) {
				mState = State.Error;
				return;
			}
		}

		mAudioDog.addTMListener();
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// 8000 Hz mono AMR narrowband.
		mRecorder.setAudioSamplingRate(8000);
		
		// AMR
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setAudioChannels(1);

		mRecorder.setMaxDuration(RECORD_MAX_DURATION * 1000);
		mRecorder.setOutputFile(path);
		mRecorder.setOnErrorListener(mOnErrorListener);
		mRecorder.setOnInfoListener(mOnInfoListener);
		mRecorder.setOutputFile(path);
		try {
			mRecorder.prepare();
		} catch (Throwable e) {
			// On failure the phone listener is removed and the recorder released and nulled, so
			// isRecording reports false.
			mState = State.Error;
			mAudioDog.releaseTMListener();
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			return;
		}
		try {
			mRecorder.start();
			mStartMillis = System.currentTimeMillis();
		} catch (Throwable e) {
			e.printStackTrace();
			mState = State.Error;
			mAudioDog.releaseTMListener();
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			return;
		}

		// The wake lock is taken only after recording has actually started.
		mAudioDog.acquireWakeLock();
	}

	/**
	 * 停止录音
	 */
	private void stopRecorder() {
		// Merging runs after the recorder is stopped, so the temp file is complete when it is
		// copied.
		boolean merge = (mState == State.Restart || mState == State.Pause) && !TextUtils.isEmpty(mRecordingPath) && !mStoragePath.equalsIgnoreCase(mRecordingPath);
		
		mAudioDog.releaseTMListener();
		mAudioDog.releaseWakeLock();

		if (mRecorder != null) {
			try {
				mRecorder.stop();
				if(mState == State.Pause || mState == State.Start || mState == State.Restart) {
					// Elapsed time is banked whenever a running segment stops; a resumed segment
					// started in reStart counts from its own mStartMillis.
					mPreDuration = mPreDuration + (System.currentTimeMillis() - mStartMillis) / 1000;
				}
			} catch (Throwable e) {
				// A failing stop sets Error, and the recorder is still released in finally.
				e.printStackTrace();
				mState = State.Error;
			} finally {
				mRecorder.release();
				mRecorder = null;
			}

		}

		if(merge) {
			// 恢复录音产生的临时文件合并到存储文件
			onMerge();
		}
	}

	public static enum State {
		/** 无 */
		None,
		/** 开始录音 */
		Start,
		/** 暂停录音 */
		Pause,
		/** 恢复录音 */
		Restart,
		/** 停止录音，录音完毕 */
		Stop,
		/** 录音错误 */
		Error

	};
	
}
