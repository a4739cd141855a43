package com.symemex.cotation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.symemex.cotation.model.cotation.Song;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.host.Screen;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer shadow, in creation order, so index 1 is the player built when the service
     * prepares again after its first one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MusicService service;

    @BeforeClass
    public static void server() {
        StandInServer.shared();
    }

    @Before
    public void host() {
        MusicHost.install();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stop() {
        // Every test here calls start(), so service is set by the time this runs.
        service.onDestroy();
    }

    private MusicService start() {
        Intent intent = new Intent(app, MusicService.class).putExtra("URL", "http://stream.radio-host.example/live");
        // Start id 1 is used here; the hand-made onStartCommand calls below use 2 and 3.
        service = Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1).get();
        // Runs the main looper so the work the start command queued is done before any assertion.
        Screen.idle();
        return service;
    }

    private static Song song(String title, String artist) {
        // Builds the Song through Gson from a title and artist field, as the tests need no server
        // reply.
        return new Gson().fromJson("{\"title\":\"" + title + "\",\"artist\":\"" + artist + "\"}", Song.class);
    }

    @Test
    public void notificationPlayPauseAndCloseReachTheService() throws Exception {
        start();
        // The service posts its notification under id 1; while playing, its first action should
        // pause.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        n.actions[0].actionIntent.send();
        // Robolectric records a started-service intent instead of delivering it, so it is taken
        // off the queue and handed to the running instance by hand.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertFalse(service.isPlaying());

        // With FLAG_NO_CREATE this is non-null only if the service already made a matching
        // PendingIntent (request code 1, ACTION_CLOSE).
        PendingIntent close = PendingIntent.getService(app, 1,
                new Intent(app, MusicService.class).setAction(MusicService.ACTION_CLOSE), PendingIntent.FLAG_NO_CREATE);
        close.send();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aFailedLoadIsPreparedAgain() {
        int[] loads = {0};
        // Only the first lookup gets null media info, so the first load fails and every later one
        // plays for an hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> loads[0]++ == 0 ? null : new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        start();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Advancing the looper one second lets the service's queued retry run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void playbackNotOnAfterSevenSecondsIsPreparedAgain() throws Exception {
        start().pause();
        Screen.idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        // A real wall-clock wait just past seven seconds.
        Thread.sleep(7500);
        Screen.idle();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void onlyANewTitleChangesTheSong() {
        // The task's methods are called directly here, on this thread, with no background
        // execution.
        MusicService.MetadataTask task = start().new MetadataTask();
        task.onPostExecute(song("A", "B"));
        assertEquals("A - B", service.podcastTitle);
        // Same title with a new artist is not a new song, so podcastTitle stays "A - B"; only the
        // new title D replaces it, taking its artist along.
        task.onPostExecute(song("A", "C"));
        assertEquals("A - B", service.podcastTitle);
        task.onPostExecute(song("D", "C"));
        assertEquals("D - C", service.podcastTitle);

        String server = System.getProperty("standin.server");
        // Port 9 on localhost is an address where the fetch is expected to fail; whatever
        // doInBackground returns then must leave the title as it was.
        System.setProperty("standin.server", "http://127.0.0.1:9");
        try {
            task.onPostExecute(task.doInBackground());
        } finally {
            System.setProperty("standin.server", server);
        }
        assertEquals("D - C", service.podcastTitle);
    }
}
