/*
 * Grid adapter that shows, for each cell, the label and the icon at the same index. Recycled cell
 * views are reused through a ViewHolder kept in the view's tag.
 */
package com.garnolia.shouzhuanbang.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolia.shouzhuanbang.R;

public class ShareItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] labels;
    private int[] icons;

    public ShareItemAdapter(Context context, String[] labels, int[] icons) {
        inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count comes from labels alone, so icons needs at least as many entries or getView
        // fails at the extra positions.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items have no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh cell is inflated and has its child views looked up; a recycled cell gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qx_view_sharedialog_item_layout, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.share_item_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.share_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both views are rebound every time, because a recycled cell still shows its previous
        // item.
        holder.label.setText(labels[position]);
        holder.icon.setImageResource(icons[position]);
        return convertView;
    }

    /**
     * Holds a cell's two child views so that rebinding skips findViewById.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView label;

    }

}
