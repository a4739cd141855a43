/*
 * Runs the app's main screen: a navigation drawer swaps section fragments into one container, the
 * options menu and search box adapt to whichever fragment is shown, and a mini player bar at the
 * bottom drives MusicService playback for podcasts and a live radio stream. Startup hides the
 * action bar and locks the drawer, and the first drawer selection shows a splash fragment;
 * onCloseAds or a later onResume then shows the action bar and unlocks the drawer. Playback uses
 * two ServiceConnections, mConnection filling myService and mConnectionRadio filling myRadio, and
 * each play, pause or close path unbinds and stops the other one first so that one stream plays at
 * a time. The fields fragment, initData and saveInstanceState carry the current screen and
 * lifecycle state between drawer callbacks, onResume and onCloseAds. On create it also uploads a
 * changed Firebase push token, caches category colours and shows server messages.
 */
package com.symemex.cotation.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.PublicationActivity;
import com.symemex.cotation.fragment.DrawerFragment;
import com.symemex.cotation.fragment.HomeFragment;
import com.symemex.cotation.fragment.PodcastFragment;
import com.symemex.cotation.fragment.RadioFragment;
import com.symemex.cotation.fragment.RadioMasterFragment;
import com.symemex.cotation.fragment.SplashcreenFragment;
import com.symemex.cotation.fragment.cotation.AlertesFragment;
import com.symemex.cotation.fragment.cotation.CoursFragment;
import com.symemex.cotation.fragment.cotation.InformationFragment;
import com.symemex.cotation.fragment.cotation.NewsFragment;
import com.symemex.cotation.fragment.cotation.ProduitsFragment;
import com.symemex.cotation.model.Media;
import com.symemex.cotation.model.News;
import com.symemex.cotation.model.StyleCategory;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.Device;
import com.symemex.cotation.model.cotation.DeviceRequest;
import com.symemex.cotation.model.cotation.Message;
import com.symemex.cotation.model.cotation.MessageRequest;
import com.symemex.cotation.model.cotation.Podcast;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.service.MusicService;
import com.symemex.cotation.utils.UnavailabilityAlertUtils;
import com.obvezo.pushnotifications.PushNotifications;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the drawer, news, radio, splash, search and MusicService callback interfaces, so the
 * fragments and the bound service all report back into this one activity.
 */
