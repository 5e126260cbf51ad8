/*
 * Holds the phone call-state listener and a screen-dim wake lock that playback and recording
 * share. Callers pair addTMListener with releaseTMListener, and acquireWakeLock with
 * releaseWakeLock, around each active audio segment.
 */
package com.lornevan.enote.notepad.service;

import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lornevan.enote.notepad.editor.audio.RecordAudioContorller;

/**
 * 录音机守护者
 */
public class AudioDog {
	
	public final TelephonyManager mTeleManager;
	
	/**
	 * 电源管理
	 */
	public final PowerManager mPowerManager;
	public PowerManager.WakeLock mWakeLock;
	
	public final PhoneStateListener mPhoneStateListener;
	
	public AudioDog(TelephonyManager teleManager, PowerManager powerManager, PhoneStateListener phoneStateListener) {
		mTeleManager = teleManager;
		mPowerManager = powerManager;
		mPhoneStateListener = phoneStateListener;
	}

	/**
	 * 添加电话状态监听器
	 */
	public void addTMListener() {
		mTeleManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	/**
	 * 取消电话状态监听器
	 */
	public void releaseTMListener() {
		mTeleManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * 申请WakeLock，防止设备休眠
	 */
	public void acquireWakeLock() {
		mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, RecordAudioContorller.class.getSimpleName());
		// With reference counting off, a single release frees the lock however many times acquire
		// ran.
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
	}

	/**
	 * 释放WakeLock
	 */
	public void releaseWakeLock() {
		// Only a held lock is released and then cleared, so repeat calls do nothing.
		if(mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
		
	}
}
