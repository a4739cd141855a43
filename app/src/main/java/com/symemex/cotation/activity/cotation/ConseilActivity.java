/*
 * Lists advice items from the cached contents, filtered by the "TYPE" extra: 0 keeps the buy list,
 * 1 the sell list, 2 the keep list, and a missing or negative type merges all three in that order.
 * The bar title is chosen from the same type. The merged list is handed to AdviceAdapter with the
 * bullion flag off. Without cached advice, only the no-connection layout is shown.
 */
package com.symemex.cotation.activity.cotation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.adapter.cotation.AdviceAdapter;
import com.symemex.cotation.model.cotation.Advice;

import java.util.ArrayList;
import java.util.List;

/**
 * The advice of the cached contents: "TYPE" 0 buy, 1 sell, 2 keep; without it, all three.
 */
public class ConseilActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conseil_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.title_layout);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        textView.setTypeface(((MyApplication) getApplication()).getCustomFont());

        // The default of -1 marks "no type", which each filter below treats as "take this list
        // too".
        int type = getIntent().getIntExtra("TYPE", -1);
        int[] titles = {R.string.information2, R.string.information3, R.string.information4};
        // TYPE 1 picks titles[1], information3. Any value outside 0..2, such as -1 or 5, falls
        // back to information1.
        textView.setText(type >= 0 && type < 3 ? titles[type] : R.string.information1);

        // Returning early means the recycler view never receives an adapter, so the screen holds
        // only the no-connection layout.
        if (getContents() == null || getContents().getAdvice() == null) {
            findViewById(R.id.layout_no_connexion).setVisibility(View.VISIBLE);
            return;
        }
        Advice advice = getContents().getAdvice();
        List<Object> items = new ArrayList<>();
        // A type of 3 or more passes none of these three tests. The list then stays empty while
        // the title shows information1.
        if ((type == 0 || type < 0) && advice.getBuy() != null)
            items.addAll(advice.getBuy());
        if ((type == 1 || type < 0) && advice.getSell() != null)
            items.addAll(advice.getSell());
        if ((type == 2 || type < 0) && advice.getKeep() != null)
            items.addAll(advice.getKeep());

        RecyclerView recList = (RecyclerView) findViewById(R.id.recyclerview);
        recList.setLayoutManager(new LinearLayoutManager(this));
        // The false flag is the bullion switch that ProduitActivity fills from its "LINGO" extra.
        recList.setAdapter(new AdviceAdapter(items, this, false, getServiceCotation()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
