package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for MPAndroidChart's ILineDataSet (the library is not served): the type LineData holds its sets as.
 */
public interface ILineDataSet {
}
