/*
 * Opens a 24-hour TimePickerDialog that starts at 00:00 and forwards the chosen hour and minute to
 * the TimerListener set beforehand.
 */
package com.symemex.cotation.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.symemex.cotation.adapter.cotation.TimerListener;

/**
 * 24 h time picker for the radio's sleep timer; the picked hours and minutes go to the
 * TimerListener.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Not kept in the arguments, so after the fragment is re-created this field is null and
     * onTimeSet reports nothing.
     */
    private TimerListener timerListener;

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TimePickerDialog(getActivity(), this, 0, 0, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (timerListener != null)
            timerListener.onTimeSelected(hourOfDay, minute);
    }
}
