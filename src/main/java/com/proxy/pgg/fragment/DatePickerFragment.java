package com.proxy.pgg.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.proxy.pgg.BaseDialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog that starts on today and hands the chosen date, with the "isFromDate"
 * argument, to its listener.
 */
public class DatePickerFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String TAG = DatePickerFragment.class.getSimpleName();

    private static final String KEY_IS_FROM_DATE = "isFromDate";

    /**
     * Receives the picked date at the start of that day.
     */
    public interface DatePickerDialogListener {
        void onDatePicked(DialogFragment dialog, Calendar c, boolean isFromDate);
    }

    private DatePickerDialogListener listener;

    public DatePickerFragment() {
        // Required empty public constructor
    }

    public static DatePickerFragment newInstance(boolean isFromDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_FROM_DATE, isFromDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(DatePickerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, monthOfYear, dayOfMonth);

        boolean isFromDate = getArguments() != null && getArguments().getBoolean(KEY_IS_FROM_DATE);
        if (listener != null) {
            listener.onDatePicked(this, c, isFromDate);
        }
    }
}
