/*
 * Robolectric tests of the home screen. Each test starts from a fresh launch with an empty
 * database and drives the screen through the Screens helpers as a user would, adding, editing and
 * deleting entries through the weight dialog and the date picker. It then checks the list rows,
 * the three summary figures, the chart tabs and the database. Weights are stored in pounds and
 * shown in the unit set by PREF_WEIGHT_UNIT; the list runs newest first and the charts run oldest
 * first. The banner tests follow the ad view through the activity lifecycle and the network state.
 */
package com.raldelix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.raldelix.Utils.MyPref;
import com.raldelix.application.WeightApp;
import com.raldelix.database.DBAdapter;
import com.raldelix.model.WeightRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.raldelix.Screens.add;
import static com.raldelix.Screens.app;
import static com.raldelix.Screens.click;
import static com.raldelix.Screens.daysAgo;
import static com.raldelix.Screens.dialog;
import static com.raldelix.Screens.enterWeight;
import static com.raldelix.Screens.idle;
import static com.raldelix.Screens.pick;
import static com.raldelix.Screens.picker;
import static com.raldelix.Screens.startHome;
import static com.raldelix.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static List<WeightRecord> stored() {
        // Reads the database directly, so a test can tell what was saved apart from what the
        // screen shows; in these tests the latest entry comes first.
        return new DBAdapter(app()).getAllWeightRecord();
    }

    private static View row(HomeActivity home, int position) {
        // Idles first so the list has laid out its rows; position 0 is the top row, which holds
        // the newest entry.
        idle();
        return ((ListView) home.findViewById(R.id.lvWeight)).getChildAt(position);
    }

    private static String day(Calendar day) {
        // Uses the same yyyy-MM-dd form as the stored start date and the row's date text, so days
        // compare as plain strings.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
    }

    private static int color(int id) {
        return ContextCompat.getColor(app(), id);
    }

    private static void summary(HomeActivity home, String started, String last, String lost) {
        View screen = home.getWindow().getDecorView();
        assertEquals(started, text(screen, R.id.tvStartedWeight));
        assertEquals(last, text(screen, R.id.tvLastWeight));
        assertEquals(lost, text(screen, R.id.tvTotalWeightLost));
    }

    /** Selects a chart tab and returns the chart on its page. */
    private static LineChart chart(HomeActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.mWeightTabLayout)).getTabAt(tab).select();
        // Selecting the tab lets the pager create and lay out that page; the chart is then read
        // from the adapter's fragment for the same index.
        idle();
        return home.mChartPagerAdapter.getItem(tab).getView().findViewById(R.id.mLineChart);
    }

    private static List<Float> weights(LineChart chart) {
        List<Float> weights = new ArrayList<>();
        // Data set 0 holds the weights; data set 1, read in the chart tests, is the goal line.
        for (Entry entry : chart.getData().getDataSetByIndex(0).getValues()) {
            weights.add(entry.getY());
        }
        return weights;
    }

    private static void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void startShowsAnEmptyLogWithFourChartTabsAndTheBanner() {
        ActivityController<HomeActivity> controller = Screens.launch();
        HomeActivity home = controller.get();

        assertTrue(app() instanceof WeightApp);
        // With nothing saved the unit is pounds and every summary figure reads 0.0.
        summary(home, "0.0 lbs", "0.0 lbs", "0.0 lbs");
        assertEquals(View.GONE, home.findViewById(R.id.lvWeight).getVisibility());
        TabLayout tabs = home.findViewById(R.id.mWeightTabLayout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"All time", "90 days", "30 days", "7 days"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mViewDivider).getVisibility());

        // Offline, the divider takes the banner's place on the next resume.
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Pausing first lets resume() run onResume again, which re-reads the now missing network.
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mViewDivider).getVisibility());
    }

    @Test
    public void bannerIsLoadedPausedResumedAndDestroyedWithTheScreen() {
        ShadowLog.clear();
        Screens.launch().pause().stop().destroy();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            calls.add(item.msg);
        }
        // Pins the exact sequence: a load before and after the resume, then one pause and one
        // destroy. Any extra or reordered call breaks the equality.
        assertEquals(Arrays.asList("loadAd", "resume", "loadAd", "pause", "destroy"), calls);
    }

    @Test
    public void addStoresTheWeightOnThePickedDayAndRefreshesTheScreen() {
        HomeActivity home = startHome();
        Calendar today = Calendar.getInstance();

        click(home.getWindow().getDecorView(), R.id.tvAdd);
        // A valid weight leads on to the date picker dialog that picker() finds.
        enterWeight("180.5");
        // The picker offers today and nothing later.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker().getDayOfMonth());
        Calendar latest = Calendar.getInstance();
        latest.setTimeInMillis(picker().getMaxDate());
        assertEquals(day(today), day(latest));
        pick(today);

        List<WeightRecord> records = stored();
        assertEquals(1, records.size());
        assertEquals(180.5f, records.get(0).getWeight(), 0.001f);
        assertEquals(day(today), records.get(0).getStartDate());
        // No goal has been saved, so the record takes the 130 lbs default that Settings also
        // shows.
        assertEquals(130f, records.get(0).getGoalweight(), 0.001f);
        // Rows show two decimals, while the summary below uses one.
        assertEquals("180.50 lbs", text(row(home, 0), R.id.tvWeight));
        summary(home, "180.5 lbs", "180.5 lbs", "0.0 lbs");
        assertEquals(Arrays.asList(180.5f), weights(chart(home, 0)));
    }

    /** Enters each bad weight into the open weight dialog: a toast, and the dialog stays. */
    private static void refusesBadWeights() {
        String[][] checks = {
                {"", "Please enter your weight."},
                {".", "Please enter a number, such as 72.5."},
                {"72,5", "Please enter a number, such as 72.5."},
        };
        // Captured once, so each attempt can check that this very dialog is still the latest one.
        Dialog weightDialog = dialog();
        for (String[] check : checks) {
            enterWeight(check[0]);
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
            assertTrue(weightDialog.isShowing());
            assertSame(weightDialog, dialog());
        }
    }

    @Test
    public void badWeightsShowAToastAndKeepTheAddAndEditDialogsOpen() {
        HomeActivity home = startHome();
        click(home.getWindow().getDecorView(), R.id.tvAdd);
        refusesBadWeights();
        Dialog weightDialog = dialog();
        click(weightDialog.getWindow().getDecorView(), R.id.tvCancel);
        assertFalse(weightDialog.isShowing());

        add(home, "180", daysAgo(0));
        click(row(home, 0), R.id.tvEdit);
        refusesBadWeights();
        // The refused edits left the stored weight alone.
        assertEquals(180f, stored().get(0).getWeight(), 0.001f);
    }

    @Test
    public void kgEntriesAreStoredInPoundsAndShownBackInKg() {
        // Set before launch, so the screen starts in kg.
        MyPref.setPref(app(), "PREF_WEIGHT_UNIT", "kg");
        HomeActivity home = startHome();
        add(home, "72.5", daysAgo(1));
        add(home, "73", daysAgo(0));

        // Worked out: 73 kg × 2.2045856 ≈ 160.93 lbs and 72.5 kg ≈ 159.83 lbs; index 0 is today's
        // entry.
        assertEquals(73f * 2.2045856f, stored().get(0).getWeight(), 0.01f);
        assertEquals(72.5f * 2.2045856f, stored().get(1).getWeight(), 0.01f);
        assertEquals("73.00 kg", text(row(home, 0), R.id.tvWeight));
        // Today's 73 against yesterday's 72.5 is a rise of 0.5. It is shown without a plus sign
        // and in the progress_down colour.
        assertEquals("0.5 kg", text(row(home, 0), R.id.tvProgress));
        assertEquals(color(R.color.progress_down), ((TextView) row(home, 0).findViewById(R.id.tvProgress)).getCurrentTextColor());
        assertEquals("72.50 kg", text(row(home, 1), R.id.tvWeight));
        // Lost is first minus latest: 72.5 − 73 = −0.5 kg, so a gain shows as negative.
        summary(home, "72.5 kg", "73.0 kg", "-0.5 kg");

        // Edit shows the kg figure and stores an unchanged one as the same pounds.
        click(row(home, 1), R.id.tvEdit);
        assertEquals("72.50", text(dialog().getWindow().getDecorView(), R.id.etWeight));
        // Re-entering the shown 72.50 must not drift through the two-decimal figure; the stored
        // pounds stay within 0.01 of 72.5 kg.
        enterWeight("72.50");
        pick(daysAgo(1));
        assertEquals(72.5f * 2.2045856f, stored().get(1).getWeight(), 0.01f);
        assertEquals("72.50 kg", text(row(home, 1), R.id.tvWeight));
    }

    @Test
    public void listShowsEachChangeAgainstTheEntryBeforeColouredBySign() {
        HomeActivity home = startHome();
        add(home, "180", daysAgo(2));
        add(home, "182", daysAgo(1));
        add(home, "179", daysAgo(0));

        String[][] rows = {
                {day(daysAgo(0)), "179.00 lbs", "-3.0 lbs"},
                {day(daysAgo(1)), "182.00 lbs", "2.0 lbs"},
                {day(daysAgo(2)), "180.00 lbs", "0.0 lbs"},
        };
        // A rise takes progress_down, and a fall or no change takes progress_up.
        int[] colors = {color(R.color.progress_up), color(R.color.progress_down), color(R.color.progress_up)};
        for (int i = 0; i < rows.length; i++) {
            View row = row(home, i);
            assertEquals(rows[i][0], text(row, R.id.tvDate));
            assertEquals(rows[i][1], text(row, R.id.tvWeight));
            assertEquals(rows[i][2], text(row, R.id.tvProgress));
            assertEquals(colors[i], ((TextView) row.findViewById(R.id.tvProgress)).getCurrentTextColor());
        }
    }

    @Test
    public void editPrefillsTheWeightAndStartsThePickerOnTheEntrysDay() {
        HomeActivity home = startHome();
        add(home, "180", daysAgo(3));

        click(row(home, 0), R.id.tvEdit);
        // The weight comes prefilled with two decimals, and the picker starts on the entry's own
        // day rather than today.
        assertEquals("180.00", text(dialog().getWindow().getDecorView(), R.id.etWeight));
        enterWeight("178");
        Calendar entryDay = daysAgo(3);
        assertEquals(entryDay.get(Calendar.YEAR), picker().getYear());
        assertEquals(entryDay.get(Calendar.MONTH), picker().getMonth());
        assertEquals(entryDay.get(Calendar.DAY_OF_MONTH), picker().getDayOfMonth());
        // Moving the entry to another day updates the same record instead of adding one.
        pick(daysAgo(1));

        List<WeightRecord> records = stored();
        assertEquals(1, records.size());
        assertEquals(178f, records.get(0).getWeight(), 0.001f);
        assertEquals(day(daysAgo(1)), records.get(0).getStartDate());
        assertEquals("178.00 lbs", text(row(home, 0), R.id.tvWeight));
        // A single entry is both first and latest, so the loss is 0.0.
        summary(home, "178.0 lbs", "178.0 lbs", "0.0 lbs");
    }

    @Test
    public void deleteRemovesTheEntryOnYesAndKeepsItOnNo() {
        HomeActivity home = startHome();
        add(home, "180", daysAgo(2));
        add(home, "178", daysAgo(1));

        click(row(home, 0), R.id.tvDelete);
        // No keeps both entries; the delete on row 0 targets the newest, the 178 from yesterday.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());

        click(row(home, 0), R.id.tvDelete);
        answer(AlertDialog.BUTTON_POSITIVE);
        List<WeightRecord> records = stored();
        assertEquals(1, records.size());
        assertEquals(180f, records.get(0).getWeight(), 0.001f);
        // The list adapter is refreshed as well as the database.
        assertEquals(1, ((ListView) home.findViewById(R.id.lvWeight)).getAdapter().getCount());
        summary(home, "180.0 lbs", "180.0 lbs", "0.0 lbs");
    }

    @Test
    public void summaryShowsTheFirstAndLatestWeightAndTheLoss() {
        HomeActivity home = startHome();
        // Added out of day order: the summary goes by day, not by insertion. So started is the 180
        // from ten days back, and lost is 180 − 178 = 2.0.
        add(home, "176.5", daysAgo(5));
        add(home, "180", daysAgo(10));
        add(home, "178", daysAgo(0));

        summary(home, "180.0 lbs", "178.0 lbs", "2.0 lbs");
    }

    @Test
    public void chartTabsDrawTheirRangeWithTheGoalAsASteppedLine() {
        HomeActivity home = startHome();
        add(home, "181", daysAgo(7));
        add(home, "180", daysAgo(6));
        add(home, "179", daysAgo(0));

        LineChart allTime = chart(home, 0);
        assertEquals(Arrays.asList(181f, 180f, 179f), weights(allTime));
        LineDataSet goal = allTime.getData().getDataSetByIndex(1);
        assertEquals(LineDataSet.Mode.STEPPED, goal.getMode());
        // The goal line has one point per weight, the first at the 130 lbs default; STEPPED draws
        // it flat from point to point.
        assertEquals(3, goal.getValues().size());
        assertEquals(130f, goal.getValues().get(0).getY(), 0.001f);

        // Seven days keep both the sixth day back and today, and leave out the day before.
        assertEquals(Arrays.asList(180f, 179f), weights(chart(home, 3)));
        // The 30-day tab (index 2) reaches past day 7 and holds all three weights.
        assertEquals(Arrays.asList(181f, 180f, 179f), weights(chart(home, 2)));
    }

    @Test
    public void chartOfARangeThatLosesItsLastEntryIsCleared() {
        HomeActivity home = startHome();
        // Day 40 falls outside 30 days but inside 90.
        add(home, "180", daysAgo(40));
        add(home, "179", daysAgo(0));
        assertEquals(Arrays.asList(179f), weights(chart(home, 2)));

        click(row(home, 0), R.id.tvDelete);
        answer(AlertDialog.BUTTON_POSITIVE);
        // With its only point deleted, the 30-day chart is emptied rather than left showing 179,
        // while the 90-day tab still holds 180.
        assertNull(chart(home, 2).getData());
        assertEquals(Arrays.asList(180f), weights(chart(home, 1)));
    }

    @Test
    public void chartDateLabelsFollowTheWeightUnit() {
        HomeActivity home = startHome();
        Calendar march5 = Calendar.getInstance();
        // 5 March is chosen so that day and month differ, which makes the label order visible.
        march5.set(2025, Calendar.MARCH, 5);
        add(home, "180", march5);

        LineChart chart = chart(home, 0);
        assertEquals("03/05", chart.getXAxis().getFormattedLabel(0));
        // Index 1 has no entry, so its label is blank.
        assertEquals("", chart.getXAxis().getFormattedLabel(1));
        MyPref.setPref(app(), "PREF_WEIGHT_UNIT", "kg");
        // The label changes without a redraw, so the formatter reads the setting each time it
        // runs: month/day for lbs and day/month for kg.
        assertEquals("05/03", chart.getXAxis().getFormattedLabel(0));
    }
}
