/*
 * A View that keeps the LineData it is given and draws it. Unlike MPAndroidChart, which also pans,
 * zooms, animates and draws a legend, a description and a grid background, this stub offers none
 * of these, and their setters have no effect. Drawing and taps share contentBox and xPos, so a tap
 * maps back to the x index drawn under it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x's LineChart (the library is not served here): a plain View that
 * keeps the LineData it is given (getData() reads the points back) and draws each data set as a
 * polyline (filled if asked) between its y axis bounds, with the x labels at both ends and the
 * highlighted point. highlightValues(...) and a tap select a point and tell the
 * OnChartValueSelectedListener; a tap is also told to the OnChartGestureListener. There is no
 * drag, zoom, animation, legend, description or grid background: those settings have no effect.
 */
public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private Highlight[] mHighlighted;
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** The x label at this index. */
    public String getXValue(int index) {
        return mData == null || index < 0 || index >= mData.getXVals().size() ? null : mData.getXVals().get(index);
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Legend getLegend() { return mLegend; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }

    /**
     * Ignored here; MPAndroidChart draws the description text on the chart.
     */
    public void setDescription(String desc) { }

    public void setNoDataTextDescription(String text) { mNoDataTextDescription = text; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    /**
     * Ignored here; MPAndroidChart fills the plotting area with a background when this is on.
     */
    public void setDrawGridBackground(boolean enabled) { }

    /**
     * This and the drag, scale and pinch settings below are ignored; the stub handles no gesture
     * but a tap, where MPAndroidChart pans and zooms when they are on.
     */
    public void setDragDecelerationFrictionCoef(float coef) { }

    public void setDragEnabled(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setHighlightPerDragEnabled(boolean enabled) { }

    public void setPinchZoom(boolean enabled) { }

    /** No animation in the stand-in: the chart is drawn whole at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * Selects these points (null or empty: none) and tells the selection listener: onValueSelected
     * for each point found in a data set with highlighting on, else onNothingSelected.
     */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = null;
        if (highs != null && mData != null) {
            List<Highlight> found = new ArrayList<Highlight>();
            for (Highlight h : highs) {
                if (entryFor(h) != null) found.add(h);
            }
            if (!found.isEmpty()) mHighlighted = found.toArray(new Highlight[0]);
        }
        if (mSelectionListener != null) {
            if (mHighlighted == null) {
                mSelectionListener.onNothingSelected();
            } else {
                for (Highlight h : mHighlighted) {
                    mSelectionListener.onValueSelected(entryFor(h), h.getDataSetIndex(), h);
                }
            }
        }
        invalidate();
    }

    private Entry entryFor(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mData.getDataSets().size()) return null;
        ILineDataSet set = mData.getDataSets().get(h.getDataSetIndex());
        return set.isHighlightEnabled() ? set.getEntryForXIndex(h.getXIndex()) : null;
    }

    /** A touch is a tap: on release, the point nearest to it in the first data set is selected. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_UP:
                if (mData != null && !mData.getDataSets().isEmpty() && xCount() > 0) {
                    float[] box = contentBox();
                    int index = xCount() == 1 ? 0 : Math.round((event.getX() - box[0]) / (box[2] - box[0]) * (xCount() - 1));
                    highlightValues(new Highlight[]{new Highlight(Math.max(0, Math.min(xCount() - 1, index)), 0)});
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(event);
                    mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.NONE);
                return true;
            default:
                return true;
        }
    }

    private int xCount() {
        int n = mData.getXVals().size();
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) n = Math.max(n, set.getEntryForIndex(i).getXIndex() + 1);
        }
        return n;
    }

    /** left, top, right, bottom of the plotting area. */
    private float[] contentBox() {
        float pad = 8 * mDensity;
        return new float[]{pad + (mAxisLeft.isEnabled() ? 40 * mDensity : 0), pad,
                getWidth() - pad - (mAxisRight.isEnabled() ? 40 * mDensity : 0), getHeight() - pad - 16 * mDensity};
    }

    private float xPos(float[] box, int xIndex, int count) {
        return count <= 1 ? (box[0] + box[2]) / 2 : box[0] + xIndex * (box[2] - box[0]) / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] box = contentBox();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(12 * mDensity);
        if (mData == null || xCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", box[0], getHeight() / 2f, mPaint);
            if (mNoDataTextDescription != null) canvas.drawText(mNoDataTextDescription, box[0], getHeight() / 2f + 16 * mDensity, mPaint);
            return;
        }
        int count = xCount();
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            ILineDataSet set = mData.getDataSets().get(s);
            if (set.getEntryCount() == 0) continue;
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
            float dataMin = Float.MAX_VALUE, dataMax = -Float.MAX_VALUE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                dataMin = Math.min(dataMin, set.getEntryForIndex(i).getVal());
                dataMax = Math.max(dataMax, set.getEntryForIndex(i).getVal());
            }
            float[] range = axis.range(dataMin, dataMax);
            float span = range[1] - range[0] == 0 ? 1 : range[1] - range[0];
            drawAxis(canvas, box, axis, axis == mAxisRight ? box[2] : box[0], range);
            // Only the line is drawn, while MPAndroidChart's LineDataSet draws a circle at each
            // entry by default.
            Path line = new Path();
            float[] p = new float[2 * set.getEntryCount()];
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                p[2 * i] = xPos(box, e.getXIndex(), count);
                p[2 * i + 1] = box[3] - (e.getVal() - range[0]) / span * (box[3] - box[1]);
                if (i == 0) line.moveTo(p[0], p[1]); else line.lineTo(p[2 * i], p[2 * i + 1]);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(p[p.length - 2], box[3]);
                fill.lineTo(p[0], box[3]);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(line, mPaint);
            if (mHighlighted != null) {
                for (Highlight h : mHighlighted) {
                    if (h.getDataSetIndex() != s) continue;
                    Entry e = set.getEntryForXIndex(h.getXIndex());
                    float x = xPos(box, h.getXIndex(), count), y = box[3] - (e.getVal() - range[0]) / span * (box[3] - box[1]);
                    mPaint.setColor(set.getHighLightColor());
                    canvas.drawLine(x, box[1], x, box[3], mPaint);
                    canvas.drawCircle(x, y, 4 * mDensity, mPaint);
                }
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && !mData.getXVals().isEmpty()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? getHeight() - 4 * mDensity : box[1] + mPaint.getTextSize();
            String last = mData.getXVals().get(mData.getXVals().size() - 1);
            canvas.drawText(mData.getXVals().get(0), box[0], y, mPaint);
            canvas.drawText(last, box[2] - mPaint.measureText(last), y, mPaint);
        }
    }

    /** The axis line, its grid (4 lines) and its min and max labels, if the axis is enabled. */
    private void drawAxis(Canvas canvas, float[] box, YAxis axis, float x, float[] range) {
        if (!axis.isEnabled()) return;
        mPaint.setStrokeWidth(mDensity);
        mPaint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(axis.getGridColor());
            for (int i = 0; i <= 4; i++) {
                float y = box[1] + i * (box[3] - box[1]) / 4;
                canvas.drawLine(box[0], y, box[2], y, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, box[1], x, box[3], mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(axis.getTextSize() * mDensity);
        float tx = axis == mAxisRight ? x + 2 * mDensity : 8 * mDensity;
        canvas.drawText(String.format("%.1f", range[1]), tx, box[1] + mPaint.getTextSize(), mPaint);
        canvas.drawText(String.format("%.1f", range[0]), tx, box[3], mPaint);
    }
}
