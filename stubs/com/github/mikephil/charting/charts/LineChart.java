/*
 * Stand-in for the chart library's line chart, which no registry reachable here serves. It keeps
 * the LineData it is given and draws it: each data set as a line in its colour and width
 * (straight or stepped), scaled to the data's range, with its points as circles; the left axis's
 * labels and grid lines; the x labels from the x axis's formatter; and the sets' labels as a
 * legend below. Once cleared it draws nothing. The gesture setters only keep their value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private static final int Y_LABEL_COUNT = 5;

    /**
     * The description is kept but never drawn here, unlike the library's chart, which draws an
     * enabled description's text in a corner of the chart.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis is kept but never drawn here, whereas the library's line chart draws a right
     * axis unless it is disabled.
     */
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private LineData mData;
    private boolean mDrawGridBackground = true;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /**
     * Redraws with the range that the data last worked out.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Drops the data: the chart is empty until new data is set.
     */
    public void clear() {
        mData = null;
        invalidate();
    }

    private float dp(float value) {
        return value * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, or data without points, this stub draws nothing at all, while the
        // library's chart draws its no-data text instead.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        float xMin = mData.getXMin(), xMax = mData.getXMax();
        float yMin = mData.getYMin(), yMax = mData.getYMax();
        if (xMax == xMin) {
            xMin -= 1;
            xMax += 1;
        }
        float pad = (yMax - yMin) * 0.1f;
        if (pad == 0) {
            pad = 1;
        }
        yMin -= pad;
        yMax += pad;

        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float left = dp(8) + (mAxisLeft.isEnabled() ? mPaint.measureText(formatY(yMax)) + dp(6) : 0);
        float right = getWidth() - dp(24);
        float top = dp(12);
        float legendHeight = mLegend.isEnabled() ? dp(mLegend.getTextSize()) + dp(10) : 0;
        float xLabelHeight = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) + dp(8) : 0;
        float bottom = getHeight() - legendHeight - xLabelHeight;
        if (right <= left || bottom <= top) {
            return;
        }
        float scaleX = (right - left) / (xMax - xMin);
        float scaleY = (bottom - top) / (yMax - yMin);

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // Left axis: evenly spaced labels with their grid lines, on whole values with granularity.
        if (mAxisLeft.isEnabled()) {
            float step = (yMax - yMin) / Y_LABEL_COUNT;
            if (mAxisLeft.isGranularityEnabled()) {
                step = Math.max(1, (float) Math.ceil(step));
            }
            for (float value = (float) Math.ceil(yMin / step) * step; value <= yMax; value += step) {
                float y = bottom - (value - yMin) * scaleY;
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    mPaint.setStrokeWidth(1);
                    canvas.drawLine(left, y, right, y, mPaint);
                }
                mPaint.setColor(mAxisLeft.getTextColor());
                mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(formatY(value), left - dp(4), y + dp(mAxisLeft.getTextSize()) / 3, mPaint);
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(left, top, left, bottom, mPaint);
            }
        }

        // X axis: a label for each whole value, thinned out so that neighbours do not overlap.
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            int first = (int) Math.ceil(xMin), last = (int) Math.floor(xMax);
            float labelWidth = mPaint.measureText(mXAxis.getFormattedLabel(first)) + dp(8);
            int step = Math.max(1, (int) Math.ceil(labelWidth / scaleX));
            for (int x = first; x <= last; x += step) {
                float px = left + (x - xMin) * scaleX;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, top, px, bottom, mPaint);
                    mPaint.setColor(mXAxis.getTextColor());
                }
                canvas.drawText(mXAxis.getFormattedLabel(x), px, bottom + dp(mXAxis.getTextSize()) + dp(2), mPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(left, bottom, right, bottom, mPaint);
            }
        }

        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i), left, bottom, xMin, yMin, scaleX, scaleY);
        }

        if (mLegend.isEnabled()) {
            drawLegend(canvas, getHeight() - dp(4));
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float left, float bottom, float xMin,
                             float yMin, float scaleX, float scaleY) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        Path path = new Path();
        float prevY = 0;
        for (int i = 0; i < values.size(); i++) {
            float px = left + (values.get(i).getX() - xMin) * scaleX;
            float py = bottom - (values.get(i).getY() - yMin) * scaleY;
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(px, prevY);
                }
                path.lineTo(px, py);
            }
            prevY = py;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        for (Entry e : values) {
            float px = left + (e.getX() - xMin) * scaleX;
            float py = bottom - (e.getY() - yMin) * scaleY;
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(px, py, dp(set.getCircleRadius()), mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, dp(set.getCircleRadius()) / 2, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(set.getColor());
                // Values always print with one decimal here; the library's default value formatter
                // picks its number of decimals from the data's range.
                canvas.drawText(formatY(e.getY()), px, py - dp(set.getCircleRadius()) - dp(2), mPaint);
            }
        }
    }

    /**
     * The sets' forms and labels in one row, centred, with the text's baseline at y.
     */
    private void drawLegend(Canvas canvas, float y) {
        float textSize = dp(mLegend.getTextSize());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        float gap = dp(12);
        float width = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            width += textSize + dp(4) + mPaint.measureText(mData.getDataSetByIndex(i).getLabel()) + gap;
        }
        // The row is always centred and placed below the chart, ignoring the legend's alignment,
        // orientation and draw-inside settings, which the library uses when it places the legend.
        float x = (getWidth() - width + gap) / 2;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, y - textSize * 0.8f, x + textSize * 0.8f, y, mPaint);
            x += textSize + dp(4);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + gap;
        }
    }

    private static String formatY(float value) {
        return String.format("%.1f", value);
    }
}
