/*
 * A ListView adapter that draws each ProductInfo row as a thumbnail, a name and an info text. Rows
 * reuse their views through a ViewHolder stored in the view's tag. Thumbnails come from
 * AsyncLoadImageService: a bitmap returned at once is shown directly. A later callback finds the
 * row again by a tag of URL plus position before it sets the image. Both paths scale the bitmap to
 * 98 by 98 pixels.
 */
package cn.garmevio.interphotohd.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.model.ProductInfo;
import cn.garmevio.interphotohd.util.AsyncLoadImageService;

import java.util.List;

public class ProductApplyAdapter extends BaseAdapter{

	/**
	 * The caller's list is held by reference, so changes to it show after notifyDataSetChanged;
	 * getCount returns its size.
	 */
	private List<ProductInfo> datas;
	private LayoutInflater layoutInflater;
	private Context context;
	private ListView  listView;
	public AsyncLoadImageService asyncLoadImageService;
	
	public ProductApplyAdapter(Context context,List<ProductInfo> datas,ListView listView) {
		this.context = context;
	    this.datas=datas;
	    this.listView = listView;
	    this.layoutInflater = LayoutInflater.from(context);
	    this.asyncLoadImageService = new AsyncLoadImageService(context,"applyInfo");
	}
	
	
	@Override
	public int getCount() {
		
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if(convertView == null){
			
			convertView = layoutInflater.inflate(R.layout.apply_list_item, null);
			
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.apply_image);
			viewHolder.name = (TextView)convertView.findViewById(R.id.apply_name);
			viewHolder.info = (TextView)convertView.findViewById(R.id.apply_info);
			convertView.setTag(viewHolder);	
			
		}else{
			
			viewHolder = (ViewHolder) convertView.getTag();	
			
		}
		
		String imgUrl = datas.get(position).getThumb();
		String applyName = datas.get(position).getName();
		String applyInfo = datas.get(position).getInfo();
		final String imageTag = imgUrl+position;
		viewHolder.imageView.setTag(imageTag);
		final ViewHolder holder = viewHolder;
		// A non-null return is used at once as the thumbnail; otherwise the row shows none until
		// the callback sets the image.
		Bitmap cacheBitmap = this.asyncLoadImageService.loadBitmap(imgUrl, new AsyncLoadImageService.ImageCallback() {
			
			@Override
			public void imageLoaded(Bitmap imageBitmap,String imageUrl) {
				Log.i("ProductApplyAdapter", "imageLoaded");
				ImageView imageView = (ImageView) listView.findViewWithTag(imageTag);
				if (imageView != null) {
					if(imageBitmap!=null){
						Bitmap bm = scaleBitmap(imageBitmap);
						if (bm != null) {
							holder.imageView.setScaleType(ImageView.ScaleType.CENTER);  
							imageView.setImageBitmap(bm);
						}
					}					
				}
			}
		}, true, true, 0, position);
		
		if (cacheBitmap != null) {
			Bitmap bm = scaleBitmap(cacheBitmap);
			if (bm != null) {
				viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);  
				viewHolder.imageView.setImageBitmap(bm);
			}
		} else {
			viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);  
			// Clears any image left from the row's earlier position while the thumbnail loads.
			viewHolder.imageView.setImageDrawable(null);
		}
		
		viewHolder.name.setText(applyName);
		viewHolder.info.setText(applyInfo);
		
		return convertView;
	}
	
	/**
	 * Each side is scaled to 98 separately, so the aspect ratio is not kept: a 196 by 98 bitmap
	 * gets sx 0.5 and sy 1.0 and comes out 98 by 98.
	 */
	private Bitmap scaleBitmap(Bitmap bm) {
		Matrix matrix = new Matrix(); 
		float sx = (float) 98 / bm.getWidth();
		float sy = (float) 98 / bm.getHeight();
		matrix.postScale(sx, sy); 
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
	}
	
	class ViewHolder{
		ImageView imageView;
		TextView name;
		TextView info;
		
	}

}