public class HomeActivity extends BaseActivity implements
		DrawerFragment.NavigationDrawerCallbacks, OnNewsSelected, MusicService.Callbacks, RadioFragment.OnPlayRadio, View.OnClickListener, SplashcreenFragment.OnSplascreenFinish, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private DrawerFragment mDrawerFragment;

	/**
	 * Starts false; the first drawer selection sets it and shows the splash screen instead of the
	 * chosen section.
	 */
	private boolean initData = false;
	private boolean adsClosed = false;
	/**
	 * True from onSaveInstanceState until the next onResume, which uses it to re-add the current
	 * fragment; onCloseAds checks it so that no fragment transaction is committed after state has
	 * been saved.
	 */
	private boolean saveInstanceState = false;
	private TextView mInformationTextView;
	private ProgressBar mRegistrationProgressBar;
	private static final String TAG = "MainActivity";

	/**
	 * Request code handed to the Play services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


	/**
	 * Title of the podcast last started from here; onServiceConnected pushes it into the service,
	 * so the bar label survives a rebind.
	 */
	private String podcastTitle = null;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Committing a fragment transaction after state is saved throws IllegalStateException, so
		// this flag defers screen changes to onResume.
		saveInstanceState = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Runs on every create, but the token is uploaded only when it differs from the stored
		// one.
		retrieveAndSavePushToken();



		mInformationTextView = (TextView) findViewById(R.id.informationTextView);

		// Fetches the category colours into shared preferences in the background.
		getColorCategory();

		// The action bar stays hidden during the splash; onCloseAds or onResume shows it again.
		getSupportActionBar().hide();

		mDrawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		podcastPlayer = (RelativeLayout) findViewById(R.id.player_mini);
		playButton = (ImageView) findViewById(R.id.btn_play);
		rightButton = (ImageView) findViewById(R.id.btn_right);
		volumeControl = (ImageView) findViewById(R.id.control_volume_img);
		volumeMute = (ImageView) findViewById(R.id.control_mute_img);
		volumeSeekBar = (SeekBar) findViewById(R.id.seek_bar_control_volume);
		textMusic = (TextView) findViewById(R.id.text_music);
		textDate = (TextView)findViewById(R.id.date_text);
		dateLayout = (RelativeLayout)findViewById(R.id.date);



		playButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);


		// Needs volumeSeekBar, so it must run after the view lookups above.
		initialiseSeekBar();

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);


			// The custom title layout is installed now, and the drawer stays locked closed until
			// onCloseAds or onResume unlocks it.
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setCustomView(R.layout.title_layout);
			setDrawerState(false);


		// Local unavailability alerts come first, then checkMessages asks the server for messages
		// to show.
		UnavailabilityAlertUtils.showAlertsIfNeeded(this);


		checkMessages();
	}

	/**
	 * setIntent is not called, so getIntent() keeps returning the intent that first created the
	 * activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Called when the user selected an item in the navigation drawer.
	 *
	 * @param position
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Update the main content by replacing fragments

		// Create the initial fragment
		fragment = HomeFragment.newInstance(1);

		// Maps drawer rows to section numbers one higher: 0 to CoursFragment(1), 1 to Produits(2),
		// 2 to Alertes(3), 3 to News(4), 4 to Information(5); any other position keeps the
		// HomeFragment(1) built above. Only the Information screen hides the date bar.
		switch (position) {
			case 0:
				fragment = CoursFragment.newInstance(1);
				break;
			case 1:
				fragment = ProduitsFragment.newInstance(2);
				break;
			case 2:
				fragment = AlertesFragment.newInstance(3);
				break;
			case 3:
				fragment = NewsFragment.newInstance(4);
				break;
			case 4:
				onHidedate();
				fragment = InformationFragment.newInstance(5);
				break;
		}

		// setQuery fires onQueryTextChange with an empty string against the fragment still shown,
		// and every filter below returns its full list for an empty query, so the outgoing list is
		// restored unfiltered.
		if(searchView != null){
			searchView.setQuery("",false);
		}
		// Schedules a menu rebuild; onPrepareOptionsMenu picks its items from whatever fragment is
		// then in the container.
		invalidateOptionsMenu();

		// On the first call the splash (section -2) takes the container; the fragment built above
		// stays only in the field, where onResume can show it after a state save.
		if(!initData){
			initData = true;
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
					.replace(R.id.container, SplashcreenFragment.newInstance(-2))
					.commit();
		}
		else
			// get fragment manager (committed now, so the menu rebuilt by invalidateOptionsMenu sees the new screen)
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();

		// The bar acts as a shortcut back to the radio only when a radio player is bound and the
		// new screen is not already the radio screen. In every other case, including a bound
		// podcast service, the bar is hidden and its click handler removed.
		if(podcastPlayer != null){
			if(myRadio != null && !(fragment instanceof RadioMasterFragment) && myRadio.player != null){
				podcastPlayer.setVisibility(View.VISIBLE);
				podcastPlayer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the bar opens the radio screen with section number 5 and hides
						// the bar, since the radio screen shows its own controls.
						fragment =  RadioMasterFragment.newInstance(5);
						getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
						podcastPlayer.setVisibility(View.GONE);
					}
				});
			}
			else{
				podcastPlayer.setVisibility(View.GONE);
				podcastPlayer.setOnClickListener(null);
			}
		}

	}


	/**
	 * Unlocked lets the drawer be swiped open; LOCK_MODE_LOCKED_CLOSED keeps it shut and ignores
	 * swipes.
	 */
	public void setDrawerState(boolean isEnabled) {
		if ( isEnabled ) {

			((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout
					.LOCK_MODE_UNLOCKED);
		}
		else {
			((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout
					.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	/**
	 * A position of -1 selects the radio title layout with an empty title; any other value is
	 * shifted by one and passed to onSectionAttached, so position 0 shows section 1.
	 */
	@Override
	public void onChangedTitle(int pos) {
		if(pos != -1){
			onSectionAttached(pos+1);
		}
		else{
			getSupportActionBar().setCustomView(R.layout.title_layout_radio);
			TextView txtTitle =(TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
			TextView txtCotation =(TextView) getSupportActionBar().getCustomView().findViewById(R.id.cotation);

			txtCotation.setTypeface(((MyApplication) getApplication()).getCustomFont());

			txtTitle.setText("");

		}

	}

	/**
	 * Numbers 1 to 5 map to sections 1 to 5, while 6 and 7 map to sections 7 and 8; any other
	 * number leaves title null, and the title view then shows empty text. The custom view is
	 * inflated again on each call, and the custom font is reapplied to it.
	 */
	public void onSectionAttached(int number) {
		String title = null;

		switch (number) {
			case 1:
				title = getString(R.string.title_section1);
				break;
			case 2:
				title = getString(R.string.title_section2);
				break;
			case 3:
				title = getString(R.string.title_section3);
				break;
			case 4:
				title = getString(R.string.title_section4);
				break;
			case 5:
				title = getString(R.string.title_section5);
				break;
			case 6:
				title = getString(R.string.title_section7);
				break;
			case 7:
				title = getString(R.string.title_section8);
				break;
		}

		getSupportActionBar().setCustomView(R.layout.title_layout);
		TextView text =(TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
		text.setTypeface(((MyApplication) getApplication()).getCustomFont());

		text.setText(title);

	}

	private void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// Standard mode removes any tab or list navigation from the bar before the menu is shown.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
	}

	/**
	 * Set only in onCreateOptionsMenu when the drawer is closed; null until then, hence the null
	 * checks before use.
	 */
	private SearchView searchView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// With the drawer open nothing is inflated, so the drawer keeps control of the action bar.
		if (!mDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.menu, menu);
			MenuItem searchItem = menu.findItem(R.id.menu_search);
			searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			searchView.setQueryHint(getString(R.string.search_hint));
			searchView.setOnQueryTextListener(this);
			// Taps on the search button reach onClick, which clears the custom title when the
			// clicked view's id is R.id.menu_search.
			searchView.setOnSearchClickListener(this);
			searchView.setOnCloseListener(this);
			restoreActionBar();
			return true;
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// searchView is null until a menu is inflated with the drawer closed. Resetting the query
		// here clears the filter each time the menu is rebuilt.
		if (searchView != null)
			searchView.setQuery("", false);
		// Items per screen: Information and News show only day/night; the radio screen shows
		// search when its child is the podcast list and the empty item otherwise; Alertes shows
		// the empty item; any other screen shows search. With the drawer open only the empty item
		// is shown.
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		MenuItem emptyItem = menu.findItem(R.id.empty);
		MenuItem dayNightItem = menu.findItem(R.id.menu_daynight);

		if (!mDrawerFragment.isDrawerOpen()) {

			if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof InformationFragment) {
					searchItem.setEnabled(false).setVisible(false);
					emptyItem.setEnabled(false).setVisible(false);
					dayNightItem.setEnabled(true).setVisible(true);

			} else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof RadioMasterFragment) {
				if (getSupportFragmentManager().findFragmentById(R.id.container_radio) instanceof PodcastFragment) {
					searchItem.setEnabled(true).setVisible(true);
					emptyItem.setEnabled(true).setVisible(false);
					dayNightItem.setEnabled(false).setVisible(false);
				} else {
					searchItem.setEnabled(true).setVisible(false);
					emptyItem.setEnabled(true).setVisible(true);
					dayNightItem.setEnabled(false).setVisible(false);
				}

			} else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlertesFragment) {
				searchItem.setEnabled(true).setVisible(false);
				emptyItem.setEnabled(true).setVisible(true);
				dayNightItem.setEnabled(false).setVisible(false);

			} else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment) {
				searchItem.setEnabled(true).setVisible(false);
				emptyItem.setEnabled(false).setVisible(false);
				dayNightItem.setEnabled(true).setVisible(true);

			}
			else{
				searchItem.setEnabled(true).setVisible(true);
				emptyItem.setEnabled(true).setVisible(false);
				dayNightItem.setEnabled(false).setVisible(false);
			}

			// Returning true makes the menu display with the visibility chosen above.
			return true;
		}
		else{
			searchItem.setEnabled(true).setVisible(false);
			emptyItem.setEnabled(true).setVisible(true);
			dayNightItem.setEnabled(false).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Day/night is visible only on the Information and News screens, so the other branch
		// handles the News screen.
		if(id == R.id.menu_daynight){
			if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof InformationFragment)
				((InformationFragment) getSupportFragmentManager().findFragmentById(R.id.container)).switchColor();
			else
				((NewsFragment) getSupportFragmentManager().findFragmentById(R.id.container)).switchColor();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onNewsSelected(News news, boolean isFirst) {
		// NewsActivity receives the item under "NEWS" and whether it is the first one under
		// "AUTOPLAY".
		Intent i = new Intent(HomeActivity.this, NewsActivity.class);
		i.putExtra("NEWS", news);
		i.putExtra("AUTOPLAY", isFirst);
		startActivity(i);
	}

	@Override
	public void onShare(News news) {
		shareContent(news);
	}

	@Override
	public void onPlayPodcast(Podcast _podcast) {



		// Only the ID is copied, because MusicService compares podcasts by news ID to decide
		// between restarting and toggling.
		News _news = new News();
		_news.ID = _podcast.getId();

		// A running radio is unbound and stopped first, so the two streams never play together.
		if(myRadio != null)
		{
			unbindService(mConnectionRadio);
			stopService(playbackServiceIntentRadio);
			myRadio = null;
		}


		// With no service or no player yet, the podcast is started fresh.
		if (myService == null || myService.player == null) {

			playPodcast(_podcast,_news);


		} else {

			// Another id, or the radio (no news) bound on resume, stops the current service and
			// starts a new one. The same id toggles playback instead.
			if (myService.getNews() == null || myService.getNews().ID != _news.ID) {

				unbindService(mConnection);
				stopService(playbackServiceIntent);
				myService = null;

				playPodcast(_podcast,_news);
			}

			else {
				// pause() acts as a toggle here: isPlaying() is read afterwards to set the UI.
				// From playing, it pauses, isPlaying() is false, the play button is selected and
				// the right button becomes a close button.
				myService.pause();

				if (myService.isPlaying()) {
					playButton.setSelected(false);

					rightButton.setImageResource(R.drawable.selector_sound_podcast);
					playerShowVolume(rightButton.isSelected());

				} else {
					playButton.setSelected(true);
					rightButton.setImageResource(R.drawable.btn_close);
					playerShowVolume(false);

				}
			}
		}

	}



	/**
	 * Starts MusicService before binding, so playback outlives the binding when onPause unbinds.
	 * The mp3 path from the podcast is appended to the site's base address. myService is set only
	 * later, in onServiceConnected.
	 */
	public void playPodcast (Podcast _podcast, final News _news){
		playbackServiceIntent = new Intent(getApplicationContext(), MusicService.class);
		playbackServiceIntent.putExtra("URL", ("https://www.bullion-shop.example" + _podcast.getMp3()));
		playbackServiceIntent.putExtra("position", 0);
		playbackServiceIntent.putExtra("TYPE", MusicService.TYPE_MP3);
		playbackServiceIntent.putExtra("news", _news);

		startService(playbackServiceIntent);
		bindService(playbackServiceIntent, mConnection, Context.BIND_AUTO_CREATE);


		Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim
				.bottom_to_top);
		// The bar slides up over 300 ms as it becomes visible.
		bottomUp.setDuration(300);
		podcastPlayer.startAnimation(bottomUp);
		podcastPlayer.setVisibility(View.VISIBLE);


		// An unselected play button means playing and a selected one means paused, the same
		// convention onServiceConnected uses.
		playButton.setSelected(false);

		// The right button shows the volume icon, unselected, so the volume controls start hidden.
		rightButton.setImageResource(R.drawable.selector_sound_podcast);
		rightButton.setSelected(false);

		textMusic.setText(_podcast.getTitle());
		textMusic.setVisibility(View.VISIBLE);

		// Tapping the title opens the news screen; for a Podcast only the ID is set on this News.
		textMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(HomeActivity.this, NewsActivity.class);
				i.putExtra("NEWS", _news);
				startActivity(i);

			}
		});
		// Binding is asynchronous, so myService is usually still null here; onServiceConnected
		// copies podcastTitle into the service once it connects.
		podcastTitle = _podcast.getTitle();
		if(myService != null)
			myService.podcastTitle = podcastTitle;
	}

	/**
	 * Stops any podcast and hides the bar, then toggles the radio: it starts and binds when none
	 * is bound, and unbinds and stops when one is.
	 */
	@Override
	public void onPlayRadio() {
		if(myService != null)
		{
			unbindService(mConnection);
			stopService(playbackServiceIntent);
			myService = null;
			podcastPlayer.setVisibility(View.GONE);
		}
		if(myRadio == null){
			playbackServiceIntentRadio = new Intent(HomeActivity.this,  MusicService.class    );
			playbackServiceIntentRadio.putExtra("URL","http://stream.radio-host.example/live");
			playbackServiceIntentRadio.putExtra("position",0);
			playbackServiceIntentRadio.putExtra("TYPE",MusicService.TYPE_AAC);
			startService(playbackServiceIntentRadio);
			bindService(playbackServiceIntentRadio,mConnectionRadio,Context.BIND_AUTO_CREATE);
		}
		else{
			unbindService(mConnectionRadio);
			stopService(playbackServiceIntentRadio);
			myRadio = null;
		}
	}

	/**
	 * Unlike onPlayRadio this never toggles off: both services are torn down and the radio stream
	 * is always started again from the beginning.
	 */
	@Override
	public void onPlayHD() {

		if(myService != null)
		{
			unbindService(mConnection);
			stopService(playbackServiceIntent);
			myService = null;
			podcastPlayer.setVisibility(View.GONE);
		}
		if(myRadio != null)
		{
			unbindService(mConnectionRadio);
			stopService(playbackServiceIntentRadio);
			myRadio = null;
		}

		if(myRadio == null){
			playbackServiceIntentRadio = new Intent(HomeActivity.this,  MusicService.class    );
			playbackServiceIntentRadio.putExtra("URL","http://stream.radio-host.example/live");
			playbackServiceIntentRadio.putExtra("position",0);
			playbackServiceIntentRadio.putExtra("TYPE",MusicService.TYPE_AAC);
			startService(playbackServiceIntentRadio);
			bindService(playbackServiceIntentRadio,mConnectionRadio,Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Same flow as the Podcast overload, but the audio address comes from a media request. When
	 * the news item has no podcast source nothing is requested and nothing is shown.
	 */
	@Override
	public void onPlayPodcast(final News _news) {

		Callback mediaCallback = new Callback() {

			@Override
			public void success(Object o, Response response) {

				Media _media = (Media) o;
				// Playback starts only for an mp3 attachment with a source address; any other
				// response shows the loading error.
				if (_media.attachment_meta.dataformat.equals("mp3") && _media.source != null) {

					playbackServiceIntent = new Intent(getApplicationContext(), MusicService.class);

					playbackServiceIntent.putExtra("URL", _media.source);
					playbackServiceIntent.putExtra("position", 0);
					playbackServiceIntent.putExtra("TYPE", MusicService.TYPE_MP3);
					playbackServiceIntent.putExtra("news", _news);

					startService(playbackServiceIntent);
					bindService(playbackServiceIntent, mConnection, Context.BIND_AUTO_CREATE);


					Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim
							.bottom_to_top);
					bottomUp.setDuration(300);
					podcastPlayer.startAnimation(bottomUp);
					podcastPlayer.setVisibility(View.VISIBLE);


					playButton.setSelected(false);

					rightButton.setImageResource(R.drawable.selector_sound_podcast);
					rightButton.setSelected(false);

					textMusic.setText(_media.title);
					textMusic.setVisibility(View.VISIBLE);

					textMusic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent i = new Intent(HomeActivity.this, NewsActivity.class);
							i.putExtra("NEWS", _news);
							startActivity(i);

						}
					});
					// As in playPodcast, the title is kept on the activity because the service has
					// usually not connected yet.
					podcastTitle = _media.title;
					if(myService != null)
						myService.podcastTitle = podcastTitle;
				} else
					showSnackBar(getString(R.string.podcast_loading_error));
			}
			@Override
			public void failure(RetrofitError error) {
				showSnackBar(getString(R.string.podcast_loading_error));
			}


		};

		if(myRadio != null)
		{
			unbindService(mConnectionRadio);
			stopService(playbackServiceIntentRadio);
			myRadio = null;
		}



		// The media request answers through mediaCallback, so playback starts only after the
		// response arrives.
		if (myService == null || myService.player == null) {

			if(_news.post_meta != null && _news.post_meta.podcast_object != null && _news.post_meta.podcast_object.src != null)
			{
				getService().media(_news.post_meta.podcast_object.src, mediaCallback);

			}

		} else {

			// As with Podcast playback, a different news id or the radio restarts the service and
			// the same id toggles pause.
			if (myService.getNews() == null || myService.getNews().ID != _news.ID) {

				unbindService(mConnection);
				stopService(playbackServiceIntent);
				myService = null;

				if(_news.post_meta != null && _news.post_meta.podcast_object != null && _news.post_meta.podcast_object.src != null)
				{
					getService().media(_news.post_meta.podcast_object.src, mediaCallback);

				}
			}

			else {
				// pause() toggles, and the UI then follows isPlaying(), as in the Podcast
				// overload.
				myService.pause();

				if (myService.isPlaying()) {
					playButton.setSelected(false);

					rightButton.setImageResource(R.drawable.selector_sound_podcast);
					playerShowVolume(rightButton.isSelected());

				} else {
					playButton.setSelected(true);
					rightButton.setImageResource(R.drawable.btn_close);
					playerShowVolume(false);

				}
			}
		}

	}

	/**
	 * Updates the play flag of the last played row, but only while the podcast list is shown
	 * inside the radio screen.
	 */
	public void updatePodcastList(boolean isPlaying){
		if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof RadioMasterFragment) {

			Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_radio);
			if (currentFragment instanceof PodcastFragment) {

				// The row index comes from the adapter's last played position and is used to index
				// its current list; it is -1 while a search leaves that podcast out.
				int lastPosition = ((PodcastFragment) currentFragment).getPodcastAdapter().getLastpodcastPosition();

				// Skipped when the index is -1, so it never indexes outside the filtered list.
				if (lastPosition >= 0) {
					((PodcastFragment) currentFragment).getPodcastAdapter().getPodcastList().get(lastPosition).setPlay(isPlaying);
					((PodcastFragment) currentFragment).getPodcastAdapter().notifyItemChanged(lastPosition);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {

		// The radio takes precedence: the buttons drive myRadio whenever it is bound, and
		// myService otherwise.
		MusicService player = null;
		if (myRadio != null)
		{
			player = myRadio;
		}
		else
		{
			if(myService != null)
				player = myService;
		}


		if (v.getId() == playButton.getId()) {

			if (player != null) {
				// Selection is flipped before pause() toggles playback. From playing, the button
				// becomes selected (paused), isPlaying() returns false, and the right button turns
				// into a close button.
				v.setSelected(!v.isSelected());
				player.pause();

				if (player.isPlaying()) {
					rightButton.setImageResource(R.drawable.selector_sound_podcast);

					playerShowVolume(rightButton.isSelected());
					updatePodcastList(true);

				} else {
					rightButton.setImageResource(R.drawable.btn_close);

					playerShowVolume(false);
					updatePodcastList(false);
				}
			}
		} else if (v.getId() == rightButton.getId() && player != null)
		{
			// With no bound player, the right button does nothing. While playing, it toggles the volume
			// controls. While paused, it acts as a close button: it stops both services and hides
			// the mini player.
			if (player.isPlaying())
			{
				// GONE means the controls are hidden, so the tap shows them; a second tap hides
				// them again and flips the button's selection back.
				boolean switchShowVolume = volumeSeekBar.getVisibility() == View.GONE;

				playerShowVolume(switchShowVolume);
				v.setSelected(!v.isSelected());
			} else
			{

				// Both services are stopped, because whichever one is bound is the one this bar
				// controls.
				if(myService != null)
				{
					unbindService(mConnection);
					stopService(playbackServiceIntent);
					myService = null;
				}
				if(myRadio != null)
				{
					unbindService(mConnectionRadio);
					stopService(playbackServiceIntentRadio);
					myRadio = null;
				}
				podcastPlayer.setVisibility(View.GONE);
			}
		}
		else if(v.getId() == R.id.menu_search){
			// Clears the custom title so the expanded search field has room; onClose puts the
			// title back.
			getSupportActionBar().setCustomView(null);
			getSupportActionBar().setTitle("");
		}
	}

	/**
	 * Recreated in onResume for the rebind, and used by stopService wherever the podcast is
	 * stopped.
	 */
	private Intent playbackServiceIntent;
	private Intent playbackServiceIntentRadio;

	private RelativeLayout podcastPlayer;
	private RelativeLayout dateLayout;
	private ImageView playButton;
	private ImageView rightButton;
	private ImageView volumeControl;
	private ImageView volumeMute;
	private SeekBar volumeSeekBar;
	private TextView textMusic;
	private TextView textDate;
	/**
	 * The screen last chosen from the drawer or the bar; onResume re-adds it after a state save.
	 */
	private Fragment fragment;

	private AudioManager audioManager;

	private int curVolume;
	private int maxVolume;

	/**
	 * Registered in onResume with the push library's intent filter and unregistered in onPause;
	 * for an ordered broadcast, abortBroadcast keeps it from reaching lower-priority receivers.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mIntentReceiver.abortBroadcast();

		}};

	/**
	 * The title and the volume controls share the bar, so exactly one of the two groups is
	 * visible.
	 */
	private void playerShowVolume(boolean show) {
		if (show)
		{
			textMusic.setVisibility(View.GONE);
			volumeSeekBar.setVisibility(View.VISIBLE);
			volumeMute.setVisibility(View.VISIBLE);
			volumeControl.setVisibility(View.VISIBLE);
		} else
		{
			textMusic.setVisibility(View.VISIBLE);
			volumeSeekBar.setVisibility(View.GONE);
			volumeMute.setVisibility(View.GONE);
			volumeControl.setVisibility(View.GONE);
		}
	}

	/**
	 * The seek bar spans 0 to the music stream's maximum. With a maximum of 15, dragging to 7 sets
	 * the stream to 7, and flags of 0 show no system volume panel.
	 */
	private void initialiseSeekBar() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setProgress(curVolume);

		// The listener is attached after setProgress, so setting the initial value does not write
		// the volume back.
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * Left empty; the play button is set from isPlaying() after each pause() call and on
	 * connection.
	 */
	@Override
	public void updatePauseButton(boolean isPlaying) {

	}

	@Override
	public void updateRadio(int position) {

	}

	/**
	 * Forwards track info to the radio fragment when it is shown, and always shows "title -
	 * artiste" in the bar.
	 */
	@Override
	public void updateTitleAndArtiste(final String title, final String artiste) {

		Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_radio);
		if (f instanceof RadioFragment)
			((RadioFragment) f).updateInfo(title, artiste);

		textMusic.setText(title + " - " + artiste);
		textMusic.setVisibility(View.VISIBLE);

	}

	/**
	 * The cover goes only to a visible RadioFragment; the bar has no image for it.
	 */
	@Override
	public void updateCover(Bitmap cover) {

		Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_radio);
		if (f instanceof RadioFragment)
			((RadioFragment) f).updateCover(cover);
	}

	/**
	 * Stores each category's colour under its slug in a private preferences file. A repeated slug
	 * overwrites the earlier value, and a failure only logs, so colours from an earlier run stay
	 * in place.
	 */
	public void getColorCategory (){

		Callback callback = new Callback() {

			@Override
			public void success(Object o, Response response) {


				List<StyleCategory> styles = (List<StyleCategory>) o;
				SharedPreferences.Editor editor = HomeActivity.this.getSharedPreferences("LEMOBILISTE",MODE_PRIVATE).edit();

				for (StyleCategory _style : styles
						) {
					editor.putString(_style.slug, _style.meta.cat_color);


				}

				// commit() writes synchronously, unlike apply().
				editor.commit();

			}

			@Override
			public void failure(final RetrofitError error) {
				Log.d("DEBUG", "ERROR");
			}
		};

		getService().style(callback);


	}



	/**
	 * Rebinds on each resume, because onPause drops the podcast binding.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Both intents target the same MusicService component, so this binding reaches whatever
		// playback is running, the radio included. With BIND_AUTO_CREATE it creates the service if
		// none is running, and onServiceConnected then finds no player and hides the bar.
		playbackServiceIntent = new Intent(getApplicationContext(), MusicService.class);
		bindService(playbackServiceIntent, mConnection, Context.BIND_AUTO_CREATE);

		// After a state save the deferred screen is shown now: the stored fragment, or section 0
		// when none was chosen. A failing commit is ignored, and the action bar and drawer are
		// then enabled.
		if(saveInstanceState) {

			if (fragment == null)
				onNavigationDrawerItemSelected(0);
			else {
				try {
					getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
				} catch (Exception e) {
				}
			}
			getSupportActionBar().show();
			saveInstanceState = false;
			setDrawerState(true);
		}


		registerReceiver(mIntentReceiver, PushNotifications.getIntentFilter(this));
	}

	/**
	 * Only the podcast binding is dropped; the radio stays bound until onDestroy, and the started
	 * service keeps playing.
	 */
	@Override
	protected void onPause() {
		Log.d("activity", "onPause");
		if(myService != null)
		{
			unbindService(mConnection);
			myService = null;
		}

		super.onPause();
		// Balances the registerReceiver in onResume.
		unregisterReceiver(mIntentReceiver);
	}

	@Override
	protected void onDestroy() {
		// The radio stays bound across pauses, and so does a podcast binding that connects after
		// onPause: both are dropped here. The started services keep playing.
		if(myRadio != null)
			unbindService(mConnectionRadio);
		if(myService != null)
			unbindService(mConnection);
		super.onDestroy();
	}

	/**
	 * Allows to communicate with Radio Service
	 */


	private ServiceConnection mConnectionRadio    =    new ServiceConnection() {


		// Registers the activity as a client so the service can call updateTitleAndArtiste and
		// updateCover. onServiceDisconnected leaves myRadio set.
		public void onServiceConnected(ComponentName className, IBinder service) {

			MusicService.LocalBinder radioBinder = (MusicService.LocalBinder) service ;
			myRadio = radioBinder.getServiceInstance();
			myRadio.registerClient(HomeActivity.this);




		}

		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * Allows to communicate with Music Service
	 */

	private MusicService myService;

	private ServiceConnection mConnection    =    new ServiceConnection() {


		// When the service already has a player, the bar is shown with the service's stored title
		// and the play button in the playing or paused state; otherwise the bar is hidden.
		public void onServiceConnected(ComponentName className, IBinder service) {

			MusicService.LocalBinder myBinder = (MusicService.LocalBinder) service ;
			myService = myBinder.getServiceInstance();
			myService.registerClient(HomeActivity.this);
			if(myService.player != null)
			{
				podcastPlayer.setVisibility(View.VISIBLE);

				textMusic.setText(myService.podcastTitle);

				if(myService.isPlaying())
					playButton.setSelected(false);
				else
					playButton.setSelected(true);

			}
			else
			{
				podcastPlayer.setVisibility(View.GONE);
			}


			// A title held by the activity wins and is written into the service, so the next
			// rebind shows it as well.
			if(podcastTitle != null){
				myService.podcastTitle = podcastTitle;
				textMusic.setText(myService.podcastTitle);
			}
		}

		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * If state has been saved, the Cours screen is not committed here and onResume shows the
	 * stored fragment instead; the drawer is unlocked either way.
	 */
	@Override
	public void onCloseAds() {
		adsClosed = true;
		if(!saveInstanceState) {
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in_cotation, R.anim.fade_out).replace(R.id.container, CoursFragment.newInstance(1))
					.commit();
			getSupportActionBar().show();
		}
		setDrawerState(true);

	}

	/**
	 * Turns a "yyyy-MM-dd'T'HH:mm:ss" string into "dd/MM/yy" and shows it in the date bar. Both
	 * formats use the default time zone, so the day does not shift, and any text after the seconds
	 * is ignored by parse.
	 */
	@Override
	public void onDateChanged(String date) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		Date _date = null;

		try {
			_date = simpleDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// A date in another form leaves the date bar as it is.
			return;
		}
		SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yy");
		dateLayout.setVisibility(View.VISIBLE);
		textDate.setText(sdf.format(_date));
	}

	@Override
	public void onHidedate() {
		dateLayout.setVisibility(View.GONE);
	}

	/**
	 * Returning false leaves the submit action to SearchView's default handling; filtering already
	 * happens on every keystroke.
	 */
	@Override
	public boolean onQueryTextSubmit(String s) {
		return false;
	}

	/**
	 * Only the products, rates and podcast screens filter; on any other screen the text is
	 * ignored. Returning true marks the change as handled.
	 */
	@Override
	public boolean onQueryTextChange(String s) {
		// Search results are written back into the list of whichever fragment is currently shown.
		// The unfiltered lists are kept as the filtering source.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);

		if(f instanceof ProduitsFragment){
			if(((ProduitsFragment) f).getSelectedList() != null ) {
				// The product list is rebuilt from the fragment's selected list, so deleting
				// characters brings rows back.
				List<Produit> filteredList = filterProduct(((ProduitsFragment) f).getSelectedList(), s);
				((ProduitsFragment) f).setList(filteredList);
			}
		} else if(f instanceof CoursFragment){
			if(((CoursFragment) f).getCotationArrayList() != null ) {
				// The rates list animates to the filtered rows and scrolls back to the top.
				List<Cotation> filteredList = filterCotation(((CoursFragment) f).getCotationArrayList(), s);
				((CoursFragment) f).getCoursAdapter().animateTo(filteredList);
				((CoursFragment) f).getRecList().scrollToPosition(0);
			}

		} else if(f instanceof RadioMasterFragment){

			Fragment radioChild = getSupportFragmentManager().findFragmentById(R.id.container_radio);

			if(radioChild instanceof PodcastFragment) {
				if (((PodcastFragment) radioChild).getPodcastList() != null) {
					// The adapter list is replaced, which is why updatePodcastList can see a last
					// position of -1.
					List<Podcast> filteredList = filterPodcast(((PodcastFragment) radioChild).getPodcastList(), s);
					((PodcastFragment) radioChild).getPodcastAdapter().setPodcastList(filteredList);
					((PodcastFragment) radioChild).getPodcastAdapter().notifyDataSetChanged();
					((PodcastFragment) radioChild).getRecList().scrollToPosition(0);
				}
			}
		}

		return true;
	}

	/**
	 * Matches the lowercased query against the lowercased title, then against the lowercased tag
	 * names.
	 */
	private List<News> filter(List<News> listNews, String query) {
		// A null list gives null, and an empty query matches every title, since contains("") is
		// true.
		if(listNews != null) {
			query = query.toLowerCase();

			final List<News> filteredModelList = new ArrayList<>();
			for (News model : listNews) {
				final String text = model.title.toLowerCase();
				if (text.contains(query)) {
					filteredModelList.add(model);
				} else {
					for (int i = 0; i < model.terms.post_tag.size(); i++) {
						if (model.terms.post_tag.get(i).name.toLowerCase().contains(query)) {
							filteredModelList.add(model);
							// Setting i to the size ends the tag loop, so a news item is added at
							// most once even when several tags match.
							i = model.terms.post_tag.size();
						}
					}
				}
			}
			return filteredModelList;
		}
		return null;
	}

	/**
	 * Case-insensitive substring match on the title; the input order is kept, and null input gives
	 * null.
	 */
	private List<Produit> filterProduct(List<Produit> products, String query) {
		if(products != null) {
			query = query.toLowerCase();

			final List<Produit> filteredModelList = new ArrayList<>();
			for (Produit model : products) {
				final String text = model.getTitle().toLowerCase();
				if (text.contains(query)) {
					filteredModelList.add(model);
				}
			}
			return filteredModelList;
		}
		return null;
	}

	private List<Cotation> filterCotation(List<Cotation> cotations, String query) {
		if(cotations != null) {
			query = query.toLowerCase();

			final List<Cotation> filteredModelList = new ArrayList<>();
			for (Cotation model : cotations) {
				// Headers are always kept. Filtering [header H, A, B] with a query matching
				// neither A nor B gives [H].
				if(model.isHeader()) {
					filteredModelList.add(model);
				} else {
					final String text = model.getProduit().getTitle().toLowerCase();
					if (text.contains(query)) {
						filteredModelList.add(model);
					}
				}
			}
			return filteredModelList;
		}
		return null;
	}

	private List<Podcast> filterPodcast(List<Podcast> podcasts, String query) {
		if(podcasts != null) {
			query = query.toLowerCase();

			final List<Podcast> filteredModelList = new ArrayList<>();
			for (Podcast model : podcasts) {
				final String text = model.getTitle().toLowerCase();
				if (text.contains(query)) {
					filteredModelList.add(model);
				} else {
					// Podcasts not matched by title are matched by their lowercased category.
					final String textCat = model.getCategory().toLowerCase();
					if (textCat.contains(query)) {
						filteredModelList.add(model);

					}
				}
			}
			return filteredModelList;
		}
		return null;
	}

	/**
	 * Restores the title from the section number argument of the shown fragment, or of the radio
	 * child when the radio screen is shown. Returning false lets SearchView clear and collapse as
	 * usual.
	 */
	@Override
	public boolean onClose() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
		if (f instanceof RadioMasterFragment){
			onSectionAttached(getSupportFragmentManager().findFragmentById(R.id.container_radio).getArguments().getInt(ARG_SECTION_NUMBER));
		} else {
			onSectionAttached(f.getArguments().getInt(ARG_SECTION_NUMBER));

		}
		return false;
	}

	public MusicService getMyRadio() {
		return myRadio;
	}

	private MusicService myRadio;

	public void showActionBar(){
		getSupportActionBar().show();
	}


	/**
	 * Returns true only when Play services are available. A user-resolvable error shows Google's
	 * dialog, and any other error finishes the activity.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
						.show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Opens the publication screen for the podcast at pos, but only while the podcast list is
	 * shown inside the radio screen.
	 */
	@Override
	public void onPodcastSelect(int pos) {
		if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof RadioMasterFragment) {

			Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_radio);
			if (currentFragment instanceof PodcastFragment) {

				Podcast _podcast = ((PodcastFragment) currentFragment).getPodcast(pos);

				Intent i = new Intent(this, PublicationActivity.class);
				i.putExtra("podcast", _podcast);
				startActivity(i);
			}
		}

	}


	/**
	 * The stored token defaults to an empty string, so the first token always differs and is
	 * uploaded. Both preferences are written only after the server accepts it, so a failed upload
	 * is retried on the next create.
	 */
	private void retrieveAndSavePushToken() {

		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(Task<InstanceIdResult> task) {
						if (!task.isSuccessful()) {
							Log.w(TAG, "getInstanceId failed", task.getException());
							return;
						}

						// Get new Instance ID token
						String token = task.getResult().getToken();

						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

						if (!prefs.getString("tokenFcm","").equals(token)) {

							// Registers this device under a fixed application value with the
							// "android" registration type.
							Device device = new Device();
							device.setApplication("or");
							device.setRegistration_type("android");
							device.setRegistration_id(token);

							DeviceRequest deviceRequest = new DeviceRequest();
							deviceRequest.setDevice(device);

							getServiceCotation().device(deviceRequest, new Callback<DeviceRequest>() {
								@Override
								public void success(DeviceRequest deviceRequest, Response response) {
									prefs.edit().putBoolean("sentTokenToServer", true).apply();
									prefs.edit().putString("tokenFcm", token).apply();
								}

								@Override
								public void failure(RetrofitError error) {
									Log.w(TAG, "fcm token upload failed");
								}
							});
						}
					}
				});
	}

	/**
	 * Each message in the response is shown through UnavailabilityAlertUtils, in the order
	 * received; a failure only logs the response.
	 */
	private void checkMessages() {

		getServiceCotation().messages(new Callback<MessageRequest>() {
			@Override
			public void success(MessageRequest messageRequest, Response response) {
				for(Message message : messageRequest.getMessages()){
					UnavailabilityAlertUtils.showMessagesFromAPI(HomeActivity.this, message);
				}

			}

			@Override
			public void failure(RetrofitError error) {
				Log.d("messages", "error:"+error.getResponse());

			}
		});
	}

}
