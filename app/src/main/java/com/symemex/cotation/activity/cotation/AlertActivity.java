/*
 * Hosts the alert editor and a quotation picker in one container. The editor starts from the
 * intent's quotation, or else from an existing alert, or else blank; in the blank case a
 * one-second timer opens the picker. The picker is added over the editor and removed once a
 * quotation is chosen and passed to the editor. The number and day picker dialogs report their
 * values, which are forwarded to the editor. After recreation, the fragments restored by the
 * manager are reused instead of being added again.
 */
package com.symemex.cotation.activity.cotation;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.fragment.cotation.AlertesFragmentCreate;
import com.symemex.cotation.fragment.cotation.SearchCotationFragment;
import com.symemex.cotation.model.cotation.AlertGet;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.utils.NumberDayWeekFragment;
import com.symemex.cotation.utils.NumberPickerFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AlertActivity extends BaseActivity implements AlertCreateSelected, NumberPickerFragment.NoticeDialogListener, NumberDayWeekFragment.DayDialogListener {
    private AlertesFragmentCreate alertesFragmentCreate;
    private Cotation cotation;
    private SearchCotationFragment searchCotationFragment;
    /**
     * Only set for a blank alert, and cancelled in onDestroy.
     */
    private CountDownTimer selectTimer;

    @Override
    public void onResume() {
        super.onResume();
        Tracker tracker = getTracker();
        // Reports a screen view under the alert creation name on each resume.
        tracker.setScreenName("Alertes création");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.alert_create_activity);
        // A quotation extra takes priority over an alert extra when both are present.
        this.cotation = (Cotation) getIntent().getSerializableExtra("COTATION");
        AlertGet alertGet = (AlertGet) getIntent().getSerializableExtra("ALERT");
        if (this.cotation != null) {
            this.alertesFragmentCreate = AlertesFragmentCreate.newInstance(this.cotation);
        } else if (alertGet != null) {
            this.alertesFragmentCreate = AlertesFragmentCreate.newInstance(alertGet);
        } else {
            this.alertesFragmentCreate = AlertesFragmentCreate.newInstance();
            // Open the quotation picker shortly after a blank alert is started; onDestroy cancels it
            this.selectTimer = new CountDownTimer(1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    AlertActivity.this.showSelectCotation();
                }
            }.start();
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setCustomView(R.layout.title_layout);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        textView.setTypeface(((MyApplication) getApplication()).getCustomFont());
        textView.setText(getString(R.string.title_section3));
        // Only a fresh start adds the editor. On recreation the fragment manager has already
        // restored it, and adding it again would stack a second copy.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, this.alertesFragmentCreate).commit();
        } else {
            // After a configuration change the restored editor, and the picker if it was open, stay.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // A restored fragment replaces the instance built above from the extras, so later
                // callbacks reach the one on screen.
                if (fragment instanceof AlertesFragmentCreate) {
                    this.alertesFragmentCreate = (AlertesFragmentCreate) fragment;
                } else if (fragment instanceof SearchCotationFragment) {
                    this.searchCotationFragment = (SearchCotationFragment) fragment;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timer so the picker is not opened for a destroyed activity.
        if (this.selectTimer != null) {
            this.selectTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public void onAlertSelected() {
        showSelectCotation();
    }

    /**
     * Does nothing unless the fragment found in the container is the editor; the same picker
     * instance is reused on later calls.
     */
    public void showSelectCotation() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.findFragmentById(R.id.container) instanceof AlertesFragmentCreate) {
            if (this.searchCotationFragment == null) {
                this.searchCotationFragment = SearchCotationFragment.newInstance();
            }
            // Added on top instead of replacing, so the editor keeps its state under the picker.
            // The timer may fire while the activity is stopped; the picker is then shown on return.
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.from_bottom, R.anim.go_bottom).add(R.id.container, this.searchCotationFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hands the chosen quotation to the editor first, then removes the picker to reveal the editor
     * again.
     */
    @Override
    public void onAlertSelected(Cotation cotation) {
        this.alertesFragmentCreate.setCurrentCotation(cotation);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.from_bottom, R.anim.go_bottom).remove(this.searchCotationFragment).commit();
    }

    /**
     * isMax tells whether the number picker was editing the upper bound or the lower bound.
     */
    @Override
    public void onDialogPositiveClick(boolean isMax, int value) {
        if (isMax) {
            this.alertesFragmentCreate.setCurrentValMax(value);
        } else {
            this.alertesFragmentCreate.setCurrentValMin(value);
        }
    }

    /**
     * Day-of-month and day-of-week choices go to separate setters on the editor.
     */
    @Override
    public void onDayMonthClick(int day) {
        this.alertesFragmentCreate.setDayMonth(day);
    }

    @Override
    public void onDayPositiveClick(int day) {
        this.alertesFragmentCreate.setDayWeek(day);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes the activity; other items fall through to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
