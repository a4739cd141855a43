/*
 * Checks the information section and the screens it leads to. Rows of InformationFragment, reached
 * as drawer entry 4, must start the expected activities. FAQ, advice, about and contact screens
 * must show their content or their failure state. A @Before waits until MyApplication has loaded
 * its contents, which the advice test compares against. start() builds an activity through full
 * setup and idles before returning it. The contact test points the standin.server property at an
 * address where sending fails, then restores it in finally so later steps and tests reach the
 * server again.
 */
package com.symemex.cotation.activity.cotation;

import static com.symemex.cotation.activity.HomeTestSupport.home;
import static com.symemex.cotation.activity.HomeTestSupport.pick;
import static com.symemex.cotation.activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.HomeActivity;
import com.symemex.cotation.fragment.cotation.InformationFragment;
import com.symemex.cotation.model.cotation.Advice;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.host.Screen;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InformationActivitiesTest {

    @BeforeClass
    public static void server() {
        StandInServer.shared();
    }

    @Before
    public void contents() {
        // Runs before every test, so no test starts while the app's contents are still loading.
        assertTrue(waitFor(() -> ((MyApplication) RuntimeEnvironment.getApplication()).getContents() != null));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The intent may be null when a screen needs no extras; idling afterwards lets content
        // that loads after setup reach the views.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Screen.idle();
        return a;
    }

    @Test
    public void informationRowsOpenTheirScreens() {
        HomeActivity a = home();
        pick(a, 4, InformationFragment.class);
        // Rows and expected screens are paired by index; both "conseil" and "vendre" open
        // ConseilActivity.
        String[] rows = {"faq", "contact", "about", "conseil", "vendre"};
        Class<?>[] screens = {FAQActivity.class, ContactActivity.class, AboutActivity.class, ConseilActivity.class, ConseilActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(Screen.tap(a, rows[i]));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // the activity started by its own tap.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void faqShowsTheQuestionsAndATapShowsTheAnswer() {
        FAQActivity faq = start(FAQActivity.class, null);
        assertTrue(Screen.texts(faq).contains("Que signifie la flèche ?"));
        RecyclerView list = faq.findViewById(R.id.recyclerview);
        // The row at adapter position 1 is clicked, and its answer must appear in the dialog that
        // opens.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains("Elle donne la tendance par rapport à la cotation précédente."));
    }

    static int rows(Activity a) {
        // Counts adapter items rather than attached children, so rows scrolled off screen are
        // included.
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    @Test
    public void adviceShowsOneKindOrAll() {
        Advice advice = ((MyApplication) RuntimeEnvironment.getApplication()).getContents().getAdvice();
        // TYPE 1 limits the list to sell advice; without a TYPE the list holds buy, sell and keep
        // together.
        ConseilActivity sell = start(ConseilActivity.class, new Intent().putExtra("TYPE", 1));
        assertEquals(advice.getSell().size(), rows(sell));
        assertTrue(Screen.texts(sell).contains(advice.getSell().get(0).getTitle()));
        assertEquals(advice.getBuy().size() + advice.getSell().size() + advice.getKeep().size(), rows(start(ConseilActivity.class, null)));
    }

    @Test
    public void aboutShowsTheContentsAndRefreshes() {
        AboutActivity about = start(AboutActivity.class, null);
        assertFalse(about.findViewById(R.id.layout_no_connexion).isShown());
        assertTrue(shadowOf(about.webView).getLastLoadDataWithBaseURL().data.contains("Les cotations de l'or"));
        // The refreshing flag is set by hand before onRefresh, and the wait checks that the
        // refresh clears it when it is done.
        about.swipeRefreshLayout.setRefreshing(true);
        about.onRefresh();
        assertTrue(waitFor(() -> !about.swipeRefreshLayout.isRefreshing()));
    }

    @Test
    public void contactPostsTheFormOrShowsTheFailure() {
        ContactActivity contact = start(ContactActivity.class, null);
        ((EditText) contact.findViewById(R.id.contact_name)).setText("Jean");
        ((EditText) contact.findViewById(R.id.contact_email)).setText("jean@example.com");
        ((EditText) contact.findViewById(R.id.contact_message)).setText("Bonjour");

        // The previous property value is kept so the finally block can restore it even if the wait
        // fails.
        String server = System.getProperty("standin.server");
        System.setProperty("standin.server", "http://127.0.0.1:9");
        try {
            Screen.tap(contact, "contact_send");
            assertTrue(waitFor(() -> Screen.find(contact, "snackbar_text") != null));
        } finally {
            System.setProperty("standin.server", server);
        }
        // A failed send shows a snackbar and leaves the form open. Sending again with the property
        // restored finishes the activity and shows the contact_sent toast.
        assertFalse(contact.isFinishing());
        Screen.tap(contact, "contact_send");
        assertTrue(waitFor(contact::isFinishing));
        assertEquals(contact.getString(R.string.contact_sent), ShadowToast.getTextOfLatestToast());
    }
}
