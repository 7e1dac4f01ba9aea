/*
 * Stand-in for the chart library, which no registry reachable here serves: the horizontal axis,
 * whose labels LineChart draws below the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {BOTTOM}

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
