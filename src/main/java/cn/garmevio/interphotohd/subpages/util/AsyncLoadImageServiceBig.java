package cn.garmevio.interphotohd.subpages.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;

/**
 * The reader's full-page loader: like AsyncLoadImageService, but the decode runs on the pool the
 * caller owns.
 */
public class AsyncLoadImageServiceBig extends AsyncLoadImageService {

	public AsyncLoadImageServiceBig(Context context) {
		super(context);
	}

	/**
	 * The given pool stays set on this loader after the call returns. Nothing puts the earlier
	 * pool back.
	 */
	public Bitmap loadBitmap(String imageUrl, ImageCallback imageCallback,
			int width, int height, String isbn, ExecutorService pool) {
		// loadBitmap runs on the caller's looper thread, so the pool set here is the one the
		// next line hands the load to.
		threadPool = pool;
		return loadBitmap(imageUrl, imageCallback, width, height, isbn);
	}
}
