/*
 * Covers the product catalogue shown as drawer entry 1 and the ProduitActivity detail screen. The
 * first test filters the grid by search text, opens a coin and a bar (marked by the "LINGO"
 * extra), and drives the detail's chart, issue pager and alert button. The second test builds
 * Produit objects from JSON with open() to check how the detail screen renders a coin without
 * issues and a bar without a quotation. It also checks a chart range whose request, wrapped in
 * answering("{}"), leaves the chart empty.
 */
package com.symemex.cotation.activity.cotation;

import static com.symemex.cotation.activity.HomeTestSupport.answering;
import static com.symemex.cotation.activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.symemex.cotation.activity.HomeActivity;
import com.symemex.cotation.fragment.cotation.CoursFragmentTest;
import com.symemex.cotation.model.cotation.Produit;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.host.Screen;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProduitActivityTest {

    @BeforeClass
    public static void server() {
        StandInServer.shared();
    }

    @Test
    public void productsGridTabsSearchAndDetails() {
        HomeActivity home = CoursFragmentTest.launch();
        home.onNavigationDrawerItemSelected(1);
        // The grid fills asynchronously, so the test waits until it exists and has items before
        // reading or filtering it.
        assertTrue(waitFor(() -> Screen.find(home, "gridview") != null && grid(home).getCount() > 0));
        assertTrue(Screen.texts(home).contains("Napoléon 20 Francs"));
        // "souv" leaves exactly one product. Clearing the query restores the full grid before
        // position 0 is clicked.
        home.onQueryTextChange("souv");
        assertEquals(1, grid(home).getCount());
        home.onQueryTextChange("");
        grid(home).performItemClick(null, 0, 0);
        Intent coin = shadowOf(home).getNextStartedActivity();
        // Coin intents carry no LINGO extra; the bar intent later carries "LINGO".
        assertEquals(null, coin.getStringExtra("LINGO"));

        ProduitActivity detail = Robolectric.buildActivity(ProduitActivity.class, coin).setup().get();
        ((RecyclerView) Screen.find(detail, "recyclerview")).scrollToPosition(1);
        assertTrue(waitFor(() -> Screen.find(detail, "linechart") != null && ((LineChart) Screen.find(detail, "linechart")).getData() != null));
        ((RecyclerView) Screen.find(detail, "recyclerview")).scrollToPosition(0);
        assertTrue(waitFor(() -> Screen.texts(detail).toString().contains("Poids brut : 6,45 g")));
        ViewPager pager = (ViewPager) Screen.find(detail, "viewPager");
        // The indicator reports two pages; "next" moves the pager to page 1 and "previous" brings
        // it back to 0.
        assertEquals(2, ((CirclePageIndicator) Screen.find(detail, "pager_indicator")).getCount());
        Screen.tap(detail, "next");
        assertEquals(1, pager.getCurrentItem());
        Screen.tap(detail, "turn");
        Screen.tap(detail, "previous");
        assertEquals(0, pager.getCurrentItem());
        Screen.tap(detail, "alert");
        assertEquals(AlertActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Switches the grid to bars before clicking its first item.
        Screen.tap(home, "button_lingotins");
        grid(home).performItemClick(null, 0, 0);
        Intent bar = shadowOf(home).getNextStartedActivity();
        assertEquals("LINGO", bar.getStringExtra("LINGO"));
        ProduitActivity lingot = Robolectric.buildActivity(ProduitActivity.class, bar).setup().get();
        // The expected title is read from the same Produit the intent carries, so the check
        // follows whatever the server returned.
        String issue = ((Produit) bar.getSerializableExtra("PRODUCT")).getIssues().get(0).getTitle();
        assertTrue(waitFor(() -> Screen.texts(lingot).contains(issue)));
        // The bar detail shows no "turn" control.
        assertEquals(null, Screen.find(lingot, "turn"));
    }

    /** A coin without issues, then a bar without quotation, with and without its issue. */
    @Test
    public void productsWithoutIssuesOrQuotationShowWhatTheyHave() throws Exception {
        // A coin whose issues list is empty still shows its diameter in millimetres and has no
        // "turn" control.
        ProduitActivity coin = open("{\"id\":1,\"title\":\"Napoléon\",\"diameter\":\"21\",\"issues\":[],\"quotation\":{\"product\":1,\"value\":\"412.50\"}}", null);
        assertTrue(waitFor(() -> Screen.texts(coin).toString().contains("Diamètre : 21 mm")));
        assertEquals(null, Screen.find(coin, "turn"));
        ((RecyclerView) Screen.find(coin, "recyclerview")).scrollToPosition(1);
        assertTrue(waitFor(() -> Screen.find(coin, "linechart") != null && ((LineChart) Screen.find(coin, "linechart")).getData() != null));
        LineChart chart = (LineChart) Screen.find(coin, "linechart");
        answering("{}", () -> {
            Screen.tap(coin, "range6");
            assertTrue(waitFor(() -> chart.getData().getDataSets().get(0).getEntryCount() == 0));
        });

        // The bar has a weight and one issue but no quotation, so its text reads "Cours : N/A €"
        // and includes the issue's dimensions.
        String bar = "{\"id\":20,\"weight\":\"1000,00\",\"issues\":[{\"title\":\"Lingot coulé\",\"dimensions\":\"116 x 52 mm\"}]}";
        ProduitActivity lingot = open(bar, "LINGO");
        assertTrue(waitFor(() -> Screen.texts(lingot).contains("Poids : 1000,00 g\nDimensions : 116 x 52 mm\nCours : N/A €")));
        // The greedy pattern runs from the first "[" to the last "]", which here spans the whole
        // issues array. Replacing it with [] drops the Dimensions line from the expected text.
        ProduitActivity bare = open(bar.replaceAll("\\[.*]", "[]"), "LINGO");
        assertTrue(waitFor(() -> Screen.texts(bare).contains("Poids : 1000,00 g\nCours : N/A €")));
    }

    static ProduitActivity open(String product, String lingo) {
        // The LINGO extra is null for coins. The product is parsed with Gson, so fields missing
        // from the JSON keep their defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProduitActivity.class).putExtra("LINGO", lingo);
        intent.putExtra("PRODUCT", new Gson().fromJson(product, Produit.class));
        return Robolectric.buildActivity(ProduitActivity.class, intent).setup().get();
    }

    static GridView grid(HomeActivity home) {
        return (GridView) Screen.find(home, "gridview");
    }
}
