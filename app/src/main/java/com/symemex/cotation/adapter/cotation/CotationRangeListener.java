/*
 * Callback reporting which range code, one of the constants below, was chosen for a CoursAdapter
 * row holder at a given position.
 */
package com.symemex.cotation.adapter.cotation;

import com.symemex.cotation.adapter.CoursAdapter;

public interface CotationRangeListener {
	
	public static final int ONE_WEEK = 0;
	public static final int ONE_MONTH = 1;
	public static final int THREE_MONTH = 3;
	public static final int SIX_MONTH = 6;
	public static final int ONE_YEARS = 10;
	public static final int TWO_YEARS = 20;
	void onRangeSelected(CoursAdapter.QuestionViewHolder holder, int position, int range);
}
