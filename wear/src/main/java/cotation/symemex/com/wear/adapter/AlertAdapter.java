/*
 * Binds a list of AlertWear items to RecyclerView rows inflated from card_alert, all with a single
 * view type. Each row shows the title, the value with a euro suffix and the type, plus the max and
 * min bounds, which appear only when they are set. The view holder finds its five TextViews once,
 * so each bind only sets text and visibility.
 */
package cotation.symemex.com.wear.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cotation.symemex.com.wear.R;
import cotation.symemex.com.wear.model.AlertWear;

import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.DetailViewHolder> {
    private List<AlertWear> alerts;
    private Context context;
    private int lastPosition = -1;

    /**
     * The list is kept as given, not copied, so getItemCount and onBindViewHolder always read its
     * current contents.
     */
    public AlertAdapter(List<AlertWear> alerts,Context context) {
        this.alerts = alerts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.card_alert, viewGroup, false);

            return new DetailViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(DetailViewHolder detailViewHolder, int position) {
        AlertWear alert = alerts.get(position);
           detailViewHolder.title.setText(alert.getTitle());
           // For example, a value of "12.5" is shown as "12.5 €".
           detailViewHolder.value.setText(alert.getValue()+" €");
            // A bound of "0.0" means the bound is not set
            if(alert.getValMax()!=null && !alert.getValMax().equals("0.0")){
                // The bound is formatted into the val_max resource string, which Html.fromHtml
                // renders as styled text.
                detailViewHolder.valueMax.setText(Html.fromHtml(context.getString(R.string.val_max,alert.getValMax())));
                detailViewHolder.valueMax.setVisibility(View.VISIBLE);
            }else detailViewHolder.valueMax.setVisibility(View.GONE);
            if(alert.getValMin()!=null && !alert.getValMin().equals("0.0")){
                detailViewHolder.valueMin.setText(Html.fromHtml(context.getString(R.string.val_min,alert.getValMin())));
                detailViewHolder.valueMin.setVisibility(View.VISIBLE);
            }else detailViewHolder.valueMin.setVisibility(View.GONE);
            // Type is set last and unconditionally, so it never keeps stale text from a recycled
            // row.
            detailViewHolder.type.setText(alert.getType());
    }

    @Override
    public int getItemViewType(int position) {
            // Every row uses the same layout, so the type is always 0.
            return 0;
    }

   public static class DetailViewHolder extends RecyclerView.ViewHolder {
            protected TextView title;
            protected TextView value;
            protected TextView valueMin;
            protected TextView valueMax;
            protected TextView type;

            /**
             * Looks up the card_alert child views once per holder instead of on every bind.
             */
            public DetailViewHolder(View v) {
                super(v);
                title =  v.findViewById(R.id.title);
                value = v.findViewById(R.id.value);
                type = v.findViewById(R.id.type);
                valueMin = v.findViewById(R.id.valmin);
                valueMax = v.findViewById(R.id.valmax);
            }
    }


}
