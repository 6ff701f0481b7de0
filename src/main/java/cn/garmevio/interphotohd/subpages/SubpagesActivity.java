package cn.garmevio.interphotohd.subpages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.interphotohd.R;
import cn.garmevio.interphotohd.customview.MyProgressBar;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subject.bean.Subject;
import cn.garmevio.interphotohd.subject.bean.Zine;
import cn.garmevio.interphotohd.subject.dwtools.DownloadService;
import cn.garmevio.interphotohd.subject.imlp.LanMuImpl;
import cn.garmevio.interphotohd.subpages.adapter.PopExpandableAdapter;
import cn.garmevio.interphotohd.subpages.adapter.PopGridAdapter;
import cn.garmevio.interphotohd.subpages.adapter.SubpagesAdapter;
import cn.garmevio.interphotohd.subpages.bean.SubPages;
import cn.garmevio.interphotohd.subpages.customer.SubpageGallery;
import cn.garmevio.interphotohd.subpages.service.SubpagesImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The page reader: one topic's pages in the gallery, with a contents panel of the columns
 * and topics. Ad topics (text ad "1") are never opened here.
 */
public class SubpagesActivity extends Activity {
	public static Context context;
	public static SubpageGallery gallery;
	public static Handler handler;
	/** 当前栏目 */
	public static int currProgramIndex;
	public static int subpageSum;

	private static final int MESSAGE_LOADED = 1;
	public static final int MESSAGE_NEXT = 4;
	public static final int MESSAGE_PREVIOUS = 5;
	private String isbn;
	private ArrayList<Programa> programas;
	private int currSubjectIndex;
	// The topic asked for last; a load of any other topic that finishes later is dropped.
	private int loadProgram;
	private int loadSubject;
	private TextView titleView;
	private LinearLayout panel;
	private MyProgressBar progressBar;
	private PopGridAdapter popGridAdapter;
	private PopExpandableAdapter popExpandableAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subpages);
		context = this;
		gallery = (SubpageGallery) findViewById(R.id.subpages_gallery);
		titleView = (TextView) findViewById(R.id.subpages_title);
		panel = (LinearLayout) findViewById(R.id.subpages_panel);
		progressBar = (MyProgressBar) findViewById(R.id.progressbar);
		GridView gridView = (GridView) findViewById(R.id.pop_grid);
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.pop_list);

		isbn = getIntent().getStringExtra("ISBN");
		programas = ((Zine) getIntent().getSerializableExtra("ZINEBEAN")).getProgramas();
		currProgramIndex = getIntent().getIntExtra("PRO_int", 0);
		currSubjectIndex = getIntent().getIntExtra("SUB_int", 0);
		subpageSum = 0;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_LOADED:
					if (msg.arg1 == loadProgram && msg.arg2 == loadSubject) {
						showSubject(msg.arg1, msg.arg2, (SubPages) msg.obj);
					}
					break;
				case MESSAGE_NEXT:
					openNext(currProgramIndex, currSubjectIndex + 1, 1);
					break;
				case MESSAGE_PREVIOUS:
					openNext(currProgramIndex, currSubjectIndex - 1, -1);
					break;
				}
			}
		};

		// 目录: 栏目一行，专题按栏目分组
		ArrayList<Map<String, Programa>> groups = new ArrayList<Map<String, Programa>>();
		ArrayList<ArrayList<Map<String, Subject>>> children = new ArrayList<ArrayList<Map<String, Subject>>>();
		for (Programa programa : programas) {
			Map<String, Programa> group = new HashMap<String, Programa>();
			group.put("program", programa);
			groups.add(group);
			ArrayList<Map<String, Subject>> child = new ArrayList<Map<String, Subject>>();
			for (Subject subject : programa.getGathers()) {
				Map<String, Subject> map = new HashMap<String, Subject>();
				map.put("subject", subject);
				child.add(map);
			}
			children.add(child);
		}
		popGridAdapter = new PopGridAdapter(this, programas, gridView, isbn);
		gridView.setNumColumns(programas.size());
		gridView.setColumnWidth(popGridAdapter.getitemWidth());
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.width = programas.size() * popGridAdapter.getitemWidth();
		gridView.setLayoutParams(params);
		gridView.setAdapter(popGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 打开该栏目的第一个专题
				for (int s = 0; s < programas.get(position).getGathers().size(); s++) {
					if (!isAd(position, s)) {
						openSubject(position, s);
						break;
					}
				}
			}
		});
		popExpandableAdapter = new PopExpandableAdapter(this, listView, groups, children, isbn);
		listView.setAdapter(popExpandableAdapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				if (!isAd(groupPosition, childPosition)) {
					openSubject(groupPosition, childPosition);
				}
				return true;
			}
		});
		findViewById(R.id.subpages_contents).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		openSubject(currProgramIndex, currSubjectIndex);
	}

	private boolean isAd(int p, int s) {
		return "1".equals(programas.get(p).getGathers().get(s).getText().getAd());
	}

	/**
	 * Opens the first topic that is not an ad, starting at (p, s) and stepping by step (1 or -1)
	 * across the columns; past either end of the issue nothing is opened.
	 */
	private void openNext(int p, int s, int step) {
		while (p >= 0 && p < programas.size()) {
			int size = programas.get(p).getGathers().size();
			for (; s >= 0 && s < size; s += step) {
				if (!isAd(p, s)) {
					openSubject(p, s);
					return;
				}
			}
			p += step;
			if (p >= 0 && p < programas.size()) {
				s = step > 0 ? 0 : programas.get(p).getGathers().size() - 1;
			}
		}
	}

	/**
	 * Loads the pages of topic s of column p off the main thread; the gallery changes only when
	 * they have arrived.
	 */
	private void openSubject(final int p, final int s) {
		loadProgram = p;
		loadSubject = s;
		panel.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					String classId = programas.get(p).getProgramDiscribe().getSublabel();
					String feedUrl = new DownloadService(SubpagesActivity.this, isbn)
							.getDown(new LanMuImpl().RES.replace("#a", isbn).replace("#b", classId))
							.getXmlList().get(s);
					SubPages subPages = new SubpagesImpl().getSubpages(feedUrl, true, isbn, SubpagesActivity.this);
					if (subPages != null && subPages.getImages() != null) {
						handler.obtainMessage(MESSAGE_LOADED, p, s, subPages).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void showSubject(int p, int s, SubPages subPages) {
		currProgramIndex = p;
		currSubjectIndex = s;
		subpageSum = subPages.getImages().size();
		gallery.setAdapter(new SubpagesAdapter(subPages.getImages(), this, gallery, isbn));
		titleView.setText(subPages.getTitle());
		for (Programa programa : programas) {
			for (Subject subject : programa.getGathers()) {
				subject.setSelect(false);
			}
		}
		programas.get(p).getGathers().get(s).setSelect(true);
		popGridAdapter.notifyDataSetChanged();
		popExpandableAdapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
