package cn.garmevio.interphotohd.subject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.ad.UrlRequestUtil;
import cn.garmevio.interphotohd.ad.VideoActivity;
import cn.garmevio.interphotohd.ad.WebADActivity;
import cn.garmevio.interphotohd.customview.MyProgressBar;
import cn.garmevio.interphotohd.subject.adapter.ZineAdapter;
import cn.garmevio.interphotohd.subject.bean.Cons;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subject.bean.ReturnZTBean;
import cn.garmevio.interphotohd.subject.bean.Zine;
import cn.garmevio.interphotohd.subject.dbtools.DB_Operate;
import cn.garmevio.interphotohd.subject.dbtools.Lm_bean;
import cn.garmevio.interphotohd.subject.dwtools.Constant;
import cn.garmevio.interphotohd.subject.dwtools.DownQueueUtil;
import cn.garmevio.interphotohd.subject.imlp.LanMuImpl;
import cn.garmevio.interphotohd.subject.tools.AsyncLoadImageService;
import cn.garmevio.interphotohd.subject.xmlpaser.ReturnZT;
import cn.garmevio.interphotohd.subpages.SubpagesActivity;
import cn.garmevio.interphotohd.subpages.util.Screen;
import cn.garmevio.tongji_poco.Tongji;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;


public class Subject_uiActivity extends Activity
{

	/**
	 * Filled by the background load; only element 0, the current issue, is ever read.
	 */
	private List<Zine> zines;
	private GridView list_right;
	private GridView hean_left;
	private GridView body_left;
	private SubjectAdapter subjectAdapter;
	private ZineAdapter zineAdapter;
	/**
	 * Columns of the issue; a column's index here is the position carried in download and
	 * selection messages and the key that topics refer to through pro_int.
	 */
	private ArrayList<Programa> programas;
	/**
	 * Replaced by the "ISBN_POCO" extra in onCreate; the database jobs pass it to
	 * Integer.parseInt, so it must be numeric by the time they run.
	 */
	private String isbn = "";
	/**
	 * Bound to a HandlerThread's looper, so the load, restore, first-download and save jobs run
	 * one at a time in the order they were posted.
	 */
	private Handler tHandler;
	private TextView ti;
	private Button back_bn;
	private Context context;
	private HorizontalScrollView hscroll;
	private ProgramasAdapter programasAdapter;
	private ExecutorService pool;
	/**
	 * Makes message handling start the all-columns download job at most once per activity
	 * instance.
	 */
	private boolean onlyone = true;
	private SharedPreferences sp;
	/**
	 * Topics of every column in one list; each entry carries pro_int (its column index), sub_int
	 * (its place within the column) and all_int (its place in the whole list).
	 */
	private List<ReturnZTBean> ztbeanList;
	private MyProgressBar progbar;
	/**
	 * True means runnable_getb must load the topics and message 2 must queue the restore and
	 * first-download jobs.
	 */
	private boolean isSoS;

	/**
	 * Must run after each setContentView, because the view fields are looked up in whatever layout
	 * is current; it also replaces the image loader each time.
	 */
	public void intView()
	{
		asyncImgLoader = new AsyncLoadImageService(this);
		hean_left = (GridView) findViewById(R.id.listview1);
		// The issue header grid only displays; it takes no selection, clicks or focus.
		hean_left.setSelected(false);
		hean_left.setClickable(false);
		hean_left.setFocusable(false);
		body_left = (GridView) findViewById(R.id.listview2);
		list_right = (GridView) findViewById(R.id.zt_listview);
		ti = (TextView) findViewById(R.id.show_title);
		hscroll = (HorizontalScrollView) findViewById(R.id.hsView3);
		back_bn = (Button) findViewById(R.id.back_bn);
		progbar = (MyProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// After a rotation isSoS is false once the topic list is loaded, so runnable_getb keeps it
		// and the download threads in case 2 are not started a second time. Before that the first
		// load still runs in full.
		isSoS = ztbeanList == null;
		// The portrait and landscape layouts differ, and Cons.isLand tells the adapters and
		// listeners which one is showing.
		int mCurrentOrientation = getResources()
				.getConfiguration().orientation;
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			//正向
			setContentView(R.layout.main_subject);
			Cons.isLand = false;
		}
		else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{//横向
			setContentView(R.layout.main_subject_l);
			Cons.isLand = true;

		}
		intView();
		// Cons.itemw keeps the value computed in onCreate, so columns keep their width across
		// rotations.
		list_right.setColumnWidth(Cons.itemw);

		// Re-sending messages 1 and 2 rebuilds the adapters on the new views from data already in
		// memory. If the background load has not set zines yet, its own messages fill the new views.
		if (zines != null && zines.size() != 0 )
		{
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
		}
		// The new layout holds new view objects, so the listeners are attached again.
		addlister();
		back_bn.requestFocusFromTouch();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		isTosubg = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		System.out.println("onResume");
	}


