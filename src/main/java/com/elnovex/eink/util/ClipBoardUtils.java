package com.elnovex.eink.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.clip.ClipBoard;

/**
 * Copy and paste through the system clipboard: ink nodes go into the node clipboard and their Uri
 * onto the system clip; text goes onto the system clip as plain text.
 */
public class ClipBoardUtils {

	private ClipBoardUtils() {
	}

	private static ClipboardManager manager(Context context) {
		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static void copy(Context context, GraphicsNode[] nodes, Rect bounds) {
		Uri uri = ClipBoard.set(nodes, bounds);
		manager(context).setPrimaryClip(ClipData.newRawUri("ink", uri));
	}

	public static void copy(Context context, String text) {
		manager(context).setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** The ink Uri on the system clip at the given item, or null when the clip holds no ink. */
	public static Uri paste(Context context, int index) {
		ClipData clip = manager(context).getPrimaryClip();
		if (clip == null || index < 0 || index >= clip.getItemCount()) {
			return null;
		}
		Uri uri = clip.getItemAt(index).getUri();
		if (uri == null || !ClipBoard.AUTHORITY.equals(uri.getAuthority())) {
			return null;
		}
		return uri;
	}

	/** The text on the system clip, or null when it holds none. */
	public static String paste(Context context) {
		ClipData clip = manager(context).getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return null;
		}
		CharSequence text = clip.getItemAt(0).getText();
		return text == null ? null : text.toString();
	}

	public static boolean isHasPasteContent(Context context) {
		ClipData clip = manager(context).getPrimaryClip();
		return clip != null && clip.getItemCount() > 0
				&& (clip.getItemAt(0).getText() != null || clip.getItemAt(0).getUri() != null);
	}
}
