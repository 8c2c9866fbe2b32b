/*
 * Shows a seven-day line chart for one guid. onCreate reads the guid from the launching intent,
 * styles the chart and its axes, then asks EBanDao for the week's records. When the second
 * callback of that query delivers a JSON string, the string is parsed into OneDayOfWeek items kept
 * in sevenDay and plotted as step counts. Each of the three metric buttons highlights itself and
 * redraws the same cached list with a different metric, so switching metrics never fetches again.
 * Tapping a point only logs its values.
 */
package cn.dalnetix.triplodging.activity.smartwear;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.activity.BaseActivity;
import cn.dalnetix.triplodging.dal.EBanDao;
import cn.dalnetix.triplodging.entity.OneDayOfWeek;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Receives chart selection callbacks because initView registers the activity itself as the chart's
 * value-selected listener.
 */
public class LineChartActivity extends BaseActivity implements OnChartValueSelectedListener {

    @BindView (R.id.tv_title)
    TextView tvTitle;
    @BindView (R.id.line_chart)
    LineChart lineChart;
    @BindView (R.id.btn_stepCount)
    Button btnStepCount;
    @BindView (R.id.btn_score)
    Button btnScore;
    @BindView (R.id.btn_stepFrequency)
    Button btnStepFrequency;
    /**
     * Metric selectors passed to setData; any other value plots zeros under an empty label.
     */
    private static final int POINT_TODAY = 2;
    private static final int STEP_FREQ = 3;
    private static final int STEP_SUM = 1;
    /**
     * Intent extra key shared by actionStart and initData; both must use it for the guid to
     * arrive.
     */
    private static final String GUID = "guid";
    private EBanDao dao;
    private String guid;
    /**
     * Cache of fetched days, appended to on each successful query and reused by every button
     * click; while it is empty, setData draws nothing.
     */
    final List<OneDayOfWeek> sevenDay = new ArrayList<> ();

    /**
     * Launch helper; the guid passed here becomes the key for the one-week query.
     */
    public static void actionStart(Context context, String guid) {
        Intent intent = new Intent(context, LineChartActivity.class);
        intent.putExtra(GUID, guid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart);
        ButterKnife.bind(this);

        // initData must run before getData, which uses dao and guid; initView runs before any data
        // arrives, so the chart is already styled when setData first fills it.
        initData();
        initView();
        getData();
    }

    private void initData() {
        dao = new EBanDao();
        guid = getIntent().getStringExtra(GUID);
    }

