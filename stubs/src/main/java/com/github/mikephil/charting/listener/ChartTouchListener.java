package com.github.mikephil.charting.listener;

/**
 * Stand-in for MPAndroidChart 2.x's ChartTouchListener (the library is not served here): only the
 * kinds of gesture the stand-in LineChart reports to an OnChartGestureListener (it has no drag or
 * zoom: a touch is a tap).
 */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, SINGLE_TAP
    }
}
