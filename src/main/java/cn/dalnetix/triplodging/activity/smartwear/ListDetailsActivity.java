/*
 * Shows a horizontal strip of dates and a two-page pager for one device and guid. The date list
 * starts with two weeks ending today, with today selected, and grows by another earlier week each
 * time scrolling stops with the first item in view. Tapping today shows the all-day page; tapping
 * any other date shows the daily page and sends a local broadcast carrying that date and the
 * device serial. The top-right icon, shown only when the stored account guid differs from this
 * guid, opens the care notification screen.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.adapter.DateCacheAdapter;
import cn.dalnetix.triplodging.adapter.MyFragmentAdapter;
import cn.dalnetix.triplodging.entity.DateCacheEntity;
import cn.dalnetix.triplodging.fragment.AllDayFragment;
import cn.dalnetix.triplodging.fragment.DailyFragment;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ListDetailsActivity extends BaseActivity {

    @BindView (R.id.iv_right)
    ImageView ivRight;
    @BindView (R.id.tv_title)
    TextView tvTitle;
    @BindView (R.id.rl_selectDate)
    RecyclerView rlSelectDate;
    @BindView (R.id.vp_dailyChang)
    ViewPager vpDailyChang;
    private static final String DEVICE_SN = "deviceSn";
    private static final String GUID = "guid";
    private DateCacheAdapter adapter;
    /**
     * Captured once in initData; the date list and the all-day page both take today from this
     * instant.
     */
    private long todayMilliSecond;
    private List<DateCacheEntity> oneWeekCache, allDay;
    private SimpleDateFormat sdf;
    private LinearLayoutManager manager;
    /**
     * Updated on each scroll event and checked when scrolling stops to decide whether to load an
     * earlier week.
     */
    private int firstVisibleItem;
    /**
     * The currently selected date; the click handler clears its flag before moving the selection,
     * so only one item stays marked.
     */
    private DateCacheEntity cache;
    private LocalBroadcastManager broadcastManager;
    private String deviceSn;
    /**
     * Fixed 24-hour step; days are produced by subtracting it, not by calendar arithmetic.
     */
    private static final long ONEDAY_MILLISECOND = 24 * 60 * 60 * 1000;
    private static final int WEEK_DAY = 7;
    private String guid;

    public static void actionStart(Context context, String deviceSn, String guid) {
        Intent intent = new Intent(context, ListDetailsActivity.class);
        intent.putExtra(DEVICE_SN, deviceSn);
        intent.putExtra(GUID, guid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_details);
        ButterKnife.bind(this);
        // Order matters: initData fills allDay and creates sdf, initView builds the adapter over
        // allDay, and getData needs both that adapter and a non-empty allDay.
        initData();
        initView();
        getData();
        // After getData the list holds 14 days, oldest first, so the last index is today.
        rlSelectDate.scrollToPosition(allDay.size() - 1);
        setupViewPager(vpDailyChang);
    }

    private void setupViewPager(ViewPager vpDailyChang) {
        List<Fragment> fragmentList = new ArrayList<> ();
        String today = sdf.format(new Date(todayMilliSecond));
        // Page 0 shows today through AllDayFragment; page 1 is the daily page that clicks on other
        // dates switch to.
        fragmentList.add(AllDayFragment.newInstance(deviceSn, today, guid));
        fragmentList.add(DailyFragment.newInstance(guid));
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpDailyChang.setAdapter(adapter);
        vpDailyChang.setCurrentItem(0);
    }

    private void getData() {
        // Takes the oldest day shown and prepends the seven days before it: if allDay starts at
        // day D, the new entries run from D-7 to D-1, keeping the list oldest first.
        long firstDayMilliSecond = allDay.get(0)
                .getMilliseconds();
        allDay.addAll(0, getOneWeekTime(firstDayMilliSecond - ONEDAY_MILLISECOND));
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        Intent intent = getIntent();
        deviceSn = intent.getStringExtra(DEVICE_SN);
        todayMilliSecond = System.currentTimeMillis();
        oneWeekCache = new ArrayList<> ();
        allDay = new LinkedList<> ();
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Fills today and the six days before it; the last entry is today and starts selected.
        allDay.addAll(0, getOneWeekTime(todayMilliSecond));
        cache = allDay.get(allDay.size() - 1);
        cache.setClick(true);
        guid = getIntent().getStringExtra(GUID);
    }

    //获取本地一周时间
    private List<DateCacheEntity> getOneWeekTime(long milliseconds) {
        oneWeekCache.clear();
        for (int i = 0; i < WEEK_DAY; i++) {
            DateCacheEntity oneWeekEntity = new DateCacheEntity();
            oneWeekEntity.setMilliseconds(milliseconds);
            String date = sdf.format(new Date(milliseconds));
            oneWeekEntity.setDate(date);
            // The day field is the text after the last hyphen of the yyyy-MM-dd string, the
            // two-digit day of month.
            oneWeekEntity.setDay(date.substring(date.lastIndexOf("-") + 1));
            oneWeekCache.add(0, oneWeekEntity);
            milliseconds -= ONEDAY_MILLISECOND;
        }
        return oneWeekCache;
    }

    private void initView() {
        tvTitle.setText(R.string.list_details);
        //关怀
        String thisGuId = SharedPreferencesUtils.getStringSharedPreferences("ACC_GUID");
        // TextUtils.equals treats two nulls as equal, so the icon stays hidden when neither value
        // is set.
        if (!TextUtils.equals(thisGuId, guid)) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.mipmap.ic_add_white);
        }
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rlSelectDate.setItemAnimator(new DefaultItemAnimator());
        rlSelectDate.setLayoutManager(manager);
        adapter = new DateCacheAdapter(allDay, R.layout.item_daily_date);
        rlSelectDate.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                cache.setClick(false);
                cache = allDay.get(position);
                cache.setClick(true);

                //点击今天不传广播
                if (position == allDay.size() - 1) {
                    // Today's page is AllDayFragment, which setupViewPager already built for
                    // today, so no date is sent.
                    vpDailyChang.setCurrentItem(0);
                } else {
                    vpDailyChang.setCurrentItem(1);

                    //跳转时间页面至指定位置
                    Intent intent = new Intent();
                    // Sent through LocalBroadcastManager, so only receivers registered with that
                    // same manager in this process get the date and serial.
                    intent.setAction("cn.dalnetix.triplodging.DAILY_REPORT_RECEIVER");
                    intent.putExtra("Date", allDay.get(position)
                            .getDate());
                    intent.putExtra("sn", deviceSn);
                    broadcastManager.sendBroadcast(intent);
                }
                // Rebinds the strip so both the cleared and the new selection flag are drawn.
                adapter.notifyDataSetChanged();
            }
        });

        rlSelectDate.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads an earlier week only when scrolling stops with the first item in view.
                    if (firstVisibleItem == 0) {
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll step because onScrollStateChanged has no position of
                // its own to check.
                firstVisibleItem = manager.findFirstVisibleItemPosition();
            }
        });
    }

    @OnClick ({R.id.rl_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_right:
                CareNotificationActivity.actionStart(ListDetailsActivity.this, guid);
                break;
            default:
                break;
        }
    }
}
