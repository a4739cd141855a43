package cotation.symemex.com.wear;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.host.Console;
import standin.host.WearHost;

/**
 * The watch start command (./run wear [cours|alertes] [MESSAGE.json ...]): the phone's messages
 * (JSON files) are handed to the app's ListenerService as the data layer would, then the launcher
 * activity is shown and driven by typed commands; "message FILE" hands over a further message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchConsole {

    @Test
    public void run() throws Exception {
        final ListenerService listener = Robolectric.buildService(ListenerService.class).create().get();
        // This hook adds the "message FILE" command. Any other first word returns false and falls
        // through to the console's own commands.
        Console console = new Console(System.out) {
            @Override
            protected boolean extra(String[] w, String line) throws Exception {
                if (!w[0].equals("message")) {
                    return false;
                }
                listener.onMessageReceived(WearHost.message(new String(Files.readAllBytes(Paths.get(w[1])), StandardCharsets.UTF_8)));
                return true;
            }
        };
        // Echoes each path the watch sends to the phone, such as a GETCOTATION request.
        WearHost.onSent = path -> System.out.println("  [to phone] " + path);
        // wear.messages is a comma-separated list of files. Blank entries are skipped, so an unset
        // property hands over nothing.
        for (String file : System.getProperty("wear.messages", "").split(",")) {
            if (!file.isEmpty()) {
                listener.onMessageReceived(WearHost.message(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            }
        }
        // Any launcher value other than "alertes", including none, starts CoursActivity.
        Class<? extends Activity> launcher = "alertes".equals(System.getProperty("wear.launcher")) ? AlertesActivity.class : CoursActivity.class;
        console.launch(launcher, null);
        console.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public static void main(String[] args) {
        // Runs itself through JUnit so Robolectric sets up the app. The exit code is 0 only when
        // the run succeeded.
        System.exit(JUnitCore.runClasses(WatchConsole.class).wasSuccessful() ? 0 : 1);
    }
}
