// Stand-in for MPAndroidChart's LineDataSet: the entries of one line, its label and its look (kept, not drawn).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private final String label;
    private int color, circleColor, valueTextColor, highLightColor;
    private float lineWidth, circleRadius;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }

    public String getLabel() { return label; }

    public void setColor(int color) { this.color = color; }

    public void setCircleColor(int color) { circleColor = color; }

    public void setLineWidth(float width) { lineWidth = width; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public void setHighLightColor(int color) { highLightColor = color; }
}
