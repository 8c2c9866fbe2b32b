/*
 * Charts three days of sleep data for one device, identified by the guid extra. initData formats
 * today, yesterday and the day before as yyyy-MM-dd and builds a zero-valued placeholder for each.
 * initView styles the LineChart and installs an x-axis label formatter. getData asks
 * EBanDao.querySleepData for the span from beginTime to endTime. The reply is parsed, merged with
 * the placeholders, deduplicated and sorted by STAT_DAY, and setData then draws deep sleep and
 * total sleep as two lines at x = 1, 2 and 3.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.WatchSleepEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.Log4A;
import cn.dalnetix.triplodging.view.LineMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.EntryXComparator;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WatchSleepActivity extends BaseActivity implements OnChartValueSelectedListener {

    /**
     * Extra key written by actionStart and read in initData.
     */
    private static final String GUID = "guid";

    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Three consecutive days as yyyy-MM-dd strings, set once in initData; beginTime and endTime
     * bound the query, and all three name the placeholders.
     */
    private String endTime;
    private String intermediateTime;
    private String beginTime;
    /**
     * Zero-valued entries for the three days, merged into every server reply so the chart has a
     * point per day even when a day has no record.
     */
    private List<WatchSleepEntity> watchSleep;
    private EBanDao dao;
    private String guid;

    public static void actionStart(Context context, @NonNull String guid) {
        Intent intent = new Intent(context, WatchSleepActivity.class);
        intent.putExtra(GUID, guid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_sleep);
        ButterKnife.bind(this);
        initData();
        initView();
        // getData relies on dao, guid and the dates set by initData, and its reply calls setData
        // on the chart that initView configured, so this order is required.
        getData();
    }

    private void getData() {
        dao.querySleepData(guid, beginTime, endTime, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d("查询睡眠数据" + s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d("查询睡眠数据" + s);
                List<WatchSleepEntity> sleeps = JsonParseUtils.jsonArray2List(s, WatchSleepEntity.class);
                // Placeholders go after the server rows, so when removeDuplicateWithOrder keeps
                // first occurrences, a server row equal to a placeholder wins; equality depends on
                // how WatchSleepEntity defines equals and hashCode.
                sleeps.addAll(watchSleep);
                removeDuplicateWithOrder(sleeps);
                // Sorts oldest day first. A STAT_DAY that fails to parse leaves its time at 0,
                // which places that entry before every dated one.
                Collections.sort(sleeps, new Comparator<WatchSleepEntity>() {
                    @Override
                    public int compare(WatchSleepEntity o1, WatchSleepEntity o2) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        long o1time = 0;
                        long o2time = 0;
                        try {
                            o1time = sdf.parse(o1.getSTAT_DAY()).getTime();
                        } catch (ParseException e) {
                            Log.e("error", e.getMessage());
                        }
                        try {
                            o2time = sdf.parse(o2.getSTAT_DAY()).getTime();
                        } catch (ParseException e) {
                            Log.e("error", e.getMessage());
                        }
                        // Returns the sign of the difference instead of casting it to int: one day
                        // is 86,400,000 ms, so any gap over about 24.8 days would overflow an int.
                        return (o1time - o2time > 0 ? 1 : (o1time - o2time < 0 ? -1 : 0));
                    }
                });
                // After sorting, index 0 is the oldest day, which setData places at x = 1.
                setData(sleeps);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });

    }

    private void initData() {
        dao = new EBanDao();
        guid = getIntent().getStringExtra(GUID);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        endTime = sdf.format(new Date(currentTimeMillis));
        // 24 * 3600000 is 86,400,000 and twice that is 172,800,000, both within int range before
        // being subtracted from the long time.
        intermediateTime = sdf.format(new Date(currentTimeMillis - 24 * 3600000));
        beginTime = sdf.format(new Date(currentTimeMillis - 2 * 24 * 3600000));
        WatchSleepEntity endEntity = new WatchSleepEntity(endTime, "0", "0", "0");
        WatchSleepEntity interduceEntity = new WatchSleepEntity(intermediateTime, "0", "0", "0");
        WatchSleepEntity beginEntity = new WatchSleepEntity(beginTime, "0", "0", "0");
        watchSleep = new ArrayList<>();
        // Added newest first; the sort in getData fixes the order afterwards.
        watchSleep.add(endEntity);
        watchSleep.add(interduceEntity);
        watchSleep.add(beginEntity);
    }

    private void initView() {
        tvTitle.setText("睡眠");
        lineChart.setOnChartValueSelectedListener(this);
        // 背景颜色
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.parseColor("#ec6366"));
        lineChart.setBackgroundColor(getResources().getColor(R.color.color_ec6366));

        // 不显示描述
        lineChart.getDescription().setEnabled(false);

        // 设置true时，能够触摸。
        lineChart.setTouchEnabled(true);
        // 设置是否能够拖拽。
        lineChart.setDragEnabled(true);
        // 设置图表的X,Y轴是否能缩放。
        lineChart.setScaleEnabled(false);
        // 设置为true时X,Y轴能够双指缩放。
        lineChart.setPinchZoom(true);

        // Marker view drawn by the chart over a highlighted value.
        LineMarkerView mv = new LineMarkerView(this, R.layout.line_chart_marker_view);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        XAxis xl = lineChart.getXAxis();

        xl.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴到底部
        xl.setAvoidFirstLastClipping(true); // 数据点不会截在边界上
        // The axis starts at 0 while points sit at 1 to 3, leaving an empty first slot whose label
        // the formatter blanks.
        xl.setAxisMinimum(0f);// x坐标从0开始
        xl.setTextColor(Color.WHITE);// x坐标字体颜色

        // x轴整数刻度显示为对应日期
        xl.setValueFormatter(new IAxisValueFormatter() {

            // One formatter instance per chart, reused for every label.
            private SimpleDateFormat sdf = new SimpleDateFormat("dd日", Locale.CHINA);

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Log4A.d(value + "value" + axis.toString());
                long currentTimeMillis = System.currentTimeMillis();
                // Blanks x = 0 and any non-integer value, for example 1.5, where 15 % 10 = 5 is
                // nonzero.
                if (value == 0 || value * 10 % 10 != 0) {
                    return "";
                }
                // Maps x to days back from now: x = 3 is today, 2 is yesterday, 1 is two days ago,
                // matching the sorted order. The clock is read at each draw, so labels move
                // forward if the screen stays open past midnight.
                return sdf.format(new Date(currentTimeMillis - (3 - (int) value) * 24 * 3600 * 1000L));
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();

        // 设置y轴字体颜色
        leftAxis.setTextColor(Color.WHITE);
        // Sleep lengths are plotted from a zero baseline.
        leftAxis.setAxisMinimum(0f);// y坐标从0开始

        // 右侧y轴不显示
        YAxis rightAxis = lineChart.getAxisRight();
        // With the right axis disabled, both lines are read against the left axis.
        rightAxis.setEnabled(false);

    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }

    // 当点击某个数值时
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // Selection is only logged; the marker view is what the user sees.
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", xIndex: " + e.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * 给图表设置数据
     */
    private void setData(@NonNull List<WatchSleepEntity> sleepEntities) {

        // Drops any earlier data so a new reply replaces the lines rather than adding to them.
        lineChart.clear();

        List<Entry> deepSleepEntities = new ArrayList<Entry>();
        List<Entry> sleepLengthEntities = new ArrayList<Entry>();

        String sleepEntity1 = "深睡眠(min)";
        String sleepEntity2 = "睡眠总时长(min)";
        // 每个xIndex（即x轴的一个点）的数值，如果有2条线，就要each add 2 value
        if (sleepEntities.size()>2){
            for (int i = 0; i < 3; i++) {
                float v1 = i + 1f;
                float v2 = Float.parseFloat(sleepEntities.get(i).getDEEP_SLEEP_LENGTH());
                deepSleepEntities.add(new Entry(v1, v2));
                float v3 = Float.parseFloat(sleepEntities.get(i).getSLEEP_LENGTH());
                sleepLengthEntities.add(new Entry(v1, v3));
            }
        }
        // MPAndroidChart expects line entries in ascending x order; the loop already produces 1,
        // 2, 3.
        Collections.sort(deepSleepEntities, new EntryXComparator());
        Collections.sort(sleepLengthEntities, new EntryXComparator());
        LineDataSet dataSetLeft = new LineDataSet(deepSleepEntities, sleepEntity1);// 参数2为这个线的名字
        // 下面处理第一条线
        dataSetLeft.setColor(Color.WHITE);// 线的颜色
        dataSetLeft.setCircleColor(Color.WHITE);
        dataSetLeft.setLineWidth(1.5f);// 线的粗细
        dataSetLeft.setCircleRadius(4f);
        dataSetLeft.setValueTextColor(Color.WHITE);// 上方字体颜色
        dataSetLeft.setHighLightColor(Color.WHITE);

        LineDataSet dataSetRight = new LineDataSet(sleepLengthEntities, sleepEntity2);// 参数2为这个线的名字
        // 下面处理第二条线
        dataSetRight.setColor(Color.YELLOW);// 线的颜色
        dataSetRight.setCircleColor(Color.YELLOW);
        dataSetRight.setLineWidth(1.5f);
        dataSetRight.setCircleRadius(4f);
        dataSetRight.setValueTextColor(Color.YELLOW);
        dataSetRight.setHighLightColor(Color.YELLOW);

        // The first data set is deep sleep and the second is total length; the legend lists them
        // in this order.
        LineData data = new LineData(dataSetLeft, dataSetRight);

        lineChart.setData(data);

        // Styles the legend and redraws; must run after setData so the new data is drawn.
        invalidate();
    }

    private void invalidate() {
        Legend l = lineChart.getLegend();
        l.setTextColor(Color.WHITE);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(10f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        // 设置Y轴的动画

        lineChart.invalidate();
        // The 3000 ms animation makes the lines rise from the axis.
        lineChart.animateY(3000);

    }

    /**
     * 去除List中重复的元素，保持原始的顺序
     *
     * @param list 原始List集合
     */
    private void removeDuplicateWithOrder(List list) {
        // Membership uses each element's equals and hashCode; the first occurrence stays and later
        // equal ones are dropped.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        // Refills the same list object so the caller's reference sees the result, for example [a,
        // b, a] becomes [a, b].
        list.clear();
        list.addAll(newList);
        System.out.println(" remove duplicate " + list);
    }

}
