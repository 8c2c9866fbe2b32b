/*
 * Shows the latest blood pressure, blood glucose and temperature readings for one account, and
 * lets the user open device searches or week and month chart pages. onCreate resolves the account
 * guid, wires the tab clicks and calls getData. getData seeds three placeholder rows, starts a
 * query through HealthDao and passes the reply string to getHData. getHData fills the rows by
 * kind, shows them in the day list, and discards any week or month panels so they are rebuilt from
 * fresh rows on the next tab click. The week and month tabs stack one WebView chart per row, and a
 * tap on a chart opens a full chart page. Returning from a device search reloads everything.
 */
package cn.dalnetix.triplodging.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.adapter.HealthAdapter;
import cn.dalnetix.triplodging.dal.HealthDao;
import cn.dalnetix.triplodging.utils.Common;
import cn.dalnetix.triplodging.utils.HdataUtil;
import cn.dalnetix.triplodging.utils.LoadingDialog;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthDataActivity extends BaseActivity  {
	private TextView mMonthTextView;
	private TextView mWeekTextView;
	private TextView mDayTextView;
	private ListView mCenListView;
	private LoadingDialog dialog;
	private HealthAdapter healthAdapter;
	private HealthDao healthDao;
	private String accGuid;
	private LinearLayout allLayout;
	private LinearLayout weekWebLayout;
	private LinearLayout monthWebLayout;
	List<Map<String, Object>> mdata;
	int deviceType = 0;
	/**
	 * Parallel arrays read by the same index in getData: slot 0 is blood pressure, 1 glucose and 2
	 * temperature. getHData writes into dataList by these same slot numbers, so reordering any one
	 * array breaks the mapping.
	 */
	private String[] dataName = { "血压", "血糖", "体温" };
    private String[] dataurl = { "bp/bp", "bs/bs", "bt/bt" };
    private int[] types = { 1, 2, 9 };
    /**
     * One map per reading kind, with keys type, time, name, value, src and error. The list is
     * replaced on every getData call and is read by the adapter, the panel builders and the click
     * handlers through the row index.
     */
    private List<Map<String, Object>> dataList;
    /**
     * Set true just before a device search is opened and false just before a chart page is opened;
     * being static, the value is shared by all instances.
     */
    public static boolean isShow=false;
    private int selectCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_data);
		ButterKnife.bind(this);
		
		healthDao = new HealthDao();
		// An explicit guId extra takes precedence; otherwise the stored ACC_GUID preference is
		// used, and the result goes into every query and chart address.
		accGuid = getIntent().hasExtra("guId") ? getIntent().getStringExtra("guId") : SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
		// initViews must run before getData, since the reply handler recolors mDayTextView.
		initViews();
		selectCount=0;
		getData();

	}

	private void initViews() {
		allLayout = (LinearLayout) findViewById(R.id.allLayout);
		mDayTextView = (TextView) findViewById(R.id.day_text);
		mWeekTextView = (TextView) findViewById(R.id.week_text);
		mMonthTextView = (TextView) findViewById(R.id.month_text);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.healthCheck);
		mDayTextView.setOnClickListener(new mOnClick());
		mWeekTextView.setOnClickListener(new mOnClick());
		mMonthTextView.setOnClickListener(new mOnClick());
		RelativeLayout mRelative = (RelativeLayout) findViewById(R.id.rl_left);
		mRelative.setOnClickListener(new mOnClick());
	}

	private void getData() {
		// A new dialog is created on each call; the failure and completion callbacks below dismiss
		// whichever dialog this field holds at that time.
		dialog = new LoadingDialog(this, "加载中...");
		dialog.show();
		dataList = new ArrayList<Map<String, Object>>();
		// Seeds one placeholder row per kind so the list shows all three even when no reading
		// comes back; for example, row 0 gets type 1, src bp/bp, and the not-measured text
		// followed by the kind's name as its value.
		for (int i = 0; i < dataName.length; i++) {
			int type = types[i];
			String value = "未测量过" + dataName[i];
			String name = dataName[i];
			String errorMsg = "";
			String time = "";
			String src = dataurl[i];
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", type);
			map.put("time", time);
			map.put("name", name);
			map.put("value", value);
			map.put("src", src);
			map.put("error", errorMsg);
			dataList.add(map);
		}

		// The second callback receives the reply text and hands it to getHData; the third and
		// fourth dismiss the loading dialog on failure or on completion.
		healthDao.LIVING_CA_HDATA_QUERY(accGuid, new Consumer<String>() {

					@Override
					public void accept(String s) throws Exception {

					}
				}, new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						Log.e("====", "s="+s);
						getHData(s);
					}
				}, new Consumer<Throwable>() {

					@Override
					public void accept(Throwable throwable) throws Exception {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}, new Action() {
					@Override
					public void run() throws Exception {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
		);
	

	}

	/**
	 * 获取健康体征数据
	 * 
	 * @param s
	 */
	private void getHData(String s) {
		try {
			// A length above 2 skips null, empty and the bare empty-array text [], leaving all
			// placeholders in place.
			if (s != null && s.length() > 2) {
				JSONArray jsonarray = new JSONArray(s);
				JSONObject jso = jsonarray.getJSONObject(0);
				// When the first object carries an ID or code field, the reply is not treated as
				// readings and no row is overwritten.
				if (jso.isNull("ID") && jso.isNull("code")) {
					for (int i = 0; i < jsonarray.length(); i++) {
						String time = "";
						String name = "";
						String value = "";
						String src = "";
						String errorMsg = "";
						JSONObject jsonObject = jsonarray.getJSONObject(i);
						// Each object is matched to a kind by whichever creation date field is
						// present, checked in the order blood pressure, glucose, temperature; when
						// several objects share a kind, the last one wins.
						if (!jsonObject.isNull("BP_CREATION_DATE")) {
							time = "测量时间: " + jsonObject.getString("BP_CREATION_DATE").replace("/", "-");
							name = "血压";
							int mark_time = 0;
							// The value is built as comma-separated label:unit:number triples; for
							// example, HP 120, LP 80 and BPHR 70 yield
							// 高压:mmhg:120,低压:mmhg:80,心率:次/分钟:70.
							value = "高压:mmhg:" + jsonObject.getString("HP") + ",低压:mmhg:" + jsonObject.getString("LP") + ",心率:次/分钟:"
									+ jsonObject.getString("BPHR");
							// Only the blood pressure branch sets errorMsg, from BP_LEVEL through
							// HdataUtil.levelToString; glucose and temperature rows get the empty
							// string.
							mark_time = jsonObject.getInt("BP_LEVEL");
							errorMsg = HdataUtil.levelToString(mark_time);
							src = "bp/bp";
							dataList.get(0).put("time", time);
							dataList.get(0).put("name", name);
							dataList.get(0).put("value", value);
							dataList.get(0).put("src", src);
							dataList.get(0).put("error", errorMsg);
						} else if (!jsonObject.isNull("BG_CREATION_DATE")) {
							time = "测量时间: " + jsonObject.getString("BG_CREATION_DATE").replace("/", "-");
							name = "血糖";
							int mark_time = jsonObject.getInt("TIME_MARK");
							// The glucose status entry has an empty unit between its two colons,
							// so it keeps the same three-part shape as the other entries.
							value = "状态::" + HdataUtil.getGlu(mark_time) + ",血糖:mmol/L:" + jsonObject.getString("BG");
							src = "bs/bs";
							dataList.get(1).put("time", time);
							dataList.get(1).put("name", name);
							dataList.get(1).put("value", value);
							dataList.get(1).put("src", src);
							dataList.get(1).put("error", errorMsg);
						} else if (!jsonObject.isNull("T_CREATION_DATE")) {// 体温
							time = "测量时间: " + jsonObject.getString("T_CREATION_DATE").replace("/", "-");
							name = "体温";
							value = "温度:℃:" + jsonObject.getString("TEMPERATURE");
							src = "bt/bt";
							dataList.get(2).put("time", time);
							dataList.get(2).put("name", name);
							dataList.get(2).put("value", value);
							dataList.get(2).put("src", src);
							dataList.get(2).put("error", errorMsg);
						}

					}
				}
			}
		} catch (Exception e) {
			// A parse failure is only logged: rows already updated keep their new values, the rest
			// keep their placeholders, and the list is still shown below.
			e.printStackTrace();
		}
		Log.e("===", "dataList="+dataList.size());
		// Marks the day tab as selected, matching the list that setTabSelection shows.
		mDayTextView.setBackgroundColor(Color.parseColor("#c33835"));
		mDayTextView.setTextColor(Color.WHITE);
		setTabSelection(0);

		// Emptying and nulling the panels makes the next week or month click rebuild its WebViews
		// instead of reusing charts from before this reload.
		if(weekWebLayout!=null){
			weekWebLayout.removeAllViews();
			weekWebLayout = null;
		}
		if (monthWebLayout != null) {
			monthWebLayout.removeAllViews();
			monthWebLayout = null;
		}

	}

	/**
	 * 界面显示
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// Builds a fresh adapter over the current dataList on each call, so the list always shows
		// the rows most recently set by getData.
		mCenListView = (ListView) findViewById(R.id.centerListView);
		mCenListView.setVisibility(View.VISIBLE);
		healthAdapter = new HealthAdapter(HealthDataActivity.this, dataList, 0);
		mCenListView.setAdapter(healthAdapter);
		mCenListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The type stored in the row picks the device search. Each search uses request
				// code 1, which onActivityResult answers by reloading the data.
				int type = (int) dataList.get(position).get("type");
				isShow=true;
				switch (type) {
				case 1: // 血压
					startActivityForResult(new Intent(HealthDataActivity.this, DeviceSearchBpActivity.class), 1);//血压设备
					break;
				case 2: // 血糖
					startActivityForResult(new Intent(HealthDataActivity.this, DeviceSearchGluActivity.class), 1);//血糖设备
					break;
				case 9: // 体温
					startActivityForResult(new Intent(HealthDataActivity.this, DeviceSearchTActivity.class), 1);//体温设备
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Resets all three tabs to colored text on a transparent background; mOnClick highlights the
	 * clicked tab afterwards.
	 */
	private void clearSelection() {
		mDayTextView.setTextColor(Color.parseColor("#c33835"));
		mWeekTextView.setTextColor(Color.parseColor("#c33835"));
		mMonthTextView.setTextColor(Color.parseColor("#c33835"));
		mDayTextView.setBackgroundColor(Color.parseColor("#00000000"));
		mWeekTextView.setBackgroundColor(Color.parseColor("#00000000"));
		mMonthTextView.setBackgroundColor(Color.parseColor("#00000000"));
	}
	
	private void getListmoth() {
		// An existing panel is only shown again; its WebViews are built once and kept until
		// getHData discards them.
		if (monthWebLayout != null) {
			monthWebLayout.setVisibility(View.VISIBLE);
		} else {
			monthWebLayout = (LinearLayout) findViewById(R.id.monthWebLayout);
			monthWebLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < dataList.size(); i++) {
				// Rows of type 210, 3 or 5 get no chart. Every other row gets one bordered box at
				// least 280 pixels tall, stacked with a 10 pixel bottom gap.
				if ((int)dataList.get(i).get("type")==210||(int)dataList.get(i).get("type")==3||(int)dataList.get(i).get("type")==5) {
					continue;
				}
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				//给时间错设置间隔
				lps.setMargins(0, 0, 0, 10);
				// 外层布局
				LinearLayout dataLayout = new LinearLayout(HealthDataActivity.this);
				dataLayout.setOrientation(LinearLayout.VERTICAL);// 竖向
				dataLayout.setBackgroundResource(R.drawable.bg_border_edittxt2);
				dataLayout.setLayoutParams(lps);
				dataLayout.setMinimumHeight(280);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				WebView webView = new WebView(this);
				webView.setLayoutParams(lp);
				// The touch listener forwards a finger lift on the WebView to dataLayout, which
				// then runs the webViewOnClick for the same row index i.
				webView.setOnTouchListener(new WebViewClickListener(webView, dataLayout, i));
				intView(webView, dataList.get(i).get("src").toString(), "month");
				//添加点击事件
				dataLayout.setOnClickListener(new webViewOnClick(i));
				dataLayout.addView(webView);
				monthWebLayout.addView(dataLayout);
			}
		}
	}
	
	/**
	 * Built the same way as getListmoth, but into the week panel and loading the week chart pages.
	 */
	private void getListweek() {
		if (weekWebLayout != null) {
			weekWebLayout.setVisibility(View.VISIBLE);
		} else {
			weekWebLayout = (LinearLayout) findViewById(R.id.weekWebLayout);
			weekWebLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < dataList.size(); i++) {
				
				if ((int)dataList.get(i).get("type")==210||(int)dataList.get(i).get("type")==3||(int)dataList.get(i).get("type")==5) {
					continue;
				}
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// 给时间错设置间隔
				lps.setMargins(0, 0, 0, 10);
				// 外层布局
				LinearLayout dataLayout = new LinearLayout(HealthDataActivity.this);
				dataLayout.setOrientation(LinearLayout.VERTICAL);// 竖向
				dataLayout.setBackgroundResource(R.drawable.bg_border_edittxt2);
				dataLayout.setLayoutParams(lps);
				dataLayout.setMinimumHeight(280);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				WebView webView = new WebView(this);
				webView.setLayoutParams(lp);
				webView.setOnTouchListener(new WebViewClickListener(webView, dataLayout, i));

				intView(webView, dataList.get(i).get("src").toString(), "week");
				 //添加点击事件
				dataLayout.setOnClickListener(new webViewOnClick(i));
				dataLayout.addView(webView);
				weekWebLayout.addView(dataLayout);
			}
		}
	}
	/**
	 * 动态内嵌WEBview
	 * 
	 * @param webview
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void intView(WebView webview, String s, String st) {
		String baseurl="http://app.health.example/app_health/";
		WebSettings webSettings = webview.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webview.setWebChromeClient(new WebChromeClient() {
		});// 支持js
		// JavaScript and DOM storage are enabled for the chart pages, and a flowAudit object is
		// exposed to their scripts.
		webview.getSettings().setJavaScriptEnabled(true);
		WebSettings webViewSettings = webview.getSettings();
		webViewSettings.setUseWideViewPort(true);// 调整到适合webview
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.addJavascriptInterface(new Object() {
			public void show() {
			}
		}, "flowAudit");
		webSettings = webview.getSettings();
		webSettings.setDomStorageEnabled(true);// 启用DOM存储
		webSettings.setNeedInitialFocus(false);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadsImagesAutomatically(true);
		webview.setFocusableInTouchMode(false);
		webview.setFocusable(false);
		// Consuming the long press suppresses the WebView's default long-press handling, such as
		// text selection.
		webview.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(false);
		// Maps screen density to a default zoom: low density gets CLOSE, medium gets MEDIUM, high
		// gets FAR, and any other density keeps MEDIUM.
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webview.getSettings().setDefaultZoom(zoomDensity);
		// The address is the base, then week/, src, an underscore, the period and the account
		// guid. For example, src bp/bp with st month gives
		// .../week/bp/bp_month.php?username=<guid>, which Common.toServer transforms before
		// loading.
		String ddd = baseurl + "week/" + s + "_" + st + ".php?username=" + accGuid;
		
		webview.loadUrl(Common.toServer(ddd));

		// Links followed inside a chart load in the same WebView; the page-finished and error
		// callbacks do nothing.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every device search uses request code 1, so returning from any of them reloads the
		// readings, whatever the result code.
		switch (requestCode) {
		case 1:
			getData();// 更新当前数据
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	class mOnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Every click first clears the tab colors and hides both chart panels and allLayout,
			// so only the branch below decides what is visible.
			clearSelection();
			if (weekWebLayout != null) {
				weekWebLayout.setVisibility(View.GONE);

			}
			if (monthWebLayout != null) {
				monthWebLayout.setVisibility(View.GONE);

			}
			allLayout.setVisibility(View.GONE);
			// 更换文字的颜色
			switch (v.getId()) {
			case R.id.rl_left:
				// The back area closes the screen.
				finish();
				break;
			case R.id.day_text:
				mDayTextView.setBackgroundColor(Color.parseColor("#c33835"));
				mDayTextView.setTextColor(Color.WHITE);
				selectCount=0;
				// The day tab fetches from the server again rather than reusing dataList.
				getData();
				break;
			case R.id.week_text:
				// When dataList holds exactly one row of type 210, no chart is built and the day
				// tab is highlighted instead. Otherwise the list is hidden and the week panel is
				// shown.
				if (dataList!=null&&dataList.size()==1&&(int)dataList.get(0).get("type")==210) {
					mDayTextView.setBackgroundColor(Color.parseColor("#c33835"));
					mDayTextView.setTextColor(Color.WHITE);
				}else{
					if (mCenListView != null) {
						mCenListView.setVisibility(View.GONE);
					}
					allLayout.setVisibility(View.VISIBLE);
					mWeekTextView.setBackgroundColor(Color.parseColor("#c33835"));
					mWeekTextView.setTextColor(Color.WHITE);
					getListweek();
				}
				
				break;
			case R.id.month_text:
				// Same rule as the week tab, applied here to the month panel.
				if (dataList!=null&&dataList.size()==1&&(int)dataList.get(0).get("type")==210) {
					mDayTextView.setBackgroundColor(Color.parseColor("#c33835"));
					mDayTextView.setTextColor(Color.WHITE);
				}else{
					if (mCenListView != null) {
						mCenListView.setVisibility(View.GONE);
					}
					allLayout.setVisibility(View.VISIBLE);
					mMonthTextView.setBackgroundColor(Color.parseColor("#c33835"));
					mMonthTextView.setTextColor(Color.WHITE);
					getListmoth();
				}
				
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 将WebView上的抬起事件转为外层布局的点击
	 *
	 */
	private class WebViewClickListener implements OnTouchListener {
		private ViewGroup vg;
		private int position; 
		private WebView wv;
		public WebViewClickListener(WebView wv,ViewGroup vg,int position) {
			this.vg = vg;
			this.position = position;
			this.wv=wv;
		}
		/**
		 * Returns true for lift and cancel, so the WebView does not receive them. Every other
		 * action returns false, so presses and moves still reach the WebView for scrolling. Each
		 * lift becomes a click on the outer layout.
		 */
		public boolean onTouch(View v, MotionEvent event) {			
			boolean result = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:				
				break;
			case MotionEvent.ACTION_UP: 			
				sendClick();
				break;
			default:
				result = false;
				break;
			}
			return result;
		}
		public void sendClick(){
			// The cast relies on vg being a LinearLayout, which holds for the dataLayout passed by
			// both panel builders.
			LinearLayout lv = (LinearLayout) vg;
			lv.performClick();
		}
	}
	
	  class webViewOnClick implements OnClickListener{
		/**
		 * Row index captured when the panel is built; the row's type is looked up in the current
		 * dataList on each click.
		 */
		int count=0;
		  public webViewOnClick(int i) {
			count=i;
		}
		@Override
		public void onClick(View arg0) {
			
			isShow=false;
			// Types 1, 2 and 9 open a full chart page titled with the kind, addressed by
			// Common.getHealthUrl with bp, bs or bt and the account guid. Any other type does
			// nothing.
			switch ((int)dataList.get(count).get("type")) {

			case 1: // 血压
				WebViewActivity.actionStart(HealthDataActivity.this, "血压",  Common.getHealthUrl("bp", accGuid));
				break;
			case 2: // 血糖
				WebViewActivity.actionStart(HealthDataActivity.this, "血糖", Common.getHealthUrl("bs", accGuid));
				break;
		
			case 9: // 体温
				WebViewActivity.actionStart(HealthDataActivity.this, "体温",  Common.getHealthUrl("bt", accGuid));
				break;
			default:
				break;
			}
		}
		  
	  }

}
