package com.fennovia.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovia.R;

/**
 * Rows of the "add a photo" dialog. Callers read the clicked position: row 0 takes a photo with
 * the camera, row 1 picks one from the library.
 */
public class DialogAdapter extends BaseAdapter {

    private static final int[] ROWS = {R.string.take_photo, R.string.choose_from_library};

    private Context mContext;
    private LayoutInflater mInflater;

    public DialogAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ROWS.length;
    }

    @Override
    public Object getItem(int position) {
        return mContext.getString(ROWS[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.select_dialog_item, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(ROWS[position]);
        return convertView;
    }
}
