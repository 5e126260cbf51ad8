// Stand-in for the StickyListHeadersAdapter of a renamed sticky-headers fork (package
// com.tonicarto.widget.stickygridheaders) that no registry serves: it is the adapter of
// se.emilsjolander:stickylistheaders (served), under the fork's name.
package com.tonicarto.widget.stickygridheaders;

public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
