/*
 * Runs an Android service, both started and bound, that streams an audio URL through a DemoPlayer
 * and polls a REST endpoint every five seconds for the song now playing. It mirrors the title,
 * artist, cover and play state into an ongoing notification and into a registered Callbacks
 * activity. A start intent with a "URL" extra sets the stream and calls startMusic, which shows
 * the notification, prepares the player, starts polling and arms a seven-second stall check.
 * Notification buttons come back as intents to onStartCommand, which toggles playback through
 * pause() or stops the service. The player, the timers, the RemoteViews and the two notification
 * builders are shared fields, and showNotification must run before any update path that reads the
 * builders or customView.
 */
package com.symemex.cotation.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.symemex.cotation.R;
import com.symemex.cotation.activity.HomeActivity;
import com.symemex.cotation.metadata.IcyStreamMeta;
import com.symemex.cotation.model.News;
import com.symemex.cotation.model.cotation.Song;
import com.symemex.cotation.network.CotationOrService;
import com.symemex.cotation.player.DemoPlayer;
import com.symemex.cotation.player.ExtractorRendererBuilder;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.DebugTextViewHelper;
import com.google.android.exoplayer.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class MusicService extends Service implements DemoPlayer.Listener, DemoPlayer.CaptionListener, DemoPlayer.Id3MetadataListener, AudioCapabilitiesReceiver.Listener {
    public static final String START = "music.myjungly.fr.START";
    public static final String NEXT_RADIO = "music.myjungly.fr.NEXT_RADIO";
    public static final String PREVIOUS_RADIO = "music.myjungly.fr.PREVIOUS_RADIO";
    public static final String CURRENT_RADIO = "music.myjungly.fr.CURRENT_RADIO";
    /**
     * Action of the notification's action button; onStartCommand handles it exactly like
     * ACTION_NOTIFICATION_PLAY_PAUSE, toggling through pause().
     */
    public static final String START_MUSIC = "music.myjungly.fr.START_MUSIC";
    public static final String FAVORI_MUSIC = "music.myjungly.fr.FAVORI_MUSIC";

    /**
     * Action bound to the play/pause image in both notification layouts.
     */
    public static final String ACTION_NOTIFICATION_PLAY_PAUSE = "action_notification_play_pause";
    /**
     * Action bound to the close button of the expanded layout; onStartCommand answers it with
     * stopSelf(), and onDestroy then tears everything down.
     */
    public static final String ACTION_CLOSE = "action_close";

    /**
     * Drives metadata polling; metadata() replaces it on each call, and pause() cancels it.
     */
    private Timer timer;
    /**
     * Timer for the seven-second stall check set up in startMusic; as a static field it is shared
     * by every instance of the service.
     */
    private static Timer timerCheck;
    /**
     * Overwritten by the "URL" extra of a start intent or by restartMusic before the player reads
     * it.
     */
    private String url = "http://stream.radio-stream.example/STATION2";

    private final IBinder mBinder = new LocalBinder();

    /**
     * Set only by registerClient; until then it is null, and most callers check for that before
     * using it.
     */
    Callbacks activity;

    private CotationOrService cotationOrService;
    private Song currentSong;
    private News news;
    private ImageLoader imageLoader;

    /**
     * Title of the last song pushed to the UI; a polled song whose title equals it is ignored.
     */
    private String oldMetadata = "oldmetadata";
    /**
     * Holds "title - artist" of the current song, e.g. "Song - Band".
     */
    public String podcastTitle = "";

    private AudioCapabilities audioCapabilities;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    /**
     * Selects the extractor in getRendererBuilder; onStartCommand always sets TYPE_MP3, and
     * metadata() polls only for that type.
     */
    public static final int TYPE_MP3 = 4;
    public static final int TYPE_AAC = 9;

    private DebugTextViewHelper debugViewHelper;
    private EventLogger eventLogger;

    private IcyStreamMeta streamMeta;

    public DemoPlayer player;
    /**
     * Set whenever a new player is built or after an error or stall, and cleared once prepare()
     * has run, so preparePlayer prepares only when asked to.
     */
    private boolean playerNeedsPrepare;

    /**
     * Saved by releasePlayer and handed to seekTo when the next player is built.
     */
    private long playerPosition;
    private Uri contentUri;
    private int contentType;

    /**
     * Index from the start intent, passed back to the activity by restartMusic.
     */
    private int position;

    /**
     * Returns the LocalBinder so a bound client can reach this instance through
     * getServiceInstance() and then call registerClient.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.d("DEBUG", "onCreate Service Music");

        // Built once per service instance; MetadataTask calls the resulting client on each poll.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://www.quotes-api.example/api")
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        cotationOrService = restAdapter.create(CotationOrService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("DEBUG", "Start Service Music");
        // A "URL" extra means a new stream, but startMusic runs only when no player exists; with a
        // player already present, the URL, position and news are only stored.
        if (intent != null && intent.getStringExtra("URL") != null) {
            url = intent.getStringExtra("URL");
            contentType = TYPE_MP3;
            position = intent.getIntExtra("position", 0);
            news = (News) intent.getSerializableExtra("news");
            if (player == null) {
                startMusic();
            }
        } else if (intent != null && intent.getAction() != null && (intent.getAction().equals(ACTION_NOTIFICATION_PLAY_PAUSE) ||
                intent.getAction().equalsIgnoreCase(START_MUSIC))) {
            pause();
        } else if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_CLOSE)) {
            stopSelf();
        } else {
            stopSelf();
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    /**
     * Switches to a second fixed stream, tells the activity the position, then runs the onDestroy
     * teardown so that startMusic builds a new player for the new URL. Needs a registered
     * activity.
     */
    public void restartMusic() {
        url = "http://stream.radio-stream.example/STATION1";
        activity.updateRadio(position);
        onDestroy();
        startMusic();
    }

    /**
     * Shows the notification first, so the builders and customView exist before polling results
     * and cover loads update them; then prepares the player and starts polling.
     */
    public void startMusic() {
        Log.d("DEBUG", "URL = " + url);
        showNotification(true);

        preparePlayer();

        metadata();

        // Re-prepares the player if playback has not started after 7 seconds
        timerCheck = new Timer();
        timerCheck.schedule(new TimerTask() {
            @Override
            public void run() {
                // The player is checked and prepared on the main thread, which also releases it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (player !=null && !player.getPlayerControl().isPlaying()) {
                            // Re-prepares the existing player instead of building a new one.
                            playerNeedsPrepare = true;
                            preparePlayer();
                        }
                    }
                });
            }
        }, 7 * 1000);
    }

    /**
     * Cancels the stall check first so it cannot prepare a released player, then removes the
     * notification, stops polling and releases the player. restartMusic also calls it directly, so
     * it must leave the fields ready for a fresh startMusic.
     */
    @Override
    public void onDestroy() {
        Log.d("DEBUG", "Stop Service Music");
        if (timerCheck != null) {
            timerCheck.purge();
            timerCheck.cancel();
        }
        cancelNotification(this.getApplicationContext(), notifyID);
        cancelMetadata();
        releasePlayer();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only clears this app's notifications; playback, timers and the service itself are left
        // as they are.
        mNotificationManager.cancelAll();
    }

    /**
     * Player
     *
     */

    private void preparePlayer() {
        // Parsed on each call, but only getRendererBuilder reads it, and that happens only when a
        // new player is built.
        contentUri = Uri.parse(url);

        if (player == null) {

            player = new DemoPlayer(getRendererBuilder());

            player.addListener(this);
            player.setCaptionListener(this);
            player.setMetadataListener(this);
            // Resumes at the position saved by the last releasePlayer, which is 0 on the first
            // build.
            player.seekTo(playerPosition);
            playerNeedsPrepare = true;

            // The EventLogger is attached as a state, info and internal-error listener; its
            // failure callback does nothing.
            eventLogger = new EventLogger();
            eventLogger.startSession();
            eventLogger.mCallback = new EventLogger.OnPlayerFailedListener() {
                @Override
                public void onPlayerFailed() {
                }
            };
            player.addListener(eventLogger);
            player.setInfoListener(eventLogger);
            player.setInternalErrorListener(eventLogger);
        }

        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }

        // Set on every call, so a re-prepare after an error or stall also resumes playback.
        player.setPlayWhenReady(true);
    }

    /**
     * A null player makes isPlaying() report false and lets the next preparePlayer build a new
     * one; the event logger session ends along with it.
     */
    private void releasePlayer() {
        if (player != null) {
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;
        }
    }


    // DemoPlayer.Listener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Only logs the state as text, e.g. "playWhenReady=true, playbackState=buffering".
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                break;
            case ExoPlayer.STATE_READY:
                text += "ready";
                break;
            default:
                text += "unknown";
                break;
        }
        Log.d("DEBUG", text);
    }

    @Override
    public void onError(Exception e) {
        // Every error leads to another prepare of the same player instance.
        playerNeedsPrepare = true;
        preparePlayer();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

    }

    // DemoPlayer.CaptionListener implementation

    @Override
    public void onCues(List<Cue> cues) {

    }

    // DemoPlayer.Id3MetadataListener implementation

    @Override
    public void onId3Metadata(Map<String, Object> metadata) {

    }


    /**
     * TYPE_MP3 maps to Mp3Extractor and TYPE_AAC to AdtsExtractor; any other contentType, such as
     * 0 when no start intent has set it, throws IllegalStateException.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        switch (contentType) {
            case TYPE_MP3:
                return new ExtractorRendererBuilder(this, userAgent, contentUri, new Mp3Extractor());
            case TYPE_AAC:
                return new ExtractorRendererBuilder(this, userAgent, contentUri, new AdtsExtractor());
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // On the first call the stored value is null, so equals returns false and the player is
        // rebuilt; later calls rebuild only when the capabilities differ.
        boolean audioCapabilitiesChanged = !audioCapabilities.equals(this.audioCapabilities);
        if (player == null || audioCapabilitiesChanged) {
            this.audioCapabilities = audioCapabilities;
            releasePlayer();
            preparePlayer();
        } else if (player != null) {
            player.setBackgrounded(false);
        }
    }

    public boolean isPlaying() {
        if (player != null)
            return player.getPlayerControl().isPlaying();
        else
            return false;
    }

    /**
     * Toggles playback and needs a non-null player. Pausing stops the metadata timer and posts the
     * variant with the play action; resuming restarts polling through metadata() and posts the
     * variant with the pause action. Both RemoteViews icons are swapped to match.
     */
    public void pause() {
        if (player.getPlayerControl().isPlaying()) {

            if (timer != null) {
                timer.purge();
                timer.cancel();
            }

            player.getPlayerControl().pause();
            if (activity != null)
                activity.updatePauseButton(false);
            if (customView != null) {
                customView.setImageViewResource(R.id.ib_play_pause, R.drawable.ic_play);
            }
            if (customViewExpand != null) {
                customViewExpand.setImageViewResource(R.id.ib_play_pause, R.drawable.ic_play);
            }
            updateNotification(false);
        } else {
            player.getPlayerControl().start();
            metadata();
            if (activity != null)
                activity.updatePauseButton(true);
            if (customView != null) {
                customView.setImageViewResource(R.id.ib_play_pause, R.drawable.ic_pause);
            }
            if (customViewExpand != null) {
                customViewExpand.setImageViewResource(R.id.ib_play_pause, R.drawable.ic_pause);
            }
            updateNotification();
        }
    }

    /**
     * Registers the activity that receives the playback callbacks.
     */
    public void registerClient(Activity activity) {
        // The cast throws ClassCastException unless the activity implements Callbacks; the title
        // area shows the loading text until the first poll arrives.
        this.activity = (Callbacks) activity;
        this.activity.updateTitleAndArtiste("", getString(R.string.loading));
    }


    /**
     * Polls only for MP3 streams. The previous timer is cancelled, then a new one fires at once
     * and every 5000 ms after that, creating a fresh MetadataTask on each tick because an
     * AsyncTask instance can be executed only once.
     */
    private void metadata() {
        if(contentType == TYPE_MP3) {
            if (this.timer != null)
                timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                                          @Override
                                          public void run() {
                                              try {
                                                  metadataTask = null;
                                                  metadataTask = new MetadataTask();
                                                  // The empty URL array is ignored; the task takes its
                                                  // endpoint from cotationOrService.
                                                  metadataTask.execute(new URL[0]);
                                              } catch (Exception e) {
                                                  e.printStackTrace();
                                              }
                                          }
                                      }
                    , 0, 5000);
        }
    }

    /**
     * Cancels the in-flight task with interruption allowed, then the polling timer.
     */
    private void cancelMetadata() {
        if (metadataTask != null)
            metadataTask.cancel(true);
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    private MetadataTask metadataTask;

    /**
     * doInBackground fetches the current Song on a worker thread; onPostExecute runs on the main
     * thread and updates the fields, the activity, the notification and the cover only when the
     * title has changed. A song that keeps the same title for three minutes triggers one cover
     * download, not thirty-six.
     */
    protected class MetadataTask extends AsyncTask<URL, Void, Song> {
        @Override
        protected Song doInBackground(URL... urls) {
            Song song = null;
            // An outage or a server error leaves song null, which onPostExecute skips.
            try {
                song = cotationOrService.radio().getSong();
            } catch (RetrofitError e) {
                Log.e(MetadataTask.class.toString(), e.toString());
            }

            return song;
        }

        @Override
        protected void onPostExecute(Song song) {

            try {
                // A change is judged on the title alone, so a new artist with an unchanged title
                // is not shown.
                if (!oldMetadata.equals(song.getTitle())) {
                    oldMetadata = song.getTitle();
                    currentSong = song;
                    podcastTitle = song.getTitle() + " - " + song.getArtist();
                    if (activity != null) activity.updateTitleAndArtiste(song.getTitle(), song.getArtist());
                    updateNotificationTitle(song);
                    downloadCoverImage(song);
                }
            } catch (Exception e) {
                Log.e(MetadataTask.class.toString(), e.toString());
            }
        }
    }

    /**
     * Pushes the current song to the activity again; needs a completed poll and a registered
     * activity.
     */
    public void getTitle() {

        activity.updateTitleAndArtiste(currentSong.getTitle(), currentSong.getArtist());
    }

    /**
     * Downloads the current song's cover again; any exception, including the one raised before a
     * song has been polled, is swallowed.
     */
    public void getCover() {
        try {
            downloadCoverImage(currentSong);
        } catch (Exception e) {
        }
    }

    /**
     * Initialises the ImageLoader singleton with the default configuration on each call, then
     * loads the cover asynchronously. On failure the launcher icon is used instead, so both paths
     * push a bitmap to the activity and to the notification.
     */
    public void downloadCoverImage(Song song) throws UnsupportedEncodingException {

        String uri = song.getCover();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.loadImage(uri,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (activity != null)
                            activity.updateCover(loadedImage);
                        updateNotification(loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        Bitmap loadedImage = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        if (activity != null)
                            activity.updateCover(loadedImage);
                        updateNotification(loadedImage);
                    }
                });

    }

    /**
     * Sets the large icon in both layouts and the wearable background on both builders, then
     * reposts the variant built by notificationBuilder.
     */
    public void updateNotification(Bitmap bitmap) {
        customView.setImageViewBitmap(R.id.large_icon, bitmap);
        if(customViewExpand!=null)
            customViewExpand.setImageViewBitmap(R.id.large_icon, bitmap);
        notificationBuilder.extend(new NotificationCompat.WearableExtender().setBackground(bitmap));
        notificationBuilderPause.extend(new NotificationCompat.WearableExtender().setBackground(bitmap));
        updateNotification();
    }

    /**
     * The layouts show the title as main text and the artist as small text. The builders take the
     * artist as content title and the song title as content text.
     */
    private void updateNotificationTitle(Song song) {

        if (customViewExpand != null) {
            customViewExpand.setTextViewText(R.id.text, song.getTitle());
            customViewExpand.setTextViewText(R.id.text_small, song.getArtist());
        }
        customView.setTextViewText(R.id.text, song.getTitle());
        customView.setTextViewText(R.id.text_small, song.getArtist());

        notificationBuilder.setContentTitle(song.getArtist());
        notificationBuilder.setContentText(song.getTitle());
        notificationBuilderPause.setContentTitle(song.getArtist());
        notificationBuilderPause.setContentText(song.getTitle());

        updateNotification();
    }

    /**
     * Notification
     */

    private int notifyID;
    /**
     * Collapsed layout, created on the first showNotification and reused afterwards.
     */
    private RemoteViews customView;
    /**
     * Expanded layout, created lazily by getExpandedView.
     */
    private RemoteViews customViewExpand;
    private Notification notification;
    private NotificationManager mNotificationManager;
    /**
     * The two builders differ only in their action button, pause here and play in
     * notificationBuilderPause; updateNotification(boolean) picks one of them.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationCompat.Builder notificationBuilderPause;

    /**
     * The first call builds both builders and posts notification id 1; later calls only rebind the
     * expanded view and repost.
     */
    private void showNotification(boolean show)

    {
        if (customView == null)
            customView = new RemoteViews(getPackageName(), R.layout.small_view_notification);

        Intent playIntent = new Intent(getApplicationContext(), MusicService.class);
        playIntent.setAction(ACTION_NOTIFICATION_PLAY_PAUSE);
        PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setOnClickPendingIntent(R.id.ib_play_pause, playPendingIntent);

        if (notification != null) {
            getExpandedView(show);
            updateNotification();
        } else {

            // Fixed at 1, matching the notify(1, ...) below and the cancelNotification call in
            // onDestroy.
            notifyID = 1;

            Intent notificationIntent = new Intent(this, HomeActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tapping the notification opens HomeActivity; FLAG_ACTIVITY_SINGLE_TOP reuses the
            // instance if it is already on top.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            // The action button sends START_MUSIC to this service, whose onStartCommand toggles
            // through pause().
            Intent pauseIntent = new Intent(getApplicationContext(), MusicService.class);
            pauseIntent.setAction(START_MUSIC);
            PendingIntent pausePendingIntent = PendingIntent.getService(getApplicationContext(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContent(customView)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setContentTitle("TILTLE")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setContentText("ARTISTE")
                    .addAction(R.drawable.ic_pause, getString(R.string.pause), pausePendingIntent);

            notificationBuilderPause = new NotificationCompat.Builder(this.getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContent(customView)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setContentTitle("TITLE")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setContentText("ARTSTE")
                    .addAction(R.drawable.ic_play, getString(R.string.play), pausePendingIntent);


            notification = notificationBuilder.build();
            // bigContentView exists only from Jelly Bean on, so older devices get the collapsed
            // layout alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                notification.bigContentView = getExpandedView(show);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(1, notification);
        }
    }

    /**
     * Creates the expanded layout once, with the launcher icon as placeholder cover, and binds its
     * play/pause and close buttons on every call.
     */
    private RemoteViews getExpandedView(boolean show) {
        if (customViewExpand == null) {
            customViewExpand = new RemoteViews(getPackageName(), R.layout.view_notification);
            customViewExpand.setImageViewResource(R.id.large_icon, R.mipmap.ic_launcher);
        }

        Intent playIntent = new Intent(getApplicationContext(), MusicService.class);
        playIntent.setAction(ACTION_NOTIFICATION_PLAY_PAUSE);
        PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 1, playIntent, 0);
        customViewExpand.setOnClickPendingIntent(R.id.ib_play_pause, playPendingIntent);


        Intent closeIntent = new Intent(getApplicationContext(), MusicService.class);
        closeIntent.setAction(ACTION_CLOSE);
        // The play and close PendingIntents share request code 1 but differ in action, so
        // Intent.filterEquals keeps them distinct.
        PendingIntent closePendingIntent = PendingIntent.getService(getApplicationContext(), 1, closeIntent, 0);
        customViewExpand.setOnClickPendingIntent(R.id.close_button, closePendingIntent);

        return customViewExpand;
    }

    private void updateNotification() {
        this.updateNotification(true);
    }

    /**
     * Passing false builds from notificationBuilderPause, which shows the play action; passing
     * true builds from notificationBuilder. build() returns a new Notification, so the expanded
     * view must be attached again each time.
     */
    private void updateNotification(boolean show) {

        if (show)
            notification = notificationBuilder.build();
        else
            notification = notificationBuilderPause.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification.bigContentView = getExpandedView(show);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notifyID, notification);
    }

    /**
     * Static, so it can cancel a notification with any Context.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }


    /**
     * Works only for clients in the same process, which cast the IBinder from onBind to this type.
     */
    public class LocalBinder extends Binder {
        public MusicService getServiceInstance() {
            return MusicService.this;
        }
    }

    /**
     * Implemented by the registered activity; pause, polling results, cover loads, registerClient,
     * getTitle and restartMusic call into it.
     */
    public interface Callbacks {
        public void updatePauseButton(boolean isPlaying);

        public void updateTitleAndArtiste(String title, String artiste);

        public void updateCover(Bitmap bmp);

        public void updateRadio(int position);
    }

    /**
     * Returns the News from the last start intent that carried a "URL" extra, or null before one
     * has arrived.
     */
    public News getNews() {
        return news;
    }
}
