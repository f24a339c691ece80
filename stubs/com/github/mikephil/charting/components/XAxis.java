package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (the library is not served). The x range is that of the entries.
 */
public class XAxis extends AxisBase {
}
