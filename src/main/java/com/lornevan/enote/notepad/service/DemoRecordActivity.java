/*
 * Test screen that binds to RecordAudioService when created and, once connected, asks it to start
 * recording to a fixed file path. The binding is released when the activity is destroyed.
 */
package com.lornevan.enote.notepad.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.lornevan.enote.notepad.R;

public class DemoRecordActivity extends Activity {

	public ServiceConnection mServiceConnection;
	
	public IAudioService mService;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_play_audio);
		mServiceConnection = new RecordServiceConnection();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, RecordAudioService.class));
		// BIND_AUTO_CREATE creates the service if it is not yet running.
		bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		unbindService(mServiceConnection);
		super.onDestroy();
	}

	/**
	 * 服务连接器
	 */
	public final class RecordServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder in the interface proxy; start is a remote call, so a
			// RemoteException is caught and printed.
			mService = IAudioService.Stub.asInterface(service);
			if(mService != null ) {
				try {
					mService.start("/mnt/sdcard/a/demo.amr");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so that no calls go to a service that has disconnected.
			mService = null;
		}
		
	}
	
}
