package cn.garmevio.interphotohd.subpages.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageUtil {

	/**
	 * Returns a grey copy of the same size; the original is left as it is, since the loader's
	 * cache still holds it.
	 */
	public static Bitmap getGrayBitmap(Bitmap bitmap) {
		// ARGB_8888 keeps alpha, so transparent parts of the source stay transparent in the grey
		// copy.
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gray);
		ColorMatrix colorMatrix = new ColorMatrix();
		// 饱和度为0即灰度
		colorMatrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		// Drawn at 0,0 on a bitmap of the same size, so the copy covers all of the source.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}
}
