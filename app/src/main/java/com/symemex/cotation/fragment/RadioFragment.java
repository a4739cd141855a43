/*
 * Drives the radio playback screen. A power button toggles playback through the host's OnPlayRadio
 * callback, a seek bar is tied to the music stream volume, a share action sends the displayed
 * track, and a sleep timer switches playback off when its countdown reaches zero. onAttach must
 * run first, because it sets mCallback and reads the HomeActivity radio's playing state, which
 * onCreateView then uses for the power button. The host pushes track data in through updateInfo
 * and updateCover, which need the views built by onCreateView. The sleep timer is held in
 * countDownTimer and is cancelled when the power is switched off, when a new time is picked, or
 * when the views are destroyed.
 */
package com.symemex.cotation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.HomeActivity;
import com.symemex.cotation.adapter.cotation.TimerListener;
import com.symemex.cotation.utils.ImageConverter;
import com.symemex.cotation.utils.TimePickerFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RadioFragment extends BaseFragment implements View.OnClickListener, TimerListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach. onCreateView, power clicks and the
     * timer's onFinish all call it, so they must run while the fragment is attached.
     */
    private OnPlayRadio mCallback;
    private TextView musicTitle;
    private TextView musicArtiste;
    private ImageView cover;
    private SeekBar volumeSeekBar = null;
    private AudioManager audioManager = null;
    private int maxVolume;
    private int curVolume;
    /**
     * Set true in onAttach only when the host radio is already playing, so a recreated view shows
     * the power button on; this class never sets it back to false.
     */
    private boolean radioIsPlaying = false;

    @BindView(R.id.btn_share)
    protected ImageView share;

    @BindView(R.id.btn_sleep)
    protected ImageView timer;

    @BindView(R.id.timer_text)
    protected TextView timerText;

    private ImageView btnPower;
    /**
     * The running sleep timer, or null when none runs; onClick, onTimeSelected and onDestroyView
     * cancel it and reset it to null.
     */
    private CountDownTimer countDownTimer;


    /**
     * Stores the section number in the arguments bundle under BaseFragment's ARG_SECTION_NUMBER
     * key; RadioMasterFragment passes 5.
     */
    public static RadioFragment newInstance(int sectionNumber) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view to the analytics tracker from BaseFragment each time the fragment
        // resumes, so every return to the screen is counted again.
        Tracker t = getTracker();
        t.setScreenName("OR info");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radio, container, false);
        // Binds share, timer and timerText through RadioFragment_ViewBinding; the other views are
        // looked up by hand below.
        ButterKnife.bind(this, rootView);
        share.setOnClickListener(this);
        timer.setOnClickListener(this);


        btnPower = (ImageView) rootView.findViewById(R.id.btn_power);
        cover = (ImageView) rootView.findViewById(R.id.jaquette);
        musicArtiste = (TextView) rootView.findViewById(R.id.music_artiste);
        musicTitle = (TextView) rootView.findViewById(R.id.music_title);
        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.seek_bar_control_volume_radio);
        initialiseSeekBar();
        btnPower.setOnClickListener(this);
        // The power button's selected state stands for playing, and it starts from the state read
        // in onAttach.
        btnPower.setSelected(radioIsPlaying);
        // Needs mCallback from onAttach, so the view must only be created while attached.
        mCallback.onHidedate();
        if (radioIsPlaying) {
            ((HomeActivity) getActivity()).getMyRadio().getTitle();
            ((HomeActivity) getActivity()).getMyRadio().getCover();
        }

        return rootView;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == btnPower.getId()) {
            // Switching off (the button is still selected before the toggle) also stops a running
            // sleep timer, so an old countdown cannot later switch off playback the user starts
            // again.
            if (v.isSelected() && countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer  = null;
            }
            // The button is flipped before the host is told, so its state already shows the new
            // playing state when onPlayRadio runs.
            v.setSelected(!v.isSelected());
            mCallback.onPlayRadio();
        } else if (v == share) {
            // Fills the share_radio string with the title and artist exactly as they currently
            // appear on screen.
            String shareText = getString(R.string.share_radio, musicTitle.getText(), musicArtiste.getText());
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
        } else if (v == timer) {
            TimePickerFragment newFragment = new TimePickerFragment();
            // The picker reports the chosen hour and minute back through onTimeSelected, because
            // this fragment is registered as its TimerListener.
            newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
            newFragment.setTimerListener(this);
        }
    }


    /**
     * Treats the picked hour and minute as the remaining time: the calendar's clock fields hold
     * it, and each one-second tick takes a second off. For example, 0 h 5 min shows 04:59 on the
     * first tick and finishes when mm:ss reads 00:00; with a nonzero hour, the full HH:mm:ss is
     * shown and compared.
     */
    @Override
    public void onTimeSelected(final int hour, final int min) {
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        timerText.setVisibility(View.VISIBLE);
        // Picking a new time replaces any running countdown, so two never run at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(cal.getTimeInMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The calendar holds the remaining time and is decremented once per tick
                cal.add(Calendar.SECOND, -1);
                Date currentDate = cal.getTime();
                SimpleDateFormat simpleDateFormat;
                // hour is the picked value, not the remaining one, so a countdown that started
                // with hours keeps the HH:mm:ss format even after it drops below one hour.
                if (hour > 0) {
                    simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    if (simpleDateFormat.format(currentDate).equals("00:00:00")) {
                        // onFinish is called directly when the clock reads zero; the text is still
                        // set below, but it is already hidden by then.
                        onFinish();
                    }

                } else {
                    simpleDateFormat = new SimpleDateFormat("mm:ss");
                    if (simpleDateFormat.format(currentDate).equals("00:00")) {
                        onFinish();


                    }
                }

                timerText.setText(simpleDateFormat.format(currentDate));
            }

            @Override
            public void onFinish() {

                timerText.setVisibility(View.INVISIBLE);
                // Switches off only while the power button still shows playing, since onPlayRadio
                // toggles playback and would otherwise start the radio.
                if (btnPower.isSelected()) {
                    mCallback.onPlayRadio();
                    btnPower.setSelected(false);
                }
                // Stops further ticks, which is needed when onFinish was reached from onTick
                // rather than by the timer itself.
                this.cancel();
            }
        };
        countDownTimer.start();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnPlayRadio and, because of the cast below, must also be a
        // HomeActivity.
        if (!(activity instanceof OnPlayRadio))
            throw new ClassCastException(activity.toString()
                    + " must implemenet DerogationFragment.OnDerogationListener");

        mCallback = (OnPlayRadio) activity;
        HomeActivity homeActivity = ((HomeActivity) activity);
        // getMyRadio may return null, in which case the button starts off.
        if (homeActivity.getMyRadio() != null && homeActivity.getMyRadio().isPlaying())
            radioIsPlaying = true;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sleep timer runs with this screen: it stops with its views, before onDetach clears
        // mCallback, which onFinish calls.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops this fragment's reference to the host; any call through mCallback after this
        // fails.
        mCallback = null;
    }


    /**
     * Host contract: onPlayRadio is called on each power toggle and when the sleep timer ends, and
     * onHidedate is called each time the view is created.
     */
    public interface OnPlayRadio {
        void onPlayRadio();

        void onHidedate();

        void onPlayHD();
    }

    /**
     * Sizes the seek bar to the music stream's maximum volume and starts it at the current level;
     * for example, a maximum of 15 and a current level of 7 puts the thumb near the middle.
     */
    private void initialiseSeekBar() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(curVolume);
        volumeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Every progress change is written to the music stream, including ones not
                        // made by the user, since fromUser is not checked. A flags value of 0
                        // changes the volume without showing the system volume panel.
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, progress, 0);
                    }
                });
    }

    public void updateCover(Bitmap bitmap) {
        // Passes 150 as the corner argument before display; cover must already exist, so this
        // needs onCreateView to have run.
        bitmap = ImageConverter.getRoundedCornerBitmap(bitmap, 150);
        cover.setImageBitmap(bitmap);
        cover.setVisibility(View.VISIBLE);
        // Load the animation like this
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.cover);

        cover.startAnimation(anim);

    }

    public void updateInfo(String title, String artiste) {
        musicTitle.setText(title);
        musicArtiste.setText(artiste);
        // The custom font comes from MyApplication and is applied only to the artist line.
        musicArtiste.setTypeface(((MyApplication) getActivity().getApplicationContext()).getCustomFont());

    }


}
