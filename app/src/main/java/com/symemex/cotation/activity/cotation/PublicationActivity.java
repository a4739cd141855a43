/*
 * Shows a publication or a podcast in a PublicationAdapter list. With a "PUBLICATION_ID" extra,
 * the publication is looked up in the injected repository's cache and followed by its components.
 * Otherwise, the serialized "podcast" extra becomes the single row. The repository is injected in
 * onCreate before any lookup.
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
import com.symemex.cotation.adapter.cotation.PublicationAdapter;
import com.symemex.cotation.model.cotation.Publication;
import com.symemex.cotation.network.PublicationsRepository;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows one publication ("PUBLICATION_ID", taken from the repository's cached list) followed by
 * its components, or one podcast ("podcast").
 */
public class PublicationActivity extends BaseActivity {

    /**
     * Filled by Dagger through PublicationActivity_MembersInjector, which assigns the field
     * directly and so needs it to be non-private.
     */
    @Inject PublicationsRepository mPublicationsRepo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publication_activity);
        // Injection must run before the lookup below; until then mPublicationsRepo is null.
        MyApplication.getDaggerComponent().inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.title_layout);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        textView.setTypeface(((MyApplication) getApplication()).getCustomFont());
        textView.setText(getString(R.string.title_section4));

        List<Object> items = new ArrayList<>();
        // hasExtra decides the mode, so the 0 default of getIntExtra on the next line is only a
        // formality.
        if (getIntent().hasExtra("PUBLICATION_ID")) {
            // The lookup reads only the repository's cached list, so the publications must have
            // been loaded earlier for this id to be found.
            Publication publication = mPublicationsRepo.findCachedPublicationsById(getIntent().getIntExtra("PUBLICATION_ID", 0));
            items.add(publication);
            if (publication.getComponents() != null)
                items.addAll(publication.getComponents());
        } else {
            // No type check is made here; the adapter receives whatever object was serialized
            // under "podcast".
            items.add(getIntent().getSerializableExtra("podcast"));
        }

        RecyclerView recList = (RecyclerView) findViewById(R.id.recyclerview);
        recList.setLayoutManager(new LinearLayoutManager(this));
        recList.setAdapter(new PublicationAdapter(items, this, false));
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
