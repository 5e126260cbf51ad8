// Stand-in for the StickyGridHeadersSimpleAdapter of a renamed sticky-headers fork (package
// com.tonicarto.widget.stickygridheaders; upstream com.tonicartos:stickygridheaders) that no registry
// serves: a grid adapter whose items carry a header id; consecutive items with the same id share
// one header view.
package com.tonicarto.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
