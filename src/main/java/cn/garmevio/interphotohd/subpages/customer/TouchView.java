/*
 * ImageView moved and resized by touch: one finger drags it and two fingers pinch-zoom it, both by
 * laying the view out at new bounds directly. The mode field carries the gesture state between
 * events: ACTION_DOWN sets DRAG, a second finger more than 10 px from the first sets ZOOM, and
 * lifting a finger resets NONE. On ACTION_UP the view is pushed back inside the screen size given
 * to the constructor, and a translate animation slides it from where it was.
 */
package cn.garmevio.interphotohd.subpages.customer;

import android.content.Context;
import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TouchView extends ImageView {
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int BIGGER = 3;
	static final int SMALLER = 4;
	private int mode = NONE;
	private int screenW;// 屏幕宽度
	private int screenH;// 屏幕高度
	private int start_x;
	private int start_y;
	private int stop_x;
	private int stop_y;
	/**
	 * Step size per zoom event: each side moves by 4% of the current size, so a 500 px wide view
	 * grows to 540 px (20 px per side) or shrinks to 460 px.
	 */
	private float scale = 0.04f;
	private float afterLenght;
	private float beforeLenght;
	private int oladWidth;
	private TranslateAnimation trans;

	public TouchView(Context context, int w, int h) {
		super(context);
		setPadding(0, 0, 0, 0);
		screenW = w;
		screenH = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.i("timage", "down");
			mode = DRAG;
			oladWidth = getWidth();// 第一次点下去的时候图片的宽度
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			// start_x and start_y are the touch offset inside the view; subtracting them from raw
			// screen coordinates gives where the view's top-left corner should go.
			start_x = (int) event.getX();
			start_y = stop_y - this.getTop();
			Log.i("timage", "getRawX:" + event.getRawX() + "--getRawy:"
					+ event.getRawY());
			if (event.getPointerCount() == 2) {
				// 记录手指间距离S（存储到变量）
				beforeLenght = spacing(event);
			}
			return true;

		case MotionEvent.ACTION_POINTER_DOWN:
			Log.i("timage", "POINTER.down");
			if (spacing(event) > 10f) {// 有2个手指按在边框上
				mode = ZOOM;// 两个手指操作图片缩放
				beforeLenght = spacing(event);
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:// 重新恢复成系组初始mode的值 NONE
			Log.i("point", "up");
			mode = NONE;
			break;

		case MotionEvent.ACTION_UP:
			Log.i("timage", "up");
			int disX = 0;
			int disY = 0;
			// Vertical snap. Example: a top of -30 gives disY = -30, the view is laid out with top
			// 0, and the animation starts 30 px higher and slides down.
			if (getHeight() <= screenH || getTop() < 0) {
				if (this.getTop() < 0) {
					disY = this.getTop();
					layout(this.getLeft(), 0 + 0,
							this.getRight(),
							0 + this.getHeight());
					disY = disY - this.getTop();
				} else if (this.getBottom() > screenH) {
					disY = this.getHeight() + this.getTop() - screenH;
					layout(this.getLeft(),
							-this.getHeight() + screenH,
							this.getRight(), -0 + screenH);
				}
			}

			// Horizontal snap runs only while the view is no wider than the screen, so a wider,
			// zoomed view may stay partly off screen.
			if (getWidth() <= screenW) {
				if (this.getLeft() < 0) {
					disX = this.getLeft();
					layout(0 + 0, this.getTop(), 0
							+ this.getWidth(), this.getBottom());
				} else if (this.getRight() > screenW) {
					disX = this.getWidth() + this.getLeft() - screenW;
					layout(-this.getWidth() + screenW,
							this.getTop(), -0 + screenW, this.getBottom());
				}
			}
			if (disX != 0 || disY != 0) {
				trans = new TranslateAnimation(disX, 0, disY, 0);
				trans.setDuration(500);
				this.startAnimation(trans);
			}
			mode = NONE;
			break;

		case MotionEvent.ACTION_MOVE:
			Log.i("timage", "move");
			// Dragging applies only after the width has changed since ACTION_DOWN, that is after a
			// zoom step within the same gesture.
			if (mode == DRAG && oladWidth != getWidth()) {
				// 处理每次发生移动事件时图片的移动距离
				int left = getLeft();
				int top = getTop();
				 // A step is taken only when the new left and top are within 88 and 85 px of the
				 // current ones; the layout uses the raw point saved by the previous event, and
				 // then this event's point is saved.
				 if (Math.abs(stop_x - start_x - left) < 88&&Math.abs(stop_y - start_y - top) < 85)
				 {
				 setPosition(stop_x - start_x, stop_y -
				 start_y, stop_x + getWidth() - start_x, stop_y - start_y +
				 getHeight());
				stop_x = (int) event.getRawX();
				stop_y = (int) event.getRawY();
				 }

				break;

			} else if (mode == ZOOM) {// 处理缩放事件 ，设置图片的缩放和位置变化
				if (spacing(event) > 10f) {// 滑动大于10
					afterLenght = spacing(event);
					float gapLenght = afterLenght - beforeLenght;
					if (gapLenght == 0) {
						break;
					} else if (Math.abs(gapLenght) > 5f) {
						if (gapLenght > 0) {

							setScale(scale, BIGGER);
						} else {

							setScale(scale, SMALLER);
						}
						beforeLenght = afterLenght;
					}
				}
				break;
			}
			return true;

		}
		return false;
	}

	private void setScale(float temp, int flag) {
		// 缩放原理就是，不断setFrame
		int cWidth = getWidth();
		int cHeight = getHeight();
		if (flag == BIGGER) {
			this.setFrame(this.getLeft() - (int) (cWidth * temp),
					this.getTop() - (int) (cHeight * temp),
					this.getRight() + (int) (cWidth * temp),
					this.getBottom() + (int) (cHeight * temp));

		} else if (flag == SMALLER) {

			this.setFrame(this.getLeft() + (int) (cWidth * temp),
					this.getTop() + (int) (cHeight * temp),
					this.getRight() - (int) (cWidth * temp),
					this.getBottom() - (int) (cHeight * temp));

		}

	}

	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	// 计算两个手指间的距离
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 计算两个手指间的中间点
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
