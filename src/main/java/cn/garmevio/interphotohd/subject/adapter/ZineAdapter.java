/*
 * Feeds a GridView of magazine issues: each cell is inflated from zine_item once and then reused
 * through a holder kept in its tag. Each cell gets a series label and an issue title reshaped from
 * the Zine title, and asks AsyncLoadImageService for the cover. The cover URL is also set as the
 * ImageView tag, so the load callback can find the cell again through the grid; Cons.isLand
 * decides whether titles get extra leading spaces.
 */
package cn.garmevio.interphotohd.subject.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.subject.bean.Cons;
import cn.garmevio.interphotohd.subject.bean.Zine;
import cn.garmevio.interphotohd.subject.tools.AsyncLoadImageService;

import java.util.List;

public class ZineAdapter extends BaseAdapter {
	private Context context;
	private List<Zine> list;
	private AsyncLoadImageService asyncImgLoader;
	private GridView gridView;

	public ZineAdapter(Context context, List<Zine> list,
			AsyncLoadImageService asyncImgLoader, GridView gridView) {
		super();
		this.context = context;
		this.list = list;
		this.asyncImgLoader = asyncImgLoader;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Zine zine = list.get(position);
		CustomView views;
		if (convertView == null) {
			views = new CustomView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zine_item, null);
			views.textView = (TextView) convertView.findViewById(R.id.zine_titel);
			views.img = (ImageView) convertView.findViewById(R.id.zine_img);
			views.text_A = (TextView) convertView.findViewById(R.id.zine_titel_a);
			convertView.setTag(views);
		} else {
			views = (CustomView) convertView.getTag();
		}

		// The title needs at least four characters or subSequence throws. Titles starting with
		// "Inte" get the first series label, so that prefix followed by "38期" shows as "vol.38",
		// with three leading spaces in landscape. Every other title is treated as the second
		// series and only has that series name removed.
		if(zine.getTitle().subSequence(0, 4).equals("Inte")){
			views.text_A.setText("    印象     ");
			if(Cons.isLand){
				views.textView.setText(
						zine.getTitle().replace("InterPhoto印象", "   vol.")
								.replace("期", "")
				);
			}else{
				views.textView.setText(
						zine.getTitle().replace("InterPhoto印象", "vol.")
								.replace("期", "")
				);
			}
			views.text_A.setTextSize(15);
		}else{
			views.text_A.setText("POCO周刊");
			views.text_A.setTextSize(13);
			if(Cons.isLand){
				views.textView.setText(
						"   "+zine.getTitle().replace("POCO周刊", "")
				);
			}else{
				views.textView.setText(
						zine.getTitle().replace("POCO周刊", "")
				);
			}

		}


		final String coverUrl = zine.getImageUrl();
		views.img.setTag(coverUrl);
		Bitmap bm = asyncImgLoader.loadBitmap(coverUrl,
				new AsyncLoadImageService.ImageCallback() {
					public void imageLoaded(Bitmap imageBitmap,
							String imageUrl) {
						// Finds the cell by URL instead of holding the view: if the row was
						// recycled for another issue, its tag changed, the lookup returns null and
						// the late bitmap is dropped rather than painted over the wrong cover.
						ImageView iv = (ImageView) gridView
								.findViewWithTag(coverUrl);

						if (iv == null)
							return;

						iv.setImageBitmap(imageBitmap);

					}
				}, false, false, 200, "cover");
		// A non-null return is an immediate hit; otherwise the loading picture shows until the
		// image appears through the callback, so a reused row drops the cover it showed before.
		if (bm != null) {
			views.img.setImageBitmap(bm);

		} else {
			views.img.setImageResource(R.drawable.loading);
		}
		return convertView;
	}

	/**
	 * Holder for the three child views, so recycled rows skip findViewById.
	 */
	class CustomView {
		ImageView img;
		TextView textView;
		TextView text_A;

	}

}
