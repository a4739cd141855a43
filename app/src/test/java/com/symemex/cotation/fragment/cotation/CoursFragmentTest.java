/*
 * Tests the quotations home screen, CoursFragment inside HomeActivity, and provides helpers that
 * other test classes import. launch() builds HomeActivity and waits until the list shows a header
 * plus rows and a push token is saved. token(), list() and row() read that state. http() calls the
 * server directly to seed or read data. Tests cover launch messages, bookmark ordering, refresh
 * and picked dates, the detail row's chart ranges and actions, an empty range answer, and search
 * filtering.
 */
package com.symemex.cotation.fragment.cotation;

import static com.symemex.cotation.activity.HomeTestSupport.answering;
import static com.symemex.cotation.activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.HomeActivity;
import com.symemex.cotation.activity.cotation.AlertActivity;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.CotationSave;
import com.symemex.cotation.service.MusicHost;
import com.symemex.cotation.utils.BookmarkUtils;
import com.symemex.cotation.utils.CurrencyHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import standin.host.Screen;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoursFragmentTest {

    @BeforeClass
    public static void server() {
        StandInServer.shared();
    }

    /** Launches the app and waits past the splash for the quotations list and the push token. */
    public static HomeActivity launch() {
        MusicHost.install();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // More than two children means the header plus at least two quotation rows, and a
        // non-empty token means the push token has been stored.
        assertTrue(waitFor(() -> list(home) != null && list(home).getChildCount() > 2 && !token(home).isEmpty()));
        return home;
    }

    public static String token(Activity a) {
        // Returns "" when no token has been saved yet, which launch() treats as not ready.
        return PreferenceManager.getDefaultSharedPreferences(a).getString("tokenFcm", "");
    }

    public static RecyclerView list(Activity activity) {
        return (RecyclerView) Screen.find(activity, "recyclerview");
    }

    public static String row(Activity a, int position) {
        // A position that is not currently bound yields "", so contains checks on it fail instead
        // of throwing.
        RecyclerView.ViewHolder holder = list(a).findViewHolderForAdapterPosition(position);
        return holder == null ? "" : String.join(" ", Screen.texts(holder.itemView));
    }

    /** Calls the stand-in server directly (GET without body). */
    public static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.shared().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // A body is sent only when given, with a JSON content type; a GET passes null and sends
        // nothing.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws from getInputStream on an error status, so a failing call
        // surfaces as an exception in the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void launchShowsQuotationsAfterSplashSendsTokenAndShowsMessages() {
        HomeActivity home = launch();
        // After launch the app has recorded that the token was sent to the server.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("sentTokenToServer", false));
        String dialogs = "";
        // Gathers the texts of every dialog shown so far, so the current message must appear and
        // the old one must not.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            dialogs += Screen.texts(d.getWindow().getDecorView());
        }
        assertTrue(dialogs.contains("Les cotations du 1er janvier ne seront pas publiées."));
        assertFalse(dialogs.contains("Ancien message"));
    }

    @Test
    public void listShowsHeaderAndRowsWithSavedBookmarkFirst() {
        // Saving the bookmark before launch makes the bookmarked product appear in row 1, right
        // after the header.
        BookmarkUtils.saveBookmark(RuntimeEnvironment.getApplication(), new CotationSave(3, 3), true);
        HomeActivity home = launch();
        String header = row(home, 0);
        assertTrue(header, header.contains("Once d'or") && header.contains("Tendance des produits au "));
        assertTrue(row(home, 1), row(home, 1).contains("Krugerrand") && row(home, 1).contains("2 210,00 €"));
        assertTrue(row(home, 2).contains("Napoléon 20 Francs") && row(home, 2).contains("6,45 g"));
    }

    @Test
    public void refreshAndPickedDateLoadThatDaysQuotations() throws Exception {
        HomeActivity home = launch();
        CoursFragment cours = (CoursFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // onRefresh is called directly, and the wait requires both the end of refreshing and a
        // filled list.
        cours.onRefresh();
        assertTrue(waitFor(() -> !cours.swipeRefreshLayout.isRefreshing() && list(home).getChildCount() > 2));

        LocalDate day = LocalDate.now().minusDays(10);
        Screen.tap(home, "calendar");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so getMonthValue() - 1 is passed.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String json = http("GET", "/api/products/1/quotations?start=" + day + "&end=" + day, null);
        // The leading greedy .* makes the capture the last "value" string in the body; for
        // example, a last value of "520.30" becomes 520.30 and is then formatted by
        // CurrencyHelper.
        String value = json.replaceAll("(?s).*\"value\":\"([0-9.]+)\".*", "$1");
        String expected = CurrencyHelper.format(Double.parseDouble(value));
        assertTrue(waitFor(() -> row(home, 1).contains(expected)));

        // Refreshes and then leaves the screen at once, so the answer arrives after the fragment
        // is replaced; the test passes if nothing throws.
        cours.onRefresh();
        home.onNavigationDrawerItemSelected(1);
        Screen.pause(1000); // the answer comes after the screen is left
    }

    @Test
    public void detailRowChartRangesSelectionShareAlertAndBookmark() {
        HomeActivity home = launch();
        // Clicking the row at position 2 opens its detail, whose chart loads asynchronously.
        list(home).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout).performClick();
        assertTrue(waitFor(() -> chart(home) != null && chart(home).getData() != null));
        Screen.tap(home, "range6");
        // range6 yields 8 points and range1 yields 800; switching back to range6 checks that each
        // tap reloads the data.
        assertTrue(waitFor(() -> points(home) == 8));
        Screen.tap(home, "range1");
        assertTrue(waitFor(() -> points(home) == 800));
        Screen.tap(home, "range6");
        assertTrue(waitFor(() -> points(home) == 8));
        // Highlights x = 7 in data set 0, the last of the 8 points, whose value appears in the
        // chart's label.
        chart(home).highlightValues(new Highlight[]{new Highlight(7, 0)});
        assertTrue(Screen.texts(home).toString().contains(" : 520.3 €"));

        Screen.tap(home, "ic_share");
        // The started intent is a chooser, and EXTRA_INTENT holds the inner share intent with the
        // text.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Souverain : 520.30 €"));
        Screen.tap(home, "ic_alert");
        Intent alert = shadowOf(home).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        // The alert intent carries the detail's quotation, whose product is 2.
        assertEquals(2, ((Cotation) alert.getSerializableExtra("COTATION")).getProduct().intValue());

        // Bookmarking moves Souverain to row 1 and stores it first. Tapping the icon again in the
        // reopened detail removes it, restoring the order Napoléon then Souverain and leaving no
        // bookmarks.
        Screen.tap(home, "ic_favori");
        list(home).scrollToPosition(0);
        assertTrue(waitFor(() -> row(home, 1).contains("Souverain")));
        assertEquals(2, BookmarkUtils.getBookmark(home).get(0).getTitle());
        list(home).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();
        assertTrue(waitFor(() -> Screen.find(home, "ic_favori") != null));
        Screen.tap(home, "ic_favori");
        list(home).scrollToPosition(0);
        assertTrue(waitFor(() -> row(home, 1).contains("Napoléon") && row(home, 2).contains("Souverain")));
        assertTrue(BookmarkUtils.getBookmark(home).isEmpty());
    }

    @Test
    public void aRangeAnsweredWithoutQuotationsShowsAnEmptyChart() throws Exception {
        HomeActivity home = launch();
        list(home).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout).performClick();
        assertTrue(waitFor(() -> chart(home) != null && chart(home).getData() != null));
        answering("{}", () -> {
            Screen.tap(home, "range6");
            // With the range answered by "{}", the chart keeps data but its first set has no
            // entries.
            assertTrue(waitFor(() -> points(home) == 0));
        });
    }

    @Test
    public void searchFiltersQuotationsKeepingHeader() {
        HomeActivity home = launch();
        // The filter ignores case and keeps the header, so "KRUG" leaves two items: the header and
        // Krugerrand.
        home.onQueryTextChange("KRUG");
        Screen.idle();
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertTrue(row(home, 1).contains("Krugerrand"));
        home.onQueryTextChange("");
        Screen.idle();
        // Clearing the query restores more than the header and two rows.
        assertTrue(list(home).getAdapter().getItemCount() > 3);
    }

    static LineChart chart(Activity a) {
        return (LineChart) Screen.find(a, "linechart");
    }

    static int points(Activity a) {
        // Counts entries in the chart's first data set; callers wait until the chart and its data
        // exist first.
        return chart(a).getData().getDataSets().get(0).getEntryCount();
    }
}
