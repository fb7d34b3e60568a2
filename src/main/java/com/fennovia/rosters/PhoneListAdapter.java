/*
 * Adapts a list of PhoneData into list rows, each showing the number followed by its type in one
 * text view. Rows are recycled through a ViewHolder kept in the view's tag. A tap on a row's phone
 * layout is forwarded to the RostersDetailsActivity fragment, but only when that fragment is the
 * host's last one.
 */
package com.fennovia.rosters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.models.PhoneData;

import java.util.List;

class PhoneListAdapter extends BaseAdapter {

    private BonziNativeActivity mContext;
    private LayoutInflater mInflater;
    private List<PhoneData> mPhoneDatas;

    /**
     * The context must be a BonziNativeActivity, or the cast throws ClassCastException; the list
     * is kept by reference.
     */
    public PhoneListAdapter(Context context, List<PhoneData> lPhoneDatas) {
        mContext = (BonziNativeActivity) context;
        mPhoneDatas = lPhoneDatas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPhoneDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        final PhoneData phoneData = mPhoneDatas.get(i);
        ViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.phone_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.tvPhone = (TextView) view.findViewById(R.id.textViewRosterPhone);
            holder.llPhone = (LinearLayout) view.findViewById(R.id.linearLayoutRosterPhone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A row with number "555-0100" and type "Mobile" reads "555-0100 Mobile".
        String phoneStr = phoneData.getNum() + " " + phoneData.getType();

        holder.tvPhone.setText(phoneStr);
        // The row position rides on the tapped layout, which is the view handed to
        // onCallBonziMemberClick.
        holder.llPhone.setTag(i);

        holder.llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment lastFrame = mContext.getLastFragment();
                // Compares simple class names, so the tap is ignored unless the last fragment is a
                // RostersDetailsActivity.
                if (lastFrame.getClass().getSimpleName().equals(RostersDetailsActivity.class.getSimpleName())) {
                    RostersDetailsActivity rostersDetailsFragment = (RostersDetailsActivity) lastFrame;
                    rostersDetailsFragment.onCallBonziMemberClick(v);
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView tvPhone;
        LinearLayout llPhone;
    }

}
