/*
 * Drives a full-screen SubpageGallery of images, each with an optional caption laid over it. Every
 * cell and its image view are sized to the Screen width and height. The caption fades in only when
 * the image has non-empty alt text and its text flag is set; otherwise it fades out and is hidden.
 * Large images load through AsyncLoadImageServiceBig, which is handed this adapter's own thread
 * pool on each call. A cached bitmap is shown at once; otherwise a placeholder stays until the
 * callback finds the view by its URL tag in the gallery.
 */
package cn.garmevio.interphotohd.subpages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.subpages.SubpagesActivity;
import cn.garmevio.interphotohd.subpages.bean.Image;
import cn.garmevio.interphotohd.subpages.customer.SubpageGallery;
import cn.garmevio.interphotohd.subpages.util.AsyncLoadImageServiceBig;
import cn.garmevio.interphotohd.subpages.util.Screen;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubpagesAdapter extends BaseAdapter {
	ArrayList<Image> images;
	Context context;
	SubpageGallery gallery;
	String isbn;
	AsyncLoadImageServiceBig	asyncImgLoader; 
	/**
	 * Created once per adapter and passed into every loadBitmap call, so all of this gallery's
	 * image loads share it.
	 */
	private ExecutorService threadPool;	
	
	public SubpagesAdapter(ArrayList<Image> imgs, Context c, SubpageGallery g, String isbn){
		images = imgs;
		context = c;
		gallery = g;
		this.isbn = isbn;
		// A cached pool starts threads as needed and reuses idle ones.
		threadPool 			=	Executors.newCachedThreadPool();
		asyncImgLoader = new AsyncLoadImageServiceBig(context);
	}
	@Override
	public int getCount() {
		return images.size() == 0 ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder{
		ImageView imageView;
		TextView textView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String text = images.get(position).getAlt();
		String imgSrc = images.get(position).getSrc();
		
		
		boolean textFalg = images.get(position).isTextVFlag();
		ViewHolder vHolder;
		// Screen is built from SubpagesActivity.context on every call, not from the adapter's own
		// context.
		Screen screen = new Screen(SubpagesActivity.context);
		
		if(convertView == null){
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.subpages_item, null);
			// The cell fills the whole screen, so the gallery shows one image at a time.
			convertView.setLayoutParams(new Gallery.LayoutParams(screen.getWidth(), screen.getHeight()));
			
			vHolder.textView = (TextView)convertView.findViewById(R.id.item_text);
			vHolder.imageView = (ImageView)convertView.findViewById(R.id.item_image);
			vHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth(), screen.getHeight()));
			convertView.setTag(vHolder);
		}else{
			// A recycled cell keeps the sizes set at inflation; only the caption and image are
			// rebound below.
			vHolder = (ViewHolder)convertView.getTag();
		}
		/** 文本背景透明度 */
		vHolder.textView.getBackground().setAlpha(150);
		/** 文本框宽度  */
		if (screen.getWidth() > 800) {
			// The caption background is set to alpha 150 out of 255. Screens wider than 800 get a
			// 500-wide caption and others get 400, e.g. 1280 gives 500 and 800 gives 400.
			vHolder.textView.setWidth(500);
		}else {
			vHolder.textView.setWidth(400);
		}
		
		// All three must hold for the caption to show: alt text is non-null, alt text is
		// non-empty, and the image's text flag is set.
		if(text != null && !text.equals("") && textFalg){
			/** 停留的文本框	 */
			vHolder.textView.setVisibility(View.VISIBLE);
			vHolder.textView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_visible));
			vHolder.textView.setText(text);
			// Captions over 200 characters, e.g. 250, get a scrolling movement method so that the
			// overflow can be scrolled.
			if(text.length() > 200){
				vHolder.textView.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		}else{
			/** 隐藏文本框  */
			vHolder.textView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_gone));
			// The fade-out animation is started before the caption is hidden.
			vHolder.textView.setVisibility(View.GONE);
			
		}
		
		//设置图片的前景图片
		if(imgSrc != null && !imgSrc.equals("")){
			vHolder.imageView.setTag(imgSrc);
			// Requests a decode at full screen size, e.g. 1280 by 800 on such a screen.
			Bitmap cachedImage = asyncImgLoader.loadBitmap(imgSrc,
					new AsyncLoadImageServiceBig.ImageCallback(){
						@Override
						public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
							ImageView imageView = (ImageView)gallery.findViewWithTag(imageUrl);
							if(imageView != null){
								imageView.setImageBitmap(imageBitmap);
							}
						}
						
			}, screen.getWidth(), screen.getHeight(), isbn, 
			   threadPool);
			if(cachedImage == null){
				// The large loading drawable stands in until the callback sets the real bitmap.
				vHolder.imageView.setImageResource(R.drawable.loadingbig);
			}else{
				vHolder.imageView.setImageBitmap(cachedImage);
			}
		}else{
			// Images without a source show the plain loading drawable and never start a load.
			vHolder.imageView.setImageResource(R.drawable.loading);
		}	
		return convertView;
	}

}
