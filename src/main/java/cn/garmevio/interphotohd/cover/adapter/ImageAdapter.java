/*
 * Supplies the ImageViews of a GalleryFlow, one for each Gather of a Cover. Each view shows the
 * bitmap AsyLoadImg already holds, or else a shared reflected placeholder. Each view is tagged
 * with its URL plus its position, so the asynchronous callback can find the view that still shows
 * that slot. The view size depends on screen density and Constant.WIN_WIDTH. Every getView call
 * also installs the gallery's item click listener, which opens Subject_uiActivity with the
 * gather's sublabel and sets Constant.pocokan from yue.
 */
package cn.garmevio.interphotohd.cover.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.cover.custom.GalleryFlow;
import cn.garmevio.interphotohd.cover.model.Cover;
import cn.garmevio.interphotohd.cover.model.Gather;
import cn.garmevio.interphotohd.down.utils.AsyLoadImg;
import cn.garmevio.interphotohd.subject.Subject_uiActivity;
import cn.garmevio.interphotohd.util.Constant;
import cn.garmevio.interphotohd.util.ImageUtil;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private Cover cover;
	/**
	 * A value of 1 makes a click set Constant.pocokan to 0; any other value sets it to 1.
	 */
	private int yue;
	private AsyLoadImg asyLoadImg;
	private GalleryFlow mGalleryFlow;
	private Bitmap defaultBitmap;
	private float scale;

	public ImageAdapter(Context c, Cover cover, int yue, GalleryFlow galleryFlow) {
		mContext = c;
		this.cover = cover;
		this.yue = yue;
		// init image loader
		asyLoadImg = new AsyLoadImg(c, true, 2);
		mGalleryFlow = galleryFlow;
		// Decoded once per adapter and shared by every view that is still waiting for its image.
		defaultBitmap = ImageUtil.createReflectedImages(BitmapFactory
				.decodeResource(mContext.getResources(),
						R.drawable.cover_load_bg));

		DisplayMetrics d = c.getResources().getDisplayMetrics();

		scale = d.density;// 分辨率
		Log.i("stone", "scale--" + scale);
	}

	/**
	 * Any exception, such as a null cover or a null gather list, reports an empty gallery.
	 */
	public int getCount() {
		try {
			return cover.getGathers().size();
		} catch (Exception ex) {
			return 0;
		}
	}

	public Object getItem(int position) {
		// Has no such guard: it throws when the list is null or the position is out of range.
		return cover.getGathers().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cover_iv;
		ArrayList<Gather> gathers = cover.getGathers();
		final String imageUrl = gathers.get(position).getImage().getSrc();

		if (convertView == null) {
			cover_iv = new ImageView(mContext);

			// Density is compared exactly and sizes are in pixels: 1.0 gives 130x216; 2.0 on an
			// 800-pixel-wide screen gives 150x249; 2.0 on other widths and every other density,
			// such as 1.5, give 108x180.
			if (scale == 1) {
				cover_iv.setLayoutParams(new Gallery.LayoutParams(130, 216));
			} else if (scale == 2) {
				if (Constant.WIN_WIDTH == 800) {
					cover_iv.setLayoutParams(new Gallery.LayoutParams(150, 249));
				} else {
					cover_iv.setLayoutParams(new Gallery.LayoutParams(108, 180));
				}
			} else {
				// logo高 180
				cover_iv.setLayoutParams(new Gallery.LayoutParams(108, 180));
			}

		} else {
			// A recycled view keeps the size it was given when it was created.
			cover_iv = (ImageView) convertView;
		}
		// Adding the position keeps tags distinct: the same URL at positions 3 and 7 gives tags
		// ending in "3" and "7".
		final String imgTag = imageUrl + position;
		cover_iv.setTag(imgTag);
		Bitmap bmp = asyLoadImg.loadBitmap(imageUrl, gathers.get(position),
				new AsyLoadImg.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						// The lookup happens when the load finishes. If the view has since been
						// reused for another slot, its tag has changed, the lookup returns null
						// and the bitmap is not shown in the wrong place.
						ImageView imageViewByTag = (ImageView) mGalleryFlow
								.findViewWithTag(imgTag);
						if (imageViewByTag != null) {
							imageViewByTag.setImageBitmap(imageBitmap);
						}
					}

				});

		// A null result means the image is still loading, so the placeholder shows until the
		// callback replaces it.
		if (null != bmp) {
			cover_iv.setImageBitmap(bmp);
		} else {
			cover_iv.setImageBitmap(defaultBitmap);
		}

		((BitmapDrawable) cover_iv.getDrawable()).setAntiAlias(true);

		// The listener is replaced on every getView call. The inner position parameter shadows the
		// outer one, so the clicked item decides the ISBN.
		mGalleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(mContext, Subject_uiActivity.class);
				// 传入情报
				String isbn = cover.getGathers().get(position).getText()
						.getSublabel();
				intent.putExtra("ISBN_POCO", isbn);
				Log.i("stone", "------------------isbn:" + isbn);
				mContext.startActivity(intent);
				Constant.pocokan = (yue == 1) ? 0 : 1;
				Log.i("stone", "week-----------------="+Constant.pocokan);

			}
		});

		return cover_iv;
	}

	/**
	 * Halves the scale for each step away from the centre: offset 0 gives 1, ±1 gives 0.5 and ±2
	 * gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ offset) */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

}
