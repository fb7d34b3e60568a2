/*
 * Turns a list of FormsData into list rows showing subject, optional text, a type icon chosen from
 * the MIME string, upload time with uploader name, and a delete button for admins only. The
 * constructor loads the roster list and reads the admin flag once, and getView uses both for every
 * row. A delete tap is forwarded to FormsListFragment.onDeleteFormClick when that fragment is the
 * host activity's last fragment. Row views are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.fennovia.form;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.FormsData;
import com.fennovia.models.RostersData;

import java.util.List;

public class FormListAdapter extends BaseAdapter {

    /**
     * Loaded once in the constructor and used to turn a creator id into a display name.
     */
    private List<RostersData> rostersDatas;
    private List<FormsData> mFormsDatas;
    private RosterFunctions rosterFunctions = new RosterFunctions();
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean isAdmin = false;


    public FormListAdapter(Context c, List<FormsData> formsData) {
        mContext = c;
        // Holds the caller's list reference, so getCount and getView follow whatever that list
        // contains.
        this.mFormsDatas = formsData;

        RostersDbAdapter rosterDbadapter = new RostersDbAdapter(c);
        //noinspection unchecked
        this.rostersDatas = rosterDbadapter.getList();


        mInflater = LayoutInflater.from(mContext);
        // The admin flag belongs to the user of the current team and decides whether rows get a
        // delete button. Without a user row for the current team, no delete buttons are shown.
        isAdmin = ConstantFunctions.isAdmin(c);

    }

    @Override
    public int getCount() {
        return mFormsDatas.size();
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
        final FormsData formsData = mFormsDatas.get(position);
        ViewHolder holder;

        // A fresh row is inflated and its child views cached in a ViewHolder; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.form_list_item, parent, false);
            holder = new ViewHolder();

            holder.tvSubject = (TextView) convertView.findViewById(R.id.textViewSubject);
            holder.tvText = (TextView) convertView.findViewById(R.id.textViewText);
            holder.tvCreatedAt = (TextView) convertView.findViewById(R.id.textViewFormTimeStamp);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
            holder.ivFormTypeImage = (ImageView) convertView.findViewById(R.id.imageViewFormImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvSubject.setText(formsData.getSubject());
        // GONE rather than INVISIBLE, so a row without text takes no space for it.
        if (!BonziTeamModel.isEmpty(formsData.getText())) {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(formsData.getText());
        } else {
            holder.tvText.setVisibility(View.GONE);
        }

        // The doc icon is set first so a recycled row never keeps the previous row's icon, and a
        // MIME string that matches none of the checks below keeps it. For example, "image/png"
        // gets the image icon and "application/pdf" the PDF icon.
        holder.ivFormTypeImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.forms_doc));
        if (!BonziTeamModel.isEmpty(formsData.getMime())) {
            if (formsData.getMime().contains("image")) {
                holder.ivFormTypeImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.forms_image));
            } else if (formsData.getMime().contains("pdf") || formsData.getMime().contains("PDF")) {
                holder.ivFormTypeImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.forms_pdf));
            } else if (formsData.getMime().contains("doc") || formsData.getMime().contains("odt")) {
                holder.ivFormTypeImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.forms_doc));
            }
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivDelete.getLayoutParams();
        // isAdmin is fixed for the adapter's life, so every row takes the same branch and a
        // recycled row never needs switching back.
        if (isAdmin) {
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a BonziNativeActivity for this cast to succeed when a
                    // delete is tapped.
                    Fragment fragment = ((BonziNativeActivity) mContext).getLastFragment();
                    if (fragment != null && fragment.getClass().getSimpleName().equals(FormsListFragment.class.getSimpleName())) {
                        FormsListFragment formsListFragment = (FormsListFragment) fragment;
                        formsListFragment.onDeleteFormClick(formsData);
                    } else {
                        ConstantFunctions.toastOnMainThead(R.string.error_occurred_on_deleting_form, mContext);
                    }
                }
            });
            // Converts 30 dp to pixels for this screen's density; at a density of 2.0 this gives
            // 60 px.
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F, mContext.getResources().getDisplayMetrics());
        } else {
            // Zero width as well as GONE, so the hidden button leaves no gap in the row.
            params.width = 0;
            holder.ivDelete.setVisibility(View.GONE);
        }
        holder.ivDelete.setLayoutParams(params);

        String fullName;
        // A creator id of "0" is shown as "Administrator"; any other id is looked up in the roster
        // list, with this adapter passed along too.
        if (!formsData.getCreatedBy().equals("0")) {
            fullName = rosterFunctions.findRosterIfStringIsNull(formsData.getCreatedBy(), mContext, rostersDatas, this);
        } else {
            fullName = "Administrator";
        }

        String created_by = mContext.getString(R.string.uploaded_by) + " " + fullName;

        // Converts the stored timestamp from the long seconds format to the friendly day-and-time
        // format, then joins it with the uploader text using " | ".
        String timeUsed = TimeFunctions.formatDateString(formsData.getCreatedTimeStamp(), TimeFunctions.longSecondsFormat, TimeFunctions.friendlyDayTime);
        holder.tvCreatedAt.setText(timeUsed + " | " + created_by);

        return convertView;
    }

    static class ViewHolder {
        TextView tvSubject, tvText, tvCreatedAt;
        ImageView ivFormTypeImage, ivDelete;
    }


}
