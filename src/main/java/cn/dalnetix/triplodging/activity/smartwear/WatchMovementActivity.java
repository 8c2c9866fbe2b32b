/*
 * Plots a watch's step counts for the last three calendar days as a line chart. initData computes
 * day strings for today, yesterday and the day before, and seeds one zero-step entry per day.
 * getData queries walk data for that range, merges the reply with the seeds, drops entries that
 * are equal by the entity's equals, sorts them by STAT_DAY and hands them to setData. setData
 * places the first three entries at x = 1, 2, 3, and the x-axis formatter turns those positions
 * back into day-of-month labels counted from the current time.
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
import cn.dalnetix.triplodging.entity.WatchMovementEntity;
import cn.dalnetix.triplodging.utils.JsonParseUtils;
import cn.dalnetix.triplodging.utils.L;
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

/**
 * 类描述：运动
 */
public class WatchMovementActivity extends BaseActivity implements OnChartValueSelectedListener {

    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private EBanDao dao;
    private String guid;
    private static final String GUID = "guid";
    /**
     * Zero-step entries, one per day, appended to every reply before duplicates are removed.
     */
    private List<WatchMovementEntity> watchMovements;
    /**
     * Day strings in yyyy-MM-dd: beginTime is two days back, intermediateTime one day back,
     * endTime today; begin and end bound the query.
     */
    private String beginTime;
    private String intermediateTime;
    private String endTime;

    public static void actionStart(Context context, @NonNull String guid) {
        Intent starter = new Intent(context, WatchMovementActivity.class);
        starter.putExtra(GUID, guid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_movement);
        ButterKnife.bind(this);
        initData();
        initView();
        // initData must run first, as getData sends the guid and the day range it computes.
        getData();
    }

    private void getData() {
        // Only the second callback parses the reply; the error and completion callbacks do
        // nothing.
        dao.queryWalkData(guid, beginTime, endTime, new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                L.e("查询运动数据" + s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                Log.e("运动数据", s);
                Log4A.d("查询运动数据" + s);
                List<WatchMovementEntity> sleeps = JsonParseUtils.jsonArray2List(s, WatchMovementEntity.class);
                // Reply entries come before the placeholders, so when an entry equals a
                // placeholder the reply entry is the one kept.
                sleeps.addAll(watchMovements);
                removeDuplicateWithOrder(sleeps);

                // Sorts ascending by day; Collections.sort is stable, so entries for the same day
                // keep their merged order.
                Collections.sort(sleeps, new Comparator<WatchMovementEntity>() {
                    @Override
                    public int compare(WatchMovementEntity lhs, WatchMovementEntity rhs) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        // A STAT_DAY that fails to parse leaves 0, which sorts it before any
                        // parsed day.
                        long lhsMillis = 0;
                        long rhsMillis = 0;
                        try {
                            lhsMillis = sdf.parse(lhs.getSTAT_DAY()).getTime();
                        } catch (ParseException e) {
                            Log.e("error", e.getMessage());
                        }
                        try {
                            rhsMillis = sdf.parse(rhs.getSTAT_DAY()).getTime();
                        } catch (ParseException e) {
                            Log.e("error", e.getMessage());
                        }
                        // Returns only -1, 0 or 1 from the long difference instead of casting the
                        // millisecond gap to int.
                        return (lhsMillis - rhsMillis) > 0 ? 1 : (((lhsMillis - rhsMillis) < 0) ? -1 : 0);

                    }
                });
                setData(sleeps);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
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
        long nowMillis = System.currentTimeMillis();
        endTime = sdf.format(new Date(nowMillis));
        // One day is 24 * 60 * 60 * 1000 = 86,400,000 ms, and two days 172,800,000, still within
        // int range; run on the 10th of a month, the three strings name the 10th, 9th and 8th.
        intermediateTime = sdf.format(new Date(nowMillis - 24 * 60 * 60 * 1000));
        beginTime = sdf.format(new Date(nowMillis - 24 * 60 * 60 * 1000 * 2));

        WatchMovementEntity entity1 = new WatchMovementEntity("0", endTime, "0");
        WatchMovementEntity entity2 = new WatchMovementEntity("0", intermediateTime, "0");
        WatchMovementEntity entity3 = new WatchMovementEntity("0", beginTime, "0");
        watchMovements = new ArrayList<>();
        watchMovements.add(entity1);
        watchMovements.add(entity2);
        watchMovements.add(entity3);
    }

    private void initView() {
        tvTitle.setText("运动");
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.parseColor("#ec6366"));
        lineChart.setBackgroundColor(getResources().getColor(R.color.color_ec6366));
        lineChart.getDescription().setEnabled(false);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(true);
        LineMarkerView mv = new LineMarkerView(this, R.layout.line_chart_marker_view);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv);

        XAxis xl = lineChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAvoidFirstLastClipping(true);
        // The axis starts at 0 so the points at x = 1 to 3 have room on the left; the formatter
        // leaves the label at 0 empty.
        xl.setAxisMinimum(0f);
        xl.setTextColor(Color.WHITE);
        xl.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat sdf = new SimpleDateFormat("dd日", Locale.CHINA);

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                long nowMillis = System.currentTimeMillis();
                // Only nonzero whole values get a label, since value * 10 % 10 == 0 holds for 1.0
                // but not for 1.5. For value 1 the label is the day (3 - 1) = 2 days before now,
                // matching beginTime, and value 3 gives today.
                return value != 0 && value * 10 % 10 == 0 ? sdf.format(new Date(nowMillis - (3 - ((int) value)) * 24 * 60 * 60 * 1000L)) : "";
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void setData(@NonNull List<WatchMovementEntity> sleeps) {
        lineChart.clear();
        List<Entry> deepSleeps = new ArrayList<>();
        String deepSleep = "步数";
        Log4A.d("步数集合大小" + sleeps.size());
        // With fewer than three entries the data set stays empty and the chart has no points; only
        // indexes 0 to 2 are read, so a longer sorted list shows its three earliest days.
        if (sleeps.size() > 2) {
            for (int i = 0; i < 3; i++) {
                float xVal = (float) i + 1;
                // STEP must be a numeric string, or Float.parseFloat throws.
                float yDeepSleeps = Float.parseFloat(sleeps.get(i).getSTEP());
                deepSleeps.add(new Entry(xVal, yDeepSleeps));
            }
        }
        // The entries are already in increasing x; the sort keeps the x order the data set is
        // built from.
        Collections.sort(deepSleeps, new EntryXComparator());

        // create a data set and give it a type
        LineDataSet deepDataSet = new LineDataSet(deepSleeps, deepSleep);
        deepDataSet.setColor(Color.WHITE);
        deepDataSet.setCircleColor(Color.WHITE);
        deepDataSet.setLineWidth(1.5f);
        deepDataSet.setCircleRadius(4f);
        deepDataSet.setValueTextColor(Color.WHITE);
        deepDataSet.setHighLightColor(Color.WHITE);

        LineData data = new LineData(deepDataSet);
        lineChart.setData(data);
        invalidate();
    }

    private void invalidate() {
        // get the legend (only possible after setting data)
        Legend l = lineChart.getLegend();
        l.setTextColor(Color.WHITE);

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(30f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // The chart is redrawn, then animated along Y over 3000 ms.
        lineChart.invalidate();
        lineChart.animateY(3000);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }


    /**
     * Keeps the first occurrence of each element in iteration order, with equality decided by the
     * elements' equals and hashCode; the list is changed in place, so the caller's reference sees
     * the result.
     */
    private void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        System.out.println(" remove duplicate " + list);
    }
}
