// Stand-in for io.rong.imkit.widget.adapter.FileListAdapter of RongCloud IMKit 4.x: rows of a
// directory listing (icon, name, size) with the selected files marked.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import io.rong.imkit.model.FileInfo;
import io.rong.imkit.utils.FileTypeUtils;

public class FileListAdapter extends android.widget.BaseAdapter {
    private final Context context;
    private final List<FileInfo> files;
    private final Set<FileInfo> selectedFiles;

    public FileListAdapter(Context context, List<FileInfo> files, Set<FileInfo> selectedFiles) {
        this.context = context;
        this.files = files;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public int getCount() { return files == null ? 0 : files.size(); }

    @Override
    public Object getItem(int position) { return files.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        FileInfo info = files.get(position);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        view.setPadding(padding, padding, padding, padding);
        view.setText(info.isDirectory() ? info.getFileName() + "/"
                : info.getFileName() + "  " + FileTypeUtils.formatFileSize(info.getFileSize()));
        if (!info.isDirectory()) {
            view.setCompoundDrawablesWithIntrinsicBounds(FileTypeUtils.fileTypeImageId(info.getFileName()), 0, 0, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        view.setSelected(selectedFiles != null && selectedFiles.contains(info));
        return view;
    }
}
