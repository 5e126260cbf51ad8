/*
 * Plays one audio file at a time through a MediaPlayer that is rebuilt for every start. startPlay
 * calls prepare, which loads the source and prepares it asynchronously. mOnPreparedListener then
 * caches the duration and starts playback, which takes the wake lock through the shared AudioDog.
 * mState, mPath and mMaxDuration are read by the progress getters, and pause and stop give up the
 * phone listener and wake lock.
 */
package com.lornevan.enote.notepad.service;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lornevan.enote.notepad.editor.audio.AudioUtil;
import com.elnovex.utils.latest.Log;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

 	public final String TAG = "AudioPlayer";
 	public final boolean DEBUG = false;
 	
	/** 播放器实例 */
	private MediaPlayer mMediaPlayer;
	
	public final AudioDog mAudioDog;

	/** 播放状态 */
	private State mState = State.None;

	/** 播放错误回调监听器 */
	public final MediaPlayer.OnErrorListener mOnErrorListener;

	/** 外层录音播放完毕的回调监听器 */
	public final MediaPlayer.OnCompletionListener mOnCompletionListener;
	
	/**
	 * Runs once asynchronous preparation finishes: onPrepare caches the duration for this path,
	 * then onPlay starts playback.
	 */
	public final MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		
		@Override
		public void onPrepared(MediaPlayer mp) {
			onPrepare();
			onPlay();
		}
	};

	private int mMaxDuration;
	
	private boolean mFocus;
	
	/**
	 * Path whose duration sits in mMaxDuration; getMax(String) uses it to skip reading the file
	 * again.
	 */
	private String mThePath;
	
	private String mPath;
	
	public boolean isFocus() {
		return mFocus;
	}

	/**
	 * @param onErrorListener
	 * @param onCompletionListener
	 * @param audioDog
	 */
	public AudioPlayer(MediaPlayer.OnErrorListener onErrorListener, MediaPlayer.OnCompletionListener onCompletionListener, AudioDog audioDog) {
		mAudioDog = audioDog;
		mOnErrorListener = onErrorListener;
		mOnCompletionListener = onCompletionListener;
	}
	
	/**
	 * 获取当前播放状态
	 * 
	 * @return
	 */
	public State getState() {
		return mState;
	}

	public void requestFocus() {
		mFocus = true;
	}
	
	public void releaseFocus() {
		mFocus = false;
	}
	
	/**
	 * 开始播放，预加载完成后自动播放
	 * 
	 * @param path
	 */
	public void startPlay(String path) {
		requestFocus();
		mPath = path;
		// On failure, onError releases the player and stopPlay then clears the phone listener,
		// wake lock and current path.
		if(!prepare(mPath)) {
			onError();
			stopPlay();
		}
	}

	public void onError() {
		mState = State.Error;
		try {
			if(mMediaPlayer != null) {
				mMediaPlayer.reset();
				mMediaPlayer.release();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public boolean prepare(String path) {
		if(mMediaPlayer != null) {
			// stopPlay clears mPath, so the path is assigned again after it.
			stopPlay();
		}
		mState = State.Prepare;
		mPath = path;
		mAudioDog.addTMListener();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnErrorListener(mOnErrorListener);
		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		try {
			mMediaPlayer.setDataSource(path);
		} catch (Throwable e) {
			e.printStackTrace();
			onError();
			return false;
		} 
		try {
			// Blocks the calling thread for 500 ms before preparation starts.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 异步预加载，完成后由mOnPreparedListener开始播放
		mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
		try {
			mMediaPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public void onPrepare() {
		if(mMediaPlayer == null) {
			return;
		}
		try {
			mMaxDuration = mMediaPlayer.getDuration();
			mThePath = mPath;
		} catch (Throwable e) {
			e.printStackTrace();
			onError();
		}
	}
	
	public void onPlay() {
		if(mMediaPlayer == null) {
			return;
		}
		if(!play(mPath)) {
			onError();
			stopPlay();
		}
	}


	public boolean play(String path) {
		if(mMediaPlayer == null) {
			return false;
		}
		mState = State.Start;
		try {
			mMediaPlayer.start();
		} catch (Throwable e) {
			e.printStackTrace();
			onError();
			return false;
		}
		// The wake lock is taken only after start succeeds, so a failed start leaves none held.
		mAudioDog.acquireWakeLock();
		return true;
	}
	


	/**
	 * 暂停播放
	 */
	public void pausePlay() {
		mState = State.Pause;
		mAudioDog.releaseTMListener();
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.pause();
			} catch (Throwable e) {
				e.printStackTrace();
				onError();
			}
		}
		mAudioDog.releaseWakeLock();
	}

	/**
	 * 恢复播放
	 */
	public void restartPlay() {
		requestFocus();
		if (!play(mPath)) {
			stopPlay();
		}
	}
	
	/**
	 * 停止播放，释放播放器并清除当前路径
	 */
	public void stopPlay() {
		mState = State.Stop;
		mAudioDog.releaseTMListener();
		mAudioDog.releaseWakeLock();

		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			} catch (Throwable e) {
				e.printStackTrace();
				onError();
			} finally {
				mMediaPlayer = null;
				mPath = null;
			}
		}
	}

	/**
	 * Returns true while preparing even though the MediaPlayer reports false, because mState is
	 * Prepare then.
	 */
	public boolean isPlaying() {
		boolean isPlaying = false;
		if (mMediaPlayer != null) {
			try {
				isPlaying = mMediaPlayer.isPlaying();
			} catch (Throwable e) {
				e.printStackTrace();
				mMediaPlayer.release();
			}
		}
		//预加载中也视为播放，避免界面闪烁
		if(!isPlaying) {
			isPlaying = mState == State.Prepare;
		}
		return isPlaying;
	}

	/**
	 * 获取当前的播放路径
	 * 
	 * @return
	 */
	public String getPath() {
		return mPath;
	}

	/**
	 * 获取当前最大进度
	 * 
	 * @return
	 */
	public int getMax() {
		// While preparing, the duration is unknown, so the largest int is returned.
		if(mState == State.Prepare) {
			return Integer.MAX_VALUE;
		}
		return mMaxDuration;
	}
	
	/**
	 * 获取最大进度
	 * 
	 * @return
	 */
	public int getMax(String path) {
		if(TextUtils.equals(path, mThePath)) {
			return mMaxDuration;
		}
		return (int) AudioUtil.getFileDuration(path);
	}

	/**
	 * 定位播放的位置
	 * 
	 * @param position
	 */
	public void seekTo(int position) {
		// Needs a live player, between prepare and stopPlay; mMediaPlayer is not checked for null
		// here.
		mMediaPlayer.seekTo(position);
	}
	
	/**
	 * 获取当前播放进度
	 * 
	 * @return
	 */
	public int getProgress() {
		if(mState == State.Start || mState == State.Pause) {
			if (mMediaPlayer != null) {
				return mMediaPlayer.getCurrentPosition();
			}
		}
		return 0;
	}
	
	/**
	 * Example: with a 60000 ms duration and position 15000, the result is 45000. Any state other
	 * than Start or Pause yields the largest int.
	 */
	public int getSurplusProgress() {
		if(mState == State.Start || mState == State.Pause) {
			return getMax() - getProgress();
		}
		return Integer.MAX_VALUE; 
	}
	
	public static enum State {
		/** 无 */
		None,
		/** 预加载 */
		Prepare,
		/** 开始播放 */
		Start,
		/** 暂停播放 */
		Pause,
		/** 恢复播放 */
		Restart,
		/** 停止播放 */
		Stop,
		/** 播放错误 */
		Error

	};

	/**
	 * prepare registers mOnCompletionListener on the MediaPlayer, not this method, which only
	 * logs.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
	}
}
