package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's value formatter (the library is not served). The stand-in chart draws no value
 * labels, so there is nothing to format.
 */
public class ValueFormatter {
}
