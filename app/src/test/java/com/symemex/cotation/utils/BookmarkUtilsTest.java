/*
 * Checks BookmarkUtils.saveBookmark: saving with false removes a bookmark and returns a save whose
 * old position is the one stored when it was bookmarked, or the one passed if none was.
 */
package com.symemex.cotation.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.symemex.cotation.model.cotation.CotationSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarkUtilsTest {

    @Test
    public void removingGivesBackThePositionHeldWhenBookmarked() {
        Context context = RuntimeEnvironment.getApplication();
        BookmarkUtils.saveBookmark(context, new CotationSave(3, 3), true);
        BookmarkUtils.saveBookmark(context, new CotationSave(5, 6), true);
        // The entry is found by its title, 3, and gives back its stored position 3, not the 1
        // passed now; the entry titled 5 remains.
        assertEquals(3, BookmarkUtils.saveBookmark(context, new CotationSave(3, 1), false).getOldPosition());
        assertEquals(1, BookmarkUtils.getBookmark(context).size());
        assertEquals(5, BookmarkUtils.getBookmark(context).get(0).getTitle());
        // Title 9 was never bookmarked, so the position passed in, 2, comes back.
        assertEquals(2, BookmarkUtils.saveBookmark(context, new CotationSave(9, 2), false).getOldPosition());
    }
}
