/*
 * Shows the alerts held by ApplicationWear in a vertical RecyclerView once the WatchViewStub has
 * inflated its layout. Views are only looked up inside that inflation callback, so displayAlert
 * must not run before it. If the application has no alerts yet, a CountDownTimer checks again once
 * a second for eight seconds. If nothing arrives by then, it hides the progress bar and shows the
 * connection error layout.
 */
package cotation.symemex.com.wear;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cotation.symemex.com.wear.adapter.AlertAdapter;
import cotation.symemex.com.wear.model.AlertWear;

import java.util.List;

public class AlertesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager llm;
    private List<AlertWear> alertList;
    private AlertAdapter alertAdapter;
    private ProgressBar progressBar;
    private RelativeLayout layoutError;
    private TextView errorText;
    private TextView errorNoAlert;
    private LinearLayout layoutNotAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerte);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                recyclerView = (RecyclerView) stub.findViewById(R.id.recyclerview);
                progressBar = (ProgressBar) stub.findViewById(R.id.progressBar);
                layoutError = (RelativeLayout) stub.findViewById(R.id.layout_no_connexion);
                layoutNotAlert = (LinearLayout) stub.findViewById(R.id.layout_no_alert);
                errorText = (TextView) stub.findViewById(R.id.text_no_alert);
                errorNoAlert = (TextView) stub.findViewById(R.id.text_no_alert2);


                errorText.setTypeface(getCustomFont());
                errorNoAlert.setTypeface(getCustomFont());

                // getAlerts gives null only while no WearInfo has been stored, which is what the
                // polling branch waits for; an empty list counts as loaded.
                alertList = ((ApplicationWear) getApplication()).getAlerts();

                if (alertList != null) {
                    displayAlert();

                } else {
                    // Poll the application for alerts for up to 8 seconds
                    CountDownTimer countDownTimer = new CountDownTimer(8000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            alertList = ((ApplicationWear) getApplication()).getAlerts();
                            if (alertList != null) {
                                // Cancelling stops the countdown, so onFinish does not later cover
                                // the loaded list with the error layout.
                                cancel();
                                displayAlert();
                            }
                        }

                        @Override
                        public void onFinish() {
                            progressBar.setVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    };
                    countDownTimer.start();
                }


                // The layout manager is attached after displayAlert may already have set the
                // adapter; RecyclerView skips layout until both are present, so either order shows
                // the rows.
                recyclerView.setHasFixedSize(true);

                llm = new LinearLayoutManager(AlertesActivity.this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);

            }
        });
    }

    /**
     * Requires a non-null alertList and the views found in the inflation callback. With 0 alerts
     * the no-alert layout becomes visible; with 3 it is hidden. In both cases the spinner goes
     * away and a fresh adapter is set.
     */
    public void displayAlert() {
        if (alertList.size() == 0) {
            layoutNotAlert.setVisibility(View.VISIBLE);
        } else {
            layoutNotAlert.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        AlertAdapter adapter = new AlertAdapter(alertList, AlertesActivity.this);
        recyclerView.setAdapter(adapter);
    }
}
