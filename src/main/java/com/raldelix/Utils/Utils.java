/*
 * Static helpers with no shared state: a long toast, a check for an active network, pound/kilogram
 * and feet-inch/centimetre conversions that each log their result through LogUtils, and the
 * installed package's version name.
 */
package com.raldelix.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context mContext, String msg) {
        // Concatenating with "" means a null msg is shown as the text "null" instead of being
        // passed as null.
        Toast.makeText(mContext, "" + msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever the system reports an active default network; whether that network is
        // actually connected is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    public static float PoundToKG(float pounds) {
        // Uses 2.2045856 pounds per kilogram, so 220.45856 lbs gives 100 kg; KGToPound multiplies
        // by the same factor, so a round trip returns the input up to float rounding.
        float PoundToKG = pounds / 2.2045856f;
        LogUtils.e("", "PoundToKG PoundToKG::" + PoundToKG + " pounds::" + pounds);
        return PoundToKG;
    }

    public static float KGToPound(float kilograms) {
        float pounds = kilograms * 2.2045856f;
        LogUtils.e("", "KGToPound pounds::" + pounds + " kilograms::" + kilograms);
        return pounds;
    }


    public static float FeetToCentimeter(float feet, float inch) {
        float Centimeter = (feet * 30.48f) + (inch * 2.54f);
        // Rounded to whole centimetres, e.g. 5 ft 10 in is 152.4 + 25.4 = 177.8, which returns
        // 178.
        Centimeter = Math.round(Centimeter);
        LogUtils.e("", "FeetToCentimeter Centimeter::" + Centimeter + " Feet::" + feet + " Inch::" + inch);
        return Centimeter;
    }

    /**
     * Returns {feet, inches}, so 182.88 cm gives 72 in and {6, 0}, and 182 cm gives {6, 0} too.
     */
    public static int[] CentimeterToFeet(float Centimeter) {
        int[] feettoinch = new int[2];
        // Rounded to whole inches before the split, so the inches carry into feet.
        float inch = Math.round(Centimeter / 2.54f);
        // Float division; the int cast when storing truncates, so 71 in gives 5.92 and feet 5,
        // with 71 % 12 = 11 inches.
        float feet = inch / 12;
        inch = inch % 12;

        LogUtils.e("", "CentimeterToFeet Feet::" + feet + "  Inch::" + inch + " Centimeter::" + Centimeter);
        feettoinch[0] = (int) feet;
        feettoinch[1] = Math.round(inch);
        return feettoinch;
    }

    //Version Name
    public static String getVersionName(Context mContext) {
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, the empty string is returned.
            e.printStackTrace();
        }
        return versionName;
    }
}
