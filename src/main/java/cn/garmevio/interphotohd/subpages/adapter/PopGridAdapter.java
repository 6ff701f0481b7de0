/*
 * Fills a GridView with one cell per program, showing its label and the image of its first gather.
 * Cells are recycled through a ViewHold stored as the view's tag, so child views are looked up and
 * sized only when a cell is first inflated. Images come from AsyncLoadImageService: a bitmap
 * returned at once is shown immediately; otherwise a loading placeholder is shown, and the
 * callback later finds the cell by its URL tag. The cell whose position equals
 * SubpagesActivity.currProgramIndex gets a grayscale copy on both the cached and the callback
 * path.
 */
package cn.garmevio.interphotohd.subpages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subpages.SubpagesActivity;
import cn.garmevio.interphotohd.subpages.util.AsyncLoadImageService;
import cn.garmevio.interphotohd.subpages.util.ImageUtil;
import cn.garmevio.interphotohd.subpages.util.Screen;

import java.util.ArrayList;

public class PopGridAdapter extends BaseAdapter {
	Context context;
	ArrayList<Programa> programas;
	GridView gridView ;
	String isbn;
	AsyncLoadImageService aService;
	private Screen screen;
	int itemWidth;
	
	public PopGridAdapter(Context c, ArrayList<Programa> pro, GridView gView, String isbn){
		programas = pro;
		context = c;
		gridView = gView;
		this.isbn = isbn;
		aService = new AsyncLoadImageService(c);
		screen = new Screen(context);
		// Same rule as the list popup: a width of 1280 or 800 gives 200, anything else gives 135.
		itemWidth = screen.getWidth()==1280 || screen.getWidth() == 800 ? 200 : 135;

	}
	public AsyncLoadImageService getAservice(){
		return aService;
	}
	public int getitemWidth(){
		return itemWidth;
	}
	/**
	 * Holds a cell's child views so that a recycled cell skips the findViewById lookups.
	 */
	class ViewHold{
		ImageView 		 imageView;
		TextView		 textView;
		LinearLayout linearLayout;
	}
	
	@Override
	public int getCount() {
		// Returns the list size; an empty list gives 0.
		return programas.size() > 0 ? programas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return programas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold viewHold;
		if(convertView == null){
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_program_item_child, null);
			
			viewHold.textView = (TextView)convertView.findViewById(R.id.item_child_text);
			viewHold.imageView = (ImageView)convertView.findViewById(R.id.item_child_image);
			viewHold.linearLayout = (LinearLayout)convertView.findViewById(R.id.item_child_image_lay);
			// Sizing happens only on inflation, because a recycled cell keeps the layout params
			// set here.
			viewHold.linearLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
			viewHold.imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth-10, itemWidth-10));
			
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHold)convertView.getTag();
		}
		
		/** 设置标题	 */
		viewHold.textView.setTextColor(android.graphics.Color.WHITE);
		viewHold.textView.setText(programas.get(position).getProgramDiscribe().getLab());
		// Each program must have at least one gather. An empty list throws here.
		String url = programas.get(position).getGathers().get(0).getImage().getSrc();
		/**下载图片，设置前景图片	*/
		viewHold.imageView.setTag(url);
		// The decode size is itemWidth minus 10, matching the image view, e.g. 190 for a 200 cell.
		Bitmap cachedImage = aService.loadBitmap(url, new AsyncLoadImageService.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				ImageView imageView = (ImageView)gridView.findViewWithTag(imageUrl);
				if(imageView != null){
					// position is captured at bind time and compared with currProgramIndex when
					// the load completes, so the gray state follows the index at that later
					// moment.
					if(SubpagesActivity.currProgramIndex == position){
						imageView.setImageBitmap(ImageUtil.getGrayBitmap(imageBitmap));
					}else{
						imageView.setImageBitmap(imageBitmap);
					}
					
				}
			}
		},itemWidth-10,itemWidth-10, isbn);
		
		if(cachedImage != null){
			// A cached bitmap gets the same gray-or-plain choice as a bitmap delivered by the
			// callback.
			if(SubpagesActivity.currProgramIndex == position){
		
					viewHold.imageView.setImageBitmap(ImageUtil.getGrayBitmap(cachedImage));
				
			}else{
				
				viewHold.imageView.setImageBitmap(cachedImage);
			}
		}else{
			// The placeholder replaces any bitmap a recycled cell still shows from an earlier
			// program.
			viewHold.imageView.setImageResource(R.drawable.item_loading_small);
		}
		return convertView;
	}

}
