/*
 * Tests radio playback, the podcast list and the mini player, all started through HomeActivity's
 * own handlers, under Robolectric with native graphics so real bitmap pixels can be read. Each
 * test begins on home past the splash with MusicHost installed and stops it afterwards. After any
 * action that starts, pauses or stops playback, MusicHost.settle runs before state is checked.
 * radioScreen and radioTab open the nested screen in R.id.container_radio, on the podcasts tab and
 * then the radio tab. State is read from getMyRadio and MusicHost.service, and views are looked up
 * by id name through Screen.
 */
package com.symemex.cotation.activity;

import static com.symemex.cotation.activity.HomeTestSupport.pick;
import static com.symemex.cotation.activity.HomeTestSupport.rebound;
import static com.symemex.cotation.activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.PublicationActivity;
import com.symemex.cotation.adapter.cotation.PodcastAdapter;
import com.symemex.cotation.fragment.PodcastFragment;
import com.symemex.cotation.fragment.RadioFragment;
import com.symemex.cotation.fragment.cotation.InformationFragment;
import com.symemex.cotation.model.cotation.Podcast;
import com.symemex.cotation.model.cotation.Song;
import com.symemex.cotation.service.MusicHost;
import com.symemex.cotation.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.host.Screen;
import standin.server.StandInServer;

