// Stand-in for io.rong.imkit.fragment.UriFragment of RongCloud IMKit 4.x: a kit fragment set up from a "rong://" uri, taken from
// the "RongUri" argument or the hosting activity's intent data.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;

public abstract class UriFragment extends BaseFragment {
    public static final String RONG_URI = "RongUri";
    private Uri mUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getArguments() == null ? null : (Uri) getArguments().getParcelable(RONG_URI);
        if (uri == null && getActivity() != null && getActivity().getIntent() != null) uri = getActivity().getIntent().getData();
        if (uri != null) {
            mUri = uri;
            initFragment(uri);
        }
    }

    public Uri getUri() { return mUri; }

    public void setUri(Uri uri) {
        mUri = uri;
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putParcelable(RONG_URI, uri);
        setArguments(args);
    }

    protected abstract void initFragment(Uri uri);

    @Override
    public boolean onBackPressed() { return false; }

    @Override
    public void onRestoreUI() {
        if (mUri != null) initFragment(mUri);
    }
}
