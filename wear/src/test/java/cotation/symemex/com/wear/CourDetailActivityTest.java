/*
 * Tests for the quotation detail screen. They cover how it is reached from CoursActivity, the
 * GETCOTATION request it sends to the phone, how it shows the phone's answer, and how it connects
 * and registers its listener across the activity lifecycle. Phone messages are handed to the
 * listener service. Sent requests and registered listeners are read back through WearHost.
 */
package cotation.symemex.com.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.common.api.GoogleApiClient;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import standin.host.Screen;
import standin.host.WearHost;

@RunWith(RobolectricTestRunner.class)
public class CourDetailActivityTest {

    @Test
    public void tapAsksThePhoneAndShowsTheQuotations() throws Exception {
        ListenerServiceTest.hand("wearinfo.json");
        Activity cours = Robolectric.buildActivity(CoursActivity.class).setup().get();
        Screen.idle();
        // Taps the first row's "layout" view. The result is false when no such view is found.
        assertTrue(Screen.tap(cours, "layout"));
        // Robolectric only records the intent CoursActivity starts, so the test builds the detail
        // activity from that intent itself.
        Intent next = shadowOf(cours).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(CourDetailActivity.class, next).setup().get();
        // The request is sent after the client connects, not right away, so the test polls for up
        // to 5000 ms.
        assertTrue(Screen.waitUntil(() -> WearHost.sent().contains("GETCOTATION12"), 5000));

        // The phone's answer comes in as another listener message. Its four entries become the
        // list's four rows.
        ListenerServiceTest.hand("quotations.json");
        // Lets the main looper run the work queued by the answer before the views are read.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) Screen.find(detail, "recyclerview");
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> t = Screen.texts(detail);
        assertTrue(t.toString(), t.contains("Napoléon 20 F"));
        // The header uses today's date in dd/MM/yyyy form, not a date from the sample.
        assertTrue(t.contains("Cours du " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        assertTrue(t.contains("348.05 €"));
    }

    /** The detail screen of the watch's product N, as CoursActivity starts it. */
    private static ActivityController<CourDetailActivity> detail(int n) throws Exception {
        // The product list must be filled before a product can be taken from the application and
        // put into the extra.
        ListenerServiceTest.hand("wearinfo.json");
        ApplicationWear app = (ApplicationWear) RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, CourDetailActivity.class).putExtra(CoursActivity.PRODUCT, app.getProduits().get(n));
        return Robolectric.buildActivity(CourDetailActivity.class, i).setup();
    }

    @Test
    public void aSecondProductShowsItsOwnQuotationsNotTheFirstOnes() throws Exception {
        // Quotations for another product are already held when the screen opens. The test checks
        // that product 1 ignores them and waits for its own answer.
        ListenerServiceTest.hand("quotations.json");
        Activity lingot = detail(1).get();
        assertTrue(Screen.waitUntil(() -> WearHost.sent().contains("GETCOTATION3"), 5000));
        // A one-entry answer, so its value can only come from this reply.
        ListenerServiceTest.handJson("[{\"date\":\"2026-12-11\",\"value\":\"61100.00\",\"trend\":\"-0,35\"}]");
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        List<String> t = Screen.texts(lingot);
        assertTrue(t.toString(), t.contains("61100.00 €"));
        assertFalse(t.contains("348.05 €"));
    }

    @Test
    public void leavingTheScreenDisconnectsAndRemovesTheListenerUntilItIsBack() throws Exception {
        ActivityController<CourDetailActivity> c = detail(0);
        Screen.idle();
        // The client is a private field and is read by reflection.
        GoogleApiClient client = ReflectionHelpers.getField(c.get(), "mGoogleApiClient");
        assertTrue(WearHost.listeners().contains(c.get()));
        // Pausing and stopping must both disconnect the client and unregister the activity as a
        // message listener.
        c.pause().stop();
        assertFalse(client.isConnected());
        assertFalse(WearHost.listeners().contains(c.get()));
        // Restarting must connect again and register again, so the screen gets messages once more.
        c.restart().resume();
        Screen.idle();
        assertTrue(client.isConnected() && WearHost.listeners().contains(c.get()));
    }
}
