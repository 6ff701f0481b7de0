/*
 * Shows two tabs of recommended apps in a ListView. Pressing a tab copies that tab's stored list
 * into listDatas, which the adapter reads. If the stored list is empty, the press instead starts
 * GetAppListThread to fetch it through NewImageService, with class 1 for the first tab and 3 for
 * the second. The thread reports back through handler, which runs on the main thread, hides the
 * progress layout and fills the lists. Tapping a row opens its download URL with ACTION_VIEW.
 */
package cn.garmevio.interphotohd.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.model.ProductInfo;
import cn.garmevio.interphotohd.util.SDUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductApplyActivity extends Activity implements View.OnClickListener{
	
	private ListView mListView;
	private static final String TAG = "ProductApplyActivity";
	private static final int MESSAGE_SUCCESS_JP = 1;
	private static final int MESSAGE_SUCCESS_PO = 2;
	private static final int MESSAGE_ERROR = 3;
	private static final int MESSAGE_NULL = 4;
	private NewImageService imageService;
	private Button mJingpinButton;
	private Button mPocoButton;
	/**
	 * The adapter holds this same object, so it is cleared and refilled in place, never
	 * reassigned; otherwise the adapter would keep showing the old list.
	 */
	private List<ProductInfo> listDatas;
	/**
	 * Per-tab lists kept after a fetch. An empty one makes the next press on that tab fetch again.
	 */
	private List<ProductInfo> jingpinDatas;
	private List<ProductInfo> pocoDatas;
	private ProductApplyAdapter applyAdapter;
	private LinearLayout progressLayout;
	/**
	 * GetAppListThread empties this directory before each fetch. External storage is used only
	 * when it is mounted and SDUtils.isSDAvailable is set.
	 */
	private File cacheDir;
	/**
	 * Base URL; NewImageService appends the ctype, version, class and os query to it.
	 */
	private String path = "http://recommend.example/mobileapi/recommend/app_list.php";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.product_apply);
		Log.i(TAG, "onCreate");
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && SDUtils.isSDAvailable) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),"interphotohd/" + "applyInfo");
		} else {
			cacheDir = new File(getCacheDir(),"interphotohd/" + "applyInfo");
		}
		progressLayout = (LinearLayout) findViewById(R.id.progressbar);
		mJingpinButton = (Button) findViewById(R.id.recommend_to_other);
		mPocoButton = (Button) findViewById(R.id.recommend_to_poco);
		findViewById(R.id.to_cover_main).setOnClickListener(this);
		mJingpinButton.setOnClickListener(this);
		mPocoButton.setOnClickListener(this);
		listDatas = new ArrayList<ProductInfo>();
		jingpinDatas = new ArrayList<ProductInfo>();
		pocoDatas = new ArrayList<ProductInfo>();
		mListView = (ListView)findViewById(R.id.jp_apply_listview);		
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		applyAdapter = new ProductApplyAdapter(this,listDatas,mListView);	
		mListView.setAdapter(applyAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes listDatas, the list currently shown.
				connectUrl(listDatas.get(position).getDownloaturl());
			}
		});
		// The first tab starts selected and its list is fetched at once, so handler fills
		// listDatas for it.
		mJingpinButton.setSelected(true);
		mPocoButton.setSelected(false);
		imageService = new NewImageService();
		getAppList(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG,"onResume()");
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.to_cover_main){			
			finish();
		}else if(v.getId() == R.id.recommend_to_poco){
			mPocoButton.setSelected(true);
			mJingpinButton.setSelected(false);
			if(pocoDatas.size() == 0){
				getAppList(3);				
			}else{
				listDatas.clear();
				listDatas.addAll(pocoDatas);
				applyAdapter.notifyDataSetChanged();
			}
		}else if(v.getId() == R.id.recommend_to_other){
			mJingpinButton.setSelected(true);
			mPocoButton.setSelected(false);
			if(jingpinDatas.size() == 0){
				getAppList(1);				
			}else{
				listDatas.clear();
				listDatas.addAll(jingpinDatas);
				applyAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	private void connectUrl(String urlString){
		Intent intent = new Intent();
		Uri url = Uri.parse(urlString);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(url);
		startActivity(intent);
	}
	
	/**
	 * 获取下载列表，提供参数
	 * @param classId
	 */
	private void getAppList(int classId){
		// The layout stays visible until handler receives any of its four messages, each of which
		// hides it.
		progressLayout.setVisibility(View.VISIBLE);
		// Fallback version, sent when the package lookup fails.
		String versionName = "1.1.9";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		new GetAppListThread(this,"interphoto_apad",versionName,classId,"android").start();		
	}
	
	private class GetAppListThread extends Thread{
		private Context context;
		private String type;
		private String version;
		private int classId;
		private String os;
		private GetAppListThread(Context context,String type,String version,int classId,String os){
			this.context = context;
			this.type=type;
			this.version =version;
			this.classId=classId;
			this.os=os;
		}
		@Override
		public void run() {
			// Every file in cacheDir is deleted first, so a fetch starts with none left from an
			// earlier one.
			if(cacheDir.exists()){
				File []files =cacheDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
			
			try {
				List<ProductInfo> tmpData = imageService.getApplyDatas(context, path, type, version, classId, os);
				// A non-empty result goes to the success message for this class id, with any class
				// other than 1 counting as the second tab. An empty list gives MESSAGE_NULL, and
				// an exception gives MESSAGE_ERROR.
				if(tmpData!=null&& !tmpData.isEmpty()){
					Message msg = new Message();
					msg.obj = tmpData;
					if(classId==1)
						msg.what = MESSAGE_SUCCESS_JP;
					else
						msg.what = MESSAGE_SUCCESS_PO;
					handler.sendMessage(msg);
				}else if(tmpData.isEmpty())
					handler.sendEmptyMessage(MESSAGE_NULL);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MESSAGE_ERROR);
			}	
		}
	}
	
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and can
	 * touch views, which the worker thread must not do.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SUCCESS_JP:
				progressLayout.setVisibility(View.GONE);
				List<ProductInfo> data = (List<ProductInfo>)msg.obj;
				if(data!=null){
					// This fills the tab's stored list, and the visible list while the tab is selected.
					jingpinDatas.clear();
					jingpinDatas.addAll(data);
					if (mJingpinButton.isSelected()) {
						listDatas.clear();
						listDatas.addAll(data);
					}
				}					
				// Called even when msg.obj is null, in which case the list stays as it was.
				applyAdapter.notifyDataSetChanged();
				break;
			case MESSAGE_SUCCESS_PO:
				progressLayout.setVisibility(View.GONE);
				List<ProductInfo> data2 = (List<ProductInfo>)msg.obj;
				if(data2!=null){
					// Same as the first-tab case, but for pocoDatas and the second tab.
					pocoDatas.clear();
					pocoDatas.addAll(data2);
					if (mPocoButton.isSelected()) {
						listDatas.clear();
						listDatas.addAll(data2);
					}
				}					
				applyAdapter.notifyDataSetChanged();
				break;
			case MESSAGE_ERROR:
				progressLayout.setVisibility(View.GONE);
				Toast.makeText(ProductApplyActivity.this, "获取数据失败,请检查网络状态", Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_NULL:
				progressLayout.setVisibility(View.GONE);
				Toast.makeText(ProductApplyActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
