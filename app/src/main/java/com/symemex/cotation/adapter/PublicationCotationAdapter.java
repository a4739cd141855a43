/*
 * Lists publications as card_news_cotation cards. Each card shows the title in the custom font,
 * the introduction, a date-and-category line and an optional illustration. Cards of category "Or"
 * are coloured red and all others blue. A card tap is wired once, when the holder is created, and
 * passes the card's position rather than the publication to the OnPublicationSelected callback,
 * which maps it back to its own list. formatDate reduces the publication timestamp to a short
 * day/month/year form for the date line.
 */
package com.symemex.cotation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.activity.cotation.OnPublicationSelected;
import com.symemex.cotation.model.cotation.Publication;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PublicationCotationAdapter extends RecyclerView.Adapter<PublicationCotationAdapter.QuestionViewHolder> {

    private Context context;
    private List<Publication> newsList;
    private int lastPosition = -1;
    private OnPublicationSelected mCallback;

    public PublicationCotationAdapter(List<Publication> newsList, Context context, OnPublicationSelected mCallback) {
        this.newsList = newsList;
        this.context = context;
        this.mCallback = mCallback;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        Publication currentPublication = newsList.get(position);
        holder.title.setText(currentPublication.getTitle());
        holder.title.setTypeface(((MyApplication)context.getApplicationContext()).getCustomFont());
        holder.introduction.setText(currentPublication.getIntroduction());
        // The publication_date string resource is filled with the formatted date first and the
        // category second; an unparsable date leaves the date part empty.
        holder.date.setText(context.getString(R.string.publication_date, formatDate(currentPublication.getPublished_at()), currentPublication.getCategory()));
        // Exact, case-sensitive match; getCategory must not return null here, as equals is called
        // on it.
        if(currentPublication.getCategory().equals("Or")){
            holder.barCategory.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.date.setTextColor(context.getResources().getColor(R.color.red));
        }
        else
        {
            holder.barCategory.setBackgroundColor(context.getResources().getColor(R.color.blue));
            holder.date.setTextColor(context.getResources().getColor(R.color.blue));
        }
        // When there is no illustration the image layout is hidden, so a recycled card shows no
        // earlier picture.
        if(currentPublication.getIllustration() != null && ! currentPublication.getIllustration().equals("")){
            holder.imageLayout.setVisibility(View.VISIBLE);
            // The illustration field is a path appended to a fixed host; Picasso shows the
            // placeholder until the image loads.
            Picasso.with(context).load("https://www.publications.example" + currentPublication.getIllustration()).placeholder(R.drawable.place_holder_cotation).into(holder.image);
        }
        else
            holder.imageLayout.setVisibility(View.GONE);
    }

    /**
     * Parses with a pattern of date, 'T', time, milliseconds and a numeric zone such as +0100,
     * then prints dd/MM/yy with a two-digit year. Any exception, such as a null input or a string
     * not matching the pattern, returns an empty string.
     */
    public String formatDate(String date){
        // Both formats use the device's default locale and time zone, so the printed day can shift
        // with the zone.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSSZ");

        try {
            Date parsedDate = input.parse(date);
            SimpleDateFormat output = new SimpleDateFormat("dd/MM/yy");
            return output.format(parsedDate);

        } catch (Exception e) {
            return "";
        }

    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_news_cotation, viewGroup, false);
        return new QuestionViewHolder(v, mCallback);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        protected ImageView image;
        protected RelativeLayout imageLayout;
        protected TextView title;
        protected TextView date;
        protected TextView introduction;
        protected CardView cardView;
        protected View barCategory;
        protected OnPublicationSelected onPublicationSelected;

        public QuestionViewHolder(View v, OnPublicationSelected onPublicationSelected) {
            super(v);
            this.onPublicationSelected = onPublicationSelected;
            imageLayout = (RelativeLayout) v.findViewById(R.id.image_layout);
            cardView = (CardView) v.findViewById(R.id.cardView);
            barCategory = v.findViewById(R.id.bar_category);
            // The listener is set once per holder, not per bind, and reads the holder's position
            // at tap time, so a recycled holder reports its current row.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionViewHolder.this.onPublicationSelected.onPublicationSelected(getPosition());
                }
            });
            image = (ImageView) v.findViewById(R.id.image);
            title = (TextView) v.findViewById(R.id.news_title);
            date = (TextView) v.findViewById(R.id.news_date);
            introduction = (TextView) v.findViewById(R.id.news_introduction);

        }
    }
}
