/*
 * Shows one device's daily report for a chosen day. A horizontal strip of dates lets the user pick
 * a day, and the vertical list below shows that day's status entries. The strip starts as the two
 * weeks ending today, and scrolling back to its first date prepends another seven days. Picking a
 * date clears the previous results, disables the track button and queries the report through the
 * DAO. A successful answer fills the masks list shown on screen and the locations list handed to
 * the map screen, and the final callback re-enables the track button.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.adapter.DailyReportAdapter;
import cn.dalnetix.triplodging.adapter.DateCacheAdapter;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.DailyReportEntity;
import cn.dalnetix.triplodging.entity.DateCacheEntity;
import cn.dalnetix.triplodging.entity.DayInfoLocationsEntity;
import cn.dalnetix.triplodging.entity.DayInfoMasksEntity;
import cn.dalnetix.triplodging.listener.OnClickListener;
import cn.dalnetix.triplodging.model.imp.AllDayStatus;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SeeFullDayDetailsActivity extends BaseActivity {
    /**
     * Number of dates added to the strip each time getOneWeekTime runs.
     */
    private static final int WEEK_DAY = 7;
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; subtracted to step back one
     * calendar day at a time.
     */
    private static final long ONEDAY_MILLISECOND = 24 * 60 * 60 * 1000L;
    private static final String DEVICE_SN = "deviceSn";
    private static final String GUID = "guid";
    /**
     * Position of the leftmost visible date, refreshed on every scroll and read when scrolling
     * stops.
     */
    private int firstVisibleItem;
    private LinearLayoutManager manager;
    private long todayMilliSecond;

    private SimpleDateFormat sdf;
    private List<DateCacheEntity> allDay;
    /**
     * The currently selected date; this field points at the one entry whose click flag is set, so
     * the next tap can clear it.
     */
    private DateCacheEntity cache;
    private DateCacheAdapter adapter;
    /**
     * Scratch list refilled by every getOneWeekTime call; callers copy its entries out with addAll
     * before the next call clears it.
     */
    private List<DateCacheEntity> oneWeekCache;
    private String deviceSn;
    private String guId;
    /**
     * Track points from the most recent successful query, passed to MapTrackActivity; emptied at
     * the start of each parse.
     */
    private ArrayList<DayInfoLocationsEntity> locations;
    private EBanDao dao;
    private List<DayInfoMasksEntity> masks;
    private DailyReportAdapter dailyAdapter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_selectDate)
    RecyclerView rlSelectDate;
    @BindView(R.id.rl_fullDay)
    RecyclerView rlFullDay;
    @BindView(R.id.btn_check_the_report)
    Button btnCheckTheReport;
    @BindView(R.id.btn_check_the_track)
    Button btnCheckTheTrack;


    /**
     * Opens this screen with the device serial and user guid as intent extras, read back in
     * initData.
     */
    public static void actionStart(Context context, String deviceSn, String guid) {
        Intent intent = new Intent(context, SeeFullDayDetailsActivity.class);
        intent.putExtra(DEVICE_SN, deviceSn);
        intent.putExtra(GUID, guid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_full_day_details);
        ButterKnife.bind(this);
        // Order matters: initData builds allDay, masks and the date format that initView's
        // adapters need, and getData needs the adapter created in initView.
        initData();
        initView();
        // Prepends the week before the first one, so the strip opens with fourteen days, oldest
        // first.
        getData();
        // The last entry is today, so the strip opens at its right end with today selected.
        rlSelectDate.scrollToPosition(allDay.size() - 1);
        getNetData("", sdf.format(new Date(System.currentTimeMillis())));
    }

    private void getData() {
        // Starts one day before the earliest date shown, so the new week ends just before it with
        // no gap or overlap, and inserting at index 0 keeps the strip in date order; if allDay
        // starts at day D, the added entries run from D−7 to D−1.
        allDay.addAll(0, getOneWeekTime(allDay.get(0).getMilliseconds() - ONEDAY_MILLISECOND));
        adapter.notifyDataSetChanged();
    }

    private void getNetData(String sn, String searchDate) {
        // Emptying the shown list first keeps the previous day's entries off screen while the new
        // query runs.
        masks.clear();
        dailyAdapter.notifyDataSetChanged();
        // Disabled while the query is pending; only the completion Action below turns it back on.
        btnCheckTheTrack.setClickable(false);
        dao.queryEBanDailyReport(guId, sn, searchDate, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d("全天查询结果" + s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                masks.clear();
                locations.clear();
                DailyReportEntity dailyReportEntity = JsonParseUtils.json2T(s, DailyReportEntity.class, true);
                // A null parse or a non-empty RCode or Code counts as a failed answer, which
                // leaves both lists empty after the clears above.
                if (dailyReportEntity == null || !TextUtils.isEmpty(dailyReportEntity.getRCode()) || !TextUtils.isEmpty(dailyReportEntity.getCode())) {
                } else {
                    masks.addAll(dailyReportEntity.getDAYINFO_MASKS());
                    locations.addAll(dailyReportEntity.getDAYINFO_LOCATIONS());
                }
                // Runs on both outcomes, so the list shows either the refilled masks or nothing.
                dailyAdapter.notifyDataSetChanged();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("", String.valueOf(throwable.getMessage()), throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                Log4A.d("doAction");
                btnCheckTheTrack.setClickable(true);
            }
        });

    }

    private void initView() {
        tvTitle.setText(R.string.list_details);
        dailyAdapter = new DailyReportAdapter(masks, R.layout.item_smart_device_status, new AllDayStatus());
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlFullDay.setLayoutManager(llManager);
        rlFullDay.setAdapter(dailyAdapter);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlSelectDate.setItemAnimator(new DefaultItemAnimator());
        rlSelectDate.setLayoutManager(manager);

        adapter = new DateCacheAdapter(allDay, R.layout.item_daily_date);
        rlSelectDate.setAdapter(adapter);
        // Moves the selection flag from the old entry to the tapped one, redraws the strip, then
        // loads that date's report.
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                cache.setClick(false);
                cache = allDay.get(position);
                cache.setClick(true);
                adapter.notifyDataSetChanged();
                getNetData("", allDay.get(position).getDate());
            }
        });
        rlSelectDate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load the previous week once scrolled back to the first date
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored here because onScrollStateChanged receives no position; the idle check
                // reads this value.
                firstVisibleItem = manager.findFirstVisibleItemPosition();

            }
        });
    }

    private void initData() {
        deviceSn = getIntent().getStringExtra(DEVICE_SN);
        todayMilliSecond = System.currentTimeMillis();
        oneWeekCache = new ArrayList<>();
        allDay = new LinkedList<>();
        // The "yyyy-MM-dd" pattern produces both the query date string and the date kept on each
        // strip entry.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        allDay.addAll(0, getOneWeekTime(todayMilliSecond));
        // The last entry of the first week is today, so today starts selected.
        cache = allDay.get(allDay.size() - 1);
        cache.setClick(true);
        locations = new ArrayList<>();
        dao = new EBanDao();
        guId = getIntent().getStringExtra(GUID);
        masks = new ArrayList<>();

    }

    /**
     * Builds seven consecutive days ending at the given time: each pass steps back one day and
     * inserts at index 0, so the list comes out oldest first with the given day last. The day
     * label is the two-digit day of the month, the text after the last hyphen. Returns the shared
     * oneWeekCache rather than a new list.
     */
    private List<DateCacheEntity> getOneWeekTime(long millisecond) {
        oneWeekCache.clear();
        for (int i = 0; i < WEEK_DAY; i++) {
            DateCacheEntity entity = new DateCacheEntity();
            entity.setMilliseconds(millisecond);
            String date = sdf.format(new Date(millisecond));
            entity.setDate(date);
            entity.setDay(date.substring(date.lastIndexOf("-") + 1));
            oneWeekCache.add(0, entity);
            millisecond = millisecond - ONEDAY_MILLISECOND;
        }
        return oneWeekCache;
    }


    @OnClick({R.id.rl_left, R.id.btn_check_the_report, R.id.btn_check_the_track})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_check_the_report:
                // The report screen receives only the guid, not the selected date.
                LineChartActivity.actionStart(this, guId);
                break;
            case R.id.btn_check_the_track:
                // Passes whatever locations the last query left, which is an empty list after a
                // failed answer.
                MapTrackActivity.actionStart(this, locations);
                break;
            default:
                break;
        }
    }
}
