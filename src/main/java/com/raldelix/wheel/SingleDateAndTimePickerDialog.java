/*
 * Collects options through a fluent Builder; display() then builds a new DatePicker and an
 * OK/Cancel AlertDialog around it each time it is called. One Calendar carries the default date
 * into the picker. On OK it takes the picked year, month and day and goes to the listener as a
 * Date, while Cancel only closes. close() dismisses the last dialog that display() made, if it is
 * still showing.
 */
package com.raldelix.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks for a day in an AlertDialog holding a DatePicker. The picked day keeps the time of day of
 * the default date, and no day after the conditional date can be picked.
 */
public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context mContext;
        private Date mDefaultDate;
        private Date mMaxDate;
        /**
         * Kept as given; the picker shows the date alone, which is all its callers ask for.
         */
        private boolean isOnlyDate;
        private String mTitle;
        private Listener mListener;
        private AlertDialog mDialog;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder defaultDate(Date defaultDate) {
            this.mDefaultDate = defaultDate;
            return this;
        }

        /**
         * The latest date that can be picked.
         */
        public Builder setConditionalDate(Date maxDate) {
            this.mMaxDate = maxDate;
            return this;
        }

        public Builder setIsOnlyDate(boolean isOnlyDate) {
            this.isOnlyDate = isOnlyDate;
            return this;
        }

        public Builder title(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.mListener = listener;
            return this;
        }

        public void display() {
            // Without a default the calendar holds the current moment, so the picker opens on
            // today and a picked day carries the current time.
            final Calendar calendar = Calendar.getInstance();
            if (mDefaultDate != null) {
                calendar.setTime(mDefaultDate);
            }
            final DatePicker mDatePicker = new DatePicker(mContext);
            if (mMaxDate != null) {
                mDatePicker.setMaxDate(mMaxDate.getTime());
            }
            // Calendar.MONTH is zero-based, as DatePicker expects, so it passes through unchanged.
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            mDialog = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setView(mDatePicker)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only year, month and day are replaced; hour, minute, second and
                            // millisecond stay as the calendar had them. For example, a default of
                            // 08:30 on the 3rd with the 5th picked gives 08:30 on the 5th.
                            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                            // With no listener, OK only closes the dialog and the choice is
                            // dropped.
                            if (mListener != null) {
                                mListener.onDateSelected(calendar.getTime());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            mDialog.show();
        }

        /**
         * Does nothing before display() has run or once the dialog has already been dismissed.
         */
        public void close() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
