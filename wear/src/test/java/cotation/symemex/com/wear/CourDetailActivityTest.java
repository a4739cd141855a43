package cotation.symemex.com.wear;

import static org.junit.Assert.assertEquals;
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
        assertTrue(Screen.tap(cours, "layout"));
        Intent next = shadowOf(cours).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(CourDetailActivity.class, next).setup().get();
        assertTrue(Screen.waitUntil(() -> WearHost.sent().contains("GETCOTATION12"), 5000));

        ListenerServiceTest.hand("quotations.json");
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) Screen.find(detail, "recyclerview");
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> t = Screen.texts(detail);
        assertTrue(t.toString(), t.contains("Napoléon 20 F"));
        assertTrue(t.contains("Cours du " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        assertTrue(t.contains("348.05 €"));
    }
}
