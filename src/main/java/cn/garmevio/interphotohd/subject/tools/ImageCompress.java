package cn.garmevio.interphotohd.subject.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;

public class ImageCompress {
	/**
	 * compress bmp and write to dir
	 * 
	 * @param context
	 * 
	 * @param bmpOrg
	 *            Original Bitmap
	 * @param fileName
	 *            The bmp store Name in fileDir
	 * @param imageQuelity必须从1到100 * The bmp Quelity from 1 to 100
	 * @throws Exception
	 */
	public static void compress(Context context, File fileDir, Bitmap bmpOrg,
			String fileName, int imageQuelity) throws Exception {
		// The longer side is scaled to 500 px and the aspect ratio is kept, so 1000x600 becomes
		// 500x300. The result is written as JPEG at the given quality to fileDir/fileName.
		int width = bmpOrg.getWidth();
		int height = bmpOrg.getHeight();
		float hw = (float) width / (float) height;

		int newWidth;
		int newheight;

		if (width > height) {
			newWidth = 500;
			newheight = (int) (newWidth / hw);
		} else {
			newheight = 500;
			newWidth = (int) (newheight * hw);
		}

		// calculate the scale
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newheight) / height;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// create the new Bitmap object
		Bitmap resizeBitmap = Bitmap.createBitmap(bmpOrg, 0, 0, width, height,
				matrix, true);

		File file = new File(fileDir, fileName);

		FileOutputStream out = new FileOutputStream(file);
		try {
			resizeBitmap.compress(Bitmap.CompressFormat.JPEG, imageQuelity, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Scales to requestWidth and keeps the aspect ratio, so 800x600 at 400 gives 400x300. A
	 * resized input is recycled, so callers must use only the returned bitmap. When the width
	 * already matches, the same object is returned. null input returns null.
	 */
	public static Bitmap getCompressBmp(Bitmap bmpOrg, int requestWidth) {
		Bitmap resizeBitmap = null;

		if (null != bmpOrg) {
			int width = bmpOrg.getWidth();
			int height = bmpOrg.getHeight();

			if (width != requestWidth) {
				int newWidth = requestWidth;
				float hw = (float) width / height;
				int newheight = (int) (newWidth / hw);

				// calculate the scale
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newheight) / height;

				// create a matrix for the manipulation
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);

				// create the new Bitmap object
				resizeBitmap = Bitmap.createBitmap(bmpOrg, 0, 0, width, height,
						matrix, true);

				if (!bmpOrg.isRecycled()) {
					bmpOrg.recycle();
				}
			} else {
				resizeBitmap = bmpOrg;
			}
		}

		return resizeBitmap;
	}
}
