/*
 * Loads images for UI callers. loadBitmap answers from a soft-reference cache when it can;
 * otherwise it queues a download-and-decode task on a cached thread pool and returns null. The
 * task saves the file through DownloadImage and decodes it with a sample size based on
 * requestWidth. It can round the corners, then caches the bitmap under its URL and posts it to a
 * Handler, whose callback runs on the caller's Looper thread.
 */
package cn.garmevio.interphotohd.subject.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoadImageService {

	private Context context;
	private boolean roundedCorner;
	private int requestWidth;


	public abstract interface ImageCallback {
		public abstract void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}

	// The decode tasks write it from the pool while the caller's thread reads it.
	public Map<String, SoftReference<Bitmap>> imageCache;

	protected ExecutorService threadPool;

	public AsyncLoadImageService(Context context) {
		
		this.context = context;
		
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

		threadPool = Executors.newCachedThreadPool();
	}

	/**
	 * Returns the cached bitmap, or null while a background load starts; in the null case
	 * imageCallback gets the bitmap later. Call it on a thread with a Looper, because the Handler
	 * below binds to the current thread's Looper.
	 */
	public Bitmap loadBitmap(final String imageUrl,
			final ImageCallback imageCallback, boolean roundedCorner,
			boolean compress, int requestWidth,String isbn) {
		// 加载参数
		this.roundedCorner = roundedCorner;
		// Each task copies these settings when it is made, so a later call does not change a task
		// still running.
		this.requestWidth = requestWidth;

		// 从缓存中获取
		if (imageCache.containsKey(imageUrl)) {

			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			// The soft reference may have been cleared under memory pressure, or the bitmap
			// recycled elsewhere; either way the code falls through and loads the image again.
			Bitmap bitmap = softReference.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}

		// 重新加载
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj,imageUrl);
			}
		};

		// 在线程池中下载并解码Bitmap
		threadPool.execute(new DecodeBitmapThread(imageUrl, handler,isbn));

		return null;
	}

	private final class DecodeBitmapThread implements Runnable {

		private String imageUrl;
		private Handler handler;
		private String isbn;
		private boolean roundedCorner = AsyncLoadImageService.this.roundedCorner;
		private int requestWidth = AsyncLoadImageService.this.requestWidth;
		
		public DecodeBitmapThread(String imageUrl, Handler handler,String isbn) {
			super();
			this.imageUrl = imageUrl;
			this.handler = handler;
			this.isbn= isbn;
		}
		
		/**
		 * The image is shrunk only if either side exceeds the request, and the shorter side sets
		 * the factor. Example: a 1600x1200 image with reqWidth and reqHeight of 400 gives
		 * round(1200/400) = 3. An image no larger than 400x400 keeps 1.
		 */
		public int calculateInSampleSize(BitmapFactory.Options options,
				int reqWidth, int reqHeight) {
			int inSampleSize = 1;

			if (options.outHeight > reqHeight || options.outWidth > reqWidth) {

				if (options.outWidth > options.outHeight) {
					inSampleSize = Math.round((float) options.outHeight
							/ (float) reqHeight);
				} else {
					inSampleSize = Math.round((float) options.outWidth
							/ (float) reqWidth);
				}
			}

			return inSampleSize;
		}

		public void run() {

			try {
			
				String path = new DownloadImage(context,isbn).download(imageUrl);
				
				Bitmap bitmap = null;

	
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass only reads the dimensions into options and allocates no
					// pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					
					options.inSampleSize = calculateInSampleSize(options,
							requestWidth, requestWidth);
					Log.i("ImageLoader", "inSampleSize:"
							+ Integer.toString(options.inSampleSize));

					options.inJustDecodeBounds = false;
					
					try {
						// An OutOfMemoryError is caught here, so bitmap stays null and the code
						// takes the branch that deletes the file.
						bitmap = BitmapFactory.decodeFile(path, options);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}

					if (bitmap != null) {
						if (roundedCorner == true) {
							bitmap = RoundedCornerImage.//
									getRoundedCornerBitmap(bitmap);
						}

						imageCache.put(imageUrl, new SoftReference<Bitmap>(
								bitmap));
						Message msg = handler.obtainMessage(0, bitmap);
						handler.sendMessage(msg);
					}else{
						// Deleting the file that failed to decode makes the next
						// DownloadImage.download for this URL fetch it again instead of reusing
						// it.
						File f = new File(path);
						if (f.exists()) {
							f.delete(); // 删除文件
						}
					}
					
		
			} catch (Exception e) {
				// Any failure in the download or the decoding ends here, and the callback is then
				// never called.
				e.printStackTrace();
			}

		}

	}

}
