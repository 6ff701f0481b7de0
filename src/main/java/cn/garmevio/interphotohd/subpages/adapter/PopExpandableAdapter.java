/*
 * Drives an ExpandableListView in which each group row shows a program label and each child row
 * shows a subject label with a square thumbnail. groupPrograma and childSubject are parallel:
 * childSubject.get(i) holds the children of groupPrograma.get(i), and each entry is a map read
 * under the key "program" or "subject". Thumbnails come from AsyncLoadImageService. A bitmap it
 * returns at once is shown immediately; otherwise the callback later finds the image view by its
 * URL tag inside eListView and fills it. The item size is fixed once, in the constructor, from the
 * screen width.
 */
package cn.garmevio.interphotohd.subpages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subject.bean.Subject;
import cn.garmevio.interphotohd.subpages.util.AsyncLoadImageService;
import cn.garmevio.interphotohd.subpages.util.Screen;

import java.util.ArrayList;
import java.util.Map;

public class PopExpandableAdapter extends BaseExpandableListAdapter{
	private Context 			context;
	/**
	 * Each map is read only under the key "program"; a map without it yields null and the label
	 * lookup in getGroupView throws.
	 */
	private ArrayList<Map<String, Programa>>			groupPrograma; 
	/**
	 * Needs one inner list per group index, with each map keyed "subject"; a shorter outer list
	 * makes getChildrenCount throw for the missing group.
	 */
	private ArrayList<ArrayList<Map<String, Subject>>>	childSubject;
	private int 	itemWidth;
	private String	isbn;
	private Screen 	screen;
	/**
	 * Searched by URL tag when an image finishes loading, so the bitmap lands on whichever row is
	 * showing that URL at that moment.
	 */
	private ExpandableListView eListView;
	private AsyncLoadImageService	asyncLoadImageService;
	public AsyncLoadImageService getAservice(){
		return asyncLoadImageService; 
	}
	
	public PopExpandableAdapter(Context context, ExpandableListView eListView,
			ArrayList<Map<String, Programa>> groupPrograma, ArrayList<ArrayList<Map<String, Subject>>>childSubject,
			String isbn){
		this.context 		= 	context;
		this.groupPrograma 	= 	groupPrograma;
		this.childSubject = childSubject;
		asyncLoadImageService 			=	new   AsyncLoadImageService(context);
		this.eListView		=	eListView;
		this.isbn			=	isbn;
		this.screen 		= 	new Screen(context);
		// A width of exactly 1280 or 800 gives 200, and any other width, e.g. 1024, gives 135.
		itemWidth = screen.getWidth() == 1280 || screen.getWidth() == 800 ? 200 : 135;


	}
	
	@Override
	public int getGroupCount() {
		return groupPrograma.size(); 
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childSubject.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPrograma.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childSubject.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as not stable.
		return false;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the expanded or collapsed styling below is
		// always applied to a new view.
		View v = LayoutInflater.from(context).inflate(R.layout.pop_program_item_group, null);	
		
		TextView textV = (TextView)v.findViewById(R.id.item_group_text);
		textV.setText(groupPrograma.get(groupPosition).get("program").getProgramDiscribe().getLab());
		// Expanded groups get the "unselect" background with white text; collapsed groups get the
		// "select" background with black text.
		if (isExpanded) {
			v.setBackgroundResource(R.drawable.program_group_unselect_x);
			textV.setTextColor(android.graphics.Color.WHITE);
		}else{
			v.setBackgroundResource(R.drawable.program_group_select_x);
			textV.setTextColor(android.graphics.Color.BLACK);
		}
		return v;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.pop_program_item_child, null);
		
		//设置选中的背景
		if (childSubject.get(groupPosition).get(childPosition).get("subject").isSelect()) {
			// Subjects whose select flag is set get the highlight background; the others get no
			// background at all.
			v.setBackgroundResource(R.drawable.program_item_bg_over);
		}else {
			v.setBackgroundDrawable(null);
		}
		
		TextView childText = (TextView)v.findViewById(R.id.item_child_text);
		ImageView image = (ImageView)v.findViewById(R.id.item_child_image);
		LinearLayout l = (LinearLayout)v.findViewById(R.id.item_child_image_lay);
		// The holder is itemWidth square and the image is 10 smaller, e.g. 200 gives a 190 image
		// inside a 200 holder.
		l.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
		image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth-10, itemWidth-10));
		childText.setText(childSubject.get(groupPosition).get(childPosition).get("subject").getText().getLabel());
		
		String  url = childSubject.get(groupPosition).get(childPosition).get("subject").getImage().getSrc();
		// A null or empty source skips loading entirely, and the image view keeps its layout
		// default.
		if (url != null && !url.equals("")) {
			// The URL tag is how the callback finds this view again; if no shown view carries the
			// tag, the loaded bitmap is dropped.
			image.setTag(url);
			// The requested decode size is itemWidth minus 5, e.g. 195 for a 200 item, slightly
			// larger than the 190 image view.
			Bitmap cachedImage = asyncLoadImageService.loadBitmap(url, new AsyncLoadImageService.ImageCallback() {   //ToAtt:每次加载图片都new了一个对象
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					ImageView imageView = (ImageView)eListView.findViewWithTag(imageUrl);
					if(imageView != null){
						imageView.setImageBitmap(imageBitmap);
					}
				}
			}, itemWidth-5, itemWidth-5, isbn);
			
			// When nothing is cached yet, the image stays empty until imageLoaded runs.
			if (cachedImage != null) {
				image.setImageBitmap(cachedImage);
			}
		}
		childText.setText(childSubject.get(groupPosition).get(childPosition).get("subject").getText().getLabel());
		
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on subject rows reach the list's child click handling.
		return true;
	}
	

}
