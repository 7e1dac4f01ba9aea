/*
 * Stand-in for the chart library, which no registry reachable here serves: the chart's
 * description, which this stand-in never draws.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
