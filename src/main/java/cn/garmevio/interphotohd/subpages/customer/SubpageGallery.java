/*
 * Gallery that turns each fling into a one-item step and tells SubpagesActivity to switch to the
 * previous or next subpage when the selection stays at the first or last item. onFling sends a
 * D-pad key and posts a MyRunnable 100 ms later; the runnable reads the static
 * SubpagesActivity.gallery selection, appends it to the shared postion list and compares it with 0
 * or subpageSum - 1.
 */
package cn.garmevio.interphotohd.subpages.customer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import cn.garmevio.interphotohd.subpages.SubpagesActivity;

import java.util.ArrayList;

public class SubpageGallery extends Gallery {
	int isCurrentFirst = 0;
	int isCurrentLast = 0;
	private Handler tempHandler = new Handler();
	ArrayList<Integer> postion;

	public SubpageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(false);
		postion = new ArrayList<Integer>();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int kEvent;
		// A finger moving right means going back, so it maps to DPAD_LEFT; otherwise DPAD_RIGHT.
		if (isScrollingRight(e1, e2)) {
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		//用handler 接收更新到最后一页的选择器的那个页
		MyRunnable m = new MyRunnable(e1, e2);
		tempHandler.removeCallbacks(m);
		tempHandler.postDelayed(m, 100);
		// Moving through onKeyDown instead of super.onFling limits each fling to one item, and
		// returning true keeps the default momentum scroll from running.
		onKeyDown(kEvent, null);
		return true;

	}

	private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
		return (e1.getX() < e2.getX());
	}

	class MyRunnable implements Runnable {
		MotionEvent e1, e2;

		public MyRunnable(MotionEvent e1, MotionEvent e2) {
			this.e1 = e1;
			this.e2 = e2;
		}

		@Override
		public void run() {
			// 动态获得相册页面的当前页面
			int selected = SubpagesActivity.gallery.getSelectedItemPosition();
			// postion gains one entry per fling and is emptied only when a page switch is sent.
			postion.add(selected);
			int size = postion.size();
			if (isScrollingRight(e1, e2)) {

				if (size < 2 && postion.get(0).equals(0)) {
					SubpagesActivity.handler.sendEmptyMessage(SubpagesActivity.MESSAGE_PREVIOUS);
					postion.removeAll(postion);
				}
				// Example: entries [2, 1, 0, 0] end with two 0s, meaning a fling at the first item
				// did not move, so the previous subpage is requested and the list cleared.
				if (size > 1 && postion.get(size - 1).equals(postion.get(size - 2))
						&& postion.get(size - 1).equals(0)) {
					SubpagesActivity.handler.sendEmptyMessage(SubpagesActivity.MESSAGE_PREVIOUS);
					postion.removeAll(postion);
				}

			} else {
				if (size < 2
						&& postion.get(0).equals(SubpagesActivity.subpageSum - 1)) {
					SubpagesActivity.handler.sendEmptyMessage(SubpagesActivity.MESSAGE_NEXT);
					postion.removeAll(postion);
				}
				if (size > 1
						&& postion.get(size - 1).equals(postion.get(size - 2))
						&& postion.get(size - 1).equals(
								SubpagesActivity.subpageSum - 1)) {
					SubpagesActivity.handler.sendEmptyMessage(SubpagesActivity.MESSAGE_NEXT);
					postion.removeAll(postion);
				}
			}
		}
	}
}
