package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the wearable support library's WearableListView (com.google.android.support:wearable,
 * not served): a RecyclerView with a vertical list layout, and its ViewHolder/Adapter types.
 */
public class WearableListView extends RecyclerView {

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No snapping to a centred item, unlike the library.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }
}
