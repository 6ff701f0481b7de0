package cn.garmevio.interphotohd.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The issue screen's loader keyed by a cache folder instead of an isbn, so the files land in
 * interphotohd/<folder>.
 */
public class AsyncLoadImageService extends
		cn.garmevio.interphotohd.subject.tools.AsyncLoadImageService {

	private String folder;

	/**
	 * The folder is fixed for this loader's life, so each cache folder needs its own loader.
	 */
	public AsyncLoadImageService(Context context, String folder) {
		super(context);
		this.folder = folder;
	}

	/**
	 * A width of 0 keeps the picture at full size. The position only tells rows apart for the
	 * caller.
	 */
	public Bitmap loadBitmap(String imageUrl, ImageCallback imageCallback,
			boolean roundedCorner, boolean compress, int width, int position) {
		// 不缩小: no image is larger than Integer.MAX_VALUE, so the sample size stays 1
		int requestWidth = width > 0 ? width : Integer.MAX_VALUE;
		// A negative width also keeps full size, since only a width above 0 is passed on.
		return loadBitmap(imageUrl, imageCallback, roundedCorner, compress,
				requestWidth, folder);
	}
}
