/*
 * Tests for the product list screen. They check the titles and prices, which weight is shown, the
 * trend arrow in each row, rebinding a recycled row, and the no-connection view that appears when
 * no data arrives.
 */
package cotation.symemex.com.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class CoursActivityTest {

    /**
     * Hands the sample wear info before the activity is built, then idles so the RecyclerView is
     * laid out and its rows exist.
     */
    private Activity start() throws Exception {
        ListenerServiceTest.hand("wearinfo.json");
        Activity a = Robolectric.buildActivity(CoursActivity.class).setup().get();
        Screen.idle();
        return a;
    }

    @Test
    public void listsTheProducts() throws Exception {
        List<String> t = Screen.texts(start());
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Napoléon 20 F", "352.40 €", "Lingot 1 kg", "61250.00 €", "Krugerrand 1 once")));
    }

    @Test
    public void grossWeightIsShownWhenSetElseWeight() throws Exception {
        List<String> t = Screen.texts(start());
        // The gross weight wins over the weight when set. So one product shows "6,45 g" and must
        // not show its plain "5,81 g".
        assertTrue(t.toString(), t.containsAll(Arrays.asList("6,45 g", "1000 g", "33,93 g")));
        assertFalse(t.contains("5,81 g"));
    }

    @Test
    public void trendArrowFollowsTheSignOfACommaDecimal() throws Exception {
        RecyclerView list = (RecyclerView) Screen.find(start(), "listView");
        // These are the expected arrow drawables for rows 0 to 2, in adapter order.
        int[] arrows = {R.drawable.ic_fleche_verte, R.drawable.ic_fleche_rouge, R.drawable.ic_fleche_bleu};
        for (int i = 0; i < arrows.length; i++) {
            ImageView trend = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.trend);
            // getCreatedFromResId tells which drawable resource was loaded into the ImageView.
            assertEquals(arrows[i], shadowOf(trend.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aRowReboundToAProductWithoutTrendShowsNoArrow() {
        // Product B has a quotation without a trend, while A has one.
        ListenerServiceTest.handJson("{\"produitWearList\":[{\"title\":\"A\",\"quotation\":{\"value\":\"1\",\"trend\":\"1\"}},"
                + "{\"title\":\"B\",\"quotation\":{\"value\":\"2\"}}]}");
        Activity a = Robolectric.buildActivity(CoursActivity.class).setup().get();
        Screen.idle();
        RecyclerView list = (RecyclerView) Screen.find(a, "listView");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Binds the holder that showed A's arrow to B. This checks the adapter clears the arrow
        // instead of keeping the recycled drawable.
        list.getAdapter().bindViewHolder(holder, 1);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.trend)).getDrawable());
    }

    @Test
    public void noConnectionViewAfterEightSecondsWithoutData() {
        // No message is handed, so the screen keeps waiting for data.
        Activity a = Robolectric.buildActivity(CoursActivity.class).setup().get();
        shadowMainLooper().idleFor(Duration.ofSeconds(7));
        assertNull(Screen.find(a, "layout_no_connexion"));
        // After 9 seconds in all, the timeout (between 7 and 9 seconds) has passed. The progress
        // bar is replaced by the no-connection layout.
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertNotNull(Screen.find(a, "layout_no_connexion"));
        assertNull(Screen.find(a, "progressBar"));
    }
}
