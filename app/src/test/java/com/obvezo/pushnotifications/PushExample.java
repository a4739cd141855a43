package com.obvezo.pushnotifications;

import com.obvezo.pushnotifications.objects.Categories;
import com.obvezo.pushnotifications.objects.Post;
import com.obvezo.pushnotifications.objects.Posts;
import com.obvezo.pushnotifications.objects.UserCategories;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.host.Screen;
import standin.server.StandInServer;

/**
 * Example of a caller's part of the push library, against the stand-in server's /push routes:
 * registers, loads categories and posts, links a user, unregisters, printing each handler's result.
 * Run: ./run push-example (main runs it under Robolectric, which hosts the Android context).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushExample {

    /**
     * Runs the test class through JUnit so Robolectric supplies the Android context. Each
     * failure's trace is printed, and the exit code is 1 if any failure occurred.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PushExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        // Each route below is this base plus its name, e.g. /push/register.
        String url = StandInServer.shared().baseUrl() + "/push/";
        PushNotifications push = new PushNotifications(RuntimeEnvironment.getApplication());
        // refreshToken takes the register URL and the GCM sender id
        System.out.println("register: " + call(r -> push.refreshToken(url + "register", "example-sender", r))
                + " (token " + push.getToken() + ", expired " + push.isExpired() + ")");
        System.out.println("categories: " + call(r -> push.loadCategories(url + "categories", null, r)));
        System.out.println("posts: " + call(r -> push.loadPosts(url + "posts", null, r)));
        System.out.println("post 1: " + call(r -> push.loadPost(url + "post", 1, r)));
        System.out.println("link: " + call(r -> push.link(url + "link", "user@example.com", 2, r)));
        // The token is printed again to show its value once unregistered.
        System.out.println("unregister: " + call(r -> push.unregisterToken(url + "unregister", r))
                + " (token " + push.getToken() + ")");
    }

    /** Makes a call with a new Rec and runs the main looper until its handler is called. */
    static String call(Consumer<Rec> call) {
        // A fresh Rec per call, so a result left by an earlier call cannot end this wait.
        Rec rec = new Rec();
        call.accept(rec);
        // Pumps the main looper, where the handlers are called, until one of them sets result;
        // 10000 is the limit passed to Screen.waitUntil.
        Screen.waitUntil(() -> rec.result != null, 10000);
        return rec.result;
    }

    /** Every handler of the library, keeping what it was called with. */
    static class Rec implements PushNotifications.RegisterHandler, PushNotifications.UnregisterHandler,
            PushNotifications.LinkHandler, PushNotifications.CategoryUpdateHandler,
            PushNotifications.UserCategoryUpdateHandler, PushNotifications.CategoriesLoadHandler,
            PushNotifications.PostsLoadHandler, PushNotifications.PostLoadHandler,
            PushNotifications.UserCategoriesLoadHandler {
        /**
         * volatile so a value written by a handler on another thread is seen by the waiting check.
         */
        volatile String result;

        public void onRegistered() { result = "registered"; }
        public void onRegisterFailed(String error) { result = "register failed: " + error; }
        public void onUnregistered() { result = "unregistered"; }
        public void onUnregisterFailed(String error) { result = "unregister failed: " + error; }
        public void onLinked(String externalId, Map<String, String> params) { result = "linked " + externalId + " " + params; }
        public void onLinkFailed(String error) { result = "link failed: " + error; }
        public void onUpdated() { result = "updated"; }
        public void onUpdateFailed(String error) { result = "update failed: " + error; }
        /**
         * onLoaded is overloaded per load handler; the argument type decides which load it
         * answers.
         */
        public void onLoaded(Categories categories) { result = categories.toString(); }
        public void onLoaded(Posts posts) { result = posts.toString(); }
        public void onLoaded(Post post) { result = post.toString(); }
        public void onLoaded(UserCategories userCategories) { result = userCategories.toString(); }
        /**
         * Shared by every handler interface that declares onUnchanged.
         */
        public void onUnchanged() { result = "unchanged"; }
        public void onLoadFailed(String error) { result = "load failed: " + error; }
    }
}
