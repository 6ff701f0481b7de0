package cn.garmevio.interphotohd.cover.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import cn.garmevio.interphotohd.cover.adapter.ImageAdapter;

/**
 * The cover gallery: the selected cover at full size, the covers beside it shrunk by
 * ImageAdapter.getScale.
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
		// Without this, Gallery never calls getChildStaticTransformation, and every cover keeps
		// full size.
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// Any other adapter, or none, leaves the children untransformed.
		if (!(getAdapter() instanceof ImageAdapter)) {
			return false;
		}
		// 与选中项相差的位置数，左边为负
		int offset = getFirstVisiblePosition() + indexOfChild(child)
				- getSelectedItemPosition();
		float scale = ((ImageAdapter) getAdapter()).getScale(false, offset);

		// t is handed in again for each child, so the previous child's matrix is cleared first.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		// Shrinks about the child's centre, so every cover stays on one middle line.
		matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
