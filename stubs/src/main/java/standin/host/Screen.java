package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the device's screen and main loop (the host's part): runs the main looper of an app
 * hosted by Robolectric, finds views by id name, taps them and reads the visible texts. Used by the
 * start commands' consoles and by the tests.
 */
public final class Screen {

    private Screen() {
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (answers of the stand-in server arrive there) until the condition holds. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            // The main looper's clock moves on with the time waited, so delayed work (timers) runs.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Lets the looper and the background work run for the given time. */
    public static void pause(long ms) {
        waitUntil(() -> false, ms);
    }

    public static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The first shown view with that id name, searching the activity's whole window. */
    public static View find(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), id(activity, name));
    }

    public static View find(View root, int id) {
        if (id == 0 || root == null) {
            return null;
        }
        // Unlike View.findViewById, which also matches hidden views, this only matches a view that
        // is shown, so a hidden view with the same id is passed over.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with that id name; false when there is none. */
    public static boolean tap(Activity activity, String name) {
        View view = find(activity, name);
        if (view == null) {
            return false;
        }
        view.performClick();
        idle();
        return true;
    }

    /** The texts of the shown TextViews (buttons and fields too), in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
