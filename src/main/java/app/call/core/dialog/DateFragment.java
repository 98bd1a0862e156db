/*
 * A birthday page that limits the picker to today and preselects the date 18 years back. On OK it
 * computes the age in full years and returns it with the formatted date to the host activity, then
 * goes back.
 */
package app.call.core.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.valneria.chat.R;

import app.call.core.base.BaseFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * The Date page: a birthday picker (up to today, starting 18 years back). OK sets result 4097 with
 * "date" (yyyy.MM.dd) and "age" (full years) and closes; Close just closes.
 */
public class DateFragment extends BaseFragment {

    /**
     * Kept as a field so the OK handler can read the picked date that initViews set up.
     */
    public DatePicker datePicker;

    public static DateFragment newInstance() {
        return new DateFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_date;
    }

    @Override
    public void initViews() {
        Calendar today = Calendar.getInstance();
        datePicker = (DatePicker) findView(R.id.date_picker);
        // The upper limit stops a future birthday from being picked, which would give a negative
        // age.
        datePicker.setMaxDate(today.getTimeInMillis());
        datePicker.updateDate(today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        findView(R.id.tv_ok).setOnClickListener(this);
        findView(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        // Without a host activity there is nowhere to set a result or to go back.
        if (getActivity() == null) {
            return;
        }
        if (v.getId() == R.id.tv_ok) {
            Calendar today = Calendar.getInstance();
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            int age = today.get(Calendar.YEAR) - year;
            // Removes one year when this year's birthday is still ahead. For example, today at
            // month index 5, day 10 against a picked month 5, day 12 turns a year difference of 30
            // into 29.
            if (today.get(Calendar.MONTH) < month || (today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            Intent intent = new Intent();
            // DatePicker months count from 0, hence the plus one: month index 0 and day 5 end as
            // .01.05.
            intent.putExtra("date", String.format(Locale.getDefault(), "%d.%02d.%02d", year, month + 1, day));
            intent.putExtra("age", String.valueOf(age));
            getActivity().setResult(4097, intent);
        }
        getActivity().onBackPressed();
    }
}
