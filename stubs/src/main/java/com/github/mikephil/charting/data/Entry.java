package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.x's Entry (the library is not served here): one point of a data
 * set, a value at an x index (the index into the chart's x labels).
 */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    @Override
    public String toString() {
        return "Entry(x=" + xIndex + ", val=" + val + ")";
    }
}
