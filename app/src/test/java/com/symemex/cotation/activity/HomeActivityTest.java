/*
 * Drives HomeActivity under Robolectric through HomeTestSupport, which starts the activity through
 * the Console launcher and runs the main looper until a condition holds. The tests follow the app
 * from the splash, with the drawer locked, to the Cours screen, and then through the five drawer
 * sections and their action-bar titles. They also cover the options menu on each screen,
 * recreation with the drawer open, category colours kept in shared preferences, and the news feed
 * with its share button, detail screen and date header. Other tests rebind cards and load a
 * gallery page from a local HttpServer. The last two send a push broadcast, which becomes a
 * notification only when home is not in front.
 */
package com.symemex.cotation.activity;

import static com.symemex.cotation.activity.HomeTestSupport.answering;
import static com.symemex.cotation.activity.HomeTestSupport.home;
import static com.symemex.cotation.activity.HomeTestSupport.launch;
import static com.symemex.cotation.activity.HomeTestSupport.pick;
import static com.symemex.cotation.activity.HomeTestSupport.rebound;
import static com.symemex.cotation.activity.HomeTestSupport.shown;
import static com.symemex.cotation.activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.R;
import com.symemex.cotation.adapter.ImagePagerAdapter;
import com.symemex.cotation.adapter.NewsAdapter;
import com.symemex.cotation.fragment.HomeFragment;
import com.symemex.cotation.fragment.SplashcreenFragment;
import com.symemex.cotation.fragment.cotation.AlertesFragment;
import com.symemex.cotation.fragment.cotation.CoursFragment;
import com.symemex.cotation.fragment.cotation.InformationFragment;
import com.symemex.cotation.fragment.cotation.NewsFragment;
import com.symemex.cotation.model.MenuItemApp;
import com.symemex.cotation.model.News;
import com.symemex.cotation.service.MusicHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.Screen;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void server() {
        // Called only to start the server before any activity makes requests; the returned
        // instance is not used.
        StandInServer.shared();
    }

    static String title(HomeActivity a) {
        View custom = a.getSupportActionBar().getCustomView();
        // Reads the R.id.title text of the action bar's custom view, or null when no custom view
        // is set. This is how the open search (null) is told apart from an open drawer ("").
        return custom == null ? null : ((TextView) custom.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void drawerIsLockedDuringTheSplashThenShowsTheFiveSections() {
        // launch() does not wait past the splash, so the splash is the first fragment shown and
        // the drawer is still locked closed.
        HomeActivity a = launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertTrue(shown(a) instanceof SplashcreenFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        // waitFor advances the looper's clock in 100 ms steps until the splash hands over to
        // Cours, which unlocks the drawer.
        assertTrue(waitFor(() -> shown(a) instanceof CoursFragment));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals("Cours", title(a));
        // The drawer fragment's root view is the ListView, and its items are MenuItemApp, whose
        // titles are collected in order.
        ListView list = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) items.add(((MenuItemApp) list.getItemAtPosition(i)).getTitle());
        assertEquals(Arrays.asList("Cours", "Produits", "Alertes", "Actualités", "Informations"), items);

        // Opened without animation, then idled, so the title is already cleared to "" when it is
        // read.
        drawer.openDrawer(GravityCompat.START, false);
        Screen.idle();
        assertEquals("", title(a));
        // Index 4 is "Informations" in the list above; choosing a row also closes the drawer.
        pick(a, 4, InformationFragment.class);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Informations", title(a));
        pick(a, 2, AlertesFragment.class);
        assertEquals("Alertes", title(a));
    }

    /** The options menu as the action bar builds it. */
    static Menu menu(HomeActivity a) {
        // Running both create and prepare, as the action bar does, applies the per-screen
        // visibility before any item is read.
        Menu menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void menuShowsSearchOrDayNightPerScreenAndSearchClearsTheTitle() {
        HomeActivity a = home();
        Menu menu = menu(a);
        assertTrue(menu.findItem(R.id.menu_search).isVisible());
        assertFalse(menu.findItem(R.id.menu_daynight).isVisible());

        SearchView search = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Expanding the search removes the custom title (null), and collapsing it brings "Cours"
        // back.
        search.setIconified(false);
        assertNull(title(a));
        search.setIconified(true);
        assertEquals("Cours", title(a));

        NewsFragment news = pick(a, 3, NewsFragment.class);
        // Waits until "Jour / nuit" is on screen before building the menu again for the news
        // screen.
        assertTrue(waitFor(() -> Screen.texts(a).contains("Jour / nuit")));
        menu = menu(a);
        assertFalse(menu.findItem(R.id.menu_search).isVisible());
        assertTrue(menu.findItem(R.id.menu_daynight).isVisible());
        shadowOf(a).clickMenuItem(R.id.menu_daynight);
        // After one click on day/night, the news screen reports isBlack false; the same is checked
        // on Informations below.
        assertFalse(news.isBlack());

        InformationFragment info = pick(a, 4, InformationFragment.class);
        assertTrue(menu(a).findItem(R.id.menu_daynight).isVisible());
        shadowOf(a).clickMenuItem(R.id.menu_daynight);
        assertFalse(info.isBlack());

        pick(a, 2, AlertesFragment.class);
        menu = menu(a);
        // Alertes shows only the R.id.empty item, with search hidden.
        assertTrue(menu.findItem(R.id.empty).isVisible());
        assertFalse(menu.findItem(R.id.menu_search).isVisible());
    }

    @Test
    public void recreatedWithTheDrawerOpenItRebuildsItsMenu() {
        // This test builds the activity directly with buildActivity instead of through the
        // Console, so MusicHost is installed here by hand.
        MusicHost.install();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(waitFor(() -> shown(c.get()) instanceof CoursFragment));
        ((DrawerLayout) c.get().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        Screen.idle();
        // The drawer must still be open after recreation. The test then passes only if
        // invalidating the menu and idling throw nothing, since no assertion follows.
        c.recreate();
        Screen.idle();
        assertTrue(((DrawerLayout) c.get().findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        c.get().invalidateOptionsMenu();
        Screen.idle();
    }

    @Test
    public void categoryColoursAreFetchedAndKept() {
        HomeActivity a = launch();
        // Colours arrive asynchronously; the test waits for the "tv" key in the LEMOBILISTE
        // preferences before reading it back.
        assertTrue(waitFor(() -> a.getSharedPreferences("LEMOBILISTE", Context.MODE_PRIVATE).contains("tv")));
        assertEquals("#e84c3d", a.getCategoryColor("tv"));
    }

    @Test
    public void homeFragmentShowsTheFeedOpensANewsAndShowsItsDate() {
        HomeActivity a = home();
        // Position 5 is past the five drawer rows, so it is reached only by calling the handler
        // directly; it shows HomeFragment.
        a.onNavigationDrawerItemSelected(5);
        assertTrue(waitFor(() -> shown(a) instanceof HomeFragment && ((HomeFragment) shown(a)).getNewsAdapter() != null));
        HomeFragment home = (HomeFragment) shown(a);
        RecyclerView list = home.getRecList();
        assertTrue(home.getNewsAdapter().getItemCount() > 0);
        Screen.idle();

        // Share starts a chooser, and tapping the card starts NewsActivity. That intent is kept so
        // the detail screen can be built later from it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), detail.getComponent().getClassName());

        // The fling brings up the date header, whose text has the form dd/dd/dd.
        list.fling(0, 5000);
        assertTrue(waitFor(() -> a.findViewById(R.id.date).getVisibility() == View.VISIBLE));
        String date = ((TextView) a.findViewById(R.id.date_text)).getText().toString();
        assertTrue(date.matches("\\d\\d/\\d\\d/\\d\\d"));
        // A four-digit-year string passed to onDateChanged leaves the header text unchanged.
        a.onDateChanged("12/12/2026");
        assertEquals(date, ((TextView) a.findViewById(R.id.date_text)).getText().toString());

        NewsActivity newsActivity = Robolectric.buildActivity(NewsActivity.class, detail).setup().get();
        String title = home.getNewsArrayList().get(0).title;
        // Printing the screen's texts as the message shows what NewsActivity did display if the
        // title is missing.
        assertTrue(Screen.texts(newsActivity).toString(), Screen.texts(newsActivity).contains(title));
    }

    @Test
    public void feedCardsReboundToAPostWithoutCategoryAndGalleryPagesWithoutMediaShowNoStaleOrBrokenParts() throws Exception {
        HomeActivity a = home();
        a.onNavigationDrawerItemSelected(5);
        assertTrue(waitFor(() -> shown(a) instanceof HomeFragment && ((HomeFragment) shown(a)).getNewsAdapter() != null));
        HomeFragment home = (HomeFragment) shown(a);
        News podcast = home.getNewsArrayList().stream().filter(n -> "audio".equals(n.format)).findFirst().get();
        News bare = new News();
        bare.title = "Brève";
        bare.excerpt = "";
        // rebound binds the podcast card first and the bare news second onto the same holder. A
        // hidden play button and an empty category prove nothing stale remains from the podcast.
        View card = rebound(new NewsAdapter(new ArrayList<>(Arrays.asList(podcast, bare)), a, a), home.getRecList());
        assertEquals(View.GONE, card.findViewById(R.id.btn_play_card_view).getVisibility());
        assertEquals("", ((TextView) card.findViewById(R.id.news_category)).getText().toString());

        answering("", () -> {
            // answering points the standin.server property at a local server returning 200 with no
            // body. The page's image must then change from the drawable it was inflated with.
            View page = (View) new ImagePagerAdapter(a, Arrays.asList("32")).instantiateItem(new FrameLayout(a), 0);
            ImageView image = page.findViewById(R.id.imageView);
            Drawable inflated = image.getDrawable();
            assertTrue(waitFor(() -> image.getDrawable() != inflated));
        });
    }

    static Intent push() {
        // A push broadcast aimed at the app's package category, carrying an "id" and a "title"
        // extra.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.addCategory("com.symemex.cotation");
        push.putExtra("id", "7");
        push.putExtra("title", "Nouvelle cotation");
        return push;
    }

    @Test
    public void pushIsShownAsANotificationOpeningHome() {
        Context app = RuntimeEnvironment.getApplication();
        // Sent with no activity running: exactly one notification, showing the title extra as text
        // and "Cotation Or" as title, whose tap intent opens HomeActivity.
        app.sendOrderedBroadcast(push(), null);
        Screen.idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Nouvelle cotation", shadowOf(shown.get(0)).getContentText());
        assertEquals("Cotation Or", shadowOf(shown.get(0)).getContentTitle());
        assertEquals(HomeActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushIsHeldWhileHomeIsInFront() {
        HomeActivity a = launch();
        // The same broadcast while HomeActivity is launched posts no notification.
        a.sendOrderedBroadcast(push(), null);
        Screen.idle();
        assertEquals(0, shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
