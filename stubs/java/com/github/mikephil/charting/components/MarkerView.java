// Stand-in for MPAndroidChart's MarkerView: a RelativeLayout holding the inflated marker layout; the chart
// refreshes it for the selected value and shows it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {
    private LineChart chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) { this.chart = chart; }

    @Override
    public void refreshContent(Entry e, Highlight highlight) { }

    @Override
    public MPPointF getOffset() { return new MPPointF(0, 0); }
}
