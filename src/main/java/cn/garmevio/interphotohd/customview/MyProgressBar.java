/*
 * An ImageView whose background is a frame animation. The animation restarts from the start
 * whenever the window's visibility changes, and inDisplayAnimation stops it.
 */
package cn.garmevio.interphotohd.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.garmevio.interphotohd.R;

public class MyProgressBar extends ImageView{

	private AnimationDrawable animationDrawable;
	
	public MyProgressBar(Context context) {
		super(context);
	}
	
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.anim.frame);
		// Only this constructor loads the animation and keeps the drawable that the start and stop
		// methods act on.
		animationDrawable = (AnimationDrawable) getBackground();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		displayAnimation();
	}
	
	private void displayAnimation(){
		// The work is posted so it runs on the view's UI thread after pending work. Stopping first
		// makes start() begin the animation again.
		post(new Runnable() {
			public void run(){
				try{
					if(animationDrawable.isRunning()){
						animationDrawable.stop();
					}
					animationDrawable.start();
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		});
	}
	
	public void inDisplayAnimation(){
		post(new Runnable() {
			public void run(){
				if(animationDrawable.isRunning()){
					animationDrawable.stop();
				}
			}	
		});
	}
}