/** Radio, podcasts and the mini player, started from HomeActivity's own handlers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioTest {

    /**
     * A new activity for each test, set up by launch().
     */
    private HomeActivity home;

    @BeforeClass
    public static void server() {
        StandInServer.shared();
    }

    @Before
    public void launch() {
        home = HomeTestSupport.home();
        // Installed after home() returns, so the splash wait runs before the music host is in
        // place.
        MusicHost.install();
    }

    @After
    public void stop() {
        MusicHost.stop();
    }

    private String text(String id) {
        // Screen.find resolves the id name to a view, which here must be a TextView.
        return ((TextView) Screen.find(home, id)).getText().toString();
    }

    private Fragment inner() {
        // The fragment nested in the radio screen's own container, which is the podcasts or radio
        // tab.
        return home.getSupportFragmentManager().findFragmentById(R.id.container_radio);
    }

    /** Radio on, another screen, then the mini player's tap opens the radio screen (podcasts tab). */
    private PodcastFragment radioScreen() {
        home.onPlayRadio();
        MusicHost.settle();
        // podcastTitle holds "title - artist" once the current song is known, so the wait ends
        // when it contains " - ".
        assertTrue(waitFor(() -> home.getMyRadio().podcastTitle.contains(" - ")));
        pick(home, 4, InformationFragment.class);
        // The radio screen is reached only through the mini player, after leaving for
        // Informations. The wait then holds until its podcast list is loaded.
        Screen.tap(home, "player_mini");
        assertTrue(waitFor(() -> inner() instanceof PodcastFragment && ((PodcastFragment) inner()).getPodcastList() != null));
        return (PodcastFragment) inner();
    }

    private RadioFragment radioTab() {
        radioScreen();
        Screen.tap(home, "btn_radio");
        assertTrue(waitFor(() -> inner() instanceof RadioFragment));
        return (RadioFragment) inner();
    }

    private void click(PodcastFragment list, int row, int id) {
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        list.getRecList().scrollToPosition(row);
        assertTrue(waitFor(() -> list.getRecList().findViewHolderForAdapterPosition(row) != null));
        list.getRecList().findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // Every click may start or stop a service, so playback state is settled before the caller
        // checks it.
        MusicHost.settle();
    }

    @Test
    public void radioPlaysTheSongInMiniPlayerAndNotificationThenStops() throws Exception {
        home.onPlayRadio();
        MusicHost.settle();
        MusicService radio = home.getMyRadio();
        assertTrue(radio.isPlaying());
        Song song = MusicHost.nowPlaying();
        String line = song.getTitle() + " - " + song.getArtist();
        // The mini player and the service use the same "title - artist" line built from the song
        // MusicHost reports.
        assertTrue(waitFor(() -> line.equals(radio.podcastTitle)));
        pick(home, 4, InformationFragment.class);
        assertEquals(line, text("text_music"));
        // The radio's notification has id 1 and shows the artist as its title.
        Notification n = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(song.getArtist(), n.extras.getString(Notification.EXTRA_TITLE));

        // A second onPlayRadio toggles the radio off: the activity drops its service and the old
        // service's player is null.
        home.onPlayRadio();
        MusicHost.settle();
        assertNull(home.getMyRadio());
        assertNull(radio.player);
    }

    @Test
    public void radioTabShowsRoundedCoverSharesSetsVolumeAndPowersOff() throws Exception {
        radioTab();
        Song song = MusicHost.nowPlaying();
        ImageView cover = (ImageView) Screen.find(home, "jaquette");
        // The cover loads asynchronously. A transparent corner pixel (value 0) shows the rounded
        // version has replaced it.
        assertTrue(waitFor(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == 0));
        Bitmap round = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        assertEquals(64, round.getWidth()); // the server's cover image, 64 x 48
        // Shifting right by 24 bits keeps only the alpha byte, so the centre must be fully opaque.
        assertEquals(255, round.getPixel(round.getWidth() / 2, round.getHeight() / 2) >>> 24);
        assertEquals(song.getTitle(), text("music_title"));
        assertEquals(song.getArtist(), text("music_artiste"));

        Screen.tap(home, "btn_share");
        // The chooser intent wraps the actual share intent in EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(song.getTitle() + " - " + song.getArtist()));

        ((SeekBar) Screen.find(home, "seek_bar_control_volume_radio")).setProgress(3);
        assertEquals(3, ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // Power stops the radio, and after settling the activity holds no radio service.
        Screen.tap(home, "btn_power");
        MusicHost.settle();
        assertNull(home.getMyRadio());
    }

    /** The radio tab with a sleep timer of 0 h 1 min set. */
    private void sleepInAMinute() {
        radioTab();
        Screen.tap(home, "btn_sleep");
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 0 hours 1 minute means the radio stops 60 s after the positive button is pressed.
        dialog.updateTime(0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sleepTimerStopsTheRadioWhenItReachesZero() {
        sleepInAMinute();
        // After 30 of the 60 s, the countdown still starts with "00:" and the radio plays. After
        // 31 more seconds (61 in all) the radio stops, power is unselected and the timer text is
        // gone.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(text("timer_text").startsWith("00:"));
        assertTrue(home.getMyRadio().isPlaying());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        MusicHost.settle();
        assertNull(home.getMyRadio());
        assertFalse(Screen.find(home, "btn_power").isSelected());
        assertNull(Screen.find(home, "timer_text"));
    }

    @Test
    public void sleepTimerEndsWithItsScreen() {
        sleepInAMinute();
        // Leaving for the podcasts tab before the minute is up ends the timer, so 61 s later the
        // radio still plays.
        Screen.tap(home, "btn_podcast");
        assertTrue(waitFor(() -> inner() instanceof PodcastFragment));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(home.getMyRadio().isPlaying());
    }

    @Test
    public void podcastsFilterPlayToggleSwitchAndOpen() {
        PodcastFragment list = radioScreen();
        assertEquals(3, list.getPodcastAdapter().getItemCount());
        // Of the three podcasts, only one matches "euro"; the empty query restores all three.
        home.onQueryTextChange("euro");
        assertEquals(1, list.getPodcastAdapter().getItemCount());
        home.onQueryTextChange("");
        Screen.idle();

        // Playing row 0 replaces the radio: getMyRadio is null and a new service plays that
        // podcast with the mini player shown.
        click(list, 0, R.id.button_play);
        MusicService first = MusicHost.service;
        assertNull(home.getMyRadio());
        assertTrue(first.isPlaying());
        assertEquals(list.getPodcast(0).getId(), first.getNews().ID);
        assertEquals(View.VISIBLE, home.findViewById(R.id.player_mini).getVisibility());

        // A second tap on the same row pauses it, unmarks the row and selects btn_play in the mini
        // player.
        click(list, 0, R.id.button_play);
        assertFalse(first.isPlaying());
        assertFalse(list.getPodcast(0).isPlay());
        assertTrue(Screen.find(home, "btn_play").isSelected());

        // Another row gets a new service instance, not the paused one.
        click(list, 1, R.id.button_play);
        assertNotSame(first, MusicHost.service);
        assertTrue(MusicHost.service.isPlaying());
        assertEquals(list.getPodcast(1).getId(), MusicHost.service.getNews().ID);
        assertTrue(list.getPodcast(1).isPlay());

        // The card opens PublicationActivity with the row's Podcast passed as a serializable
        // extra.
        click(list, 2, R.id.cardView);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(list.getPodcast(2).getId(), ((Podcast) open.getSerializableExtra("podcast")).getId());

        home.onQueryTextChange("semaine"); // leaves out the playing podcast, row 1
        // The mini player still pauses the service even though its row is filtered out.
        Screen.find(home, "btn_play").performClick();
        assertFalse(MusicHost.service.isPlaying());
    }

    @Test
    public void rowsPlayTheirPodcastAfterARemovalAndHideAMissingIllustration() {
        PodcastFragment list = radioScreen();
        PodcastAdapter adapter = list.getPodcastAdapter();
        // After rows 1 and 2 move up, a tap on row 0 must play the podcast now shown there, not
        // the one it replaced.
        adapter.animateTo(new ArrayList<>(adapter.getPodcastList().subList(1, 3)));
        click(list, 0, R.id.button_play);
        assertEquals(list.getPodcast(0).getId(), MusicHost.service.getNews().ID);

        // A podcast with only a category, bound after a full one, must hide the illustration area.
        Podcast bare = new Gson().fromJson("{category:'Or'}", Podcast.class);
        View card = rebound(new PodcastAdapter(Arrays.asList(list.getPodcast(0), bare), home, home), list.getRecList());
        assertEquals(View.GONE, card.findViewById(R.id.image_layout).getVisibility());
    }

    @Test
    public void aPodcastPlayedAfterReturningToTheRadioReplacesIt() {
        PodcastFragment list = radioScreen();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // A pause and resume here, as opposed to in
        // miniPlayerPausesMarksTheRowShowsVolumeAndCloses, comes while the radio still plays.
        host.callActivityOnPause(home);
        host.callActivityOnResume(home);
        MusicHost.settle(); // the radio's service is bound again, as the podcast one
        click(list, 0, R.id.button_play);
        // The podcast still replaces the radio after it is bound again.
        assertNull(home.getMyRadio());
        assertEquals(list.getPodcast(0).getId(), MusicHost.service.getNews().ID);
    }

    @Test
    public void miniPlayerPausesMarksTheRowShowsVolumeAndCloses() {
        PodcastFragment list = radioScreen();
        click(list, 0, R.id.button_play);
        View play = Screen.find(home, "btn_play");
        View right = Screen.find(home, "btn_right");

        // btn_play toggles both the service and the row's play mark.
        play.performClick();
        assertFalse(MusicHost.service.isPlaying());
        assertFalse(list.getPodcast(0).isPlay());
        play.performClick();
        assertTrue(MusicHost.service.isPlaying());
        assertTrue(list.getPodcast(0).isPlay());

        // While playing, btn_right opens and closes the volume seek bar.
        right.performClick();
        assertTrue(Screen.find(home, "seek_bar_control_volume") != null);
        right.performClick();
        assertNull(Screen.find(home, "seek_bar_control_volume"));

        // Once paused, btn_right closes the player: the service becomes null and the mini player
        // is gone.
        play.performClick();
        right.performClick();
        MusicHost.settle();
        assertNull(MusicHost.service);
        assertEquals(View.GONE, home.findViewById(R.id.player_mini).getVisibility());

        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(home);
        host.callActivityOnResume(home);
        // The test passes only if this click throws nothing, since no assertion follows.
        right.performClick(); // before the service connects again: nothing to control
    }
}
