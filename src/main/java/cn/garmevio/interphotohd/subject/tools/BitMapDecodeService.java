package cn.garmevio.interphotohd.subject.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitMapDecodeService
{
	/**
	 * boundsStream and imageStream must be separate streams over the same image, because the bounds
	 * pass consumes boundsStream and closes it. Any exception returns null.
	 */
	public Bitmap decodeStream( InputStream boundsStream , InputStream imageStream , int size )
	{
		Bitmap bitmap = null;
		
		try
		{
			BitmapFactory.Options o = new BitmapFactory.Options( );
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream( boundsStream , null , o );
			
			final int REQUIRED_SIZE = size;
			int width_tmp = o.outWidth , hight_tmp = o.outHeight;
			
			boundsStream.close( );
			
			int scale = 1;
			while( true )
			{
				// Halving stops before either side would fall below size. For example, 1000x800
				// with 300 halves once to 500x400, giving scale 2.
				if( width_tmp / 2 < REQUIRED_SIZE || hight_tmp / 2 < REQUIRED_SIZE )
				{
					break;
				}
				width_tmp /= 2;
				hight_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options( );
			o2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream( imageStream , null , o2 );
			
			imageStream.close( );
			
		}
		catch( Exception e )
		{
			bitmap = null;
		}
		
		return bitmap;
	}
}
