/*
 * Shows one product from the "PRODUCT" extra as a two-row list: the product itself, then its
 * quotation, both rendered by AdviceAdapter. The presence of a "LINGO" string extra switches the
 * adapter to bullion mode, whatever its value. Each resume reports a "Produit" screen view to the
 * analytics tracker.
 */
package com.symemex.cotation.activity.cotation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.adapter.cotation.AdviceAdapter;
import com.symemex.cotation.model.cotation.Produit;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Product detail: the product card (issues pager, info) then its quotation chart; "LINGO" marks a
 * bullion.
 */
public class ProduitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.produit_activity);
        Produit produit = (Produit) getIntent().getSerializableExtra("PRODUCT");
        // Only the presence of the extra matters here, so even an empty string counts as bullion.
        boolean isLingot = getIntent().getStringExtra("LINGO") != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.title_layout);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        textView.setTypeface(((MyApplication) getApplication()).getCustomFont());
        textView.setText(getString(R.string.title_section2));

        List<Object> items = new ArrayList<>();
        // Row order matters: row 0 is the product card and row 1 its quotation, and AdviceAdapter
        // receives them in this order.
        items.add(produit);
        items.add(produit.getQuotation());
        RecyclerView recList = (RecyclerView) findViewById(R.id.recyclerview);
        recList.setLayoutManager(new LinearLayoutManager(this));
        recList.setAdapter(new AdviceAdapter(items, this, isLingot, getServiceCotation()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is sent from onResume rather than onCreate, so coming back to this
        // screen is counted again.
        Tracker tracker = getTracker();
        tracker.setScreenName("Produit");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The test is inverted compared with the other activities, but the outcome is the same:
        // the up arrow finishes, and any other item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
