/*
 * Lists UseLink entries in a RecyclerView, one link_layout row per entry showing the link's name.
 * Names go through Html.fromHtml, so markup in them appears as formatted text. No click handling
 * is set on the rows here.
 */
package com.symemex.cotation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.R;
import com.symemex.cotation.model.UseLink;

import java.util.List;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.NewsViewHolder> {

    private Context context;
    private List<UseLink> useLinks;

    public LinkAdapter(List<UseLink> useLinks, Context context) {
        this.useLinks = useLinks;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so the count follows whatever the caller adds to it.
        return useLinks.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        UseLink useLink = useLinks.get(position);
        // Html.fromHtml turns entities such as &amp; into their characters before display.
        holder.title.setText(Html.fromHtml(useLink.link_name));

    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.link_layout, viewGroup, false);
        return new NewsViewHolder(v);
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        protected TextView title;

        public NewsViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
        }
    }
}
