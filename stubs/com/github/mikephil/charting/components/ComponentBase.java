package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's ComponentBase (the library is not served). This chart draws its line and fill only,
 * so no part (description, legend, axis) is drawn and turning one off changes nothing.
 */
public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
