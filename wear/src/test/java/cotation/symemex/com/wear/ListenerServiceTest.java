/*
 * Tests and helpers for feeding phone messages to ListenerService. The other tests use hand and
 * handJson to put data into ApplicationWear. The tests here check how a message is sorted: a
 * wear-info object fills products and alerts, and any other message is read as a quotation list.
 */
package cotation.symemex.com.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.host.WearHost;

@RunWith(RobolectricTestRunner.class)
public class ListenerServiceTest {

    /** The phone's message (a sample file's JSON as the path) handed to the watch's listener service. */
    static void hand(String sample) throws Exception {
        // The sample path is relative to the working directory, under "samples", and the file is
        // read as UTF-8.
        handJson(new String(Files.readAllBytes(Paths.get("samples", sample)), StandardCharsets.UTF_8));
    }

    static void handJson(String json) {
        // Each call creates a new service and passes it one message. The parsed data stays in the
        // application, not in the service.
        Robolectric.buildService(ListenerService.class).create().get().onMessageReceived(WearHost.message(json));
    }

    @Test
    public void wearInfoMessageReachesTheApplication() throws Exception {
        hand("wearinfo.json");
        ApplicationWear app = (ApplicationWear) RuntimeEnvironment.getApplication();
        // The sample has three products; index 1 is the lingot.
        assertEquals(3, app.getProduits().size());
        assertEquals("Lingot 1 kg", app.getProduits().get(1).getTitle());
        assertEquals(2, app.getAlerts().size());
    }

    @Test
    public void anyOtherMessageIsAQuotationList() throws Exception {
        hand("quotations.json");
        ApplicationWear app = (ApplicationWear) RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new application, so wear info stays null when only a
        // quotation list has been handed.
        assertNull(app.getWearInfo());
        assertEquals("2026-12-10", app.getQuotationsWears().get(1).getDate());
    }
}
