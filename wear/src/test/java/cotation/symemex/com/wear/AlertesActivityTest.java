/*
 * Tests for the watch's alert screen. Each test first hands the listener service a phone message,
 * which fills the application's data, then builds AlertesActivity and checks the texts or views it
 * shows.
 */
package cotation.symemex.com.wear;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class AlertesActivityTest {

    @Test
    public void listsTheAlertsWithTheBoundsThatAreSet() throws Exception {
        // The sample message holds two alerts, so the screen has data before the activity is
        // created.
        ListenerServiceTest.hand("wearinfo.json");
        Activity a = Robolectric.buildActivity(AlertesActivity.class).setup().get();
        Screen.idle();
        List<String> t = Screen.texts(a);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Napoléon 20 F", "Tous les jours", "Min : 340.0 €",
                "Lingot 1 kg", "61250.00 €", "Min : 60000.0 €", "Max : 62000.0 €")));
        // A bound of "0.0" counts as unset, so the alert whose maximum is "0.0" must show no Max
        // line at all.
        assertFalse(t.contains("Max : 0.0 €"));
    }

    @Test
    public void noAlertViewWhenThePhoneHasNone() {
        // With both lists empty, the screen must fall back to its "no alert" layout.
        ListenerServiceTest.handJson("{\"produitWearList\":[],\"alertWearList\":[]}");
        Activity a = Robolectric.buildActivity(AlertesActivity.class).setup().get();
        assertNotNull(Screen.find(a, "layout_no_alert"));
    }
}
