// Stand-in for io.rong.imkit.activity.FileListActivity of RongCloud IMKit 4.x: the storage file list the
// kit's file manager opens; its list (the kit's list fragment, as the relocated copy FileListFragment2)
// returns the files picked as "selectedFiles".
package io.rong.imkit.activity;

import android.os.Bundle;

import cn.talrira.io.rong.imkit.fragment.FileListFragment2;
import io.rong.imkit.R;
import io.rong.imkit.RongBaseNoActionbarActivity;

public class FileListActivity extends RongBaseNoActionbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_ac_file_list);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rc_ac_fl_storage_folder_list_fragment, new FileListFragment2()).commit();
        }
    }
}
