// Stand-in for the AOSP datetimepicker library (not served): the picker's view type, which the
// framework dialog that TimePickerDialog hands on to does not expose.
package com.android.datetimepicker.time;

public class RadialPickerLayout {
}
