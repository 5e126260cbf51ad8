package com.elnovex.utils;

/**
 * Screen state shared by the ink widgets: whether the app runs in split screen, and the screen
 * orientation flag (greater than 0 when horizontal).
 */
public class ScreenConstants {
	public static boolean isSplitScreen = false;

	public static int HorizontalOrVertical = 0;

	private ScreenConstants() {
	}
}
