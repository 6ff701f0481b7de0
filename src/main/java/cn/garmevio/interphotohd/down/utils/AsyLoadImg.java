/*
 * Loads cover bitmaps in the background and keeps them in memory, keyed by URL. loadBitmap returns
 * a cached bitmap at once, or returns null and queues a DecodeBitmapThread on the shared pool.
 * That task downloads the file through DownloadUtils, decodes it, caches it and posts it to a
 * Handler, which hands it to the ImageCallback. The cache map and the pool are static, so each new
 * instance replaces the ones that earlier instances use. clearCache1 stops the pool and recycles
 * bitmaps held through the cache's soft references.
 */
package cn.garmevio.interphotohd.down.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.interphotohd.cover.model.Gather;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyLoadImg {
	/**
	 * Values are SoftReference<Bitmap> when softFalg is set, plain Bitmap otherwise; readers cast
	 * to match.
	 */
	private static Map imgCache;
	private static ExecutorService threadPool;
	private boolean softFalg;
	private DownloadUtils downUtils;
	private int sampleSize;
	/**
	 * A non-zero sampleSize becomes the decode inSampleSize; softFlag decides whether the cache
	 * holds soft references or the bitmaps themselves.
	 */
	public AsyLoadImg(Context mContext, boolean softFlag, int sampleSize) {
		imgCache = Collections.synchronizedMap(new HashMap());
		threadPool = Executors.newCachedThreadPool();
		downUtils = new DownloadUtils(mContext, "cover");
		this.softFalg = softFlag;
		this.sampleSize = sampleSize;
	}
	/**
	 * Leaves softFalg false and sampleSize 0, so bitmaps are held strongly and decoded at full
	 * size.
	 */
	public AsyLoadImg(Context mContext) {
		imgCache = Collections.synchronizedMap(new HashMap());
		threadPool = Executors.newCachedThreadPool();
		downUtils = new DownloadUtils(mContext, "cover");
	}
	/**
	 * A soft reference that the collector has cleared falls through to a fresh load, as if nothing
	 * were cached.
	 */
	public Bitmap loadBitmap(final String imageUrl, Gather gather, final ImageCallback imageCallback) {
		if (imgCache.containsKey(imageUrl)) {
			Bitmap bitmap = null;
			if(softFalg){
				SoftReference<Bitmap> softReference = (SoftReference<Bitmap>) imgCache.get(imageUrl);
				bitmap = softReference.get();
			} else {
				bitmap = (Bitmap) imgCache.get(imageUrl);
			}
			if (bitmap != null) {
				return bitmap;
			}
		}
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one, and imageLoaded runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		threadPool.execute(new DecodeBitmapThread(imageUrl, handler, gather));
		return null;
	}
	/**
	 * Only stops the pool: shutdownNow interrupts running decodes, and cached entries stay in the
	 * map.
	 */
	public static void clearCache() {
		if(threadPool != null && !threadPool.isShutdown()) { 
			threadPool.shutdownNow();
		}
	}
	
	public static void clearCache1() {
		if(threadPool != null && !threadPool.isShutdown()) { 
			threadPool.shutdownNow();
		}
		
		if(imgCache != null){
			int index = 0;
			Set<Map.Entry<String, SoftReference<Bitmap>>> entrySet = imgCache.entrySet();
			// A decode still running may add to the map, so it is walked under the map's lock.
			synchronized (imgCache) {
				for (Map.Entry<String, SoftReference<Bitmap>> entry : entrySet) {
					SoftReference<Bitmap> value = entry.getValue();
					Bitmap bmp = value.get();
					if(bmp != null && !bmp.isRecycled()){
						bmp.recycle();
						Log.i("stone", "COVERclearCache()" + index ++);
					}
				}
			}
		}
 	}
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}
	private final class DecodeBitmapThread implements Runnable {
		private String imageUrl;
		private Handler handler;
		private Gather gather;
		public DecodeBitmapThread(String imageUrl, Handler handler, Gather gather) {
			this.imageUrl = imageUrl;
			this.handler = handler;
			this.gather = gather;
		}
		@Override
		public void run() {
			try {
				String imagePath = downUtils.download(imageUrl).getPath();
				Bitmap imgBitmap = null;
				// With sampleSize at 0 the file decodes at full size; for example, sampleSize 4 gives a
				// quarter of the width and height.
				if(sampleSize == 0) {
					imgBitmap = BitmapFactory.decodeFile(imagePath);
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = sampleSize;
					imgBitmap = BitmapFactory.decodeFile(imagePath, options);
				}
				if (imgBitmap != null) {
					if(softFalg){
						imgCache.put(imageUrl, new SoftReference<Bitmap>(imgBitmap));
					} else {
						imgCache.put(imageUrl, imgBitmap);
					}
					Message message = handler.obtainMessage(0, imgBitmap);
					handler.sendMessage(message);
				} else {
					// A file that does not decode is deleted, so the next request downloads it
					// again.
					File file = new File(imagePath);
					if(file != null && file.exists()){
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
