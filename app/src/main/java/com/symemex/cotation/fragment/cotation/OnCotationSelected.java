package com.symemex.cotation.fragment.cotation;

import com.symemex.cotation.model.cotation.Cotation;

import java.util.Date;

/**
 * Callbacks for a quotation list: selection and closing by list position, bookmarking, and a
 * change of the chosen date.
 */
public interface OnCotationSelected {

    public void onCotationSelected(int position);
    public void onBookmark(Cotation cotation);
    public void onDateChanged(Date newDate);
    public void onDetailClosed(int position);
}
