/*
 * Runs the main screen: it logs weight entries in a database, lists them, shows summary figures
 * and four chart pages, and manages a banner ad. Adding goes through `openWeightDialog`, then
 * `openSingleDateTimeDialog`, then `addFastByDate`. Editing goes through `editWeightDialog`, then
 * `editSingleDateTimeDialog`. Each path writes through `dbAdapter` and then calls `showWeighList`,
 * which reloads every record, updates the adapter and summary, and refreshes the selected chart
 * through `showLineChart`. The `PREF_WEIGHT_UNIT` preference decides whether values are converted
 * with `Utils.KGToPound` on the way into a record and with `Utils.PoundToKG` on the way out to the
 * screen.
 */
package com.raldelix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldelix.Utils.IntentHandler;
import com.raldelix.Utils.LogUtils;
import com.raldelix.Utils.MyPref;
import com.raldelix.Utils.Utils;
import com.raldelix.adapter.ChartPagerAdapter;
import com.raldelix.adapter.WeightAdapter;
import com.raldelix.database.DBAdapter;
import com.raldelix.fragment.ChartFragment;
import com.raldelix.model.WeightRecord;
import com.raldelix.wheel.SingleDateAndTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity {
    TextView tvAdd, tvLastWeight, tvStartedWeight, tvTotalWeightLost, tvSettings, tvHelp;
    ListView lvWeight;
    DBAdapter dbAdapter;
    WeightAdapter weightAdapter;
    /**
     * Each record stores the picked moment as epoch millis plus these two strings. In `hh:mm a`,
     * `hh` is the 12-hour clock and `a` is the AM/PM marker. Both formats follow the default
     * locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    ArrayList<WeightRecord> alWeightList = new ArrayList<>();
    private View mViewDivider;
    private AdView mAdView;
    TabLayout mWeightTabLayout;
    ChartPagerAdapter mChartPagerAdapter;
    ViewPager mViewPager;
    /**
     * Index of the selected chart page, from 0 to 3, in the order the fragments were added.
     * `showLineChart` reads it.
     */
    private int mChartPosition = 0;
    /**
     * Holds the most recent date picker so `closeDialog` can close it before a new one is built.
     */
    SingleDateAndTimePickerDialog.Builder singleBuilder;
    /**
     * Matches digits, an optional single dot, then digits. Every part is optional, so the empty
     * string and "." also match, which is why the OK handlers reject those two first. "72.5" and
     * "5." pass, while "72,5" and "1.2.3" fail.
     */
    private String FLOAT_MATCHES = "\\d*\\.?\\d*";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // `IntializeControls` must come first because it creates `dbAdapter` and the views that
        // the listeners and `onResume` use.
        IntializeControls();
        IntializeAds();
        InitializeControlAction();
    }

    private void IntializeAds() {
        //ADView
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Creates the database adapter and binds the views. It then builds one `ChartFragment` per
     * period, each told its `ChartType` by name in the "ChartType" argument.
     */
    private void IntializeControls() {
        dbAdapter = new DBAdapter(getActivity());
        tvAdd = findViewById(R.id.tvAdd);
        tvSettings = findViewById(R.id.tvSettings);
        tvHelp = findViewById(R.id.tvHelp);
        mViewDivider = findViewById(R.id.mViewDivider);
        lvWeight = findViewById(R.id.lvWeight);
        tvStartedWeight = findViewById(R.id.tvStartedWeight);
        tvLastWeight = findViewById(R.id.tvLastWeight);
        tvTotalWeightLost = findViewById(R.id.tvTotalWeightLost);
        mViewPager = findViewById(R.id.mViewPager);

        mChartPagerAdapter = new ChartPagerAdapter(getSupportFragmentManager());
        ChartFragment mFragmentAll = new ChartFragment();
        Bundle mBundleAll = new Bundle();
        mBundleAll.putString("ChartType", ChartFragment.ChartType.CHART_ALL_TIME.name());
        mFragmentAll.setArguments(mBundleAll);

        ChartFragment mFragmentLast90 = new ChartFragment();
        Bundle mBundleLast90 = new Bundle();
        mBundleLast90.putString("ChartType", ChartFragment.ChartType.CHART_LAST_90_DAYS.name());
        mFragmentLast90.setArguments(mBundleLast90);

        ChartFragment mFragmentLast30 = new ChartFragment();
        Bundle mBundleLast30 = new Bundle();
        mBundleLast30.putString("ChartType", ChartFragment.ChartType.CHART_LAST_30_DAYS.name());
        mFragmentLast30.setArguments(mBundleLast30);

        ChartFragment mFragmentLast7 = new ChartFragment();
        Bundle mBundleLast7 = new Bundle();
        mBundleLast7.putString("ChartType", ChartFragment.ChartType.CHART_LAST_7_DAYS.name());
        mFragmentLast7.setArguments(mBundleLast7);

        // The order of these calls fixes pages 0 to 3 as all time, 90, 30 and 7 days.
        // `showLineChart` maps positions back to types in the same order, so both places must
        // change together.
        mChartPagerAdapter.addFragment(mFragmentAll, getString(R.string.all_time));
        mChartPagerAdapter.addFragment(mFragmentLast90, getString(R.string.last_90_days));
        mChartPagerAdapter.addFragment(mFragmentLast30, getString(R.string.last_30_days));
        mChartPagerAdapter.addFragment(mFragmentLast7, getString(R.string.last_7_days));
        mViewPager.setAdapter(mChartPagerAdapter);
        // With four pages, a limit of 3 keeps every chart fragment created while any page is
        // showing.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mChartPosition = position;
                showLineChart();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mWeightTabLayout = findViewById(R.id.mWeightTabLayout);
        // Called after `setAdapter`, so the tabs are built from the titles passed to
        // `addFragment`.
        mWeightTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Reloads the list on every resume, so changes made elsewhere show up on return. When online,
     * it requests a new ad and hides the divider. When offline, it pauses and hides the ad view
     * and shows the divider in its place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showWeighList();

        if (mAdView != null)
            mAdView.resume();

        LogUtils.e("", "isNetworkConnected::" + Utils.isNetworkConnected(getActivity()));
        if (Utils.isNetworkConnected(getActivity())) {
            if (mAdView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setVisibility(View.VISIBLE);
            }
            mViewDivider.setVisibility(View.GONE);
        } else {
            if (mAdView != null) {
                mAdView.pause();
                mAdView.setVisibility(View.GONE);
            }
            mViewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Pauses the ad before the activity's own pause. `onDestroy` likewise destroys it before
        // calling super.
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    private void InitializeControlAction() {
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeightDialog();
            }
        });

        tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHandler.startActivity(getActivity(), SettingActivity.class);
            }
        });

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHandler.startActivity(getActivity(), HelpActivity.class);
            }
        });
    }

    /**
     * Asks for a new weight. The dialog cannot be cancelled by touching outside or pressing back,
     * so only Cancel or a valid OK closes it. A valid OK closes it and opens the date picker with
     * the parsed number.
     */
    private void openWeightDialog() {
        final Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_weight);
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final EditText etWeight = mDialog.findViewById(R.id.etWeight);
        final TextView tvCancel = mDialog.findViewById(R.id.tvCancel);
        final TextView tvOk = mDialog.findViewById(R.id.tvOk);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty input, then a lone ".", then `FLOAT_MATCHES`. Each
                // failure shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(etWeight.getText().toString())) {
                    Utils.showToast(getActivity(), getResources().getString(R.string.enter_weight));
                } else if (etWeight.getText().toString().equalsIgnoreCase(".")) {
                    Utils.showToast(getActivity(), getResources().getString(R.string.enter_val_weight));
                } else {
                    boolean isFloatValue = etWeight.getText().toString().matches(FLOAT_MATCHES);
                    if (!isFloatValue) {
                        Utils.showToast(getActivity(), getResources().getString(R.string.enter_val_weight));
                    } else {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog.cancel();
                        }
                        // Input that passes the pattern always parses. For example, "5." becomes
                        // 5.0. The value is still in the user's chosen unit at this point.
                        final float weight = Float.parseFloat(etWeight.getText().toString());
                        openSingleDateTimeDialog(weight);
                    }
                }
            }
        });
        mDialog.show();
    }

    /**
     * Closes any earlier picker, then offers a date-only picker. Both the default date and the
     * date given to `setConditionalDate` are the current moment. A chosen date is passed on to
     * `addFastByDate` together with the weight.
     */
    private void openSingleDateTimeDialog(final float weight) {
        closeDialog();

        Calendar calendar = Calendar.getInstance();
        Date maxDate = calendar.getTime();

        Date defaultDate = calendar.getTime();
        singleBuilder = new SingleDateAndTimePickerDialog.Builder(getActivity())
                .defaultDate(defaultDate)
                .setConditionalDate(maxDate)
                .setIsOnlyDate(true)
                .title("" + getResources().getString(R.string.change_start_time_weight))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        addFastByDate(date, weight);
                    }
                });
        singleBuilder.display();
    }

    /**
     * When the unit preference is "kg", the entered value is passed through `Utils.KGToPound`
     * before it is stored. Otherwise it is stored as typed. That way stored weights use one scale,
     * which `editWeightDialog` and `showTitleWeight` reverse with `Utils.PoundToKG`.
     */
    public void addFastByDate(Date date, float weight) {
        float weightKg = weight;
        String mWeightUnit = MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs");
        if (mWeightUnit.equals("kg")) {
            weightKg = Utils.KGToPound(weight);
        }

        final WeightRecord mWeightRecord = new WeightRecord();
        mWeightRecord.setStartDay(date.getTime());
        mWeightRecord.setStartDate(simpleDateFormat.format(date.getTime()));
        mWeightRecord.setStartTime(simpleTimeFormat.format(date.getTime()));
        mWeightRecord.setWeight(weightKg);
        mWeightRecord.setProgress(0);
        // Copies the current goal from `MY_GOAL_WEIGHT` into the record, or 130.0 if the goal was
        // never saved. Progress always starts at 0.
        mWeightRecord.setGoalweight(MyPref.getPref(getActivity(), "MY_GOAL_WEIGHT", 130.0f));
        dbAdapter.addWeight(mWeightRecord);
        showWeighList();
    }

    /**
     * Reuses the weight dialog to change an existing record. The field is prefilled with the
     * stored weight, converted back with `Utils.PoundToKG` when the unit is "kg" and shown with
     * two decimals. For example, a stored value comes back as "72.50".
     */
    public void editWeightDialog(final WeightRecord mWeightRecord) {
        final Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_weight);
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final EditText etWeight = mDialog.findViewById(R.id.etWeight);
        final TextView tvCancel = mDialog.findViewById(R.id.tvCancel);
        final TextView tvOk = mDialog.findViewById(R.id.tvOk);

        float weight = mWeightRecord.getWeight();
        String mWeightUnit = MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs");
        if (mWeightUnit.equals("kg")) {
            weight = Utils.PoundToKG(weight);
        }

        // Dot decimal separator, so the prefilled value passes FLOAT_MATCHES
        etWeight.setText("" + String.format(Locale.US, "%.2f", weight));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etWeight.getText().toString())) {
                    Utils.showToast(getActivity(), getResources().getString(R.string.enter_weight));
                } else if (etWeight.getText().toString().equalsIgnoreCase(".")) {
                    Utils.showToast(getActivity(), getResources().getString(R.string.enter_val_weight));
                } else {
                    boolean isFloatValue = etWeight.getText().toString().matches(FLOAT_MATCHES);
                    if (!isFloatValue) {
                        Utils.showToast(getActivity(), getResources().getString(R.string.enter_val_weight));
                    } else {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog.cancel();
                        }
                        // The typed value is converted to the stored scale here, before the picker
                        // opens. `editSingleDateTimeDialog` therefore stores it without further
                        // conversion.
                        float weight = Float.parseFloat(etWeight.getText().toString());
                        String mWeightUnit = MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs");
                        if (mWeightUnit.equals("kg")) {
                            weight = Utils.KGToPound(weight);
                        }
                        editSingleDateTimeDialog(weight, mWeightRecord);
                    }
                }
            }
        });
        mDialog.show();
    }

    /**
     * Picks a new date for an existing record, starting from the record's saved day and using the
     * current moment for `setConditionalDate`.
     */
    private void editSingleDateTimeDialog(final float weight, final WeightRecord mWeightRecord) {
        closeDialog();

        Calendar calendar = Calendar.getInstance();
        Date maxDate = calendar.getTime();

        Date defaultDate = calendar.getTime();
        // `Calendar.getTime` returns a new `Date` on every call, so moving `defaultDate` to the
        // record's day leaves `maxDate` at the current moment.
        defaultDate.setTime(mWeightRecord.getStartDay());
        singleBuilder = new SingleDateAndTimePickerDialog.Builder(getActivity())
                .defaultDate(defaultDate)
                .setConditionalDate(maxDate)
                .setIsOnlyDate(true)
                .title("" + getResources().getString(R.string.change_start_time_weight))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Rewrites the day, both formatted strings and the weight on the same
                        // object that was passed in, resets progress to 0 and saves it by
                        // `updateWeight`. The goal weight stays as it was.
                        mWeightRecord.setStartDay(date.getTime());
                        mWeightRecord.setStartDate(simpleDateFormat.format(date.getTime()));
                        mWeightRecord.setStartTime(simpleTimeFormat.format(date.getTime()));
                        mWeightRecord.setWeight(weight);
                        mWeightRecord.setProgress(0);
                        dbAdapter.updateWeight(mWeightRecord);
                        showWeighList();
                    }
                });
        singleBuilder.display();
    }

    /**
     * Rebuilds all on-screen data from the database. It is called on resume and after every add,
     * edit or delete.
     */
    private void showWeighList() {
        if (alWeightList != null && alWeightList.size() > 0) {
            alWeightList.clear();
        }
        alWeightList = dbAdapter.getAllWeightRecord();
        LogUtils.e("", "alWeightList::" + alWeightList);

        if (alWeightList != null && alWeightList.size() > 0) {
            // Passes the last record's weight as the started weight and the first record's weight
            // as the last weight. With no records, both are 0.
            showTitleWeight(alWeightList.get(alWeightList.size() - 1).getWeight(), alWeightList.get(0).getWeight());
        } else {
            showTitleWeight(0.0f, 0.0f);
        }

        if (alWeightList != null && alWeightList.size() > 0) {
            // The adapter is created once and later given new data through `refill`. When there
            // are no records, the list is hidden instead.
            if (weightAdapter == null) {
                weightAdapter = new WeightAdapter(getActivity(), alWeightList);
                lvWeight.setAdapter(weightAdapter);
            } else {
                weightAdapter.refill(alWeightList);
            }
            lvWeight.setVisibility(View.VISIBLE);
        } else {
            lvWeight.setVisibility(View.GONE);
        }

        showLineChart();
    }

    /**
     * Maps the selected page index to its `ChartType` and asks that fragment to reload. An index
     * outside 0 to 3 does nothing.
     */
    private void showLineChart() {
        if (mChartPagerAdapter != null) {
            ChartFragment mChartFragment = (ChartFragment) mChartPagerAdapter.getItem(mChartPosition);
            if (mChartFragment != null && mChartPosition == 0) {
                mChartFragment.onRefereshData(ChartFragment.ChartType.CHART_ALL_TIME);
            } else if (mChartFragment != null && mChartPosition == 1) {
                mChartFragment.onRefereshData(ChartFragment.ChartType.CHART_LAST_90_DAYS);
            } else if (mChartFragment != null && mChartPosition == 2) {
                mChartFragment.onRefereshData(ChartFragment.ChartType.CHART_LAST_30_DAYS);
            } else if (mChartFragment != null && mChartPosition == 3) {
                mChartFragment.onRefereshData(ChartFragment.ChartType.CHART_LAST_7_DAYS);
            }
        }
    }

    /**
     * Converts both figures to kg when that unit is chosen, then shows each with one decimal place
     * and the unit name. For example, 180.0 and 172.5 give a loss of "7.5 lbs".
     */
    private void showTitleWeight(float mStartedWeight, float mLastWeight) {
        float totalweightLost = 0f;
        String mWeightUnit = MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs");
        if (mWeightUnit.equals("kg")) {
            mStartedWeight = Utils.PoundToKG(mStartedWeight);
            mLastWeight = Utils.PoundToKG(mLastWeight);
        }

        totalweightLost = mStartedWeight - mLastWeight;
        // A last weight of 0, as when the list is empty, forces the loss to 0 rather than showing
        // the started weight as lost.
        if (mLastWeight == 0)
            totalweightLost = 0f;

        mWeightUnit = MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs");

        // `String.format` without a locale uses the default locale, so the decimal separator may
        // be a comma here, unlike the `Locale.US` prefill in `editWeightDialog`.
        tvStartedWeight.setText(String.format("%.1f", mStartedWeight) + " " + mWeightUnit);
        tvLastWeight.setText(String.format("%.1f", mLastWeight) + " " + mWeightUnit);
        tvTotalWeightLost.setText(String.format("%.1f", totalweightLost) + " " + mWeightUnit);
    }

    /**
     * Confirms a delete. "Yes" removes the row by its id and reloads the screen, while "No" only
     * closes the dialog. Back and outside touches are disabled by `setCancelable(false)`.
     */
    public void openDeleteWeightDialog(final WeightRecord mWeightRecord) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("" + getResources().getString(R.string.app_name));
        builder.setMessage("Do you want to delete this weight?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The record id is turned into a string by concatenating it with an empty string,
                // because `deleteWeightById` takes a `String`.
                dbAdapter.deleteWeightById("" + mWeightRecord.getId());
                showWeighList();
                dialog.cancel();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Does nothing if no picker has been built yet.
     */
    private void closeDialog() {
        if (singleBuilder != null) {
            singleBuilder.close();
        }
    }

    private Context getActivity() {
        return HomeActivity.this;
    }
}
