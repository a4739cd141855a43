/*
 * Callback receiving a chosen time as an hour and a minute.
 */
package com.symemex.cotation.adapter.cotation;

public interface TimerListener {
	
	void onTimeSelected(int hour, int min);
}
