package cn.garmevio.interphotohd.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class ImageUtil {

	/** 封面与倒影之间的空隙 */
	private static final int REFLECTION_GAP = 4;

	/**
	 * Returns the cover with its mirror image below it. The mirror is the lower third of the
	 * cover turned upside down, and fades from half opacity to nothing, so a 90x120 cover gives a
	 * 90x164 picture. A null cover returns null.
	 */
	public static Bitmap createReflectedImages(Bitmap originalImage) {
		if (originalImage == null) {
			return null;
		}
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		// Integer division: a 120-high cover gives 40 mirror rows. A cover under 3 pixels high
		// gives 0, and the createBitmap below then throws.
		int reflectionHeight = height / 3;

		Matrix matrix = new Matrix();
		// Flips vertically, so the cover's bottom row becomes the mirror's top row, next to the
		// gap.
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height
				- reflectionHeight, width, reflectionHeight, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height
				+ REFLECTION_GAP + reflectionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		canvas.drawBitmap(reflectionImage, 0, height + REFLECTION_GAP, null);
		// The mirror is already drawn, so it can be freed. The original stays with the caller.
		reflectionImage.recycle();

		// DST_IN keeps the mirror only as far as the gradient's alpha reaches.
		Paint paint = new Paint();
		// The gradient covers only the mirror rows, so the cover keeps full opacity. The gap rows
		// are never drawn and stay transparent.
		paint.setShader(new LinearGradient(0, height + REFLECTION_GAP, 0,
				bitmapWithReflection.getHeight(), 0x80ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height + REFLECTION_GAP, width,
				bitmapWithReflection.getHeight(), paint);

		return bitmapWithReflection;
	}
}
