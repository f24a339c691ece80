/*
 * Holds the numbers for one chart bar.
 */
package com.torvinix.arc.weather.models;

public class BarChartItem {

    public int max = 0;
    public int min = 0;
    public int progress = 0;
    public int progressMax = 0;
    public int tempMax = 0;
    public int tempMin = 0;

    /**
     * Only progress, tempMax and tempMin are set here; max, min and progressMax stay 0.
     */
    public BarChartItem(int progress, int min, int max) {
        this.progress = progress;
        tempMax = max;
        tempMin = min;
    }
}
