/*
 * Turns a date chosen in a DatePickerDialog into day, month and year joined by a slash and a
 * space, and passes that string to the callback.
 */
package home;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;

public final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int id;
    public final Function1 onDateSelected;

    public DatePickerDateSetListener(Function1 listener, int id) {
        this.id = id;
        this.onDateSelected = listener;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Both id values build and pass the same string.
        if (id == 0) {
            // DatePicker months are zero-based, hence month + 1: dayOfMonth 7 with month 0 gives
            // "7/ 1/ " followed by the year.
            String dob = dayOfMonth + "/ " + (month + 1) + "/ " + year;
            onDateSelected.invoke(dob);
        } else {
            String dob = dayOfMonth + "/ " + (month + 1) + "/ " + year;
            onDateSelected.invoke(dob);
        }
    }
}
