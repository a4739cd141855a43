/*
 * Shows one news post passed in the "NEWS" extra. onCreate fills the title, HTML content, date,
 * image and video button from the post, and skips each part whose fields are null. The video
 * button and the "AUTOPLAY" extra both lead to onClick, which opens the post's video source with
 * an ACTION_VIEW intent. onClick relies on onCreate having first checked that
 * post_meta.tv_object.src is not null.
 */
package com.symemex.cotation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.model.News;
import com.symemex.cotation.utils.DateParser;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Detail of one news feed post ("NEWS"): title, date, image and content. "AUTOPLAY" starts the
 * post's video at once.
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate from the intent and read again by onClick. The video path that onClick
     * dereferences is only reachable after onCreate found every link of it non-null.
     */
    private News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.title_layout);
        TextView titleBar = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        titleBar.setTypeface(((MyApplication) getApplication()).getCustomFont());
        titleBar.setText(R.string.title_news);

        news = (News) getIntent().getSerializableExtra("NEWS");
        TextView title = (TextView) findViewById(R.id.news_title);
        title.setTypeface(((MyApplication) getApplication()).getCustomFont());
        // A podcast's news only carries its id.
        if (news.title != null)
            title.setText(Html.fromHtml(news.title));
        if (news.content != null)
            ((TextView) findViewById(R.id.news_content)).setText(Html.fromHtml(news.content));
        // The null check below leaves the date view untouched when parsing yields no date, so a
        // missing or unreadable date never throws here.
        Date date = DateParser.parseDate(news.date);
        if (date != null)
            ((TextView) findViewById(R.id.news_date)).setText(new SimpleDateFormat("dd/MM/yyyy").format(date));
        // Each link of the chain is tested in order, so a post lacking any of featured_image,
        // attachment_meta, sizes or medium leaves the image view untouched and never loaded.
        if (news.featured_image != null && news.featured_image.attachment_meta != null && news.featured_image.attachment_meta.sizes != null && news.featured_image.attachment_meta.sizes.medium != null) {
            ImageView image = (ImageView) findViewById(R.id.image);
            image.setVisibility(View.VISIBLE);
            Picasso.with(this).load(news.featured_image.attachment_meta.sizes.medium.url.replace("\\", "")).placeholder(R.drawable.place_holder_cotation).into(image);
        }
        View video = findViewById(R.id.btn_video);
        if (news.post_meta != null && news.post_meta.tv_object != null && news.post_meta.tv_object.src != null) {
            video.setVisibility(View.VISIBLE);
            video.setOnClickListener(this);
            // Requiring savedInstanceState == null limits autoplay to the first creation.
            // Recreating the activity, for example after a rotation, does not open the video a
            // second time.
            if (getIntent().getBooleanExtra("AUTOPLAY", false) && savedInstanceState == null)
                onClick(video);
        }
    }

    @Override
    public void onClick(View v) {
        // The same backslash stripping as for the image URL is applied. The system then picks an
        // app able to view the resulting URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(news.post_meta.tv_object.src.replace("\\", ""))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow only closes this activity, which returns to whatever screen
        // started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
