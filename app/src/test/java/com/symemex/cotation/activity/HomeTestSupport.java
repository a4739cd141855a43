package com.symemex.cotation.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.symemex.cotation.R;
import com.symemex.cotation.fragment.cotation.CoursFragment;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.host.Console;
import standin.host.Screen;

/** Starts HomeActivity as the launcher does and waits past the splash; shared by the shell, news and information tests. */
public class HomeTestSupport {

    /** Runs the main looper, letting its clock move on, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        return Screen.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, 20000);
    }

    public static HomeActivity launch() {
        Console console = new Console(new PrintStream(new ByteArrayOutputStream()));
        console.launch(HomeActivity.class, null);
        return (HomeActivity) console.top();
    }

    public static HomeActivity home() {
        HomeActivity a = launch();
        assertTrue("splash never ended", waitFor(() -> shown(a) instanceof CoursFragment));
        return a;
    }

    public static Fragment shown(HomeActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps drawer item n and waits for the screen it shows. */
    public static <T extends Fragment> T pick(HomeActivity a, int n, Class<T> screen) {
        ListView list = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        list.performItemClick(list.getChildAt(n), n, n);
        assertTrue(waitFor(() -> screen.isInstance(shown(a))));
        return screen.cast(shown(a));
    }
}
