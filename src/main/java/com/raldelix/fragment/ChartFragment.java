/*
 * Draws recorded weights over time as a line chart, with a second, stepped line for goal weight.
 * The period comes from the "ChartType" argument when the view is built, or from a later
 * onRefereshData call. Records for that period are fetched from DBAdapter, reversed to oldest
 * first, and plotted with their list index as the x value. An x-axis formatter maps each index
 * back to the record's startday and shows it as day and month, ordered by the weight-unit
 * preference, which also decides whether weights are converted from pounds to kilograms. The first
 * load builds both data sets; later loads replace their values in place.
 */
package com.raldelix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.raldelix.R;
import com.raldelix.Utils.LogUtils;
import com.raldelix.Utils.MyPref;
import com.raldelix.Utils.Utils;
import com.raldelix.database.DBAdapter;
import com.raldelix.model.WeightRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ChartFragment extends Fragment
{
    /**
     * Root view set in onCreateView; InitializeControls finds its child views through it.
     */
    View mView;
    TextView tvDataNotAvailable;
    LineChart mLineChart;
    DBAdapter dbAdapter;
    /**
     * Records last loaded, oldest first, so a record's list index is its x value on the chart.
     */
    ArrayList<WeightRecord> alWeightRecordList = new ArrayList<>();

    /**
     * Day before month, used when the unit preference is "kg".
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
    /**
     * Month before day, used for any other unit, including the "lbs" default.
     */
    SimpleDateFormat displayPoundDateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());

    public ChartFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_chart, container, false);
        LogUtils.e("", "ChartFragment onCreateView");
        // Must run after mView is inflated, because it looks up views inside it.
        InitializeControls();
        return mView;
    }

    /**
     * Builds the adapter, styles the chart, then loads data for the period named in the fragment
     * arguments.
     */
    private void InitializeControls()
    {
        // Constructing DBAdapter here also sets its shared static context.
        dbAdapter = new DBAdapter(getActivity());
        tvDataNotAvailable = mView.findViewById(R.id.tvDataNotAvailable);
        mLineChart = mView.findViewById(R.id.mLineChart);
        mLineChart.setDrawGridBackground(false);

        mLineChart.getDescription().setEnabled(false);

        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setPinchZoom(true);

        Legend l = mLineChart.getLegend();
        l.setForm(Legend.LegendForm.SQUARE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With granularity on, axis labels stay on whole steps, so each label falls on a record
        // index that the formatter can map.
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mLineChart.getAxisRight();
        // Only the left axis shows weight values.
        rightAxis.setEnabled(false);


        // Without arguments, or without the "ChartType" key, the chart stays empty until
        // onRefereshData is called.
        Bundle mBundle = getArguments();
        if (mBundle != null)
        {
            if (mBundle.containsKey("ChartType"))
            {
                // Because the key is known to exist, the default is used only when the stored
                // value is null.
                String mChartType = mBundle.getString("ChartType", ChartType.CHART_ALL_TIME.name());
                if (!TextUtils.isEmpty(mChartType))
                {
                    // Matches enum names case-insensitively; a string that matches none leaves the
                    // chart empty.
                    if (mChartType.equalsIgnoreCase(ChartType.CHART_ALL_TIME.name()))
                    {
                        onRefereshData(ChartType.CHART_ALL_TIME);
                    } else if (mChartType.equalsIgnoreCase(ChartType.CHART_LAST_90_DAYS.name()))
                    {
                        onRefereshData(ChartType.CHART_LAST_90_DAYS);
                    } else if (mChartType.equalsIgnoreCase(ChartType.CHART_LAST_30_DAYS.name()))
                    {
                        onRefereshData(ChartType.CHART_LAST_30_DAYS);
                    } else if (mChartType.equalsIgnoreCase(ChartType.CHART_LAST_7_DAYS.name()))
                    {
                        onRefereshData(ChartType.CHART_LAST_7_DAYS);
                    }
                }
            }
        }
    }

    /**
     * Reloads records for the given period and redraws the chart, or clears it when there are
     * none.
     */
    public void onRefereshData(ChartType mChartType)
    {
        // getActivity and getResources need an attached fragment, so calls made while detached do
        // nothing.
        if (isAdded())
        {
            LogUtils.e("", "onRefereshData::" + mChartType.name());
            if (mChartType == ChartType.CHART_ALL_TIME)
            {
                alWeightRecordList = dbAdapter.getAllWeightRecord();
                // The query returns newest first; reversing makes x grow with time.
                Collections.reverse(alWeightRecordList);
            }
            else if (mChartType == ChartType.CHART_LAST_90_DAYS)
            {
                Calendar calStart = Calendar.getInstance();
                // Going back 89 days plus the inclusive BETWEEN covers 90 calendar days counting
                // today.
                calStart.add(Calendar.DAY_OF_YEAR, -89);
                alWeightRecordList = dbAdapter.getAllWeightRecordByRange(calStart, Calendar.getInstance());
                Collections.reverse(alWeightRecordList);
            }
            else if (mChartType == ChartType.CHART_LAST_30_DAYS)
            {
                Calendar calStart = Calendar.getInstance();
                // Going back 29 days gives 30 days counting today.
                calStart.add(Calendar.DAY_OF_YEAR, -29);
                alWeightRecordList = dbAdapter.getAllWeightRecordByRange(calStart, Calendar.getInstance());
                Collections.reverse(alWeightRecordList);
            }
            else if (mChartType == ChartType.CHART_LAST_7_DAYS)
            {
                Calendar calStart = Calendar.getInstance();
                // Going back 6 days gives today and the six days before it, 7 in all.
                calStart.add(Calendar.DAY_OF_YEAR, -6);
                alWeightRecordList = dbAdapter.getAllWeightRecordByRange(calStart, Calendar.getInstance());
                Collections.reverse(alWeightRecordList);
            }
            // An empty result clears the chart rather than leaving the previous period's lines.
            if (alWeightRecordList != null && alWeightRecordList.size() > 0)
            {
                // Maps each x index to its record's startday as text; the formatter below captures
                // it.
                final HashMap<Integer, String> mDateMap = new HashMap<>();
                for (int i = 0; i < alWeightRecordList.size(); i++)
                {
                    mDateMap.put(i, alWeightRecordList.get(i).getStartDay() + "");
                }
                LogUtils.e("", "mDateMap::" + mDateMap);
                mLineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter()
                {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis)
                    {
                        LogUtils.e("", value + " mDateMap::" + mDateMap.get((int) value));
                        String s = "";
                        // Gives an empty label for negative values, indexes with no record, or
                        // non-digit text, so parseLong only sees digit strings; for example a
                        // value of -1 gives "".
                        if (value >= 0 && mDateMap.get((int) value) != null && TextUtils.isDigitsOnly(mDateMap.get((int) value)))
                        {
                            Date mDate = new Date();
                            // startday is read as milliseconds since the epoch.
                            mDate.setTime(Long.parseLong(mDateMap.get((int) value)));

                            // The preference is read for every label, so a unit change shows on
                            // the next redraw.
                            if (MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs").equals("kg"))
                            {
                                s = displayDateFormat.format(mDate);
                            } else
                            {
                                s = displayPoundDateFormat.format(mDate);
                            }
                        }
                        return s;
                    }
                });
                final ArrayList<Entry> mWeightProgressEntry = new ArrayList<>();
                ArrayList<Entry> mWeightGoalEntry = new ArrayList<>();

                for (int i = 0; i < alWeightRecordList.size(); i++)
                {
                    // In kg mode both weight and goal go through PoundToKG, so stored values are
                    // treated as pounds; otherwise they are plotted unchanged.
                    if (MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs").equals("kg"))
                    {
                        mWeightProgressEntry.add(new Entry(i, Utils.PoundToKG(alWeightRecordList.get(i).getWeight())));
                        // A negative goal is left out, so the goal line can have fewer points than
                        // the weight line and skip some x indices.
                        if (alWeightRecordList.get(i).getGoalweight() >= 0)
                        {
                            mWeightGoalEntry.add(new Entry(i, Utils.PoundToKG(alWeightRecordList.get(i).getGoalweight())));
                        }
                    } else
                    {
                        mWeightProgressEntry.add(new Entry(i, alWeightRecordList.get(i).getWeight()));
                        if (alWeightRecordList.get(i).getGoalweight() >= 0)
                        {
                            mWeightGoalEntry.add(new Entry(i, alWeightRecordList.get(i).getGoalweight()));
                        }
                    }
                }

                // Existing data always holds the progress set at index 0 and the goal set at index
                // 1, because the else branch creates them together.
                if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0)
                {
                    LogUtils.e("", "Already have data");
                    LineDataSet mProgressDataSet = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
                    LineDataSet mGoalDataSet = (LineDataSet) mLineChart.getData().getDataSetByIndex(1);
                    mProgressDataSet.setValues(mWeightProgressEntry);
                    mGoalDataSet.setValues(mWeightGoalEntry);
                    mLineChart.getData().setHighlightEnabled(false);
                    // Data and chart are both notified so axis ranges are recomputed before the
                    // redraw.
                    mLineChart.getData().notifyDataChanged();
                    mLineChart.notifyDataSetChanged();
                    mLineChart.requestLayout();
                } else
                {
                    LogUtils.e("", "Initial New data set");
                    LineDataSet mProgressDataSet = new LineDataSet(mWeightProgressEntry, "Weight Progress");
                    mProgressDataSet.setColor(getResources().getColor(R.color.colorPrimary));
                    mProgressDataSet.setCircleColor(getResources().getColor(R.color.colorPrimaryDark));
                    mProgressDataSet.setLineWidth(2f);
                    mProgressDataSet.setCircleRadius(3f);
                    mProgressDataSet.setDrawCircleHole(false);
                    mProgressDataSet.setValueTextSize(9f);
                    mProgressDataSet.setDrawValues(false);

                    LineDataSet mGoalDataSet = new LineDataSet(mWeightGoalEntry, "Goal Weight");
                    mGoalDataSet.setColor(getResources().getColor(R.color.graya4));
                    mGoalDataSet.setCircleColor(getResources().getColor(R.color.gray99));
                    mGoalDataSet.setLineWidth(2f);
                    mGoalDataSet.setCircleRadius(3f);
                    mGoalDataSet.setDrawCircleHole(false);
                    mGoalDataSet.setValueTextSize(9f);
                    mGoalDataSet.setDrawValues(false);
                    // Stepped mode holds the goal level flat until the next record changes it.
                    mGoalDataSet.setMode(LineDataSet.Mode.STEPPED);
                    LineData data = new LineData(mProgressDataSet, mGoalDataSet);
                    mLineChart.setData(data);
                    mLineChart.getData().setHighlightEnabled(false);
                    mLineChart.notifyDataSetChanged();
                    mLineChart.requestLayout();
                }
            } else
            {
                // Clearing removes the data sets, so the next non-empty refresh takes the else
                // branch and builds them again.
                mLineChart.clear();
            }
        }
    }

    /**
     * The constant names are also the strings expected under the "ChartType" argument.
     */
    public enum ChartType
    {
        CHART_ALL_TIME, CHART_LAST_90_DAYS, CHART_LAST_30_DAYS, CHART_LAST_7_DAYS
    }
}
