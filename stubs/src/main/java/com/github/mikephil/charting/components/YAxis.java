package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x's YAxis (the library is not served here): a value axis whose
 * bounds, when set, replace the data's own minimum and maximum in the stand-in LineChart.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private Float axisMaxValue;
    private Float axisMinValue;
    private boolean startAtZero = true;

    public void setAxisMaxValue(float max) { this.axisMaxValue = max; }

    public void setAxisMinValue(float min) { this.axisMinValue = min; }

    public void setStartAtZero(boolean startAtZero) { this.startAtZero = startAtZero; }

    /** The axis bounds for data running from dataMin to dataMax: [min, max]. */
    public float[] range(float dataMin, float dataMax) {
        // Unlike the library, no space is added beyond the data.
        float min = axisMinValue != null ? axisMinValue : startAtZero ? Math.min(0f, dataMin) : dataMin;
        float max = axisMaxValue != null ? axisMaxValue : dataMax;
        return new float[]{min, max};
    }
}
