/*
 * Runs PushNotifications against the StandInServer's /push/ endpoints under Robolectric.
 * PushExample.call turns each callback-taking method into the string its callback produced. Each
 * test gets a new instance that has just registered, so every later call runs with a token in
 * place. Results are checked either as fixed words such as "registered" or "unchanged", or by
 * parsing the returned JSON through item. The last test builds instances with a consumer key and
 * secret to show that signed calls pass only with the matching secret.
 */
package com.obvezo.pushnotifications;

import static com.obvezo.pushnotifications.PushExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationsTest {
    static String url;
    /**
     * Replaced before each test by register(), so no test sees another's instance.
     */
    PushNotifications push;

    @BeforeClass
    public static void server() {
        url = StandInServer.shared().baseUrl() + "/push/";
    }

    @Before
    public void register() {
        push = new PushNotifications(RuntimeEnvironment.getApplication());
        // Registering here makes every test start with a stored token, and setup fails unless the
        // server answers "registered".
        assertEquals("registered", call(r -> push.refreshToken(url + "register", "test-sender", r)));
    }

    /** The item of a loaded list with that id. */
    static JSONObject item(String json, String list, int id) throws Exception {
        // Takes the array stored under the given key, e.g. "categories", and returns the first
        // element whose "id" equals id.
        JSONArray items = new JSONObject(json).getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("id") == id) {
                return items.getJSONObject(i);
            }
        }
        // Failing here, with the whole JSON in the message, shows what was actually loaded instead
        // of handing the test a null.
        throw new AssertionError("no " + id + " in " + json);
    }

    @Test
    public void registerStoresTheTokenAndUnregisterClearsIt() {
        // A fresh registration must leave a token that has not yet expired.
        assertTrue(push.getToken() != null && !push.isExpired());
        // unregisterToken takes no token argument, and once it succeeds getToken returns null.
        assertEquals("unregistered", call(r -> push.unregisterToken(url + "unregister", r)));
        assertNull(push.getToken());
    }

    @Test
    public void linkSendsTheUserAndItsParams() {
        String linked = call(r -> push.link(url + "link", "user@example.com", 2, Collections.singletonMap("plan", "gold"), r));
        // The server echoes what it received, so the test looks for the user, userCategory=2 and
        // plan=gold in the reply, which also serves as the failure message.
        assertTrue(linked, linked.startsWith("linked user@example.com") && linked.contains("userCategory=2") && linked.contains("plan=gold"));
    }

    @Test
    public void updatesShowInTheLoadedCategories() throws Exception {
        // Each update is read back through the matching load, checking "excluded" on category 2
        // and "selected" on user category 1.
        assertEquals("updated", call(r -> push.updateCategory(url + "category", 2, true, r)));
        assertTrue(item(call(r -> push.loadCategories(url + "categories", null, r)), "categories", 2).getBoolean("excluded"));
        assertEquals("updated", call(r -> push.updateUserCategory(url + "usercategory", 1, r)));
        assertTrue(item(call(r -> push.loadUserCategories(url + "usercategories", null, r)), "userCategories", 1).getBoolean("selected"));
    }

    @Test
    public void loadsPostsAndOnePost() throws Exception {
        assertEquals(1, item(call(r -> push.loadPosts(url + "posts", null, r)), "posts", 1).getInt("category"));
        // The list must hold post 1 in category 1, and loading post 1 alone returns an object with
        // id 1.
        assertEquals(1, new JSONObject(call(r -> push.loadPost(url + "post", 1, r))).getInt("id"));
    }

    @Test
    public void nothingNewSinceTheTimestampIsUnchanged() {
        // With the current time as the since-date, nothing is newer, so the reply is "unchanged"
        // instead of a list.
        assertEquals("unchanged", call(r -> push.loadPosts(url + "posts", new Date(), r)));
    }

    @Test
    public void errorDetailsReachTheFailureHandlers() {
        // Failure callbacks receive the server's error text after the operation's prefix, e.g.
        // "load failed: " followed by "unknown id 999".
        assertEquals("load failed: unknown id 999", call(r -> push.loadPost(url + "post", 999, r)));
        // unregister takes the token explicitly; "nobody" was never registered.
        assertEquals("unregister failed: unknown token", call(r -> push.unregister(url + "unregister", "nobody", r)));
    }

    @Test
    public void signedRequestsAreCheckedWithTheConsumerSecret() throws Exception {
        PushNotifications signed = new PushNotifications(RuntimeEnvironment.getApplication(), "example-key", "example-secret");
        assertEquals("registered", call(r -> signed.refreshToken(url + "register", "test-sender", r)));
        // Only the lookup is checked: item throws unless category 1 is in the signed reply.
        item(call(r -> signed.loadCategories(url + "categories", null, r)), "categories", 1);
        PushNotifications wrong = new PushNotifications(RuntimeEnvironment.getApplication(), "example-key", "wrong-secret");
        // Same key with another secret: the server rejects the request as "invalid OAuth
        // signature" and the failure handler receives it.
        assertEquals("load failed: invalid OAuth signature", call(r -> wrong.loadPosts(url + "posts", null, r)));
    }
}
