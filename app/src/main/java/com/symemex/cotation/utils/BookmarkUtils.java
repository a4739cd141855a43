package com.symemex.cotation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symemex.cotation.model.cotation.CotationSave;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarked quotations (product id + position held before bookmarking), kept as JSON in the
 * preferences so they survive restarts.
 */
public class BookmarkUtils {
    private static final String PREFS = "BOOKMARK";
    private static final String KEY = "bookmarks";

    /**
     * An empty list when nothing has been stored yet, so callers never get null for a fresh
     * install.
     */
    public static List<CotationSave> getBookmark(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<CotationSave>>() {}.getType());
    }

    /**
     * add stores the entry; otherwise the product's entry is dropped and returned, so its old
     * position tells where the row goes back (the given entry when none was stored).
     */
    public static CotationSave saveBookmark(Context context, CotationSave cotationSave, boolean add) {
        List<CotationSave> bookmarks = getBookmark(context);
        CotationSave found = cotationSave;
        // Loops over a copy so entries can be removed from bookmarks during the pass; every match
        // is removed, and found ends as the last one removed.
        for (CotationSave saved : new ArrayList<>(bookmarks)) {
            if (saved.getTitle() == cotationSave.getTitle()) {
                bookmarks.remove(saved);
                found = saved;
            }
        }
        // Appending after the removal puts the new entry at the end of the list and makes it the
        // returned value.
        if (add) {
            bookmarks.add(cotationSave);
            found = cotationSave;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // apply writes to disk in the background, but a getBookmark right after already reads the
        // new list from the in-memory preferences.
        editor.putString(KEY, new Gson().toJson(bookmarks)).apply();
        return found;
    }
}
