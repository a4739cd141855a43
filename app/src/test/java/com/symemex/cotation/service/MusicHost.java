package com.symemex.cotation.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.Gson;
import com.symemex.cotation.model.cotation.RadioRequest;
import com.symemex.cotation.model.cotation.Song;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStreamReader;
import java.net.URL;

import standin.host.Screen;

/**
 * The system's part for MusicService in the tests (Robolectric runs no services): one live
 * instance, created when first started or bound, handed its start intents, destroyed when stopped;
 * a bind reaches the instance live when it connects. MediaPlayer plays any source for an hour.
 */
public final class MusicHost {

    public static MusicService service;
    // Made ahead: creating a service runs the looper, where a bind would connect before its start.
    private static MusicService spare;

    public static void install() {
        // Every data source prepares with no delay and lasts 3_600_000 ms (one hour), so no stream
        // completes during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // A bind gets whichever instance is live when it connects, not the one made here; this
        // outer MusicService exists only to build the binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                new MusicService().new LocalBinder() {
                    @Override
                    public MusicService getServiceInstance() {
                        return current();
                    }
                });
        spare = Robolectric.buildService(MusicService.class).create().get();
    }

    /**
     * Takes the spare as the live instance on first use. After a stop, the spare is refilled only
     * by settle(), so a second stop-then-current() before that returns null.
     */
    public static MusicService current() {
        if (service == null) {
            service = spare;
            spare = null;
        }
        return service;
    }

    /** Runs the stops and starts the app asked for, then the main looper. */
    public static void settle() {
        Application app = RuntimeEnvironment.getApplication();
        // Three rounds because idling the looper can queue more stops or starts, which the next
        // round handles; stops go first in each round.
        for (int i = 0; i < 3; i++) {
            Intent intent;
            while (shadowOf(app).getNextStoppedService() != null) stop();
            while ((intent = shadowOf(app).getNextStartedService()) != null) current().onStartCommand(intent, 0, 1);
            Screen.idle();
        }
        // Refilled only after the looper is idle, since creating a service runs the looper (see
        // above).
        if (spare == null) spare = Robolectric.buildService(MusicService.class).create().get();
    }

    public static void stop() {
        // Forgets the instance, so the next start or bind gets a fresh one from the spare.
        if (service != null) service.onDestroy();
        service = null;
    }

    /** What the stand-in radio says it plays now. */
    public static Song nowPlaying() throws Exception {
        // Reads over the network on every call and throws if the host can't be reached.
        URL url = new URL("https://www.quotes-api.example/api/podcasts/status.json");
        return new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), RadioRequest.class).getSong();
    }
}
