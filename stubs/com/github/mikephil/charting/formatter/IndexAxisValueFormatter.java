/*
 * Stand-in for the chart library, which no registry reachable here serves: turns an axis value
 * into its label. It holds no labels of its own, so it gives an empty label; callers override
 * getFormattedValue.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class IndexAxisValueFormatter {

    public String getFormattedValue(float value, AxisBase axis) {
        return "";
    }
}
