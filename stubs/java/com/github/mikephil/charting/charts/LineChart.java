// Stand-in for MPAndroidChart's LineChart (a renderer): a plain layout holding the data, components and
// settings given to it; nothing is drawn. highlightValue selects a value as a tap would: the marker is
// refreshed and shown as a child, and the selection listener is told.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends FrameLayout {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private IMarker marker;
    private OnChartValueSelectedListener selectedListener;
    private boolean drawGridBackground, touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;
    private int gridBackgroundColor;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectedListener = l; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }

    public Description getDescription() { return description; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setMarker(IMarker marker) { this.marker = marker; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public void setData(LineData data) { this.data = data; }

    public LineData getData() { return data; }

    public void clear() {
        data = null;
        hideMarker();
    }

    public void animateY(int durationMillis) { }

    public void highlightValue(float x, int dataSetIndex) {
        hideMarker();
        Entry e = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSetCount())
            for (Entry v : data.getDataSetByIndex(dataSetIndex).getValues()) if (v.getX() == x) e = v;
        if (e == null) {
            if (selectedListener != null) selectedListener.onNothingSelected();
            return;
        }
        Highlight h = new Highlight(e.getX(), e.getY(), dataSetIndex);
        if (marker != null) {
            marker.refreshContent(e, h);
            if (marker instanceof View) addView((View) marker);
        }
        if (selectedListener != null) selectedListener.onValueSelected(e, h);
    }

    private void hideMarker() {
        if (marker instanceof View) removeView((View) marker);
    }
}
