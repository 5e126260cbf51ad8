// Stand-in for cn.talrira.io.rong.imkit.fragment.FileListFragment2 (relocated copy of RongCloud
// IMKit's FileListFragment): lists the files of the "directory" argument (the external storage root by
// default), lets the user pick files and returns them as "selectedFiles" to the hosting activity.
package cn.talrira.io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.model.FileInfo;
import io.rong.imkit.widget.adapter.FileListAdapter;

public class FileListFragment2 extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private HashSet<FileInfo> mSelectedFiles = new HashSet<>();
    private FileListAdapter mFileListAdapter;
    private final List<FileInfo> mFiles = new ArrayList<>();
    protected File currentDir;
    protected String mLastSearchKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String directory = args == null ? null : args.getString("directory");
        currentDir = directory != null ? new File(directory) : Environment.getExternalStorageDirectory();
        mLastSearchKeyword = args == null ? null : args.getString("keyword");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout title = new LinearLayout(getContext());
        ImageView back = new ImageView(getContext());
        back.setId(R.id.rc_ad_iv_file_list_go_back);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setOnClickListener(this);
        title.addView(back);
        TextView selectState = new TextView(getContext());
        selectState.setId(R.id.rc_ad_tv_file_list_select_state);
        selectState.setText(R.string.rc_ad_send_file_no_select_file);
        selectState.setClickable(false);
        selectState.setOnClickListener(this);
        title.addView(selectState);
        root.addView(title);

        loadFiles();
        ListView listView = new ListView(getContext());
        mFileListAdapter = new FileListAdapter(getContext(), mFiles, mSelectedFiles);
        listView.setAdapter(mFileListAdapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** Directories first, then files, each by name; a keyword keeps only matching names. */
    private void loadFiles() {
        mFiles.clear();
        File[] children = currentDir == null ? null : currentDir.listFiles();
        if (children == null) return;
        Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        for (File f : children) {
            if (f.isHidden()) continue;
            if (mLastSearchKeyword != null && !mLastSearchKeyword.isEmpty()
                    && !f.getName().toLowerCase().contains(mLastSearchKeyword.toLowerCase())) continue;
            mFiles.add(new FileInfo(f));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof FileInfo)) return;
        FileInfo info = (FileInfo) item;
        if (info.isDirectory()) {
            currentDir = new File(info.getFilePath());
            loadFiles();
        } else if (!mSelectedFiles.remove(info)) {
            mSelectedFiles.add(info);
        }
        mFileListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null) return;
        if (v.getId() == R.id.rc_ad_tv_file_list_select_state) {
            Intent intent = new Intent();
            intent.putExtra("selectedFiles", mSelectedFiles);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (v.getId() == R.id.rc_ad_iv_file_list_go_back) {
            activity.onBackPressed();
        }
    }
}
