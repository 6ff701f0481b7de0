package cn.garmevio.interphotohd.subpages.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The reader's thumbnail loader: the issue screen's loader, asked for a width and a height. Files
 * come from the isbn cache, and the callback runs on the caller's looper.
 */
public class AsyncLoadImageService extends
		cn.garmevio.interphotohd.subject.tools.AsyncLoadImageService {

	public AsyncLoadImageService(Context context) {
		super(context);
	}

	/**
	 * The picture is sampled down until its shorter side is about the shorter of width and
	 * height.
	 */
	public Bitmap loadBitmap(String imageUrl, ImageCallback imageCallback,
			int width, int height, String isbn) {
		return loadBitmap(imageUrl, imageCallback, false, false,
				Math.min(width, height), isbn);
	}
}
