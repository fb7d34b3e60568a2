/*
 * Backs a list of parent names, each row showing a name and a delete image. Tapping the image
 * passes that image view, tagged with its row position, to the EditRosterInfo fragment registered
 * under "roster_edit_fragment", which carries out the removal.
 */
package com.fennovia.rosters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.ConstantFunctions;

import java.util.List;

public class RostersParentAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    Context mContext;
    List<String> parentNames;

    public RostersParentAdapter(Context context, List<String> parentNames)
    {
        this.mContext = context;
        this.parentNames = parentNames;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public int getCount()
    { return parentNames.size(); }

    public Object getItem(int i)
    { return null; }

    public long getItemId(int i)
    { return 0; }

    public View getView(int i, View view, ViewGroup viewGroup)
    {
        String parentName = parentNames.get(i);
        ViewHolder viewHolder;
        // A new row inflates the layout once and caches its two views in a ViewHolder on the row's
        // tag, so recycled rows skip findViewById.
        if (view == null)
        { //Create a new one if view has never been created before
            view = mInflater.inflate(R.layout.roster_parent_display, null);
            viewHolder = new ViewHolder();
            //get views from xml
            viewHolder.tvParentName = (TextView) view.findViewById(R.id.textViewRosterParent);
            viewHolder.ivDeleteButton = (ImageView) view.findViewById(R.id.imageViewParentDelete);
            view.setTag(viewHolder);
        }else
            //Else we can reuse a view we had made
            {
                viewHolder = (ViewHolder) view.getTag();
            }
        viewHolder.tvParentName.setText(parentName);
        // The position goes on the image's tag so onRemoveParentclick can tell which row was
        // tapped, even after a recycled view is rebound to a new position.
        viewHolder.ivDeleteButton.setTag(i);
        viewHolder.ivDeleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This cast requires the adapter to be built with a BonziNativeActivity context;
                // any other Context throws ClassCastException on the first tap.
                Fragment fragment = ConstantFunctions.getFragmentFromTag((BonziNativeActivity)
                        mContext, "roster_edit_fragment");
                // Comparing simple class names guards the cast below. If the fragment is missing
                // or of another type, only a toast is shown.
                if (fragment != null && fragment.getClass().getSimpleName().equals(EditRosterInfo.class
                        .getSimpleName()))
                { ((EditRosterInfo) fragment).onRemoveParentclick(view); }else
                    {
                        ConstantFunctions.showToast(mContext, R.string.failed_to_delete_parent);
                    }
            }
        });
        return view;
    }

    static class ViewHolder
    {
        TextView tvParentName;
        ImageView ivDeleteButton;
    }
}
