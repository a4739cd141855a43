/*
 * Lists the products held by ApplicationWear as cards in a WearableListView, each with title, euro
 * price, weight and trend arrow. Views are looked up in the WatchViewStub inflation callback. If
 * no products are stored yet, the list is polled once a second for up to eight seconds before the
 * error layout appears. Tapping a card opens CourDetailActivity with the chosen ProduitWear under
 * the PRODUCT key. The adapter reads the activity's produitList directly, so that list must be set
 * before the adapter is attached.
 */
package cotation.symemex.com.wear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cotation.symemex.com.wear.model.ProduitWear;

import java.util.List;

public class CoursActivity extends BaseActivity {


    private WearableListView listView;
    private TextView errorText;
    private RelativeLayout layoutError;
    private List<ProduitWear> produitList;
    private ProgressBar progressBar;
    private ProduitAdapter adapter;
    /**
     * Intent extra key shared with CourDetailActivity, which reads the product back with
     * getSerializableExtra.
     */
    public static final String PRODUCT = "PRODUCT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cours);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {

                listView = (WearableListView) stub.findViewById(R.id.listView);
                progressBar = (ProgressBar) stub.findViewById(R.id.progressBar);
                layoutError = (RelativeLayout) stub.findViewById(R.id.layout_no_connexion);
                errorText = (TextView) stub.findViewById(R.id.text_no_alert);
                errorText.setTypeface(getCustomFont());


                // Null until ListenerService has stored a WearInfo; an empty list is shown as an
                // empty list, not as the error layout.
                produitList = ((ApplicationWear) getApplication()).getProduits();

                if (produitList != null) {

                    displayCourt();
                } else {

                    // Poll the application for products for up to 8 seconds
                    CountDownTimer countDownTimer = new CountDownTimer(8000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            produitList = ((ApplicationWear) getApplication()).getProduits();
                            if (produitList != null) {
                                // Cancelling stops the countdown, so onFinish does not replace the
                                // list with the error layout.
                                cancel();
                                displayCourt();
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
            }
        });
    }

    /**
     * Each call attaches a new adapter, which reads produitList when it counts and binds rows.
     */
    public void displayCourt() {

        progressBar.setVisibility(View.GONE);
        ProduitAdapter adapter = new ProduitAdapter(CoursActivity.this);
        listView.setAdapter(adapter);
    }

    /**
     * Holds the card's child views so binding skips repeated lookups; being static, it keeps no
     * reference to the activity.
     */
    public static class ProduitViewHolder extends WearableListView.ViewHolder {
        protected TextView title;
        protected TextView value;
        protected TextView weight;
        protected ImageView trend;
        protected CardView layout;

        public ProduitViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            value = (TextView) itemView.findViewById(R.id.value);
            weight = (TextView) itemView.findViewById(R.id.weight);
            trend = (ImageView) itemView.findViewById(R.id.trend);
            layout = (CardView) itemView.findViewById(R.id.layout);
        }
    }


    private class ProduitAdapter extends WearableListView.Adapter {
        private final LayoutInflater mInflater;

        private ProduitAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the list view adds the card itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cotation, parent, false);
            return new ProduitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
            ProduitWear produitWear = produitList.get(position);
            ProduitViewHolder produitViewHolder = (ProduitViewHolder) holder;
            produitViewHolder.title.setText(produitWear.getTitle());
            // Every product needs a non-null quotation; its value is shown as given, followed by a
            // space and the euro sign.
            produitViewHolder.value.setText(produitWear.getQuotation().getValue() + " €");
            // Gross weight wins whenever it is set; the plain weight is used only when gross
            // weight is null, both followed by " g".
            if (produitWear.getGross_weight() == null) {
                produitViewHolder.weight.setText(produitWear.getWeight() + " g");
            } else {
                produitViewHolder.weight.setText(produitWear.getGross_weight() + " g");
            }

            // With a null trend the image is cleared, so a recycled holder drops the previous row's
            // arrow.
            if (produitWear.getQuotation().getTrend() != null) {
                // Trends use a decimal comma, which becomes a dot before parsing: "-0,35" gives
                // -0.35 and the red arrow, while "0,00" gives 0 and the blue arrow. Text that is
                // still not a number makes parseFloat throw NumberFormatException.
                float trend = Float.parseFloat(produitWear.getQuotation().getTrend().replace(",", "."));
                if (trend > 0) {
                    produitViewHolder.trend.setImageResource(R.drawable.ic_fleche_verte);
                } else if (trend < 0) {
                    produitViewHolder.trend.setImageResource(R.drawable.ic_fleche_rouge);
                } else {
                    produitViewHolder.trend.setImageResource(R.drawable.ic_fleche_bleu);
                }
            } else {
                produitViewHolder.trend.setImageDrawable(null);
            }

            // The position is kept as the card's tag, and the click reads it back to pick the
            // product; the listener is replaced on each bind of a recycled holder.
            produitViewHolder.layout.setTag(position);
            produitViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CoursActivity.this, CourDetailActivity.class);
                    // The product goes as a Serializable, matching the getSerializableExtra call
                    // that reads it back.
                    intent.putExtra(PRODUCT, produitList.get((Integer) v.getTag()));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Would throw on a null list, but the adapter is only attached after a non-null list
            // has been found.
            return produitList.size();

        }
    }
}
