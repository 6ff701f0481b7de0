/*
 * Checks the recommended-apps screen against the server. It first lists the class 1 apps, the
 * recommend button switches to class 3, and a tapped row opens its download URL. A recycled row
 * drops the old thumbnail when the new one is not cached. A second test stops the server so the
 * load fails, and checks the failure toast.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.interphotohd.ad.ProductApplyActivity;
import cn.garmevio.interphotohd.ad.ProductApplyAdapter;
import cn.garmevio.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RecommendTest extends AppTestBase {
	/**
	 * Renders each row without a view to recycle and reads its name text, in adapter order.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.apply_name);
			names.add(name.getText().toString());
		}
		return names;
	}

	@Test
	public void listsBothClassesAndOpensTheDownloadUrl() {
		ProductApplyActivity activity = Robolectric.buildActivity(ProductApplyActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.jp_apply_listview);
		waitFor("the class 1 apps", () -> list.getAdapter().getCount() > 0);
		assertEquals(List.of("旅行相册", "拼图工坊"), names(list));

		activity.findViewById(R.id.recommend_to_poco).performClick();
		waitFor("the class 3 apps", () -> names(list).equals(List.of("相机助手", "照片日记")));

		// Row 1 of the class 3 list, whose download URL is opened with ACTION_VIEW.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://res.example/app/diary.apk", view.getDataString());

		// A row showing app 0's thumbnail is reused for app 1, whose thumbnail is not cached.
		ProductApplyAdapter adapter = (ProductApplyAdapter) list.getAdapter();
		View row = adapter.getView(0, null, list);
		ImageView thumb = row.findViewById(R.id.apply_image);
		thumb.setImageBitmap(Bitmap.createBitmap(98, 98, Bitmap.Config.ARGB_8888));
		adapter.asyncLoadImageService.imageCache.clear();
		// Passing the existing row as convertView with the cache emptied must clear the bitmap
		// rather than leave app 0's image showing.
		adapter.getView(1, row, list);
		assertNull(thumb.getDrawable());
	}

	@Test
	public void aFailedLoadShowsTheToast() throws Exception {
		server.stop();
		try {
			Robolectric.buildActivity(ProductApplyActivity.class).setup();
			waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("获取数据失败,请检查网络状态", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarted in finally so that the server field again refers to a running server after
			// this test, whether it passed or failed.
			server = StandInServer.start();
		}
	}
}
