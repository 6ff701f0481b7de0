package cn.garmevio.interphotohd.subpages.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display's size in pixels, in the orientation the context has when it is made.
 */
public class Screen {

	private int width;
	private int height;

	/**
	 * Not updated on rotation. Make a new Screen to get the new width and height.
	 */
	public Screen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
