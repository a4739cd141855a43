/*
 * newInstance stores type, value, min and max in the arguments, which survive fragment
 * re-creation, and onCreateDialog builds a NumberPicker from them inside an OK dialog. Pressing OK
 * routes the picked value to the host activity according to type; there is no cancel button, and
 * nothing is reported when the dialog is dismissed any other way.
 */
package com.symemex.cotation.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.symemex.cotation.R;

/**
 * Dialog picking a number between min and max; "MONTH_DAY" answers the activity's
 * NumberDayWeekFragment.DayDialogListener, "MAX_VALUE" and other types its NoticeDialogListener.
 */
public class NumberPickerFragment extends DialogFragment {

    public interface NoticeDialogListener {
        void onDialogPositiveClick(boolean isMax, int value);
    }

    public static NumberPickerFragment newInstance(String type, int value, int min, int max) {
        NumberPickerFragment fragment = new NumberPickerFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("value", value);
        args.putInt("min", min);
        args.putInt("max", max);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String type = getArguments().getString("type");
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(getArguments().getInt("min"));
        picker.setMaxValue(getArguments().getInt("max"));
        // Set after min and max, because NumberPicker keeps its value within its current bounds.
        picker.setValue(getArguments().getInt("value"));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cotation_dialog_title)
                .setView(picker)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // MONTH_DAY goes to onDayMonthClick; MAX_VALUE calls onDialogPositiveClick
                        // with isMax true, and any other type, null included, calls it with false.
                        // The host activity must implement the matching interface, or the cast
                        // fails.
                        if ("MONTH_DAY".equals(type)) {
                            ((NumberDayWeekFragment.DayDialogListener) getActivity()).onDayMonthClick(picker.getValue());
                        } else {
                            ((NoticeDialogListener) getActivity()).onDialogPositiveClick("MAX_VALUE".equals(type), picker.getValue());
                        }
                    }
                })
                .create();
    }
}
