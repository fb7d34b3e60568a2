/*
 * Supplies a fixed two-row settings menu to a list view. Each row pairs a string resource with an
 * icon resource at the same index, so the two arrays must stay the same length. Rows reuse a
 * recycled view, and a holder stored as the view's tag saves repeated view lookups.
 */
package com.fennovia.settings;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.R;

public class SettingsListAdapter extends BaseAdapter {

    /**
     * getCount reads this array's length, so the icon array needs an entry at every index of this
     * one.
     */
    private int[] settingsListItems = {R.string.logout_, R.string.about_team_connect};
    private int[] settingsListIcons = {
            R.drawable.ic_open_in_new_black_24dp,
            R.mipmap.ic_launcher
    };

    /**
     * Caches the two child views of one inflated row and is stored as that row's tag.
     */
    static class ViewHolder {
        TextView textViewItemName;
        ImageView imageViewSettingsIcon;
    }

    private LayoutInflater mInflater;
    Context mContext;

    public SettingsListAdapter(Context c) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return settingsListItems.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and searched; a recycled row already carries its holder as
        // its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feature_list_item, parent, false);
            holder = new ViewHolder();
            holder.imageViewSettingsIcon = (ImageView) convertView.findViewById(R.id.imageViewFeatureIcon);
            holder.textViewItemName = (TextView) convertView.findViewById(R.id.textViewFeature);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewItemName.setText(settingsListItems[position]);
        holder.imageViewSettingsIcon.setImageResource(settingsListIcons[position]);
        // Only the first row (position 0) gets a gray tint on its icon.
        if (position == 0) {
            holder.imageViewSettingsIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.gray_attendace_text));
        }

        return convertView;
    }
}
