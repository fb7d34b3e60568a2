package com.fennovia.schedules;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;

import java.util.ArrayList;

/**
 * Rows of the opponent or location chooser: a "none" row first, then the names in the order of
 * the fragment's data list. The selected name is checked. A tap checks the row and tells
 * OpponentLocationFragment the index into its data list, or that "none" was chosen.
 */
public class LocationOpponentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> names;
    private String selectedName;

    public LocationOpponentAdapter(Context context, ArrayList<String> names, String selectedName) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.names = names;
        this.selectedName = selectedName;
    }

    /**
     * Checks the row of the given name; null checks the "none" row.
     */
    public void updateList(String selectedName) {
        this.selectedName = selectedName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : names.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.location_opponent_item, parent, false);
        }
        CheckedTextView textViewName = convertView.findViewById(R.id.textViewLocationOpponentName);
        final String name = (String) getItem(position);
        if (position == 0) {
            textViewName.setText(R.string.none);
            textViewName.setChecked(selectedName == null);
        } else {
            textViewName.setText(name);
            textViewName.setChecked(name != null && name.equals(selectedName));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateList(name);
                Fragment fragment = ConstantFunctions.getFragmentFromTag((FragmentActivity) mContext, "opponent_location_fragment");
                if (fragment instanceof OpponentLocationFragment) {
                    ((OpponentLocationFragment) fragment).onOpponentLocationSelected(position - 1, position == 0);
                }
            }
        });
        return convertView;
    }
}
