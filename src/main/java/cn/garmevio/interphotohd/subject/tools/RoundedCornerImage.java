package cn.garmevio.interphotohd.subject.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundedCornerImage {

	/**
	 * Returns a new bitmap of the same size whose corners are cut round and left transparent. The
	 * radius is a twelfth of the shorter side, so a 120x90 picture gets 7.5 px corners.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx = Math.min(width, height) / 12f;

		// ARGB_8888 keeps an alpha channel, so the cut corners stay transparent whatever the
		// source bitmap's config.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);

		// 先画圆角矩形作遮罩，再用SRC_IN只保留图片落在遮罩里的部分
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Source and destination are the same full rect, so the picture is drawn 1:1 with no
		// scaling.
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
}
