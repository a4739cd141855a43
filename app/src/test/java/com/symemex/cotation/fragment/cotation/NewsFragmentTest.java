/*
 * Tests NewsFragment, reached as drawer entry 3. Publications are listed, filtered by the "Or"
 * tab, refreshed with the filter kept, and opened in PublicationActivity, whose texts are checked.
 * Both publication adapters must hide the illustration when a card is rebound to a publication
 * without one. A second test requests a category with no publications, then uses the
 * standin.server property to show and then clear the no-connection layout.
 */
package com.symemex.cotation.fragment.cotation;

import static com.symemex.cotation.activity.HomeTestSupport.home;
import static com.symemex.cotation.activity.HomeTestSupport.pick;
import static com.symemex.cotation.activity.HomeTestSupport.rebound;
import static com.symemex.cotation.activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.HomeActivity;
import com.symemex.cotation.activity.cotation.PublicationActivity;
import com.symemex.cotation.adapter.PublicationCotationAdapter;
import com.symemex.cotation.adapter.cotation.PublicationAdapter;
import com.symemex.cotation.model.cotation.Publication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.host.Screen;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @BeforeClass
    public static void server() {
        StandInServer.shared();
    }

    static int count(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Returns -1 while no adapter is attached, so "not loaded yet" differs from an empty list
        // (0).
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void publicationsAreListedFilteredByTabAndOpenWithTheirComponents() {
        HomeActivity a = home();
        NewsFragment news = pick(a, 3, NewsFragment.class);
        View root = news.getView();
        assertTrue(waitFor(() -> count(root) > 0));
        // The unfiltered count is kept to check that the tab filter returns fewer items, but not
        // zero.
        int all = count(root);

        Screen.tap(a, "button_or");
        assertTrue(waitFor(() -> count(root) > 0 && count(root) < all));
        Screen.idle();
        // Each bound row's date text ends with the category, here "Or"; only attached children are
        // checked.
        for (String date : texts(root, R.id.news_date)) assertTrue(date, date.endsWith("Or"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.line_or).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.line_tous).getVisibility());
        // A refresh keeps the selected category, so after the pause the count is still filtered.
        news.onRefresh();
        Screen.pause(1000);
        assertTrue(count(root) > 0 && count(root) < all);

        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Clicking the first publication starts PublicationActivity, which is then built from that
        // intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PublicationActivity.class.getName(), open.getComponent().getClassName());
        PublicationActivity detail = Robolectric.buildActivity(PublicationActivity.class, open).setup().get();
        Screen.idle();
        List<String> shown = Screen.texts(detail);
        assertTrue(shown.toString(), shown.contains("L'or au plus haut de l'année") && shown.contains("Une hausse continue"));

        // A card that showed an illustration, bound again to a publication without one, hides it.
        Gson gson = new Gson();
        // Gson parses this lenient JSON with single quotes and unquoted names; only the first
        // publication has an illustration.
        List<Publication> two = Arrays.asList(gson.fromJson("{category:'Or',illustration:'/uploads/publications/or-record.jpg'}", Publication.class),
                gson.fromJson("{category:'Or'}", Publication.class));
        assertEquals(View.GONE, rebound(new PublicationCotationAdapter(two, a, null), list).findViewById(R.id.image_layout).getVisibility());
        // The same check is applied to PublicationAdapter, which receives the two publications as
        // a List of Object.
        assertEquals(View.GONE, rebound(new PublicationAdapter(Arrays.asList(two.toArray()), detail, false), list).findViewById(R.id.image_layout).getVisibility());
    }

    @Test
    public void emptyCategoryAndNoConnectionAreShown() {
        HomeActivity a = home();
        NewsFragment news = pick(a, 3, NewsFragment.class);
        View root = news.getView();
        // "Aucune" yields an attached but empty adapter, so count is 0 rather than -1 and
        // text_no_actu is shown.
        news.requestByCategory("Aucune");
        assertTrue(waitFor(() -> root.findViewById(R.id.text_no_actu).isShown() && count(root) == 0));

        String server = System.getProperty("standin.server");
        // Points the server property at an address where the refresh fails; finally restores it
        // even if the wait fails.
        System.setProperty("standin.server", "http://127.0.0.1:9");
        try {
            news.onRefresh();
            assertTrue(waitFor(() -> root.findViewById(R.id.layout_no_connexion).isShown()));
        } finally {
            System.setProperty("standin.server", server);
        }
        // With the property restored, a refresh reaches the server again and hides the
        // no-connection layout.
        news.onRefresh();
        assertTrue(waitFor(() -> !root.findViewById(R.id.layout_no_connexion).isShown()));
    }

    static List<String> texts(View root, int id) {
        List<String> out = new java.util.ArrayList<>();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Reads the TextView with the given id from each attached row, so rows outside the visible
        // list are not included.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }
}
