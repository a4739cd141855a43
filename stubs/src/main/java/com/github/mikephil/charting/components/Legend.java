package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x's Legend (the library is not served here): the legend settings
 * the app makes (it turns the legend off; the stand-in LineChart draws no legend).
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, LINE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    public void setForm(LegendForm form) { }

    public void setPosition(LegendPosition position) { }
}
