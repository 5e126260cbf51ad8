// Stand-in for io.rong.imkit.fragment.BaseFragment of RongCloud IMKit 4.x: kit fragment with a main-thread handler,
// back-press and restore-UI hooks.
package io.rong.imkit.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements Handler.Callback {
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public Handler getHandler() { return mHandler; }

    @Override
    public boolean handleMessage(Message msg) { return false; }

    public abstract boolean onBackPressed();

    public abstract void onRestoreUI();
}
