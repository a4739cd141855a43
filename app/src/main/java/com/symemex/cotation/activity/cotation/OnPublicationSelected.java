package com.symemex.cotation.activity.cotation;

/**
 * Reports the position of the publication tapped in a list.
 */
public interface OnPublicationSelected {
    /**
     * The position is the tapped row's index in that list.
     */
    void onPublicationSelected(int position);
}
