/*
 * Drives AlertActivity, the alert editor, under Robolectric. Tests choose a weekday or a day of
 * the month, enter min and max bounds in dialogs, and save with the fab. They then read back what
 * the server stored by querying /api/alerts with the push token the test put in preferences. Other
 * tests open the editor without a quotation, so it shows its product picker, and put it through
 * stop, recreation and destruction while a save is in flight. A further test opens the editor from
 * the home alerts list, updates the alert, then swipes the row to cancel and to delete. The
 * helpers bound, swipe and first fill dialog fields, drag list rows and find views by type.
 */
package com.symemex.cotation.activity.cotation;

import static com.symemex.cotation.activity.HomeTestSupport.waitFor;
import static com.symemex.cotation.fragment.cotation.CoursFragmentTest.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.symemex.cotation.MyApplication;
import com.symemex.cotation.activity.HomeActivity;
import com.symemex.cotation.fragment.cotation.CoursFragmentTest;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.CotationRequest;
import com.symemex.cotation.model.cotation.ProductsRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.host.Screen;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    @BeforeClass
    public static void server() {
        // Obtains the shared server once for the class, before any test calls http(), which builds
        // its URLs from the same server's base URL.
        StandInServer.shared();
    }

    @Test
    public void createOnQuotationWithMonthDayAndBoundsPostsAlert() throws Exception {
        // The token written here is the registration_id the save is expected to use, since the GET
        // at the end of the test reads alerts back by this same value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("tokenFcm", "tok-create").commit();
        // Builds the editor's input from live server data: the first quotation, with the first
        // coin product attached so the editor has a product to show and to post.
        Cotation cotation = new Gson().fromJson(http("GET", "/api/quotations", null), CotationRequest.class).getQuotations().get(0);
        cotation.setProduit(new Gson().fromJson(http("GET", "/api/products", null), ProductsRequest.class).getProducts().getCoins().get(0));
        AlertActivity editor = Robolectric.buildActivity(AlertActivity.class, new Intent().putExtra("COTATION", cotation)).setup().get();
        // The editor shows the quotation value in French currency format, with a comma as decimal
        // separator and a trailing euro sign.
        assertTrue(Screen.texts(editor).contains("412,50 €"));

        Screen.tap(editor, "layout_day");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertTrue(Screen.texts(editor).contains("Chaque Mercredi"));
        Screen.tap(editor, "layout_month");
        AlertDialog month = (AlertDialog) ShadowDialog.getLatestDialog();
        // The month dialog's only input found here is the first NumberPicker in its view tree.
        // Setting 15 and confirming yields "Le 15 du mois", and because this comes after the
        // weekday pick, the stored periodicity ends up "15" rather than a weekday.
        first(month.getWindow().getDecorView(), NumberPicker.class).setValue(15);
        month.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
        assertTrue(Screen.texts(editor).contains("Le 15 du mois"));
        bound(editor, "layout_val_min", "400");
        bound(editor, "layout_val_max", "450");
        // Only the max label is checked on screen; the min bound is checked in the stored JSON as
        // "min":400.
        assertTrue(Screen.texts(editor).contains("Max : 450,00 €"));

        Screen.tap(editor, "fab");
        // The editor finishes once the save completes, so waiting for isFinishing orders the
        // following GET after the POST.
        assertTrue(waitFor(editor::isFinishing));
        String stored = http("GET", "/api/alerts?registration_id=tok-create&registration_type=android", null);
        // Passing the body as the assertion message prints the stored alerts if a check fails;
        // "id":1 confirms the first coin product was posted.
        assertTrue(stored, stored.contains("\"periodicity\":\"15\"") && stored.contains("\"min\":400") && stored.contains("\"id\":1,\"title\""));
    }

    @Test
    public void fabWithoutQuotationOpensPickerAndPickFillsEditor() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Waits for the app's boot data, which the product picker opened by the fab needs in order
        // to have rows to show.
        assertTrue(waitFor(app::areAllBootDatasLoaded));
        AlertActivity editor = Robolectric.buildActivity(AlertActivity.class).setup().get();
        Screen.tap(editor, "fab");
        // The picker list fills asynchronously, so the test waits until it exists and has at least
        // one child before tapping a row.
        assertTrue(waitFor(() -> Screen.find(editor, "recyclerview") != null && ((RecyclerView) Screen.find(editor, "recyclerview")).getChildCount() > 0));
        Screen.tap(editor, "layout");
        // Picking a row removes the picker list and fills the editor with that product's title.
        assertTrue(waitFor(() -> Screen.find(editor, "recyclerview") == null));
        assertTrue(Screen.texts(editor).contains("Napoléon 20 Francs"));
    }

    @Test
    public void editorOutlivesStopRecreationAndLeavingWhileSaving() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(waitFor(app::areAllBootDatasLoaded));
        ActivityController<AlertActivity> c = Robolectric.buildActivity(AlertActivity.class).setup();
        // Stopping straight after setup means the picker's timer fires while the activity is not
        // started; the following assertions show the picker still appears after restart and again
        // after recreation.
        c.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the picker's timer ends while stopped
        c.start().resume();
        Screen.idle();
        assertTrue(Screen.find(c.get(), "recyclerview") != null);
        c.recreate();
        Screen.idle();
        assertTrue(Screen.find(c.get(), "recyclerview") != null);

        // A separate token keeps this save apart from the alert stored under tok-create.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tokenFcm", "tok-left").commit();
        Cotation cotation = new Gson().fromJson(http("GET", "/api/quotations", null), CotationRequest.class).getQuotations().get(0);
        cotation.setProduit(new Gson().fromJson(http("GET", "/api/products", null), ProductsRequest.class).getProducts().getCoins().get(0));
        AlertActivity saved = Robolectric.buildActivity(AlertActivity.class, new Intent().putExtra("COTATION", cotation)).setup().get();
        Screen.tap(saved, "fab");
        Thread.sleep(1000); // the server's answer waits on the main looper while the editor goes
        // The lifecycle is driven through Instrumentation on the live instance while its save is
        // pending. The test passes as long as nothing throws when the answer is handled after
        // destruction.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(saved);
        host.callActivityOnStop(saved);
        host.callActivityOnDestroy(saved);
        Screen.idle();
    }

    @Test
    public void alertsListOpensEditorThatKeepsWeekdayOnUpdateThenSwipeCancelDelete() throws Exception {
        HomeActivity home = CoursFragmentTest.launch();
        String token = CoursFragmentTest.token(home);
        String query = "/api/alerts?registration_id=" + token + "&registration_type=android";
        // Seeds an alert directly through the API with a weekday periodicity, so the alerts list
        // has a row for the editor to open.
        http("POST", "/api/alerts", "{\"alert\":{\"registration_id\":\"" + token + "\",\"registration_type\":\"android\",\"locale\":\"fr\","
                + "\"min\":400.0,\"max\":450.0,\"periodicity\":\"wednesday\",\"product_id\":1}}");
        home.onNavigationDrawerItemSelected(2);
        assertTrue(waitFor(() -> Screen.texts(home).contains("Napoléon 20 Francs") && Screen.find(home, "layout") != null));

        Screen.tap(home, "layout");
        // Robolectric records started activities without launching them, so the intent from the
        // row tap is used to build the editor by hand.
        AlertActivity editor = Robolectric.buildActivity(AlertActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(Screen.texts(editor).contains("Chaque Mercredi"));
        // The selected day button shows the editor opened in weekday mode. The update must keep
        // "wednesday" rather than switch to a day of the month.
        assertTrue(Screen.find(editor, "button_day").isSelected());
        bound(editor, "layout_val_max", "480");
        Screen.tap(editor, "fab");
        assertTrue(waitFor(editor::isFinishing));
        String stored = http("GET", query, null);
        assertTrue(stored, stored.contains("\"periodicity\":\"wednesday\"") && stored.contains("\"max\":480"));

        RecyclerView list = (RecyclerView) Screen.find(home, "recyclerview");
        // The first swipe reveals the cancel action, and cancelling must remove it; a second swipe
        // reveals delete, which empties the list and shows text_no_alert.
        swipe(list);
        assertTrue(waitFor(() -> Screen.find(home, "cancel") != null));
        Screen.tap(home, "cancel");
        assertTrue(waitFor(() -> Screen.find(home, "cancel") == null));
        swipe(list);
        assertTrue(waitFor(() -> Screen.find(home, "delete") != null));
        Screen.tap(home, "delete");
        assertTrue(waitFor(() -> Screen.find(home, "text_no_alert") != null));
        // Spaces are stripped so the comparison does not depend on how the server formats its
        // JSON.
        assertEquals("{\"alerts\":[]}", http("GET", query, null).replace(" ", ""));
    }

    /**
     * Opens the dialog behind the given layout, types the value into its first EditText, confirms,
     * and idles so the editor's label updates before the caller reads it.
     */
    static void bound(AlertActivity editor, String layout, String value) {
        Screen.tap(editor, layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
    }

    /** Drags the first row across the list, as a finger does. */
    static void swipe(RecyclerView list) {
        View row = list.getChildAt(0);
        // All events share the down time t and are spaced 10 ms apart, ending with the UP event
        // 110 ms after t.
        long t = SystemClock.uptimeMillis();
        // Touches the vertical middle of the first row; for example, top 0 and height 80 give y =
        // 40.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Moves right in ten steps of a tenth of the list width from x = 5. For a width of 400
            // the moves go to 45, 85, and so on up to 405, then the UP event lands at 400, with y
            // held constant.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 5 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
    }

    /**
     * Depth-first search in child order: returns root itself when it matches, otherwise the first
     * match among its descendants, or null if none matches.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
