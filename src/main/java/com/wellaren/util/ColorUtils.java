package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils {
	private ColorUtils() {
	}

	/**
	 * White for a dark colour, black for a light one, by its perceived brightness.
	 */
	public static int getContrastColor(int color) {
		double brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000.0;
		return brightness < 128 ? Color.WHITE : Color.BLACK;
	}
}
