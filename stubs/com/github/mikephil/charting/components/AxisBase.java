package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's AxisBase (the library is not served). The stand-in chart draws no axis line, grid or
 * labels, so these settings change nothing.
 */
public class AxisBase extends ComponentBase {

    public void setGridEnabled(boolean enabled) {
    }

    public void setAxisLineEnabled(boolean enabled) {
    }

    public void setLabelCount(int count) {
    }
}
