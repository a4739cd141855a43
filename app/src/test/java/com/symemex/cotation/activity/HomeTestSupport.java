package com.symemex.cotation.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.R;
import com.symemex.cotation.fragment.cotation.CoursFragment;

import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.host.Console;
import standin.host.Screen;

/** Starts HomeActivity as the launcher does and waits past the splash; shared by the shell, news and information tests. */
public class HomeTestSupport {

    /** Runs the main looper, letting its clock move on, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        return Screen.waitUntil(() -> {
            // Each check first advances the main looper by 100 ms, so delayed posts such as the
            // splash timer fire.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, 20000);
    }

    public static HomeActivity launch() {
        // Console output is discarded; callers only need the activity.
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
        // getChildAt counts visible rows only, so n must be on screen. The id passed is n as well.
        list.performItemClick(list.getChildAt(n), n, n);
        assertTrue(waitFor(() -> screen.isInstance(shown(a))));
        return screen.cast(shown(a));
    }

    /** Runs the step while every host the app names answers 200 with this body (none if empty). */
    public static void answering(String body, Runnable step) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 takes any free port, bound to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            // -1 tells HttpServer there is no body. 0 would mean chunked output of unknown length.
            x.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            x.getResponseBody().write(bytes);
            x.close();
        });
        server.start();
        // Kept so the finally block points later requests back at the shared server.
        String standIn = System.getProperty("standin.server");
        // For the duration of the step, the app's requests come here.
        System.setProperty("standin.server", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        try {
            step.run();
        } finally {
            System.setProperty("standin.server", standIn);
            server.stop(0);
        }
    }

    /** Binds one card to row 0, then to row 1, as the list does when it recycles the card. */
    public static <H extends RecyclerView.ViewHolder> View rebound(RecyclerView.Adapter<H> adapter, ViewGroup parent) {
        H holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        // Binding row 1 into the same holder after row 0 exposes anything row 0 set that row 1
        // leaves in place.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }
}
