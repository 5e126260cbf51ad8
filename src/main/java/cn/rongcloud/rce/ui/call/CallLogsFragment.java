/*
 * Hosts the call log list: it builds the RecyclerView and a new adapter each time its view is
 * created, loads entries from CallLogTask, and switches an empty-state layout. Loading shows the
 * empty layout first and hides it only when a non-empty list arrives. A CallLogUpdateEvent from
 * EventBus starts the same reload while a view exists.
 */
package cn.rongcloud.rce.ui.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.rce.lib.CallLogTask;
import cn.rongcloud.rce.lib.RceErrorCode;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.model.Event;
import cn.rongcloud.rce.meeting.R;

import io.rong.eventbus.EventBus;

import java.util.List;

public class CallLogsFragment extends Fragment {
    private CallLogsAdapter recyclerAdapter;
    private LinearLayout emptyLayout;

    public CallLogsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while the
        // view is destroyed. onEventMainThread ignores them then, and onCreateView reloads.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rce_fragment_call_log, container, false);

        RecyclerView  recyclerView = (RecyclerView) v.findViewById(R.id.callLog_recyclerview);
        emptyLayout = (LinearLayout) v.findViewById(R.id.callLog_empty_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter keeps a reference to this fragment for context, resources, strings and
        // starting call activities.
        recyclerAdapter = new CallLogsAdapter(this);
        recyclerView.setAdapter(recyclerAdapter);

        getCallLogs();

        return v;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getCallLogs() {
        // Shown until results arrive, so a failure or an empty result leaves it visible.
        emptyLayout.setVisibility(View.VISIBLE);

        CallLogTask.getInstance().getCallLogList(new SimpleResultCallback<List<CallLogInfo>>() {
            @Override
            public void onSuccessOnUiThread(final List<CallLogInfo> callLogInfos) {
                // getActivity() returns null once the fragment is detached, and the result is
                // dropped then.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result only shows the empty layout and does not clear
                        // the adapter. Rows from an earlier non-empty load stay in the list behind
                        // it.
                        if (callLogInfos == null || callLogInfos.size() <= 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerAdapter.setData(callLogInfos);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailOnUiThread(RceErrorCode code) {
                super.onFailOnUiThread(code);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and event type and calls it on the
     * main thread. Without a view, emptyLayout belongs to a destroyed layout, so the reload is
     * skipped.
     */
    public void onEventMainThread(Event.CallLogUpdateEvent event) {
        if (getView() == null) {
            return;
        }
        getCallLogs();
    }
}
