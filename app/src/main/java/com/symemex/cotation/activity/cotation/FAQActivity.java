/*
 * Shows the FAQ from the cached contents as one flat list. The children of every top-level FAQ
 * item are gathered in order and handed to FAQAdapter, with this activity as the OnFAQSelected
 * listener. A tapped question opens a dialog with its title and its HTML content rendered as
 * styled text.
 */
package com.symemex.cotation.activity.cotation;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.adapter.FAQAdapter;
import com.symemex.cotation.model.cotation.ContentChildItem;
import com.symemex.cotation.model.cotation.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The FAQ questions from the cached contents; a tap shows the answer.
 */
public class FAQActivity extends BaseActivity implements OnFAQSelected {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.title_layout);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        textView.setTypeface(((MyApplication) getApplication()).getCustomFont());
        textView.setText(getString(R.string.information6));

        // Without contents (boot call not finished or failed) only the no-connection layout shows.
        if (getContents() == null || getContents().getFaq() == null) {
            findViewById(R.id.layout_no_connexion).setVisibility(View.VISIBLE);
            return;
        }
        // The list is flattened: two FAQ items with 3 and 2 children give 5 rows. The top-level
        // items' own titles never appear, and items whose children are null add nothing.
        List<ContentChildItem> questions = new ArrayList<>();
        for (ContentItem item : getContents().getFaq()) {
            if (item.getChildren() != null)
                questions.addAll(item.getChildren());
        }
        RecyclerView recList = (RecyclerView) findViewById(R.id.recyclerview);
        recList.setLayoutManager(new LinearLayoutManager(this));
        // this is passed twice, once as the context and once as the listener that receives taps.
        recList.setAdapter(new FAQAdapter(questions, this, this));
    }

    @Override
    public void onFAQSelected(ContentChildItem question) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(question.getTitle())
                .setMessage(Html.fromHtml(question.getContent()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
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
