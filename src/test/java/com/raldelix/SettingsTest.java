/*
 * Robolectric tests of the settings screen opened from home. They cover the gender spinner, the
 * goal weight and height fields with their unit check boxes and their two edit dialogs, and what
 * Back writes to preferences. The goal is saved in pounds and the height in centimetres, while the
 * fields show the saved unit. kg figures are pounds divided by 2.2045856, and feet and inches come
 * from centimetres at 2.54 per inch, both shown rounded.
 */
package com.raldelix;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldelix.Utils.MyPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.raldelix.Screens.app;
import static com.raldelix.Screens.click;
import static com.raldelix.Screens.dialog;
import static com.raldelix.Screens.fromHome;
import static com.raldelix.Screens.idle;
import static com.raldelix.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity openSettings() {
        return fromHome(R.id.tvSettings, SettingActivity.class);
    }

    private static View screen(SettingActivity settings) {
        return settings.getWindow().getDecorView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Picks a spinner entry the way its drop-down does. Robolectric's one-argument setSelection
     * also calls the listener at once, which the drop-down does not.
     */
    private static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position, false);
        idle();
    }

    /**
     * The −1 default marks a key that was never written, as the last test relies on.
     */
    private static float saved(String key) {
        return MyPref.getPref(app(), key, -1f);
    }

    /** Presses Set and checks the toast that keeps the dialog open. */
    private static void refused(Dialog dialog, String toast) {
        click(dialog.getWindow().getDecorView(), R.id.tvSet);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void genderGoalAndHeightAreSetThroughTheirDialogsAndSavedOnBack() {
        SettingActivity settings = openSettings();
        View screen = screen(settings);
        // Defaults with nothing saved: 130 lbs and 170 cm, shown with one decimal before any
        // conversion.
        assertEquals("130.0", text(screen, R.id.etGoalWeight));
        assertEquals("170.0", text(screen, R.id.etHeight));

        select(screen, R.id.spinGender, 1);
        // Position 1 saves the text Female at once, without Back.
        assertEquals("Female", MyPref.getPref(app(), "PREF_GENDER", ""));

        // The goal dialog converts its figure when its unit changes; Set converts it back to lbs.
        click(screen, R.id.etGoalWeight);
        View goal = dialog().getWindow().getDecorView();
        assertEquals("130.00", text(goal, R.id.etWeight));
        // Entry 0 is kg: 130 / 2.2045856 = 58.97.
        select(goal, R.id.spinWeight, 0);
        assertEquals("58.97", text(goal, R.id.etWeight));
        assertEquals("kg", text(goal, R.id.tvWeightUnit));
        type(goal, R.id.etWeight, "60");
        click(goal, R.id.tvSet);
        // 60 kg × 2.2045856 = 132.275, shown in pounds as 132.28.
        assertEquals("132.28", text(screen, R.id.etGoalWeight));

        click(screen, R.id.etHeight);
        View height = dialog().getWindow().getDecorView();
        assertEquals("170.0", text(height, R.id.etCentimeterHeight));
        // Entry 1 is feet: 170 / 2.54 = 66.93 in, rounded to 67 in = 5 ft 7 in.
        select(height, R.id.spinHeight, 1);
        assertEquals("5", text(height, R.id.etFeetHeight));
        assertEquals("7", text(height, R.id.etInchHeight));
        type(height, R.id.etFeetHeight, "6");
        type(height, R.id.etInchHeight, "0");
        click(height, R.id.tvSet);
        // 6 ft 0 in = 72 in × 2.54 = 182.88 cm, which comes out as 183.
        assertEquals("183.0", text(screen, R.id.etHeight));

        click(screen, R.id.tvBack);
        // The tolerance is smaller than the gap to 132.275, so the rounded 132.28 on screen is
        // what gets saved.
        assertEquals(132.28f, saved("MY_GOAL_WEIGHT"), 0.001f);
        assertEquals(183f, saved("MY_HEIGHT"), 0.001f);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void unitBoxesConvertTheShownValuesWhileBackSavesPoundsAndCentimetres() {
        SettingActivity settings = openSettings();
        View screen = screen(settings);

        // The boxes act as a pair: checking kg unchecks pounds, converts the shown goal and saves
        // the unit at once.
        click(screen, R.id.cbWeightKilogram);
        assertFalse(((CheckBox) screen.findViewById(R.id.cbWeightPounds)).isChecked());
        assertEquals("58.97", text(screen, R.id.etGoalWeight));
        assertEquals("kg", text(screen, R.id.tvWeightUnit));
        assertEquals("kg", MyPref.getPref(app(), "PREF_WEIGHT_UNIT", ""));

        click(screen, R.id.cbHeightFeet);
        assertFalse(((CheckBox) screen.findViewById(R.id.cbHeightCentimeters)).isChecked());
        // Feet swaps in its own row of two fields in place of the centimetre field.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnrFeetInch).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lnrCentimeter).getVisibility());
        assertEquals("5", text(screen, R.id.etFeetHeight));
        assertEquals("7", text(screen, R.id.etInchHeight));
        assertEquals("feet", MyPref.getPref(app(), "PREF_HEIGHT_UNIT", ""));

        click(screen, R.id.tvBack);
        // 58.97 kg converts back to 130.004 lbs, within the 0.01 tolerance. The height comes back
        // as 170, not the 170.18 that 67 in would give.
        assertEquals(130f, saved("MY_GOAL_WEIGHT"), 0.01f);
        assertEquals(170f, saved("MY_HEIGHT"), 0.001f);
    }

    @Test
    public void savedValuesOpenInTheSavedUnitsAndConvertBack() {
        // A lowercase female still selects position 1, the entry that the spinner saves as Female.
        MyPref.setPref(app(), "PREF_GENDER", "female");
        MyPref.setPref(app(), "PREF_WEIGHT_UNIT", "kg");
        MyPref.setPref(app(), "PREF_HEIGHT_UNIT", "feet");
        MyPref.setPref(app(), "MY_GOAL_WEIGHT", 160f);
        MyPref.setPref(app(), "MY_HEIGHT", 182f);
        View screen = screen(openSettings());

        assertEquals(1, ((Spinner) screen.findViewById(R.id.spinGender)).getSelectedItemPosition());
        // 160 / 2.2045856 = 72.576 → 72.58, and 182 cm = 71.65 in, rounded to 72 in = 6 ft 0 in.
        assertEquals("72.58", text(screen, R.id.etGoalWeight));
        assertEquals("6", text(screen, R.id.etFeetHeight));
        assertEquals("0", text(screen, R.id.etInchHeight));

        click(screen, R.id.cbWeightPounds);
        // Converting the rounded 72.58 back gives 160.0088 → 160.01, so a round trip through kg
        // can move the goal by a hundredth.
        assertEquals("160.01", text(screen, R.id.etGoalWeight));
        assertEquals("lbs", MyPref.getPref(app(), "PREF_WEIGHT_UNIT", ""));
        click(screen, R.id.cbHeightCentimeters);
        // 72 in × 2.54 = 182.88, shown as 183.00 rather than the saved 182.
        assertEquals("183.00", text(screen, R.id.etHeight));
        assertEquals("cms", MyPref.getPref(app(), "PREF_HEIGHT_UNIT", ""));
    }

    @Test
    @Config(qualifiers = "de-w360dp-h720dp")
    public void aCommaDecimalLocaleStillConvertsAndSavesOnBack() {
        MyPref.setPref(app(), "PREF_WEIGHT_UNIT", "kg");
        SettingActivity settings = openSettings();
        View screen = screen(settings);
        assertEquals("58.97", text(screen, R.id.etGoalWeight));
        click(screen, R.id.cbWeightPounds);
        assertEquals("130.00", text(screen, R.id.etGoalWeight));

        click(screen, R.id.etGoalWeight);
        View goal = dialog().getWindow().getDecorView();
        assertEquals("130.00", text(goal, R.id.etWeight));
        select(goal, R.id.spinWeight, 0);
        assertEquals("58.97", text(goal, R.id.etWeight));
        // Set on 58.97 kg gives back 130.00, so the dialog's round trip lands where it started.
        click(goal, R.id.tvSet);
        assertEquals("130.00", text(screen, R.id.etGoalWeight));

        click(screen, R.id.cbHeightFeet);
        // 5 ft 7 in is 170.18 cm, yet the field shows 170.00.
        click(screen, R.id.cbHeightCentimeters);
        assertEquals("170.00", text(screen, R.id.etHeight));
        click(screen, R.id.cbHeightFeet);
        assertEquals("5", text(screen, R.id.etFeetHeight));

        click(screen, R.id.tvBack);
        assertEquals(130f, saved("MY_GOAL_WEIGHT"), 0.001f);
        assertEquals(170f, saved("MY_HEIGHT"), 0.001f);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dialogsRefuseMissingOrMalformedValues() {
        View screen = screen(openSettings());

        click(screen, R.id.etGoalWeight);
        Dialog goal = dialog();
        type(goal.getWindow().getDecorView(), R.id.etWeight, "");
        refused(goal, "Please enter your weight.");
        type(goal.getWindow().getDecorView(), R.id.etWeight, ".");
        refused(goal, "Please enter a number, such as 72.5.");
        type(goal.getWindow().getDecorView(), R.id.etWeight, "72,5");
        // A comma gets the valid-weight toast here, while the home weight dialog answers the same
        // input with the number hint.
        refused(goal, "Please enter a valid weight.");
        click(goal.getWindow().getDecorView(), R.id.tvCancel);
        // Cancel leaves the field as it was.
        assertEquals("130.0", text(screen, R.id.etGoalWeight));

        click(screen, R.id.etHeight);
        Dialog height = dialog();
        View fields = height.getWindow().getDecorView();
        type(fields, R.id.etCentimeterHeight, "");
        refused(height, "Please enter your height.");
        type(fields, R.id.etCentimeterHeight, ".");
        refused(height, "Please enter a valid height.");
        type(fields, R.id.etCentimeterHeight, "170");
        // The centimetre field is made valid first, so the feet and inch checks are what refuse.
        select(fields, R.id.spinHeight, 1);
        type(fields, R.id.etFeetHeight, "");
        type(fields, R.id.etInchHeight, "");
        refused(height, "Please enter your height.");
        type(fields, R.id.etInchHeight, ".");
        refused(height, "Please enter a valid height.");
    }

    @Test
    public void backSavesNoGoalThatIsNotAPositiveNumber() {
        SettingActivity settings = openSettings();
        // Set directly on the field rather than through the goal dialog.
        type(screen(settings), R.id.etGoalWeight, "-5");

        click(screen(settings), R.id.tvBack);
        // The goal key was never written, so the negative goal was not saved, while the untouched
        // height still was.
        assertEquals(-1f, saved("MY_GOAL_WEIGHT"), 0f);
        assertEquals(170f, saved("MY_HEIGHT"), 0.001f);
    }
}