	/**
	 * Start time of onCreate; message 3 logs how long after it the topic adapter was built.
	 */
	private long begin;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		begin = System.currentTimeMillis();
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Writes the event id with the current time in whole seconds.
		Tongji.writeStrToFile(this, "event_id=624006&event_time=" + (System.currentTimeMillis() / 1000));
		isSoS = true;
		int mCurrentOrientation = getResources()
				.getConfiguration().orientation;
		if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			//正向
			setContentView(R.layout.main_subject);
			Cons.isLand = false;

			// Portrait stores Screen's width in Cons.h and its height in Cons.w, the opposite
			// order to the landscape branch below.
			Screen s = new Screen(this);

			Cons.h = s.getWidth();
			Cons.w = s.getHeight();

		}
		else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE)
		{//横向
			setContentView(R.layout.main_subject_l);
			Cons.isLand = true;
			Screen s = new Screen(this);
			Cons.w = s.getWidth();
			Cons.h = s.getHeight();

			System.out.println(Cons.w + "   " + Cons.h);
		}
		context = this;
		onlyone = true;
		// Topic width follows Cons.h: for example 800 gives 600 px columns, 720 gives 400 px.
		if (Cons.h >= 800)
		{
			Cons.itemw = 600;
		}
		else
		{
			Cons.itemw = 400;
		}
		intView();
		list_right.setColumnWidth(Cons.itemw);
		isbn = getIntent().getStringExtra("ISBN_POCO");
		// The load runs off the main thread; its results reach the UI only through handler
		// messages.
		HandlerThread ht = new HandlerThread("Inter_zt_Activity");
		ht.start();
		tHandler = new Handler(ht.getLooper());
		tHandler.post(runnable);
		sp = getSharedPreferences("TipINTER", MODE_PRIVATE);
		// The tip screen and the nomedia write happen only on the first run; the flag is stored
		// before this method returns.
		boolean showtip = sp.getBoolean("isfirstrun", true);
		if (showtip)
		{
			Intent in = new Intent(context, TipActivity.class);
			startActivity(in);
			sp.edit().putBoolean("isfirstrun", false).commit();
			DB_Operate.writeNomedia(context);
		}
		// Both tables are created here on the main thread, before message 2 can post the jobs that
		// read them, since messages are handled only after onCreate returns.
		DB_Operate.createdb_lm(this);
		DB_Operate.createdb_firstdw(context);

		// Column download jobs run on this pool of 8, separate from the tHandler looper.
		pool = Executors.newFixedThreadPool(8);
		addlister();

	}


	//点击事件
	public void addlister()
	{

		back_bn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// The save job runs on tHandler; the delayed job then clears allTheardFalg, so
				// download and scroll jobs that start after it do nothing.
				myThread saveTask = new myThread(0);
				tHandler.removeCallbacks(saveTask);
				tHandler.post(saveTask);
				tHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						allTheardFalg = false;
					}
				}, 2000);

				System.gc();
				finish();
			}
		});
		body_left.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Stops any running ScrollThread loop, so a finishing scroll cannot override the
				// clicked column.
				cla_last = true;
				// Message 8 scrolls the topic grid to the clicked column's first topic and message
				// 4 highlights the column and its topics; both use the click position as the
				// column index.
				Message scrollMsg = handler.obtainMessage();
				scrollMsg.what = 8;
				scrollMsg.arg1 = position;
				scrollMsg.sendToTarget();
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.arg1 = position;
				msg.sendToTarget();

				// A column is sent to the download queue only once; dwThread sets isdw after
				// queuing it.
				if (!programas.get(position).isIsdw())
				{
					dwThread t = new dwThread(position);
					pool.execute(t);
				}
				// Counts clicks on the column; myThread later adds the saved level to this count
				// before storing it.
				click = programas.get(position).getClick() + 1;
				programas.get(position).setClick(click);

				Tongji.writeStrToFile(context, "event_id=728007&event_time=" + (System.currentTimeMillis() / 1000));
			}
		});

		list_right.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// isTosubg blocks repeated taps from opening a second screen; onPause clears it
				// when the opened screen covers this one, so it stays set only when a screen opens.
				if (!isTosubg)
				{
					isTosubg = true;

					// Ad entries open a web or video screen only when the network check passes;
					// other entries open the topic page.
					if (ztbeanList.get(position).getAd().equals("1"))
					{
						isTosubg = false;
						if (NetWorkStatus())
						{
							String adtongji = ztbeanList.get(position).getAdtongji().toString();
							System.out.println("统计地址：" + adtongji);
							if (null != adtongji)
							{
								try
								{
									if (!"".equals(adtongji))
									{
										UrlRequestUtil.requestUrl(adtongji);
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							Intent adIntent = new Intent();
							String adUrl = ztbeanList.get(position).getAdurl();
							String adType = ztbeanList.get(position).getAdtype();
							// Only ad types 0 and 1 start a screen, so only they keep taps
							// blocked; any other type frees the next tap at once.
							isTosubg = "0".equals(adType) || "1".equals(adType);
							if ("0".equals(adType))
							{
								System.out.println("广告地址：" + adUrl);
								adIntent.putExtra("adWebUrl", adUrl);
								adIntent.setClass(context, WebADActivity.class);
								context.startActivity(adIntent);
							}
							if ("1".equals(adType))
							{
								System.out.println("广告地址：" + adUrl);
								adIntent.putExtra("AD_URL", adUrl);
								adIntent.setClass(context, VideoActivity.class);
								context.startActivity(adIntent);
							}
						}
					}
					else
					{
						// The topic page gets the issue, the ISBN and the topic's column and
						// in-column indices.
						Intent intent = new Intent(Subject_uiActivity.this, SubpagesActivity.class);
						if (zines != null && zines.get(0) != null)
						{
							intent.putExtra("ZINEBEAN", zines.get(0));
						}
						intent.putExtra("ISBN", isbn);
						intent.putExtra("PRO_int", ztbeanList.get(position).getPro_int());
						intent.putExtra("SUB_int", ztbeanList.get(position).getSub_int());
						startActivity(intent);
					}
					Tongji.writeStrToFile(context, "event_id=832008&event_time=" + (System.currentTimeMillis() / 1000));
				}

			}
		});

		// In portrait the topic grid scrolls itself; when it stops (state 0, idle) the column of
		// the first visible topic is highlighted.
		if (!Cons.isLand)
		{
			list_right.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				// Updated on every scroll callback, so it holds the first visible topic when the
				// scroll stops.
				private int firstVisibleItem;

				private int state;

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{

					state = scrollState;
					if (state == 0)
					{
						if (ztbeanList != null)
						{

							Message msg = handler.obtainMessage();
							msg.what = 4;
							msg.arg1 = ztbeanList.get(firstVisibleItem).getPro_int();
							msg.sendToTarget();
							System.gc();
						}
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount)
				{


					this.firstVisibleItem = firstVisibleItem;
				}
			});
		}
		// In landscape the topic grid is as wide as all its items and the HorizontalScrollView
		// scrolls it, so the grid's own scroll callbacks do nothing.
		if (Cons.isLand)
		{
			//滚动事件（居中效果）
			System.out.println("?" + list_right.getFocusedChild());
			list_right.setOnScrollListener(new AbsListView.OnScrollListener()
			{

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount)
				{

				}
			});
			// Each touch clears cla_last and starts a watcher thread; returning false lets the
			// scroll view still handle the touch.
			hscroll.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{

					cla_last = false;

					new Thread(new ScrollThread()).start();
					System.out.println("摸");
					return false;
				}
			});

		}
	}	

	private int select = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same exit path as the back button, also dropping the loaded issue and topic adapter
		// before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			myThread saveTask = new myThread(0);
			tHandler.removeCallbacks(saveTask);
			tHandler.post(saveTask);
			tHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					allTheardFalg = false;
				}
			}, 2000);
			zines = null;
			subjectAdapter = null;
			System.gc();
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	private AsyncLoadImageService asyncImgLoader;

	/**
	 * Runs on tHandler. Message 1 is sent before programas is set because it needs only zines;
	 * message 2 follows after column 0 is marked selected. An empty result or any failure ends in
	 * message 9.
	 */
	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				LanMuImpl lanMu = new LanMuImpl();
				zines = lanMu.getZines(context, isbn);
				handler.sendEmptyMessage(1);
				programas = zines.get(0).getProgramas();
				programas.get(0).setSelect(true);
				handler.sendEmptyMessage(2);

			}
			catch (Exception e)
			{
				e.printStackTrace();
				handler.sendEmptyMessage(9);
			}

		}
	};


	/**
	 * Runs on tHandler; with isSoS false it keeps the current topic list and only asks for the
	 * grid to be rebuilt.
	 */
	Runnable runnable_getb = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{

				if (isSoS)
				{

					ztbeanList = ReturnZT.getAll(zines.get(0));
				}
				handler.sendEmptyMessage(3);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				handler.sendEmptyMessage(9);
			}

		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so every message here is
	 * handled on the main thread and may touch views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
				// 构造数据
				case 1:
					zineAdapter = new ZineAdapter(Subject_uiActivity.this, zines, asyncImgLoader, hean_left);
					hean_left.setAdapter(zineAdapter);
					// Titles starting with "Inte" are rewritten before display; subSequence(0, 4)
					// throws for a title shorter than four characters.
					if (zines.get(0).getTitle().subSequence(0, 4).equals("Inte"))
					{
						ti.setText("印象" + zines.get(0).getTitle().replace("InterPhoto印象", "  vol.").replace("期  ", ""));
					}
					else
					{
						ti.setText(zines.get(0).getTitle());
					}

					break;
				case 2:
					programasAdapter = null;
					programasAdapter = new ProgramasAdapter(Subject_uiActivity.this, programas, asyncImgLoader, body_left, select);
					body_left.setAdapter(programasAdapter);
					//			主题图片的长加载
					tHandler.post(runnable_getb);
					if(isSoS){

						// The saved percents are restored before the first download reads them, so
						// both run on the background looper, one after the other.
						IsDw_statThread tdw = new IsDw_statThread();
						tHandler.post(tdw);


						firstDWThread fdw = new firstDWThread();
						tHandler.post(fdw);
					}

					break;
				case 3:
					if (Cons.isLand)
					{
						// The grid becomes one row of all topics, for example 12 topics × 600 px =
						// 7200 px wide, for the scroll view to move.
						LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
								ztbeanList.size() * Cons.itemw, LinearLayout.LayoutParams.MATCH_PARENT);
						list_right.setLayoutParams(pa);
					}
					Log.i("rt", "subjectAdapter开始" + (System.currentTimeMillis() - begin));
					subjectAdapter = null;

					subjectAdapter = new SubjectAdapter(Subject_uiActivity.this, ztbeanList, asyncImgLoader, list_right);
					list_right.setAdapter(subjectAdapter);
					Log.i("rt", "subjectAdapter结束" + (System.currentTimeMillis() - begin));
					progbar.setVisibility(View.GONE);
					// The first column and its topics start selected.
					int p2 = 0;
					if (programasAdapter != null)
					{
						programasAdapter.chargeSelectBG(p2);
						if (subjectAdapter != null)
						{
							subjectAdapter.chargeBG(p2);
						}
					}
					break;

				//进度条
				case 5:
					// This message carries the column in arg1 and the percent in arg2;
					// DOWN_PROGRESS below carries them the other way round.
					int p_id = msg.arg1;
					int proess = msg.arg2;
					programasAdapter.chargeProgress(p_id, proess);
					break;
				//背景更新
				case 4:
					int p = msg.arg1;
					if (programasAdapter != null)
					{
						programasAdapter.chargeSelectBG(p);
						if (subjectAdapter != null)
						{
							subjectAdapter.chargeBG(p);
						}
					}
					break;
				case Constant.DOWN_PROGRESS:
					int percent = msg.arg1;
					int point = msg.arg2;

					programasAdapter.chargeProgress(point, percent);
					break;
				case Constant.DOWN_NUM_TOTAL_JIA:
					int sum = msg.arg1;
					int point2 = msg.arg2;
					// Stores the resource total reported for the column at arg2.
					programas.get(point2).setRes_n(sum);

					break;
				case Constant.DOWN_GET_DOWNLOAD_DATA_FAILES:
				case Constant.DOWN_LOAD_SUCCESS:
					// Only the result for the column the first-download job picked, firstIDpoint,
					// starts the queue of all the other columns.
					if (msg.arg1 == firstIDpoint && onlyone)
					{
						alldwThread alldw = new alldwThread();
						pool.execute(alldw);
						onlyone = false;
					}
					break;

				case 30:
					// Highlights the topics of column arg1 without changing the column grid.
					int proInt = msg.arg1;

					if (subjectAdapter != null)
					{
						subjectAdapter.chargeBG(proInt);
					}
					break;
				case 9:
					// The load failed: the spinner stops and the user is told.
					progbar.setVisibility(View.GONE);
					Toast.makeText(context, "获取数据失败,请检查网络状态", Toast.LENGTH_SHORT).show();
					break;
				case 8:
					int scrollProInt = msg.arg1;
					// Finds the first topic of the column (sub_int 0) and scrolls so its
					// whole-list index is in view: itemw × index in landscape, or setSelection in
					// portrait. While the topic list is still loading there is nothing to scroll.
					for (int i = 0; ztbeanList != null && i < ztbeanList.size(); i++)
					{
						if (ztbeanList.get(i).getPro_int() == scrollProInt && ztbeanList.get(i).getSub_int() == 0)
						{
							list_right.setFocusableInTouchMode(false);
							list_right.requestFocusFromTouch();
							if (Cons.isLand)
							{
								// Landscape scrolls by pixels, for example all_int 5 × 600 px =
								// 3000 px; portrait selects the item by index.
								hscroll.scrollTo(ztbeanList.get(i).getAll_int() * Cons.itemw, 0);
							}
							else
							{
								list_right.setSelection(ztbeanList.get(i).getAll_int());
							}
							back_bn.requestFocusFromTouch();
							break;
						}
					}

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Keeps a ScrollThread polling until the scroll position settles.
	 */
	private boolean hviewing = false;

	// Waits until the horizontal scroll stops, then selects the column under the scroll position
	class ScrollThread implements Runnable
	{

		@Override
		public void run()
		{
			// Samples the scroll position, sleeps 500 ms and samples again; equal samples mean the
			// scroll stopped, and position / itemw gives the topic under it, for example 1850 /
			// 600 = 3, whose column is then highlighted.
			if (allTheardFalg)
			{
				hviewing = true;
				// One message object is obtained before the loop and sent at most once, when the
				// scroll settles.
				Message msg = handler.obtainMessage();
				while (hviewing && Cons.isLand && !cla_last)
				{

					try
					{
						int x0 = hscrollX();
						Thread.sleep(500);
						if (hscroll != null)
						{
							// After a column click the loop ends without sending.
							if (!cla_last)
							{
								if (Cons.isLand)
								{
									if (x0 == hscrollX())
									{
										hviewing = false;
										msg.what = 4;
										int i = hscrollX() / Cons.itemw;
										// An index past the end of the topic list sends nothing,
										// but the loop still ends.
										if (ztbeanList != null && i < ztbeanList.size())
										{
											msg.arg1 = ztbeanList.get(i).getPro_int();
											msg.sendToTarget();
										}

									}
								}
							}
						}

					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}


		}

	}

	// ScrollThread reads the scroll position through the main thread, where view state may be read.
	private int hscrollX() throws InterruptedException
	{
		// The calling thread blocks until the main thread has read the value.
		FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>()
		{
			@Override
			public Integer call()
			{
				return hscroll.getScrollX();
			}
		});
		runOnUiThread(task);
		try
		{
			return task.get();
		}
		catch (ExecutionException e)
		{
			// A failure inside the main-thread read is rethrown unchecked with its cause.
			throw new RuntimeException(e.getCause());
		}
	}

	/**
	 * Set by a column click and cleared by a landscape touch; ScrollThread polls only while it is
	 * false.
	 */
	private boolean cla_last = false;
	/**
	 * Last click count written by a column click.
	 */
	private int click = 0;


	//走下载队列方法；
	class dwThread implements Runnable
	{
		private int position;

		public dwThread(int position)
		{
			this.position = position;
		};

		@Override
		public void run()
		{
			if (allTheardFalg)
			{
				System.out.println("未下载" + System.currentTimeMillis());
				DownQueueUtil.down2(Subject_uiActivity.this, handler, isbn,
						programas.get(position).getProgramDiscribe().getSublabel(), position);
				programas.get(position).setIsdw(true);
			}
		}
	}

	private boolean isTosubg = false;

	/**
	 * Returns true only when there is an active network and it reports available; otherwise it
	 * also shows a dialog offering the wireless settings screen and returns false.
	 */
	private boolean NetWorkStatus()
	{
		boolean netSataus = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		connectivityManager.getActiveNetworkInfo();
		if (connectivityManager.getActiveNetworkInfo() != null)
		{
			netSataus = connectivityManager.getActiveNetworkInfo().isAvailable();
		}

		if (!netSataus)
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("没有可用的网络").setMessage("是否对网络进行设置？");

			b.setPositiveButton("设置", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// The settings screen is opened by its explicit component name.
					Intent mIntent = new Intent("/");
					ComponentName comp = new ComponentName("com.android.settings",
							"com.android.settings.WirelessSettings");
					mIntent.setComponent(comp);
					mIntent.setAction("android.intent.action.VIEW");
					startActivityForResult(mIntent, 0);
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
				}

			}).show();
		}

		return netSataus;
	}

	/**
	 * Draws one cell per column with its label, selection style and download progress; the loader
	 * and select arguments are not kept.
	 */
	class ProgramasAdapter extends BaseAdapter
	{

		private Context context;
		private List<Programa> list;
		private GridView gridView;

		public ProgramasAdapter(Context context, List<Programa> list, 
				AsyncLoadImageService asyncImgLoader, GridView gridView, int select)
		{
			this.context = context;
			this.list = list;
			this.gridView = gridView;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Programa p = list.get(position);
			CustomView customView = null;
			if (convertView == null)
			{
				customView = new CustomView();

				convertView = LayoutInflater.from(context).inflate(R.layout.programas_item, null);
				customView.textView = (TextView) convertView.findViewById(R.id.p_titel);

				customView.fg = (LinearLayout) convertView.findViewById(R.id.fg_v);

				customView.sp = (TextView) convertView.findViewById(R.id.sp);
				customView.pross_text = (TextView) convertView.findViewById(R.id.pross_text);
				if (Cons.isLand)
				{
					customView.fl = (FrameLayout) convertView.findViewById(R.id.frame_l);
				}
				convertView.setTag(customView);

			}
			else
			{
				customView = (CustomView) convertView.getTag();

			}

			// Progress is drawn as a bar sized by the percent: landscape height dwps × 21 / 10, so
			// 50 % gives 105 px; portrait width dwps × 2, so 50 % gives 100 px.
			if (p.getDwps() > 0)
			{
				if (Cons.isLand)
				{
					customView.pross_text.setHeight(p.getDwps() * 21 / 10);
				}
				else
				{
					customView.pross_text.setWidth(p.getDwps() * 20 / 10);
				}
				customView.sp.setVisibility(View.VISIBLE);
			}
			else
			{
				if (Cons.isLand)
				{
					customView.pross_text.setHeight(0);
				}
				else
				{
					customView.pross_text.setWidth(0);
				}
				customView.sp.setVisibility(View.GONE);
			}
			// After the checks below, the percent label shows only when 0 < dwps < 100 and the
			// column is not selected.
			if (p.isIsdw() && p.getDwps() == 0)
			{
				customView.sp.setVisibility(View.VISIBLE);
			}
			else
			{
				customView.sp.setText(p.getDwps() + "%");
			}
			if (p.getDwps() == 100 || p.isSelect() || p.getDwps() == 0)
			{
				customView.sp.setVisibility(View.GONE);
			}
			customView.textView.setText(p.getProgramDiscribe().getLab());
			if (p.getProgramDiscribe().getLab().equals("POCO学院") && Cons.isLand)
			{
				customView.textView.setTextSize(12);
				customView.textView.setText("P O C O 学院");
			}
			else
			{
				customView.textView.setTextSize(17);
			}

			// Landscape marks the selection on the frame, portrait on the label; unselected cells
			// clear both, since recycled views may still carry a background.
			if (p.isSelect())
			{
				if (Cons.isLand)
				{
					customView.fl.setBackgroundResource(R.drawable.lm_select_l);
				}
				else
				{
					customView.textView.setBackgroundResource(R.drawable.lms2);
				}
				customView.textView.setTextColor(Color.WHITE);
			}
			else
			{
				customView.textView.setBackgroundDrawable(null);
				if (Cons.isLand)
				{
					customView.fl.setBackgroundDrawable(null);
				}
				customView.textView.setTextColor(Color.GRAY);
			}

			return convertView;
		}

		/**
		 * The position is a column index; one outside programas throws.
		 */
		public void chargeProgress(int postion, int pross)
		{
			list.get(postion).setDwps(pross);
			notifyDataSetChanged();
		}

		/**
		 * Clears every column's flag first, so exactly one column ends up selected.
		 */
		public void chargeSelectBG(int postion)
		{
			for (int i = 0; i < list.size(); i++)
			{

				list.get(i).setSelect(false);
			}
			list.get(postion).setSelect(true);
			notifyDataSetChanged();
		}

		class CustomView
		{
			LinearLayout fg;
			TextView textView;
			TextView sp;
			TextView pross_text;
			FrameLayout fl;
		}
	}

	/**
	 * Draws one cell per topic with its description, image and selected background; topics of the
	 * selected column get the selected background.
	 */
	class SubjectAdapter extends BaseAdapter
	{

		private Context context;
		private List<ReturnZTBean> ztbeanList;
		private AsyncLoadImageService asyncImgLoader;
		private GridView gridView;

		public SubjectAdapter(Context context,
				List<ReturnZTBean> ztbeanList,
				AsyncLoadImageService asyncImgLoader, GridView gridView)
		{
			this.context = context;
			this.ztbeanList = ztbeanList;
			this.asyncImgLoader = asyncImgLoader;
			this.gridView = gridView;
		}

		@Override
		public int getCount()
		{
			return ztbeanList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return ztbeanList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ReturnZTBean ztb = ztbeanList.get(position);
			CustomView customView = null;
			if (convertView == null)
			{
				customView = new CustomView();

				convertView = LayoutInflater.from(context).inflate(R.layout.subject_item, null);

				customView.textView = (TextView) convertView.findViewById(R.id.s_titel);
				customView.fg = (ImageView) convertView.findViewById(R.id.sub_img);
				customView.textView2 = (TextView) convertView.findViewById(R.id.s_disp);
				customView.l = (LinearLayout) convertView.findViewById(R.id.sub_bg);
				// Image size depends on orientation and Cons.h. Landscape: width itemw − 10 and
				// height h − 202 − 195 when h ≥ 800, h − 202 − 150 for 600 to 799, h − 202 − 115
				// below, so h = 800 gives 590 × 403. Portrait: (h − 232) × (h − 317), so h = 800
				// gives 568 × 483.
				LinearLayout.LayoutParams pa;
				if (Cons.isLand)
				{
					System.out.println(Cons.h);
					pa = new LinearLayout.LayoutParams(Cons.itemw - 10, Cons.h - 202 - 115);
					if (Cons.h >= 800)
					{
						pa = new LinearLayout.LayoutParams(Cons.itemw - 10, Cons.h - 202 - 195);
					}
					if (Cons.h >= 600 && Cons.h < 800)
					{
						pa = new LinearLayout.LayoutParams(Cons.itemw - 10, Cons.h - 202 - 150);
						System.out.println("Cons.h >=600&&Cons.h <800");
					}
				}
				else
				{
					pa = new LinearLayout.LayoutParams(Cons.h - 202 - 30, Cons.h - 202 - 115);
				}
				customView.fg.setLayoutParams(pa);

				convertView.setTag(customView);

			}
			else
			{
				customView = (CustomView) convertView.getTag();

			}


			customView.textView.setText(ztb.getZTname());
			if (ztb.isSelect())
			{
				customView.l.setBackgroundResource(R.drawable.zt_select);
			}
			else
			{
				customView.l.setBackgroundResource(R.drawable.zt_noselect);
			}
			customView.textView.setVisibility(View.GONE);
			customView.textView2.setText(ztb.getSubdisp());
			// The image view is tagged with its URL so a late callback finds the view only while
			// it still shows that topic; a recycled view has a new tag and ignores the old image.
			final String myUserIcon = ztb.getSubZtUrl();
			customView.fg.setTag(myUserIcon);
			Bitmap cachedImage = asyncImgLoader.loadBitmap(myUserIcon, new AsyncLoadImageService.ImageCallback()
			{
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl)
				{
					ImageView imageView = (ImageView) gridView.findViewWithTag(myUserIcon);
					if (imageView != null)
					{
						imageView.setImageBitmap(imageBitmap);
					}
				}
			}, false, false, 350, isbn);

			// A placeholder shows until the callback supplies the image.
			if (cachedImage == null)
			{
				customView.fg.setImageResource(R.drawable.loading);
			}
			else
			{
				customView.fg.setImageBitmap(cachedImage);
			}
			return convertView;
		}


		/**
		 * Every topic whose pro_int equals the given column is selected and all others cleared, so
		 * a whole column's topics highlight together.
		 */
		public void chargeBG(int proInt)
		{
			for (int i = 0; i < ztbeanList.size(); i++)
			{
				if (proInt == ztbeanList.get(i).getPro_int())
				{
					ztbeanList.get(i).setSelect(true);
				}
				else
				{
					ztbeanList.get(i).setSelect(false);
				}
			}
			notifyDataSetChanged();
		}

		public void chargeScoll(int point2)
		{
		}

		class CustomView
		{
			LinearLayout l;
			ImageView fg;
			TextView textView;
			TextView textView2;
		}
	}


	/**
	 * Runs on the pool and hands every column not at 100 % to DownQueueUtil, in column order.
	 */
	class alldwThread implements Runnable
	{

		@Override
		public void run()
		{
			if (allTheardFalg)
			{

				for (int i = 0; i < programas.size(); i++)
				{
					if (programas.get(i).getDwps() != 100)
					{
						DownQueueUtil.down2(Subject_uiActivity.this, handler, isbn,
								programas.get(i).getProgramDiscribe().getSublabel(), i);
					}
				}
			}
		}

	}


	/**
	 * Runs on tHandler after the restore job. If the first saved record's catalogid equals a
	 * column's numeric sublabel, that column is queued unless already at 100 % and the method
	 * returns either way; with no record or no match, column 0 is queued. firstIDpoint records the
	 * queued column.
	 */
	class firstDWThread implements Runnable
	{

		@Override
		public void run()
		{
			if (allTheardFalg)
			{
				List<Lm_bean> lms_first = DB_Operate.query_firstdw(context);
				if (lms_first.size() != 0)
				{
					firstID = lms_first.get(0).getCatalogid();
					for (int i = 0; i < programas.size(); i++)
					{
						if (Integer.parseInt(programas.get(i).getProgramDiscribe().getSublabel()) == firstID)
						{
							if (programas.get(i).getDwps() != 100)
							{
								DownQueueUtil.down2(Subject_uiActivity.this, handler, isbn,
										programas.get(i).getProgramDiscribe().getSublabel(), i);

								firstIDpoint = i;
							}
							return;
						}
					}
				}
				DownQueueUtil.down2(Subject_uiActivity.this, handler, isbn,
						programas.get(0).getProgramDiscribe().getSublabel(), 0);

				firstIDpoint = 0;
			}
		}

	}

	/**
	 * firstIDpoint is what message handling compares with a finished download's arg1.
	 */
	private int firstID = 0;
	private int firstIDpoint = 0;

	//判断当前栏目，刷新数据库lm
	class myThread implements Runnable
	{
		private int position;

		public myThread(int position)
		{
			this.position = position;
		};

		@Override
		public void run()
		{
			if (allTheardFalg)
			{
				if (System.currentTimeMillis() > Cons.runtime + 3000)
				{
					System.out.println("有效保保");
					Cons.runtime = System.currentTimeMillis();
					DB_Operate.delete_lm_all(context, isbn);
					DB_Operate.insert_lm(context, Integer.parseInt(isbn), programas);

					List<Lm_bean> lms_first = DB_Operate.query_firstdw_one(context, programas);
					DB_Operate.delete_firstdw(context, programas);

					for (int i = 0; i < lms_first.size(); i++)
					{

						Programa programa = programas.get(i);
						int level = lms_first.get(i).getLevel();

						programa.setClick(programas.get(i).getClick()
								+ (level));
					}
					DB_Operate.insert_firstdw(context, programas);
				}
				else
				{
					System.out.println("无效");
				}
			}
		}
	}

	/**
	 * Checked at the start of each background job; once cleared, new jobs skip their work.
	 */
	private boolean allTheardFalg = true;


	/**
	 * Runs on tHandler before the first download: copies each saved level into the column at the
	 * same index as its progress and marks it downloaded, so a click does not queue it again; rows
	 * beyond the column count are ignored.
	 */
	class IsDw_statThread implements Runnable
	{

		@Override
		public void run()
		{
			if(allTheardFalg){
				List<Lm_bean> lms = DB_Operate.query_lm_info(context, Integer.parseInt(isbn));
				if(lms.size()!=0){
					for (int i =0;i<lms.size();i++) {
						if(programas.size()>i){
							programas.get(i).setDwps(lms.get(i).getLevel());
							programas.get(i).setIsdw(true);
						}

					}
				}else{
					return;
				}
			}
		}


	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Jobs already posted (the save on exit) still run; the threads end after them. Jobs that
		// messages 2 and 804 send later are dropped.
		tHandler.getLooper().quitSafely();
		((ThreadPoolExecutor) pool).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
		// Jobs already queued on the pool still run; only new ones are refused.
		pool.shutdown();
		System.gc();

	}
}
