/*
 * Pages through a gallery whose entries are media ids, one ViewPager page per id. Each page
 * inflates pager_item and adds it to the container. It then asks the REST service from getService
 * for that media record. When the reply arrives, the callback loads the image with Picasso into
 * that page's ImageView, using place_holder_cotation while loading and on error. Loading is
 * asynchronous, so a page stays empty until its reply arrives.
 */
package com.symemex.cotation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.symemex.cotation.R;
import com.symemex.cotation.model.Media;
import com.symemex.cotation.network.LeMobilisteService;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ImagePagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<String> listMedia;
    protected LeMobilisteService leMobilisteService;
    int[] mResources = {
            R.drawable.place_holder_cotation,
            R.drawable.place_holder_cotation,
            R.drawable.place_holder_cotation
    };

    public ImagePagerAdapter(Context context, List<String> listMedia) {
        this.mContext = context;
        this.listMedia = listMedia;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listMedia.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the inflated view itself, whose root the
        // cast expects to be a LinearLayout, so an identity comparison is enough.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        container.addView(itemView);

        // Fetch the media and load its large size, falling back to the source URL
        Callback callback = new Callback() {

            @Override
            public void success(Object o, Response response) {
                Media media = (Media) o;
                // The checks run left to right and short-circuit, so each one guards the field
                // access after it.
                if (media == null || media.attachment_meta == null || media.attachment_meta.sizes == null || media.attachment_meta.sizes.large == null || media.attachment_meta.sizes.large.url == null) {
                    // With no media at all (an empty reply) the path is null, and Picasso shows
                    // the placeholder.
                    String newsImageUrl = media == null ? null : Html.fromHtml(media.source).toString().replace("\\", "");
                    Picasso.with(mContext).load(newsImageUrl).placeholder(R.drawable.place_holder_cotation).error(R.drawable.place_holder_cotation).into(imageView);

                } else {
                    // Html.fromHtml decodes HTML entities and the replace drops backslashes,
                    // turning JSON-escaped slashes written as \/ into /.
                    String largeUrl = Html.fromHtml(media.attachment_meta.sizes.large.url).toString().replace("\\", "");
                    Picasso.with(mContext).load(largeUrl).placeholder(R.drawable.place_holder_cotation).error(R.drawable.place_holder_cotation).into(imageView);
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        };


        // The id at this position is the request argument, and the callback captures this page's
        // ImageView, so the reply fills the page that asked for it.
        getService().media(listMedia.get(position), callback);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view undoes the addView done in instantiateItem.
        container.removeView((LinearLayout) object);
    }

    public LeMobilisteService getService() {
        // Générer le service "leMobilisteService" si nécessaire
        if (leMobilisteService == null) {
            // Built on first use and kept for this adapter instance, with full request and
            // response logging.
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://news.example/wp-json").setLogLevel(RestAdapter.LogLevel.FULL).build();
            leMobilisteService = restAdapter.create(LeMobilisteService.class);
        }
        return leMobilisteService;
    }
}
