/*
 * Settings screen that edits the user's gender, goal weight and height, along with the units used
 * to show them, and writes the results to preferences through MyPref. onCreate reads the saved
 * values into the views and then attaches listeners. The height and weight checkbox pairs act like
 * radio buttons and convert the shown value when the unit flips. Tapping a value field opens a
 * dialog whose own unit spinner may differ from the screen's, and its Set button writes the
 * converted value back into the screen fields. Goal weight is stored in pounds and height in
 * centimeters, both saved only in onBackPressed, while gender and units are saved as soon as they
 * change.
 */
package com.raldelix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldelix.Utils.IntentHandler;
import com.raldelix.Utils.MyPref;
import com.raldelix.Utils.Utils;

import java.util.Locale;

public class SettingActivity extends AppCompatActivity {

    TextView tvBack, tvHelp ,tvWeightUnit,tvHeightUnit;
    Spinner spinGender;
    EditText etGoalWeight, etHeight ,etFeetHeight,etInchHeight;
    /**
     * Matches optional digits, an optional single dot, then optional digits, against the whole
     * string, so "12.5", "12." and ".5" pass while "1.2.3", "abc" or a leading minus sign fail;
     * the empty string and a lone "." also pass, which is why callers test for those separately.
     */
    private String FLOAT_MATCHES = "\\d*\\.?\\d*";

    CheckBox cbHeightFeet, cbHeightCentimeters, cbWeightKilogram, cbWeightPounds;
    LinearLayout lnrFeetInch,lnrCentimeter;
    String[] mGenderList;

