/*
 * Shows a mixed list in which each ProduitWear gets a product card (view type 0, card_cotation2)
 * and every other item is treated as a QuotationsWear detail card (view type 1,
 * card_cotation_detail). getItemViewType picks the type from the item's class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder checks the class again before casting both
 * the item and the holder, so the two checks must stay in step. In both cards, a trend string with
 * a comma or dot decimal picks the indicator: green above zero, red below zero and blue at zero.
 */
package cotation.symemex.com.wear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cotation.symemex.com.wear.R;
import cotation.symemex.com.wear.model.ProduitWear;
import cotation.symemex.com.wear.model.QuotationsWear;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CotationDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds ProduitWear and QuotationsWear entries. Any other type reaches the QuotationsWear cast
     * in onBindViewHolder and throws ClassCastException.
     */
    private List<Object> list;
    private Context context;
    private int lastPosition = -1;

    public CotationDetailAdapter(List<Object> list,Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Only 0 means a product; any other view type gets the detail layout.
    if(viewType==0){
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.card_cotation2, viewGroup, false);

            return new ProduitViewHolder(itemView);
    }else{
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.card_cotation_detail, viewGroup, false);

        return new DetailViewHolder(itemView);
    }

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
       Object item = list.get(position);
       if(item instanceof ProduitWear){
           ProduitWear produitWear = (ProduitWear)item;
           ProduitViewHolder pviewHolder = (ProduitViewHolder)viewHolder;
           pviewHolder.title.setText(produitWear.getTitle());
           // The product's price comes from its nested quotation, not from the product itself.
           pviewHolder.value.setText(produitWear.getQuotation().getValue()+" €");
           // The gross weight takes precedence. With a gross weight of "12" and a weight of "10",
           // the card shows "12 g".
           if(produitWear.getGross_weight()==null) {
               pviewHolder.weight.setText(produitWear.getWeight() + " g");
           }else pviewHolder.weight.setText(produitWear.getGross_weight() + " g");
           // Without a trend the arrow is cleared, so a recycled holder drops the previous row's
           // arrow.
           if(null!=produitWear.getQuotation().getTrend()) {
               // Replacing the comma lets "-0,5" parse as -0.5, which selects the red arrow.
               float trend = Float.parseFloat(produitWear.getQuotation().getTrend().replace(",", "."));
               if (trend > 0)
                   pviewHolder.trend.setImageResource(R.drawable.ic_fleche_verte);
               else if (trend < 0)
                   pviewHolder.trend.setImageResource(R.drawable.ic_fleche_rouge);
               else pviewHolder.trend.setImageResource(R.drawable.ic_fleche_bleu);
           } else pviewHolder.trend.setImageDrawable(null);
           // The card shows today's device date in dd/MM/yyyy, not a date taken from the
           // quotation.
           SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
           pviewHolder.date.setText(context.getString(R.string.cours_date,sdf.format(new Date())));

       }else{
           QuotationsWear quotationWear = (QuotationsWear)item;
           DetailViewHolder detailViewHolder = (DetailViewHolder)viewHolder;

           // Quotation dates are expected in yyyy-MM-dd form. The date starts as now, so a failed
           // parse falls back to today.
           SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
           Date date = new Date();
           try {
                date = sdf2.parse(quotationWear.getDate());
           }catch(Exception e){
               // keep today's date when the quotation date cannot be parsed
           }
           // "EEE" gives the short day name in the default locale, so the row title is the
           // weekday, not the full date.
           SimpleDateFormat sdf = new SimpleDateFormat("EEE");
           detailViewHolder.title.setText(sdf.format(date));
           detailViewHolder.value.setText(quotationWear.getValue() +" €");
           // Same rule as the product branch, but with coloured circles. A null trend clears the
           // image, so a recycled holder does not keep the previous circle.
           if(null!=quotationWear.getTrend()) {
               float trend = Float.parseFloat(quotationWear.getTrend().replace(",", "."));
               if (trend > 0)
                   detailViewHolder.trend.setImageResource(R.drawable.circle_green);
               else if (trend < 0)
                   detailViewHolder.trend.setImageResource(R.drawable.circle_red);
               else detailViewHolder.trend.setImageResource(R.drawable.circle_bleu);
           } else detailViewHolder.trend.setImageDrawable(null);
       }
    }

    @Override
    public int getItemViewType(int position) {

        // This must use the same instanceof test as onBindViewHolder, or a holder would be cast to
        // the wrong class.
        if (list.get(position) instanceof ProduitWear) {
            return 0;
        } else {return 1;}

    }
   /**
    * Caches the card_cotation2 views that the product branch of onBindViewHolder fills.
    */
   public static class ProduitViewHolder extends RecyclerView.ViewHolder {
            protected TextView title;
            protected TextView value;
            protected TextView weight;
            protected TextView date;
            protected ImageView trend;
            protected CardView layout;

            public ProduitViewHolder(View v) {
                super(v);
                title =  v.findViewById(R.id.title);
                value = v.findViewById(R.id.value);
                weight = v.findViewById(R.id.weight);
                date = v.findViewById(R.id.date);
                trend = v.findViewById(R.id.trend);
                layout = v.findViewById(R.id.layout);
            }
    }
    /**
     * Caches the card_cotation_detail views. Here trend shows a coloured circle rather than an
     * arrow.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView value;
        protected ImageView trend;

        public DetailViewHolder(View v) {
            super(v);
            title =  v.findViewById(R.id.title);
            value = v.findViewById(R.id.value);
            trend = v.findViewById(R.id.trend);
        }
    }

}
