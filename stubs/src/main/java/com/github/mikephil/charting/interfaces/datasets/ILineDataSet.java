package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart 2.x's ILineDataSet (the library is not served here): what the
 * stand-in LineChart reads from a line data set to draw and select its points.
 */
public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The entry at this x index, or null. */
    Entry getEntryForXIndex(int xIndex);

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    int getHighLightColor();

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);
}
