/*
 * Builds the rows of a menu list from MenuItemApp entries, each row an icon and a title in the
 * application's custom font. The row at selectedPosition is tinted red and all others white.
 * getView recomputes the tint on each call, so a change to selectedPosition shows once the list
 * redraws its rows. Rows are reused through a holder stored in the view's tag.
 */
package com.symemex.cotation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symemex.cotation.MyApplication;
import com.symemex.cotation.R;
import com.symemex.cotation.model.MenuItemApp;

import java.util.List;

public class MenuItemAdapter extends ArrayAdapter<MenuItemApp> {

    int layoutResourceId;
    Context context;
    List<MenuItemApp> data = null;

    /**
     * Index of the highlighted row; a value matching no index, such as -1, leaves every row white.
     */
    public int selectedPosition;

    public MenuItemAdapter(Context context, int layoutResourceId, List<MenuItemApp> data, int selectedPosition) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MenuItemHolder holder = null;

        if (row == null) {
            // The context must be an Activity, as the cast fails for any other Context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new MenuItemHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.title = (TextView) row.findViewById(R.id.title);
            row.setTag(holder);
        } else {
            holder = (MenuItemHolder) row.getTag();
        }

        MenuItemApp menuItemApp = data.get(position);
        holder.title.setText(menuItemApp.getTitle());
        holder.title.setTypeface(((MyApplication)context.getApplicationContext()).getCustomFont());
        holder.image.setImageResource(menuItemApp.getResourceId());
        // Both branches set the colours, so a reused row never keeps the tint of the item it
        // showed before.
        if(selectedPosition == position){
            holder.image.setColorFilter(context.getResources().getColor(R.color.red));
            holder.title.setTextColor(context.getResources().getColor(R.color.red));
        }
        else{
            holder.image.setColorFilter(context.getResources().getColor(R.color.white));
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        }

        return row;
    }

    static class MenuItemHolder
    {
        ImageView image;
        TextView title;
    }
}
