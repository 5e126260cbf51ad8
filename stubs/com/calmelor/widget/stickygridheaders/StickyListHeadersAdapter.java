// Stand-in for the StickyListHeadersAdapter of a renamed sticky-headers fork (package
// com.calmelor.widget.stickygridheaders) that no registry serves: it is the adapter of
// se.emilsjolander:stickylistheaders (served), under the fork's name.
package com.calmelor.widget.stickygridheaders;

public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
