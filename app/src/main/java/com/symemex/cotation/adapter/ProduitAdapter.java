/*
 * BaseAdapter for a grid of products. Each cell reuses or inflates card_produit, sets the product
 * title, and loads the recto image of the product's first issue with Picasso. isLingot only
 * chooses the placeholder drawable, bullion or coins, which shows while loading or when there is
 * no image.
 */
package com.symemex.cotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.symemex.cotation.R;
import com.symemex.cotation.model.cotation.Produit;

import java.util.List;

/**
 * Grid cells of the products screen: the first issue's image and the product title.
 */
public class ProduitAdapter extends BaseAdapter {
    private Context context;
    private List<Produit> produits;
    private boolean isLingot;

    public ProduitAdapter(Context context, List<Produit> produits, boolean isLingot) {
        this.context = context;
        this.produits = produits;
        this.isLingot = isLingot;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells instead of throwing.
        return produits == null ? 0 : produits.size();
    }

    @Override
    public Object getItem(int position) {
        return produits.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled cell from convertView is reused, and only a missing one is inflated.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.card_produit, parent, false);
        }
        Produit produit = produits.get(position);
        ((TextView) v.findViewById(R.id.title)).setText(produit.getTitle());
        ImageView image = (ImageView) v.findViewById(R.id.image);
        int placeHolder = isLingot ? R.drawable.place_holder_lingot : R.drawable.place_holder_pieces;
        // The checks run in order: the issues list is non-null, non-empty, and its first entry has
        // a recto. An empty issues list, for example, falls to the placeholder branch.
        if (produit.getIssues() != null && produit.getIssues().size() > 0 && produit.getIssues().get(0).getRecto() != null) {
            Picasso.with(context).load(produit.getIssues().get(0).getRecto()).placeholder(placeHolder).into(image);
        } else {
            // The placeholder is set explicitly so that a recycled cell does not keep the previous
            // product's image.
            image.setImageResource(placeHolder);
        }
        return v;
    }
}
