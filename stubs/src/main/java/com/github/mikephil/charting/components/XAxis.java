package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x's XAxis (the library is not served here): whether the first and
 * last x labels are drawn, in which colour and size, and at the top or the bottom.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() { return position; }

    public void setPosition(XAxisPosition position) { this.position = position; }

    /** The stand-in draws only the first and last labels, inside the chart: no effect. */
    public void setAvoidFirstLastClipping(boolean enabled) { }

    public void setSpaceBetweenLabels(int characters) { }
}