    //获取七天数据
    private void getData() {
        // The first callback only logs the string it gets; the second parses it as a JSON array,
        // adds the items to sevenDay and draws step counts; the error and completion callbacks do
        // nothing, so a failed query leaves the chart empty.
        dao.queryOneWeekInfo(guid, "", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log4A.d(s);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // addAll appends, so the list grows with every delivery instead of being replaced.
                sevenDay.addAll(JsonParseUtils.jsonArray2List(s, OneDayOfWeek.class));
                setData(sevenDay, STEP_SUM);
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

    private void initView() {
        tvTitle.setText("报告");

        //图表
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.parseColor("#ec6366"));
        lineChart.setBackgroundColor(getResources().getColor(R.color.color_ec6366));

        // no description text
        lineChart.getDescription()
                .setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        LineMarkerView mv = new LineMarkerView(this, R.layout.line_chart_marker_view);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart

        //x轴
        XAxis xl = lineChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAvoidFirstLastClipping(true);
        // Starting the axis at 0 leaves room before the first point, which setData places at x =
        // 1.
        xl.setAxisMinimum(0f);
        xl.setTextColor(Color.WHITE);

        //格式化x轴为时间
        xl.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat sdf = new SimpleDateFormat("dd日");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels come from the current clock, not from the data: value v maps to now minus
                // (8 - v) days, so x = 1 shows the day of month seven days ago and x = 7 shows
                // yesterday; the 0 tick is blanked because no point sits there.
                long millis = System.currentTimeMillis();
                return value == 0 ? "" : sdf.format(new Date(millis - (8 - (int) value) * 24 * 60 * 60 * 1000L));
            }
        });

        //y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // Y starts at 0 so every metric is drawn against a zero baseline.
        leftAxis.setAxisMinimum(0);

        YAxis rightAxis = lineChart.getAxisRight();
        // disable dual axis (only use LEFT axis)
        rightAxis.setEnabled(false);
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only logs the selected entry; selection has no other effect.
        Log.i("VAL SELECTED", "Value: " + e.getY() + ", xIndex: " + e.getX() + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Redraws the chart from the given days using the metric chosen by $type. Null or empty input
     * returns before clear(), so the previous chart stays on screen. Each day i becomes the point
     * (i + 1, value), so seven days span x = 1 to 7, matching the axis labels. Values arrive as
     * strings and go through Float.parseFloat, which throws on text that is not a number.
     */
    private void setData(List<OneDayOfWeek> sevenDay, int $type) {
        if (sevenDay == null || sevenDay.isEmpty()) {
            return;
        }
        lineChart.clear();
        List<Entry> values = new ArrayList<> ();
        List<String> xValues = new ArrayList<> ();
        float val;
        // The label is overwritten on every iteration; the last assignment names the data set and
        // its legend entry.
        String type  = "";
        for (int i = 0; i < sevenDay.size(); i++) {
            float x = i + 1.0f;
            switch ($type) {
                case STEP_SUM:
                    val = Float.parseFloat (sevenDay.get(i)
                            .getDAY_INFO_ONE()
                            .getSTEP_SUM());
                    type = "步数";
                    break;
                case POINT_TODAY:
                    val = Float.parseFloat (sevenDay.get(i)
                            .getDAY_INFO_ONE()
                            .getPOINT_TODAY());
                    type = "评分";
                    break;
                case STEP_FREQ:
                    val = Float.parseFloat (sevenDay.get(i)
                            .getDAY_INFO_ONE()
                            .getSTEP_FREQ());
                    type = "步频(步/分钟)";
                    break;
                default:
                    // Unknown selectors plot zero and keep the empty label.
                    val = 0;
                    break;
            }
            values.add(new Entry(x, val));//y轴
            xValues.add(sevenDay.get(i)
                    .getDAY_NAME());
        }
        // Line entries are expected in ascending x order by the chart library, so they are sorted
        // by x before the data set is built.
        Collections.sort(values, new EntryXComparator());
        LineDataSet lineDataSet = new LineDataSet(values, type);

        lineDataSet.setColor(Color.WHITE);
        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setHighLightColor(Color.WHITE);

        LineData data = new LineData(lineDataSet);
        // Replaces whatever data the chart held; clear() above has already dropped the old set.
        lineChart.setData(data);

        // Calls the local invalidate(), which styles the legend and then triggers the redraw and
        // animation.
        invalidate();
    }

    /**
     * Styles the legend, which is built from the data set label, then redraws and replays a 3000
     * ms vertical animation; it runs after every setData, so each metric switch animates.
     */
    private void invalidate() {
        Legend l = lineChart.getLegend();
        l.setTextColor(Color.WHITE);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(30);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        lineChart.invalidate();
        lineChart.animateY(3000);
    }

    @OnClick ({R.id.rl_left, R.id.btn_stepCount, R.id.btn_score, R.id.btn_stepFrequency})
    public void onViewClicked(View view) {
        // rl_left closes the screen; each metric button first restyles the buttons, then redraws
        // from the cached sevenDay.
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_stepCount:
                setButton(view);
                setData(sevenDay, STEP_SUM);
                break;
            case R.id.btn_score:
                setButton(view);
                setData(sevenDay, POINT_TODAY);
                break;
            case R.id.btn_stepFrequency:
                setButton(view);
                setData(sevenDay, STEP_FREQ);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three metric buttons to a transparent background and the unselected text colour,
     * then marks the clicked one. The cast assumes view is a Button, which holds for every call
     * from onViewClicked.
     */
    private void setButton(View view) {
        // 重置按钮
        btnScore.setBackgroundColor(Color.parseColor("#00000000"));
        btnScore.setTextColor(getResources().getColor(R.color.color_b61c22));
        btnStepCount.setBackgroundColor(Color.parseColor("#00000000"));
        btnStepCount.setTextColor(getResources().getColor(R.color.color_b61c22));
        btnStepFrequency.setBackgroundColor(Color.parseColor("#00000000"));
        btnStepFrequency.setTextColor(getResources().getColor(R.color.color_b61c22));
        view.setBackgroundResource(R.drawable.text_shape_red);
        ((Button) view).setTextColor(Color.WHITE);
    }
}
