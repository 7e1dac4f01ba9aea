package com.raldelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelix.database.DBAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user would: start the app from its launcher intent, follow the screens it
 * opens, and fill in its dialogs.
 */
final class Screens {

    private Screens() {
    }

    /** Runs what the screens posted, layout passes included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    static ActivityController<HomeActivity> launch() {
        newProcess();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup().visible();
        idle();
        return home;
    }

    /**
     * Each test gets a new Application, but app classes keep their static fields between tests.
     * On a device a new process would drop the database helper that DBAdapter keeps, so it is
     * dropped here; the next DBAdapter opens the new application's empty database.
     */
    private static void newProcess() {
        try {
            Field helper = Class.forName(DBAdapter.class.getName() + "$DatabaseHelper").getDeclaredField("mInstance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static HomeActivity startHome() {
        return launch().get();
    }

    /** Starts the screen that `from` asked for, after checking that it is of the expected type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return next;
    }

    /** Starts Home, taps one of its top bar buttons and follows it to the screen it opens. */
    static <T extends Activity> T fromHome(int button, Class<T> type) {
        HomeActivity home = startHome();
        click(home.getWindow().getDecorView(), button);
        return follow(home, type);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return day;
    }

    /** Types a weight into the open weight dialog and presses OK. */
    static void enterWeight(String weight) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.etWeight)).setText(weight);
        click(dialog.getWindow().getDecorView(), R.id.tvOk);
    }

    /** The date picker that follows a valid weight. */
    static DatePicker picker() {
        return find(dialog().getWindow().getDecorView(), DatePicker.class);
    }

    static void pick(Calendar day) {
        picker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Add, the weight, OK, then the day in the picker. */
    static void add(HomeActivity home, String weight, Calendar day) {
        click(home.getWindow().getDecorView(), R.id.tvAdd);
        enterWeight(weight);
        pick(day);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
