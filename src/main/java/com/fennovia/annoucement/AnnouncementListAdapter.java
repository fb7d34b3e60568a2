/*
 * Binds a list of announcement records to list rows built from announcement_list_item, caching
 * each row's child views in a ViewHolder kept in the row's tag. Each row shows the subject, or in
 * text mode the sender's roster name. It also shows the body flattened to plain text, the sender's
 * roster image and a "time | sender" line. The roster list and current user are read once in the
 * constructor and reused for every row. When the current user is an admin or the announcement's
 * creator, a delete icon opens a confirmation dialog that runs DeleteAnnouncementTask and asks the
 * announcements fragment to reload.
 */
package com.fennovia.annoucement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.RostersDbAdapter;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.RosterFunctions;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.RostersData;
import com.fennovia.models.UserData;
import com.fennovia.tasks.DeleteAnnouncementTask;

import java.util.List;

public class AnnouncementListAdapter extends BaseAdapter
{
    private Context mContext;
    private List<RostersData> rostersDatas;

    private List<AnnouncementData> mAnnouncementsDatas;

    private LayoutInflater mInflater;
    private UserData currentUser;
    private boolean isText;
    private RosterFunctions rosterFunctions = new RosterFunctions();
    /**
     * Reads the roster table and current user once, so every row is bound against this snapshot;
     * rosters stored after construction are not seen until a new adapter is built.
     */
    public AnnouncementListAdapter(Context con, List<AnnouncementData> announcementsDatas, boolean isText)
    {
        mContext = con;
        mAnnouncementsDatas = announcementsDatas;
        RostersDbAdapter adapter = new RostersDbAdapter(mContext);
        rostersDatas = adapter.getList();
        mInflater = LayoutInflater.from(mContext);
        currentUser = ConstantFunctions.getCurrentUser(mContext);
        this.isText = isText;
    }

    @Override
    public int getCount()
    {
        return mAnnouncementsDatas.size();
    }

    @Override
    public Object getItem(int position)
    { return null; }

    @Override
    public long getItemId(int position)
    { return 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        final AnnouncementData announcement = mAnnouncementsDatas.get(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and stored in the tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.announcement_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvHeader = (TextView) convertView.findViewById(R.id.textViewAnnouncementHeader);
            holder.tvContent = (TextView) convertView.findViewById(R.id.textViewAnnouncementSubject);
            holder.tvSentAndUsername = (TextView) convertView.findViewById(R.id.textViewAnnouncementSent);
            holder.ivCreatedBy = (ImageView) convertView.findViewById(R.id.ivCreatedBy);
            holder.ivDeleteAnnouncement = (ImageView) convertView.findViewById(R.id.ivDeleteAnnouncement);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvHeader.setText(announcement.getSubject());
        // In text mode the subject set just above is overwritten with the sender's roster name.
        if(isText){
            String rosterName = rosterFunctions.findRosterIfStringIsNull(announcement.getCreatedUserID(), mContext, rostersDatas, this);
            holder.tvHeader.setText(rosterName);
        }

        // The body is parsed from HTML into a spanned EditText text, turned back into HTML, and
        // parsed again; toString then drops the markup and every newline is removed, so the
        // content string has no line breaks.
        EditText editText = new EditText(mContext);
        editText.setText(Html.fromHtml(announcement.getText()));
        String html = Html.toHtml(editText.getText());

        CharSequence res = Html.fromHtml(html);
        String content = res.toString().replace("\n", "");
        holder.tvContent.setText(content);
        String from = "";
        // A creator ID of "0" is labelled "Administrator" instead of being looked up in the
        // rosters.
        if(!announcement.getCreatedUserID().equals("0"))
        {
            from = rosterFunctions.findRosterIfStringIsNull(announcement.getCreatedUserID(), mContext, rostersDatas, this);
        }
        else
        {
            from = "Administrator";
        }
        // With no matching roster the placeholder image is shown; clearNulls runs on a found
        // roster before its image is set.
        RostersData rosterData = RosterFunctions.findRosterData(announcement.getCreatedUserID(), rostersDatas);
        if(rosterData != null)
        {
            rosterData.clearNulls();
            RosterFunctions.setRosterImage(rosterData, holder.ivCreatedBy, false);
        }else{
            holder.ivCreatedBy.setImageResource(R.drawable.no_roster_image);
        }

        String stringDateTime = TimeFunctions.formatDateString(announcement.getCreatedTimestamp(), TimeFunctions.longSecondsFormat, TimeFunctions.friendlyTime);
        holder.tvSentAndUsername.setText(stringDateTime + " | " + from);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvContent.getLayoutParams();

        // The content's end margin is 10dp by default and 45dp when the delete icon shows. It is
        // set on every bind because a recycled row may still carry the other value.
        int dp = ConstantFunctions.intToDp(10, mContext);

        // Visibility is set in both branches, since a recycled row keeps whatever state its
        // previous announcement left.
        if(currentUser != null && (currentUser.getIs_admin() || currentUser.getI_id().equals(announcement.getCreatedUserID())))
        {
            holder.ivDeleteAnnouncement.setVisibility(View.VISIBLE);
            dp = ConstantFunctions.intToDp(45, mContext);
            holder.ivDeleteAnnouncement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(mContext.getString(isText ? R.string.are_you_sure_you_want_to_remove_this_textalert : R.string.are_you_sure_you_want_to_remove_this_announcement))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // mContext must be a BonziNativeActivity for these casts. In text mode
                            // nothing is reloaded even when the fragment is found; the toast
                            // appears only when the fragment lookup returns null.
                            new DeleteAnnouncementTask(mContext).execute(announcement);
                            ConstantFunctions.clearStackTrace((BonziNativeActivity)mContext);
                            Fragment fragment = ConstantFunctions.getFragmentFromTag((BonziNativeActivity) mContext, isText ? "message" : "announcements");
                            if(fragment != null)
                            {
                                if (!isText)
                                    ((AnnouncementsFragment) fragment).getAnnouncments();
                            }else{
                                ConstantFunctions.showToast(mContext, R.string.failed_to_refresh_messages);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });

        }
        else
        {
            holder.ivDeleteAnnouncement.setVisibility(View.GONE);
        }
        params.setMarginEnd(dp );

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder
    {
        ImageView ivCreatedBy;
        ImageView ivDeleteAnnouncement;
        TextView tvHeader;
        TextView tvContent;
        TextView tvSentAndUsername;
    }

}
