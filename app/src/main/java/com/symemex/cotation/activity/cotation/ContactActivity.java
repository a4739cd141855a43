/*
 * Contact form whose send button drives the whole flow. onClick checks that email and message are
 * not blank, disables the button, and posts a ContactRequest through the cotation service. On
 * success, a toast confirms and the screen closes. On failure, the button is enabled again and an
 * error snack bar shows, so the user can retry.
 */
package com.symemex.cotation.activity.cotation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.BaseActivity;
import com.symemex.cotation.model.cotation.ContactRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Contact form: name, email and message are posted to /contacts; a success confirms and closes
 * the screen, a failure shows the snack bar.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These three fields are bound in onCreate and read in onClick. Only email and message must be
     * filled; the name may stay empty.
     */
    private EditText name;
    private EditText email;
    private EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.title_layout);
        TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        textView.setTypeface(((MyApplication) getApplication()).getCustomFont());
        textView.setText(getString(R.string.information7));

        name = (EditText) findViewById(R.id.contact_name);
        email = (EditText) findViewById(R.id.contact_email);
        message = (EditText) findViewById(R.id.contact_message);
        findViewById(R.id.contact_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as empty. The name field is not checked at
        // all.
        if (email.getText().toString().trim().isEmpty() || message.getText().toString().trim().isEmpty()) {
            showSnackBar(getString(R.string.contact_missing));
            return;
        }
        // Disabling the button stops a second tap from sending a duplicate request while the first
        // is still pending.
        v.setEnabled(false);
        // A final copy of the view is kept so that the anonymous callback can enable the button
        // again.
        final View button = v;
        // The texts are sent as typed, untrimmed, even though the check above trims them.
        ContactRequest contact = new ContactRequest(name.getText().toString(), email.getText().toString(), message.getText().toString());
        getServiceCotation().contact(contact, new Callback<ContactRequest>() {
            @Override
            public void success(ContactRequest contactRequest, Response response) {
                // ContactActivity.this is needed because, inside the callback, plain this is the
                // Callback, not a Context.
                Toast.makeText(ContactActivity.this, R.string.contact_sent, Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // Enabling the button again is the only way back to a usable form after a failed
                // send.
                button.setEnabled(true);
                showSnackBar(getString(R.string.contact_error));
            }
        });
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