    /**
     * Loaded from MY_GOAL_WEIGHT (pounds) and MY_HEIGHT (centimeters); the unit listeners and
     * dialogs later overwrite them with whatever value they last parsed from a field.
     */
    float mMyGoalWeight, mMyHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // setContentView must come first because InitializeControls finds every view by id, and
        // InitializeControls must come before InitializeControlsAction so the setChecked calls
        // made while loading do not run the conversion listeners.
        InitializeControls();
        InitializeControlsAction();
    }

    private void InitializeControls() {
        tvBack = findViewById(R.id.tvBack);
        tvHelp = findViewById(R.id.tvHelp);
        tvWeightUnit=findViewById(R.id.tvWeightUnit);
        tvHeightUnit=findViewById(R.id.tvHeightUnit);
        etGoalWeight = findViewById(R.id.etGoalWeight);
        etHeight = findViewById(R.id.etHeight);
        spinGender = findViewById(R.id.spinGender);

        cbHeightFeet = findViewById(R.id.cbHeightFeet);
        cbHeightCentimeters = findViewById(R.id.cbHeightCentimeters);
        cbWeightKilogram = findViewById(R.id.cbWeightKilogram);
        cbWeightPounds = findViewById(R.id.cbWeightPounds);
        lnrFeetInch = findViewById(R.id.lnrFeetInch);
        lnrCentimeter = findViewById(R.id.lnrCentimeter);


        etFeetHeight=findViewById(R.id.etFeetHeight);
        etInchHeight=findViewById(R.id.etInchHeight);

        // Defaults of 130 pounds and 170 centimeters apply when nothing has been saved yet.
        mMyGoalWeight = MyPref.getPref(getActivity(), "MY_GOAL_WEIGHT", 130f);
        mMyHeight = MyPref.getPref(getActivity(), "MY_HEIGHT", 170f);

        /*Gender*/
        mGenderList = getResources().getStringArray(R.array.sa_gender);

        // Spinner positions follow the order of R.array.sa_gender; the code below treats position
        // 1 as female and position 0 as the other choice.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, mGenderList);
        mAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinGender.setAdapter(mAdapter);
        String mGender = "";
        // A saved "female" in any letter case selects position 1; anything else, including an
        // empty string, falls back to position 0.
        mGender = MyPref.getPref(getActivity(), "PREF_GENDER", "Male");
        if (!TextUtils.isEmpty(mGender)) {
            if (mGender.equalsIgnoreCase("female")) {
                spinGender.setSelection(1);
            } else {
                spinGender.setSelection(0);
            }
        } else {
            spinGender.setSelection(0);
        }
        /*Height*/
        if (MyPref.getPref(getActivity(), "PREF_HEIGHT_UNIT", "cms").equals("cms")) {
            // Centimeter mode shows the raw float's default string in etHeight, e.g. 170.0 for the
            // default, and shows only the centimeter row.
            cbHeightFeet.setChecked(false);
            cbHeightCentimeters.setChecked(true);
            if (mMyHeight >= 0) {
                etHeight.setText("" + mMyHeight);
            }
            lnrFeetInch.setVisibility(View.GONE);
            lnrCentimeter.setVisibility(View.VISIBLE);

        } else {
            cbHeightFeet.setChecked(true);
            cbHeightCentimeters.setChecked(false);
            if (mMyHeight >= 0) {
                // CentimeterToFeet returns an int array read as whole feet at index 0 and inches
                // at index 1, so both feet-mode fields show integers.
                int mMyFeetInches[] =Utils.CentimeterToFeet(mMyHeight);
                etFeetHeight.setText("" +mMyFeetInches[0]);
                etInchHeight.setText("" + mMyFeetInches[1]);
            }
            lnrFeetInch.setVisibility(View.VISIBLE);
            lnrCentimeter.setVisibility(View.GONE);
        }

        /*Weight*/
        if (MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs").equals("lbs")) {
            // Pounds mode shows the stored goal directly, e.g. 130.0 from the default 130f.
            cbWeightPounds.setChecked(true);
            cbWeightKilogram.setChecked(false);
            tvWeightUnit.setText("lbs");
            if (mMyGoalWeight >= 0) {
                etGoalWeight.setText("" + mMyGoalWeight);
            }
        } else {
            cbWeightPounds.setChecked(false);
            cbWeightKilogram.setChecked(true);
            tvWeightUnit.setText("kg");
            if (mMyGoalWeight >= 0) {
                // Kilogram mode converts the stored pound value with PoundToKG and shows it
                // rounded to two decimals.
                etGoalWeight.setText("" + String.format(Locale.US, "%.2f", Utils.PoundToKG(mMyGoalWeight)));
            }

        }
    }

    private void InitializeControlsAction() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, so the same validate-and-save path
                // runs as for the system back key.
                onBackPressed();
            }
        });
        etGoalWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeightDialog();
            }
        });

        etHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addHeightDialog();
            }
        });

        // Clicks on the feet and inch fields are forwarded to etHeight, so all three fields open
        // the same height dialog.
        etFeetHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etHeight.performClick();
            }
        });
        etInchHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etHeight.performClick();
            }
        });

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHandler.startActivity(getActivity(), HelpActivity.class);
            }
        });

        spinGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the label text itself, so the stored value is whatever string the array
                // holds at that position; this also fires for the spinner's initial selection,
                // re-saving the loaded choice.
                MyPref.setPref(getActivity(), "PREF_GENDER", adapterView.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /* Height */
        cbHeightFeet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching to feet converts any centimeter text into whole feet and inches and
                // saves the unit as "feet"; mMyHeight takes the parsed centimeter value.
                if (b) {
                    if (!TextUtils.isEmpty(etHeight.getText().toString())) {
                        mMyHeight = Float.parseFloat(etHeight.getText().toString());
                        int mMyFeetInches[] =Utils.CentimeterToFeet(mMyHeight);
                        etFeetHeight.setText("" +mMyFeetInches[0]);
                        etInchHeight.setText("" +mMyFeetInches[1]);
                    }
                    lnrFeetInch.setVisibility(View.VISIBLE);
                    lnrCentimeter.setVisibility(View.GONE);
                    // Unchecking the other box fires its listener with false, which re-checks this
                    // already-checked box; setChecked with an unchanged state fires no callback,
                    // so the chain stops here and exactly one box stays checked.
                    cbHeightCentimeters.setChecked(false);
                    MyPref.setPref(getActivity(), "PREF_HEIGHT_UNIT", "feet");
                } else {
                    // Unchecking feet directly is turned into checking centimeters, whose listener
                    // then converts and saves, so the pair never ends with both boxes clear.
                    cbHeightCentimeters.setChecked(true);
                }

            }
        });
        cbHeightCentimeters.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Both feet and inch fields must be non-empty to convert; etHeight gets the
                    // result rounded to two decimals, while mMyHeight keeps the unrounded value.
                    if (!TextUtils.isEmpty(etFeetHeight.getText().toString()) &&
                            !TextUtils.isEmpty(etInchHeight.getText().toString()) ) {
                        float mFeet = Float.parseFloat(etFeetHeight.getText().toString());
                        float mInches= Float.parseFloat(etInchHeight.getText().toString());
                        mMyHeight = Utils.FeetToCentimeter(mFeet,mInches);
                        etHeight.setText("" + String.format(Locale.US, "%.2f", mMyHeight));
                    }
                    lnrFeetInch.setVisibility(View.GONE);
                    lnrCentimeter.setVisibility(View.VISIBLE);
                    cbHeightFeet.setChecked(false);
                    MyPref.setPref(getActivity(), "PREF_HEIGHT_UNIT", "cms");
                } else {
                    cbHeightFeet.setChecked(true);
                }

            }
        });
        /* Weight */
        cbWeightKilogram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Switching to kilograms reads the field as pounds, keeps that pound figure in
                    // mMyGoalWeight and shows its kilogram equivalent at two decimals; an empty
                    // field only changes the label and the saved unit.
                    if (!TextUtils.isEmpty(etGoalWeight.getText().toString())) {
                        mMyGoalWeight = Float.parseFloat(etGoalWeight.getText().toString());
                        etGoalWeight.setText("" + String.format(Locale.US, "%.2f", Utils.PoundToKG(mMyGoalWeight)));
                    }
                    cbWeightPounds.setChecked(false);
                    MyPref.setPref(getActivity(), "PREF_WEIGHT_UNIT", "kg");
                    tvWeightUnit.setText("kg");
                } else {
                    cbWeightPounds.setChecked(true);
                }

            }
        });
        cbWeightPounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Mirror of the kilogram case: the field is read as kilograms and shown as
                    // pounds, and mMyGoalWeight then holds the parsed kilogram figure.
                    if (!TextUtils.isEmpty(etGoalWeight.getText().toString())) {
                        mMyGoalWeight = Float.parseFloat(etGoalWeight.getText().toString());
                        etGoalWeight.setText("" + String.format(Locale.US, "%.2f", Utils.KGToPound(mMyGoalWeight)));
                    }
                    cbWeightKilogram.setChecked(false);
                    MyPref.setPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs");
                    tvWeightUnit.setText("lbs");
                } else {
                    cbWeightKilogram.setChecked(true);
                }

            }
        });
    }

    // count spinner callbacks so the one fired by the initial selection is ignored
    int mWeightcheck = 0, mHeightcheck = 0;

    /**
     * Opens a modal goal-weight dialog that can be closed only by Cancel or by a valid Set, since
     * back presses and outside touches are disabled.
     */
    public void addWeightDialog() {
        final Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_add_weight);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etWeight = mDialog.findViewById(R.id.etWeight);
        final TextView tvWeightUnit = mDialog.findViewById(R.id.tvWeightUnit);
        TextView tvCancel = mDialog.findViewById(R.id.tvCancel);
        TextView tvSet = mDialog.findViewById(R.id.tvSet);
        final Spinner spinWeight = mDialog.findViewById(R.id.spinWeight);


        // The dialog starts from the screen's current text in the screen's unit: empty text gives
        // 0, and text Float.parseFloat rejects falls back to 130.
        float mMyWeight = 0;
        if (TextUtils.isEmpty(etGoalWeight.getText().toString())) {
            mMyWeight = 0;
        } else {
            try {
                mMyWeight = Float.parseFloat(etGoalWeight.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                mMyWeight = 130f;
            }
        }

        // Spinner position 0 means kilograms and 1 means pounds throughout this dialog, and it
        // opens on the saved unit.
        if (MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs").equals("kg")) {
            tvWeightUnit.setText("kg");
            spinWeight.setSelection(0);
        } else {
            tvWeightUnit.setText("lbs");
            spinWeight.setSelection(1);
        }

        etWeight.setText("" + String.format(Locale.US, "%.2f", mMyWeight));

        // Reset on every opening because the counter is an activity field that outlives earlier
        // dialogs; the first callback after opening only reports the initial position and must not
        // convert the number.
        mWeightcheck = 0;
        spinWeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mWeightcheck++;
                if (mWeightcheck > 1) {
                    // Each later change converts the entered number to the newly picked unit, e.g.
                    // switching from pounds to kilograms runs PoundToKG on the text and rewrites
                    // it at two decimals.
                    if (i == 0) {
                        //kg
                        if(!TextUtils.isEmpty(etWeight.getText().toString())) {
                            float mMyWeight = Float.parseFloat(etWeight.getText().toString());
                            etWeight.setText("" + String.format(Locale.US, "%.2f", Utils.PoundToKG(mMyWeight)));
                        }
                        tvWeightUnit.setText("kg");
                    } else {
                        //lbs
                        if(!TextUtils.isEmpty(etWeight.getText().toString())) {
                            float mMyWeight = Float.parseFloat(etWeight.getText().toString());
                            etWeight.setText("" + String.format(Locale.US, "%.2f", Utils.KGToPound(mMyWeight)));
                        }
                        tvWeightUnit.setText("lbs");
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });

        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty and lone-dot input are rejected first because FLOAT_MATCHES accepts both
                // while Float.parseFloat cannot parse either.
                if (TextUtils.isEmpty(etWeight.getText().toString())) {
                    Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_weight));
                }
                else if(etWeight.getText().toString().equalsIgnoreCase("."))
                {
                    Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_val_weight));
                }
                else {

                    boolean isFloat  = etWeight.getText().toString().matches(FLOAT_MATCHES);
                    if(isFloat){

                        // The entry is converted from the dialog's unit into the screen's saved
                        // unit before it is written, e.g. with the screen in kilograms and the
                        // dialog on pounds, 220 becomes PoundToKG(220) at two decimals; matching
                        // units copy the value unchanged.
                        if (MyPref.getPref(getActivity(), "PREF_WEIGHT_UNIT", "lbs").equals("kg")) {
                            if (spinWeight.getSelectedItemPosition() == 0) {
                                // overall selected unit is kg and here selected unit is kg
                                float mMyWeight = Float.parseFloat(etWeight.getText().toString());
                                etGoalWeight.setText("" + String.format(Locale.US, "%.2f", mMyWeight));
                            } else {
                                // overall selected unit is kg, but here selected unit is lbs
                                float mMyWeight = Float.parseFloat(etWeight.getText().toString());
                                etGoalWeight.setText("" + String.format(Locale.US, "%.2f", Utils.PoundToKG(mMyWeight)));
                            }
                        } else {
                            if (spinWeight.getSelectedItemPosition() == 0) {
                                // overall selected unit is lbs, but here selected unit is kg
                                float mMyWeight = Float.parseFloat(etWeight.getText().toString());
                                etGoalWeight.setText("" + String.format(Locale.US, "%.2f", Utils.KGToPound(mMyWeight)));
                            } else {
                                // overall selected unit is lbs and here selected unit is lbs
                                float mMyWeight = Float.parseFloat(etWeight.getText().toString());
                                etGoalWeight.setText("" + String.format(Locale.US, "%.2f", mMyWeight));
                            }
                        }
                        // The dialog closes only after a value has been written; invalid input
                        // leaves it open with a toast.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog.cancel();
                        }
                    }else
                    {
                        Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_valid_weight));
                    }


                }
            }
        });


        mDialog.show();
    }

    /**
     * Opens a modal height dialog with a centimeter row and a feet-and-inch row, one visible at a
     * time as chosen by its spinner; Set writes the result into all three screen height fields.
     */
    public void addHeightDialog() {
        final Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_add_height);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etCentimeter = mDialog.findViewById(R.id.etCentimeterHeight);
        final EditText etFeet = mDialog.findViewById(R.id.etFeetHeight);
        final EditText etInch = mDialog.findViewById(R.id.etInchHeight);
        final LinearLayout lnrFeetInch = mDialog.findViewById(R.id.lnrFeetInch);
        final LinearLayout lnrCentimeter = mDialog.findViewById(R.id.lnrCentimeter);
        TextView tvCancel = mDialog.findViewById(R.id.tvCancel);
        TextView tvSet = mDialog.findViewById(R.id.tvSet);
        final Spinner spinHeight = mDialog.findViewById(R.id.spinHeight);

        // Spinner position 0 means centimeters and 1 means feet, and the dialog opens on the saved
        // height unit.
        if (MyPref.getPref(getActivity(), "PREF_HEIGHT_UNIT", "cms").equals("cms")) {
            lnrCentimeter.setVisibility(View.VISIBLE);
            lnrFeetInch.setVisibility(View.GONE);
            spinHeight.setSelection(0);
        } else {

            lnrCentimeter.setVisibility(View.GONE);
            lnrFeetInch.setVisibility(View.VISIBLE);
            spinHeight.setSelection(1);
        }
        // Both rows are filled from mMyHeight whichever one is visible, so either row already
        // holds a value when the spinner is switched.
        etCentimeter.setText("" + mMyHeight);

        if (mMyHeight >= 0) {
            int mMyFeetInches[] =Utils.CentimeterToFeet(mMyHeight);
            etFeet.setText("" +mMyFeetInches[0]);
            etInch.setText("" + mMyFeetInches[1]);
        }

        // Same skip-the-first-callback counter as the weight dialog, reset for each new dialog.
        mHeightcheck = 0;
        spinHeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mHeightcheck++;
                if (mHeightcheck > 1) {
                    // Later changes convert the visible row into the other one when its source
                    // fields are filled; an empty source leaves the target row unchanged and only
                    // swaps visibility. The centimeter result here is not rounded.
                    if (i == 0) {
                        //cms
                        if (TextUtils.isEmpty(etFeet.getText().toString()) || TextUtils.isEmpty(etInch.getText().toString())) {

                        } else {
                            float mFeet = Float.parseFloat(etFeet.getText().toString());
                            float mInches=Float.parseFloat(etInch.getText().toString());
                            etCentimeter.setText("" +Utils.FeetToCentimeter(mFeet,mInches));
                        }

                        lnrCentimeter.setVisibility(View.VISIBLE);
                        lnrFeetInch.setVisibility(View.GONE);
                    } else {
                        //feet
                        if (TextUtils.isEmpty(etCentimeter.getText().toString())) {

                        } else {
                            float mCentimeter = Float.parseFloat(etCentimeter.getText().toString());
                            int mMyFeetInches[] =Utils.CentimeterToFeet(mCentimeter);
                            etFeet.setText("" +mMyFeetInches[0]);
                            etInch.setText("" + mMyFeetInches[1]);
                        }
                        lnrCentimeter.setVisibility(View.GONE);
                        lnrFeetInch.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });

        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spinHeight.getSelectedItemPosition() == 0) {
                    if (TextUtils.isEmpty(etCentimeter.getText().toString())) {
                        Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_height));
                        return;
                    }
                } else {
                    // With feet selected, the entry is rejected only if both feet and inch are
                    // empty; a single empty field is allowed and counts as 0 below.
                    if (TextUtils.isEmpty(etFeet.getText().toString()) && TextUtils.isEmpty(etInch.getText().toString())) {
                        Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_height));
                        return;
                    }
                }

                // A lone dot passes the emptiness test but cannot be parsed, so it is rejected in
                // whichever row is active.
                if (spinHeight.getSelectedItemPosition() == 0) {
                    if(etCentimeter.getText().toString().equalsIgnoreCase("."))
                    {
                        Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_valid_height));
                        return;
                    }

                }else {

                    if(etFeet.getText().toString().equalsIgnoreCase(".") || etInch.getText().toString().equalsIgnoreCase("."))
                    {
                        Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_valid_height));
                        return;
                    }
                }

                // A centimeter entry sets mMyHeight directly and refreshes the screen's feet and
                // inch fields with the whole-number split from CentimeterToFeet.
                if (spinHeight.getSelectedItemPosition() == 0) {
                    //cms
                    float mCentimeter = Float.parseFloat(etCentimeter.getText().toString());
                    etHeight.setText("" + mCentimeter);
                    mMyHeight = mCentimeter;


                    int mMyFeetInches[] =Utils.CentimeterToFeet(mMyHeight);
                    etFeetHeight.setText("" +mMyFeetInches[0]);
                    etInchHeight.setText("" + mMyFeetInches[1]);

                } else {
                    //feet, an empty feet or inch field counts as 0
                    float mFeet = TextUtils.isEmpty(etFeet.getText().toString()) ? 0f : Float.parseFloat(etFeet.getText().toString());
                    float mInches = TextUtils.isEmpty(etInch.getText().toString()) ? 0f : Float.parseFloat(etInch.getText().toString());
                    // A feet entry shows the parsed floats, e.g. 5.0 and 10.0, and stores the
                    // converted centimeters in both mMyHeight and etHeight, so the screen agrees
                    // whichever unit box is checked.
                    etFeetHeight.setText("" + mFeet);
                    etInchHeight.setText(""+mInches);

                    mMyHeight =Utils.FeetToCentimeter(mFeet,mInches);
                    etHeight.setText("" + mMyHeight);
                }

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });


        mDialog.show();
    }

    /**
     * Returns this activity as the Context for preference, toast, dialog and adapter calls.
     */
    private Context getActivity() {
        return SettingActivity.this;
    }

    @Override
    public void onBackPressed() {

        // This local shadows the field, so the height save below never changes the field
        // mMyHeight.
        float mMyHeight = 0;

        // Empty text or text that does not fully match FLOAT_MATCHES leaves the saved goal weight
        // unchanged.
        boolean isFloat  = etGoalWeight.getText().toString().matches(FLOAT_MATCHES);
        if (!TextUtils.isEmpty(etGoalWeight.getText().toString()) && isFloat) {
            mMyGoalWeight = Float.parseFloat(etGoalWeight.getText().toString());
            // A negative value shows a toast and returns before super.onBackPressed, keeping the
            // screen open and skipping the height save.
            if(mMyGoalWeight < 0)
            {
                Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_valid_weight));
                return;
            }
            // The preference always holds pounds: a pound-mode value is saved as typed, and a
            // kilogram value goes through KGToPound first, e.g. 60 kg is saved as KGToPound(60).
            if (cbWeightPounds.isChecked()) {
                mMyGoalWeight = Float.parseFloat(etGoalWeight.getText().toString());
            } else {
                mMyGoalWeight = Float.parseFloat(etGoalWeight.getText().toString());
                mMyGoalWeight = Utils.KGToPound(mMyGoalWeight);

            }
            MyPref.setPref(getActivity(), "MY_GOAL_WEIGHT", mMyGoalWeight);
        }


        // Height follows the same rule; the etHeight text decides whether anything is saved, but
        // in feet mode the saved value comes from the feet and inch fields converted to
        // centimeters.
        boolean isHeightFloat  = etHeight.getText().toString().matches(FLOAT_MATCHES);
        if (!TextUtils.isEmpty(etHeight.getText().toString()) && isHeightFloat) {
            float mMyHeighta = Float.parseFloat(etHeight.getText().toString());
            if(mMyHeighta < 0)
            {
                Utils.showToast(getActivity(), "" + getResources().getString(R.string.enter_valid_height));
                return;
            }
            if (cbHeightCentimeters.isChecked()) {
                mMyHeight = Float.parseFloat(etHeight.getText().toString());
            } else {
                float mFeet = Float.parseFloat(etFeetHeight.getText().toString());
                float mInches = Float.parseFloat(etInchHeight.getText().toString());
                mMyHeight = Utils.FeetToCentimeter(mFeet,mInches);
            }
            // MY_HEIGHT always receives centimeters, the unit InitializeControls assumes when it
            // reads the value back.
            MyPref.setPref(getActivity(), "MY_HEIGHT", mMyHeight);


        }

        // Reached only when neither value was negative; the base call then closes the screen as
        // usual.
        super.onBackPressed();
    }
}
