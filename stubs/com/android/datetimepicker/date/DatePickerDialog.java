// Stand-in for the AOSP datetimepicker library (not served): the date picker's listener type.
package com.android.datetimepicker.date;

public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }
}
