package com.elnovex.eink.data.clip;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.style.Transform;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-process clipboard for ink nodes. Copied nodes are kept as clones with the bounds they had,
 * under a content Uri; pasting hands back new clones moved so the bounds start at the given point.
 */
public class ClipBoard {
	public static final String AUTHORITY = "com.elnovex.eink.clipboard";

	private static final Map<Uri, Entry> sEntries = new LinkedHashMap<Uri, Entry>();
	private static int sNextId = 1;

	private static class Entry {
		final GraphicsNode[] nodes;
		final Rect bounds;

		Entry(GraphicsNode[] nodes, Rect bounds) {
			this.nodes = nodes;
			this.bounds = bounds;
		}
	}

	private ClipBoard() {
	}

	public static synchronized Uri set(GraphicsNode[] nodes, Rect bounds) {
		GraphicsNode[] copies = new GraphicsNode[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			copies[i] = nodes[i].clone();
		}
		Uri uri = Uri.parse("content://" + AUTHORITY + "/" + (sNextId++));
		sEntries.put(uri, new Entry(copies, bounds == null ? new Rect() : new Rect(bounds)));
		return uri;
	}

	/** The nodes under uri, moved so the copied bounds' top-left lands at (x, y); null if unknown. */
	public static synchronized GraphicsNode[] get(Uri uri, float x, float y) {
		Entry entry = uri == null ? null : sEntries.get(uri);
		if (entry == null) {
			return null;
		}
		float dx = x - entry.bounds.left;
		float dy = y - entry.bounds.top;
		GraphicsNode[] result = new GraphicsNode[entry.nodes.length];
		for (int i = 0; i < result.length; i++) {
			GraphicsNode node = entry.nodes[i].clone();
			if (dx != 0 || dy != 0) {
				Transform old = node.getAttribute(Transform.class);
				Matrix matrix = old == null || old.getValue() == null ? new Matrix() : new Matrix(old.getValue());
				matrix.postTranslate(dx, dy);
				node.setAttribute(new Transform(matrix));
			}
			result[i] = node;
		}
		return result;
	}

	public static synchronized Rect getClipboardRect(Uri uri) {
		Entry entry = uri == null ? null : sEntries.get(uri);
		return entry == null ? null : new Rect(entry.bounds);
	}

	/** The last Uri set, or null when nothing was copied. */
	public static synchronized Uri last() {
		Uri last = null;
		for (Uri uri : sEntries.keySet()) {
			last = uri;
		}
		return last;
	}
}
