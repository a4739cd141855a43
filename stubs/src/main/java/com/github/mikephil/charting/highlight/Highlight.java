package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 2.x's Highlight (the library is not served here): which point is
 * selected, by x index and data set index.
 */
public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
