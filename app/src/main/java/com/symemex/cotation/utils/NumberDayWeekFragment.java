/*
 * Shows the day_array entries as a tappable list and passes the tapped position, counted from 0,
 * to the host activity's onDayPositiveClick. The activity must implement DayDialogListener, or the
 * cast throws ClassCastException; onDayMonthClick is not called here but from
 * NumberPickerFragment.
 */
package com.symemex.cotation.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.symemex.cotation.R;

/**
 * Dialog listing the weekdays of day_array; the index picked goes to the activity.
 */
public class NumberDayWeekFragment extends DialogFragment {

    public interface DayDialogListener {
        void onDayPositiveClick(int day);

        void onDayMonthClick(int day);
    }

    public static NumberDayWeekFragment newInstance() {
        return new NumberDayWeekFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(R.array.day_array, new DialogInterface.OnClickListener() {
                    // After this reports the tap, the list dialog closes on its own.
                    public void onClick(DialogInterface dialog, int which) {
                        ((DayDialogListener) getActivity()).onDayPositiveClick(which);
                    }
                })
                .create();
    }
}
