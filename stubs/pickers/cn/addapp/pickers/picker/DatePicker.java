// Replacement for addapp pickers (cn.addapp.pickers.picker) DatePicker, written from the app's calls; the original is not served for androidx.
// show() opens an android.app.DatePickerDialog; the pick reaches the listener as zero-padded strings
// (year, month[, day]: "2020", "05", "09"); mode 1 callers pass a year-and-month listener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity activity;
    private Calendar start;
    private Calendar end;
    private final Calendar selected = Calendar.getInstance();
    private OnDatePickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The mode is ignored here: the dialog always shows year, month and day, and the listener's
     * type alone decides whether the day is passed on, whereas the real picker's mode sets which
     * wheels appear.
     */
    public DatePicker(Activity activity, int mode) {
        this(activity);
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        start = date(startYear, startMonth, startDay);
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        end = date(endYear, endMonth, endDay);
    }

    public void setSelectedItem(int year, int month, int day) {
        selected.set(year, month - 1, day);
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    public void setWeightEnable(boolean weightEnable) {
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            String y = String.valueOf(year);
            String m = String.format(Locale.US, "%02d", month + 1);
            String d = String.format(Locale.US, "%02d", day);
            if (listener instanceof OnYearMonthPickListener) {
                ((OnYearMonthPickListener) listener).onDatePicked(y, m);
            } else if (listener instanceof OnYearMonthDayPickListener) {
                ((OnYearMonthDayPickListener) listener).onDatePicked(y, m, d);
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        dialog.show();
    }
}
