/*
 * Fills a grid with one row per issue (Gather): its cover, its title and a download button with a
 * status line. Each issue's download state is stored in shared preferences under "dStatus_isbn_"
 * plus its sublabel: 0 not downloaded, 1 downloading, 2 paused, 3 complete. getView binds a
 * reusable CustomLayout holder to a row. The holder's DownloadListener moves the state on each
 * press through DownQueueUtil or DeleteFileTask, and the holder's Handler applies progress,
 * completion and deletion messages to preferences and views. The static dList holds the ISBNs
 * whose download was started in this process and is shared by every adapter instance. undown
 * writes state 0 for those ISBNs through the static editor, so an adapter must have been
 * constructed before it is called.
 */
package cn.garmevio.interphotohd.down.adapter;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.cover.model.Gather;
import cn.garmevio.interphotohd.down.pool.DownQueueUtil;
import cn.garmevio.interphotohd.down.task.DeleteFileTask;
import cn.garmevio.interphotohd.down.utils.AsyLoadImg;
import cn.garmevio.interphotohd.subject.Subject_uiActivity;
import cn.garmevio.interphotohd.subject.dwtools.Constant;
import cn.garmevio.tongji_poco.Tongji;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private List<Gather> gathers;

	private LayoutInflater myInflater;
	/**
	 * Read only by the cover click, which turns 1 into Constant.pocokan 0 and any other value into
	 * 1.
	 */
	private int yue;
	/**
	 * The handler asks this grid for its current adapter to refresh it, which may be a newer
	 * adapter than this one.
	 */
	private GridView mGridView;
	private Context mContext;
	private AsyLoadImg asyLoadImg;
	private SharedPreferences pref;
	/**
	 * A density of exactly 1.0 makes each new holder force a fixed cover size; other densities
	 * keep the layout's size.
	 */
	private float scale;//dpi密度倍数

	public GridViewAdapter(Context mContext, List<Gather> gathers,
			int yue, GridView view) {
		this.gathers = gathers;
		myInflater = LayoutInflater.from(mContext);
		this.yue = yue;
		this.mGridView = view;
		this.mContext = mContext;
		asyLoadImg = new AsyLoadImg(mContext,true,2);
		pref = mContext.getSharedPreferences("poco_interphotohd_set", Context.MODE_PRIVATE);
		DisplayMetrics d = mContext.getResources().getDisplayMetrics();
		scale = d.density;
		Log.i("stone", "scale------------------------"+scale);
		// The static editor is replaced by every new adapter, so undown writes through the editor
		// of the adapter constructed last.
		sharedEditor = pref.edit();
	}

	@Override
	public int getCount() {
		return gathers.size();
	}

	@Override
	public Object getItem(int position) {
		return gathers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("stone", "position----"+position);
		// The sublabel is the key for the preference entry, the download queue, dList and the
		// storage folder.
		final String sublabel = gathers.get(position).getText().getSublabel();// 期刊编号
		final String imageUrl = gathers.get(position).getImage().getSrc();
		final String alt = gathers.get(position).getImage().getAlt();
		
		//缓存控件
		final CustomLayout holder;
        // A new row gets a holder that keeps its views, its listener and its handler for as long
        // as the row is recycled.
        if (convertView == null) {
        	convertView = myInflater.inflate(R.layout.down_manager_item, null);
        	holder = new CustomLayout(mContext, convertView);
        	convertView.setTag(holder);
        	
        	holder.inst(position, sublabel, alt);
        	
        	holder.downStatus = pref.getInt("dStatus_isbn_"+sublabel, 0);
        	switch (holder.downStatus) {
			case 0:
				holder.downButton.setBackgroundResource(R.drawable.download_button);
				holder.downLoadText.setText("尚未下载");
				break;

			// Only the branch that inflates a new row turns states 1 and 2 back to 0, in memory
			// and in preferences, and only for a download not started in this run (not in
			// dList). A recycled row, or one started in this run, shows them as stored.
			case 1://进入程序时未完成的下载重置为尚未下载
				if(dList.containsKey(sublabel)){
					holder.downButton.setBackgroundResource(R.drawable.download_pause_button);
					holder.downLoadText.setText("下载中...");
					break;
				}
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("dStatus_isbn_"+sublabel, 0);
				editor.commit();
				holder.downStatus = 0;
				holder.downButton.setBackgroundResource(R.drawable.download_button);
				holder.downLoadText.setText("尚未下载");
				break;
				
			case 2:
				if(dList.containsKey(sublabel)){
					holder.downButton.setBackgroundResource(R.drawable.download_goon_button);
					holder.downLoadText.setText("下载中...");
					break;
				}
				SharedPreferences.Editor editor2 = pref.edit();
				editor2.putInt("dStatus_isbn_"+sublabel, 0);
				editor2.commit();
				holder.downStatus = 0;
				holder.downButton.setBackgroundResource(R.drawable.download_button);
				holder.downLoadText.setText("尚未下载");
				break;
				
			// The size comes from scanning the issue's folder on disk each time the row is bound.
			case 3:
				//显示文件大小
				int msize = fileSize0(sublabel);//文件大小
				holder.downButton.setBackgroundResource(R.drawable.download_del_button);
				holder.downLoadText.setText("下载完成：" + msize + "M");
				break;
			default:
				break;
			}
        	
        } else {
            // A recycled holder is rebound by inst, so its listener and its handler now act for
            // the new issue. A download still running for the old issue keeps sending to this same
            // handler, which is why the handler compares ISBNs.
            holder = (CustomLayout) convertView.getTag();
            
            holder.inst(position, sublabel, alt);
            
            holder.downStatus = pref.getInt("dStatus_isbn_"+sublabel, 0);
            
            switch (holder.downStatus) {
        	case 0:
				holder.downButton.setBackgroundResource(R.drawable.download_button);
				holder.downLoadText.setText("尚未下载");
				break;
			case 1:
				holder.downButton.setBackgroundResource(R.drawable.download_pause_button);
				holder.downLoadText.setText("下载中...");
				break;
			case 2:
				holder.downButton.setBackgroundResource(R.drawable.download_goon_button);
				holder.downLoadText.setText("下载中...");
				break;
			case 3:
				//显示文件大小
				int msize = fileSize0(sublabel);//文件大小
				holder.downButton.setBackgroundResource(R.drawable.download_del_button);
				holder.downLoadText.setText("下载完成：" + msize + "M");
				break;
			default:
				break;
			}
        }
		
		
		holder.textView.setText(alt);
		// A cached bitmap is returned at once; otherwise null is returned and the callback
		// delivers the bitmap later, possibly after the row has been rebound.
		Bitmap cacheBitmap = asyLoadImg.loadBitmap(imageUrl, gathers.get(position), new AsyLoadImg.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
				// Only while the row still shows this issue.
				if(sublabel.equals(holder.isbn)){
					holder.imageView.setImageBitmap(imageBitmap);
				}
			}
		});
		if (cacheBitmap != null) {
			holder.imageView.setImageBitmap(cacheBitmap);
		} else {
			// Placeholder while the cover loads; the callback replaces it.
			holder.imageView.setImageResource(R.drawable.down_load_bg);
		}
		
		((BitmapDrawable)holder.imageView.getDrawable()).setAntiAlias(true);
		
		// A new listener is set on each bind so that it captures this position's sublabel.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Subject_uiActivity.class);
				
				intent.putExtra("ISBN_POCO", sublabel);
				mContext.startActivity(intent);
				
				// Logs a statistics event whose time is in whole seconds.
				Tongji.writeStrToFile(mContext,"event_id=2392023&event_time="+System.currentTimeMillis()/1000);
				
				// This records which list was opened for the next screen: yue 1 (the monthly list)
				// maps to 0, anything else to 1.
				cn.garmevio.interphotohd.util.Constant.pocokan = yue == 1 ? 0 : 1;
				Log.i("stone", "week-----------------="+cn.garmevio.interphotohd.util.Constant.pocokan);
			}
		});
		
		return convertView;
	}

	
	/**
	 * Returns true only when there is an active network and it reports itself available. Otherwise
	 * it shows a dialog and returns false at once, without waiting for the user's choice, so the
	 * caller just drops the press.
	 */
	private boolean checkNetwork(final Context context){
		boolean flag = false; 
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager.getActiveNetworkInfo()!=null){ 
			flag = connectivityManager.getActiveNetworkInfo().isAvailable();  
		}
		if(!flag){
			AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle("没有可用的网络").setIcon(android.R.drawable.ic_dialog_alert).setMessage("请开启WIFI或GPRS网络连接!");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					//跳转到网络设置界面  
		            Intent mIntent = new Intent("/");  
		            // Opens the system wireless settings screen, named by its package and class.
		            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");  
		            mIntent.setComponent(comp);  
		            mIntent.setAction("android.intent.action.VIEW");  
		            context.startActivity(mIntent);
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			}).create();
			b.show();
		}
		return flag;
	}

	/**
	 * 内部类：自定义控件
	 *
	 */
	private class CustomLayout {
		/**
		 * The views are looked up once, when the holder is created; isbn, alt and downStatus are
		 * replaced on each rebind.
		 */
		ImageView imageView;// 下载图片
		TextView textView;
		Button downButton;
		TextView downLoadText;
		FrameLayout imageLayout;
		/**
		 * Same preferences file as the adapter's, read by inst and written by the listener and the
		 * handler.
		 */
		private SharedPreferences pref;
		private Context mContext;
		private int position;
		private String isbn;
		private String alt;
		/**
		 * The in-memory state the listener switches on. It is kept equal to the stored value on
		 * every transition made in this class.
		 */
		int downStatus;
			

		public CustomLayout(Context mContext,View convertView) {
			this.mContext = mContext;
			
			//根据dpi修改显示尺寸
			if(scale == 1.0){
				// Fixed size of 176 by 220 pixels, centred in the row.
				imageLayout = (FrameLayout) convertView.findViewById(R.id.down_image_layout);
				LinearLayout.LayoutParams mParams = new  LinearLayout.LayoutParams(176,220);
				mParams.gravity = Gravity.CENTER_HORIZONTAL;
				imageLayout.setLayoutParams(mParams);
			}
			
			
			imageView = (ImageView) convertView.findViewById(R.id.srcCoverImage);
			textView = (TextView) convertView.findViewById(R.id.srcCoverTextView);
			downButton = (Button) convertView.findViewById(R.id.down_load_button);
			downLoadText = (TextView) convertView.findViewById(R.id.down_progressor_text);
			
			//设置下载按钮监听
			downButton.setOnClickListener(new DownloadListener());
			
			pref = mContext.getSharedPreferences("poco_interphotohd_set", Context.MODE_PRIVATE);
		}

		/**
		 * Rebinds the holder to an issue and reloads its state from preferences.
		 */
		public void inst(int position,String isbn,String alt) {
			this.isbn = isbn;
			this.position = position;
			this.alt = alt;
			downStatus = pref.getInt("dStatus_isbn_"+isbn,0);
		}

		
		private class DownloadListener implements View.OnClickListener{
			
			public DownloadListener() {}

			@Override
			public void onClick(View v) {
				// The listener reads the holder's fields at click time, so after a rebind it acts
				// on the issue the row now shows.
				if(downStatus == 0){//新任务
					if(checkNetwork(mContext)){
						// The ISBN goes into dList before the download starts, so the handler
						// accepts its progress and completion messages.
						dList.put(isbn, "");
						// This holder's handler is passed to the queue, so every message for this
						// download comes back to it.
						DownQueueUtil.down4(mContext, handler, isbn, null);
						
						SharedPreferences.Editor editor = pref.edit();
						editor.putInt("dStatus_isbn_"+isbn, 1);
						editor.commit();
						
						downStatus = 1;
						downButton.setBackgroundResource(R.drawable.download_pause_button);
						downLoadText.setText("下载中...");
						
						Tongji.writeStrToFile(mContext,"event_id=2496024&event_time="+System.currentTimeMillis()/1000);
					}
				}else if(downStatus == 1){//正在下载-停止
					// The ISBN stays in dList after a pause, so a later resume or a late
					// completion is still accepted.
					DownQueueUtil.stopThread(isbn);
					downButton.setBackgroundResource(R.drawable.download_goon_button);
					downStatus = 2;
					
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("dStatus_isbn_"+isbn, 2);
					editor.commit();
				}else if(downStatus == 2){//暂停状态-继续下载
					if(checkNetwork(mContext)){
						// Resuming passes the handler of the holder now showing the issue, which
						// can differ from the one that started it.
						DownQueueUtil.down4(mContext, handler, isbn, null);
						downButton.setBackgroundResource(R.drawable.download_pause_button);
						downStatus = 1;
						
						SharedPreferences.Editor editor = pref.edit();
						editor.putInt("dStatus_isbn_"+isbn, 1);
						editor.commit();
					}
				}else if(downStatus == 3){//下载完成-删除
					// Deleting needs confirmation in a dialog first.
					dialog(GridViewAdapter.this.mContext,isbn);
					Tongji.writeStrToFile(mContext,"event_id=2600025&event_time="+System.currentTimeMillis()/1000);
				}
			}
			private void dialog(Context context,final String isbn) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("确定移除"+alt+"全部内容吗?");
				builder.setTitle("移除");
				builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button stays disabled until DOWN_DELETE_SUCCESS reaches this handler
						// and enables it again. State 0 is written at once, before the files are
						// gone.
						new DeleteFileTask(handler,GridViewAdapter.this.mContext).execute(new String[]{isbn});
						
						//设置删除按钮不可用
						downButton.setEnabled(false);
						downLoadText.setText("正在删除，请稍后");
						
						downStatus = 0;
						
						SharedPreferences.Editor editor = mContext.getSharedPreferences("poco_interphotohd_set", Context.MODE_PRIVATE).edit();
						editor.putInt("dStatus_isbn_"+isbn, 0);
						editor.commit();
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
		
		/**
		 * Each row has its own handler. The codes are 802 failure, 803 progress text in msg.obj,
		 * 804 complete and 805 deleted. 803, 804 and 805 name their ISBN in the message data,
		 * since the row may show another issue by the time they arrive; the row's views change
		 * only while it still holds that ISBN.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				SharedPreferences.Editor editor = pref.edit();
				// The failure message does not use the ISBN; the other three compare it with the
				// row's isbn.
				String msgIsbn = msg.getData().getString("isbn");
				switch (msg.what) {
				case Constant.DOWN_LOAD_SUCCESS://下载完成显示文件大小
					// Only a completed download that was started here moves its issue to state 3.
					// The ISBN is then removed, so a repeated 804 changes nothing.
					if(dList.containsKey(msgIsbn)){
						// Preferences and dList are updated even when the row shows another issue;
						// only the views wait for a match.
						if(msgIsbn.equals(isbn)){
							int msize = fileSize0(isbn);//文件大小
							downLoadText.setText("下载完成：" + msize + "M");
							downButton.setBackgroundResource(R.drawable.download_del_button);
							
							downStatus = 3;
						}
						
						editor.putInt("dStatus_isbn_"+msgIsbn, 3);
						editor.commit();
						
						dList.remove(msgIsbn);
						// The issue may now show in another row, or in a row of the grid's newer
						// adapter; rebinding reads the new state.
						((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
					}
					break;
				case Constant.DOWN_PROGRESS://下载进度显示
					// Progress counts only while the row still shows this issue and the download
					// is in dList.
					if(isbn.equals(msgIsbn) && dList.containsKey(isbn)){
						String str = (String) msg.obj;
						downLoadText.setText("下载中" + str);
						
						// Progress can still arrive after a pause, so the button keeps showing the
						// paused state rather than switching back.
						if(downStatus == 2){
							downButton.setBackgroundResource(R.drawable.download_goon_button);
						}else{
							downButton.setBackgroundResource(R.drawable.download_pause_button);
						}
					}
					break;
				case Constant.DOWN_GET_DOWNLOAD_DATA_FAILES://下载失败
					Toast.makeText(mContext, "下载失败,请检查网络状态", Toast.LENGTH_LONG).show();
					break;
				case Constant.DOWN_DELETE_SUCCESS://删除后将下载按钮变回来
					// The button is enabled again even if the row has been rebound to another
					// issue, because this holder's button was the one disabled.
					downButton.setEnabled(true);
					if(isbn.equals(msgIsbn)){
						downStatus = 0;
						downButton.setBackgroundResource(R.drawable.download_button);
						downLoadText.setText("尚未下载");
					}
					
					editor.putInt("dStatus_isbn_"+msgIsbn, 0);
					editor.commit();
					
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * 根据isbn编号获取此目录下文件的大小且单位为 M
	 * @param isbn 期刊编号
	 */
	public int fileSize0(String isbn){
		// The folder is interphotohd/ plus the isbn, on external storage when it is mounted,
		// otherwise in the app cache. The result is truncated to whole megabytes: files of
		// 1,572,864 and 2,831,155 bytes sum to 4,404,019, which gives 4. A missing folder gives 0.
		int fileLen = 0;
		// 如果sdcard存在,则文件缓存在此目录 否则在系统缓存目录
		File cacheDir;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)){
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"interphotohd/" + isbn);
		}else{
			cacheDir = new File(mContext.getCacheDir(), "interphotohd/" + isbn);
		}
		if((cacheDir.exists()) && (cacheDir.isDirectory())){
			File[] files = cacheDir.listFiles();
			for(int i = 0;i < files.length;i++){
				FileInputStream fis = null; 
				try {
					// A subfolder cannot be opened as a stream; the exception is caught and the
					// entry adds nothing.
					fis = new FileInputStream(files[i]);
					if(fis != null){
						// available() on an unread file stream gives the bytes left to read, which
						// is the file's length here.
						fileLen += fis.available();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Close is a separate step, so the stream is released even when available() threw.
				try {
					if(fis != null){
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileLen / 1024 / 1024;
	}
	
	/**
	 * Only the keys matter; every value stored is the empty string. Being static, it lives as long
	 * as the process and is shared by every adapter.
	 */
	private static HashMap<String, String> dList = new HashMap<String, String>();// 当前存在的下载任务
	
	//下载未完成就退出时将下载状态设置为尚未下载 
	private static SharedPreferences.Editor sharedEditor;
	/**
	 * Writes state 0 for every ISBN in dList, committing after each one, but leaves dList itself
	 * unchanged.
	 */
	public static void undown(){
		Iterator<String> itetator = dList.keySet().iterator();
		while(itetator.hasNext()){
			sharedEditor.putInt("dStatus_isbn_"+itetator.next(), 0);
			sharedEditor.commit();
		}
	}
}
