/*
 * Shows one product, taken from the starting Intent, followed by its quotations in a RecyclerView.
 * Once its listener client connects, a background thread finds the first connected node and sends
 * it a GETCOTATION request carrying the product id. The reply reaches ListenerService, which
 * stores the list in ApplicationWear. This activity clears that list in onCreate, then polls it
 * after inflation for up to eight seconds, showing the error layout if nothing arrives. The nodeId
 * and client fields are written and read from both the UI thread and worker threads.
 */
package cotation.symemex.com.wear;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import cotation.symemex.com.wear.adapter.CotationDetailAdapter;
import cotation.symemex.com.wear.model.ProduitWear;
import cotation.symemex.com.wear.model.QuotationsWear;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CourDetailActivity extends BaseActivity implements DataApi.DataListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager llm;
    private ProgressBar progressBar;
    /**
     * Stays null until the application holds a list; displayQuotations needs it to be non-null.
     */
    private List<QuotationsWear> quotationsWears;
    private CotationDetailAdapter cotationDetailAdapter;
    private RelativeLayout layoutError;
    private TextView errorText;


    // Listens for data layer changes.
    private GoogleApiClient mGoogleApiClient;
    // Send a message to the data layer
    private GoogleApiClient client;


    // Id of the first connected node
    private String nodeId;
    /**
     * The limit for blockingConnect in both worker threads; each waits up to 3 seconds and then
     * carries on whether or not it connected.
     */
    private static final int CONNECTION_TIME_OUT_MS = 3000;
    /**
     * Its id builds the request message, and it is shown as the first row above the quotations.
     */
    private ProduitWear produitWear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a ProduitWear under CoursActivity.PRODUCT, because its id is read
        // later on the worker thread that sends the request.
        produitWear = (ProduitWear) getIntent().getSerializableExtra(CoursActivity.PRODUCT);
        // The application keeps one quotation list, an earlier product's: this product's answer
        // replaces it.
        ((ApplicationWear) getApplication()).setQuotationsWears(null);
        // The alert screen's layout is reused; only the recycler, spinner, error layout and its
        // text are looked up here.
        setContentView(R.layout.activity_alerte);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);


        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                recyclerView = (RecyclerView) stub.findViewById(R.id.recyclerview);
                progressBar = (ProgressBar) stub.findViewById(R.id.progressBar);
                layoutError = (RelativeLayout) stub.findViewById(R.id.layout_no_connexion);

                errorText = (TextView) stub.findViewById(R.id.text_no_alert);
                errorText.setTypeface(getCustomFont());


                quotationsWears = ((ApplicationWear) getApplication()).getQuotationsWears();

                // Quotations for this product that arrived before the layout was inflated are
                // displayed at once.
                if (quotationsWears != null) {
                    displayQuotations();

                } else {
                    // Poll the application for quotations for up to 8 seconds
                    CountDownTimer countDownTimer = new CountDownTimer(8000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            quotationsWears = ((ApplicationWear) getApplication()).getQuotationsWears();
                            if (quotationsWears != null) {
                                // Cancelling stops the countdown, so onFinish does not show the
                                // error layout over quotations that have already been displayed.
                                cancel();
                                displayQuotations();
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


                recyclerView.setHasFixedSize(true);

                llm = new LinearLayoutManager(CourDetailActivity.this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);

            }
        });

        client = getGoogleApiClient(this);


        client = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        // Only this client has callbacks registered; connecting it in onStart leads to
        // onConnected, which starts the node lookup and request.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start reconnects and so, through onConnected, sends a fresh quotation request.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Removes the data listener added in onConnected before the client it was registered on is
        // disconnected.
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Returns a new, unconnected client on every call; callers connect it themselves with
     * blockingConnect on a worker thread.
     */
    private GoogleApiClient getGoogleApiClient(Context context) {
        return new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
    }

    /**
     * Create a thread which will check and retrieve
     * an available node and send a message to use it.
     */
    private void retrieveDeviceNode() {
        client = getGoogleApiClient(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Connect the client
                client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
                // await blocks the calling thread, which is why the lookup runs off the UI thread.
                NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(client).await();
                List<Node> nodes = result.getNodes();
                // With no connected node, nodeId keeps its previous value, null on a first run,
                // and sendMessage then sends nothing.
                if (nodes.size() > 0) {
                    nodeId = nodes.get(0).getId();
                }
                // Disconnect the client
                client.disconnect();

                // Runs on the same thread after the lookup, so nodeId is already set; if getId()
                // gives 12, the message is GETCOTATION12.
                sendMessage("GETCOTATION" + produitWear.getId());
            }

        }).start();

    }

    /**
     * Send a message to the first connected node.
     */
    private void sendMessage(final String message) {
        client = getGoogleApiClient(this);
        // Without a node id no request goes out, and the activity waits until the poll ends on the
        // error layout.
        if (nodeId != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Connect the client
                    client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
                    // The request text travels as the message path with no payload bytes;
                    // ListenerService likewise reads replies from the path.
                    Wearable.MessageApi.sendMessage(client, nodeId, message, null);
                    // Disconnect the client
                    client.disconnect();
                }
            }).start();
        }

    }

    /**
     * Builds a mixed list with the product first and the quotations after it, so the adapter must
     * handle both types; two quotations give three items. Requires quotationsWears to be non-null.
     */
    public void displayQuotations() {

        progressBar.setVisibility(View.GONE);
        List<Object> objects = new ArrayList<>();
        objects.add(produitWear);
        objects.addAll(quotationsWears);
        cotationDetailAdapter = new CotationDetailAdapter(objects, CourDetailActivity.this);
        recyclerView.setAdapter(cotationDetailAdapter);
    }

    /**
     * Data events are ignored; replies arrive as messages handled by ListenerService.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        // Retrieve the connected device's node id
        retrieveDeviceNode();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * A failed connection sends no request, so the eight-second poll ends on the error layout.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
