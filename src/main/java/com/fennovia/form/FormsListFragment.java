/*
 * Shows the team's forms in a pull-to-refresh list, filled first from the local FormsDbAdapter
 * cache and then refreshed over a chain of tasks. getForms starts GetFormLibsTask with this
 * fragment as listener; onFormLibOperationComplete sets FORM_OWNER and starts GetFormsTask,
 * onFormInfoReceived starts FormsDBTask, and onFormDBOperationComplete swaps in the result, sorts
 * it and rebinds the list. The automatic fetch on view creation is gated by the static
 * BonziNativeActivity.isFormsApiCalled flag, while a pull always fetches. Tapping a row opens the
 * form's address in a viewer, and deleting asks for confirmation, runs DeleteFormTask, then
 * removes the form from the database and reloads.
 */
package com.fennovia.form;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.db.FormsDbAdapter;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.helpers.LogUtils;
import com.fennovia.models.AnnouncementData;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.FormsData;
import com.fennovia.pullrefresh.PullToRefreshBase;
import com.fennovia.pullrefresh.PullToRefreshListView;
import com.fennovia.tasklisteners.DeleteFormListener;
import com.fennovia.tasklisteners.FormDBListener;
import com.fennovia.tasklisteners.FormLibListener;
import com.fennovia.tasklisteners.FormListener;
import com.fennovia.tasks.DeleteFormTask;
import com.fennovia.tasks.FormsDBTask;
import com.fennovia.tasks.GetFormLibsTask;
import com.fennovia.tasks.GetFormsTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FormsListFragment extends Fragment implements FormListener, DeleteFormListener, FormDBListener, FormLibListener {

    private PullToRefreshListView listView;
    /**
     * The same list object the current adapter holds; after database work it is replaced, not
     * changed in place, so a new adapter is built each time.
     */
    private List<FormsData> mFormsData;
    private BonziNativeActivity context;
    private FormListAdapter mFormListAdapter;

    public FormsListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_FORMS);
        context = (BonziNativeActivity) getActivity();
        View view = inflater.inflate(R.layout.forms, container, false);
        initializeWidgets(view);
        // Registers the pull listener before any fetch starts.
        onListRefresh();

        // The static flag stays set after the first fetch, so later view creations show only the
        // cached list until the user pulls.
        if (!BonziNativeActivity.isFormsApiCalled) {
            BonziNativeActivity.isFormsApiCalled = true;
            getForms();
        }

        return view;
    }

    private void onListRefresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //Updating time
                String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                getForms();
            }
        });
    }

    private void initializeWidgets(View v) {
        BonziNativeActivity.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.forms);

        mFormsData = new ArrayList<>();

        FormsDbAdapter dbAdapter = new FormsDbAdapter(context);
        mFormsData.addAll(dbAdapter.getList());

        // Sorting only matters with two or more forms.
        if (mFormsData.size() > 1) {
            sortForms();
        }

        mFormListAdapter = new FormListAdapter(context, mFormsData);
        listView = (PullToRefreshListView) v.findViewById(R.id.listviewForms);

        TextView emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText(R.string.nothing_in_forms_pull_down);
        // The empty view shows a prompt to pull down when no forms are cached.
        listView.setEmptyView(emptyText);
        listView.setAdapter(mFormListAdapter);
        onListItemClick();
    }

    private void onListItemClick() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while a refresh is running.
                if (listView.isRefreshing()) {
                    return;
                }

                // The list position is one ahead of mFormsData, so position 1 reads element 0.
                FormsData formsData = mFormsData.get(position - 1);

                String md5 = formsData.getMd5();
                String fn = formsData.getId();
                String fileName = formsData.getSubject();
                String name = formsData.getMime();

                // All four fields are needed to build the address; if any is empty, the failure
                // toast below is shown.
                if (!BonziTeamModel.isEmpty(md5) && !BonziTeamModel.isEmpty(fn)
                        && !BonziTeamModel.isEmpty(fileName) && !BonziTeamModel.isEmpty(name)) {
                    // The MIME type must split on "/" into exactly two parts, and the second
                    // becomes the file extension. For example, md5 "abc", id "7", subject "Team
                    // Waiver" and "application/pdf" give FORM_URL +
                    // "abc/fn/7/name/Team%20Waiver.pdf".
                    if (name.split("\\/").length == 2) {
                        String fileLink = Constants.INSTANCE.FORM_URL + md5 + "/fn/" + fn + "/name/" + Uri.encode(fileName) + "." + name.split("\\/")[1];

                        try {

                            Uri file_uri = Uri.parse(fileLink);
                            Intent i = new Intent(Intent.ACTION_VIEW, file_uri);
                            startActivity(i);

                            // Returning here skips the failure toast; a missing viewer activity
                            // falls through to it.
                            return;

                        } catch (ActivityNotFoundException e) {
                            LogUtils.LOGV("FormsListFragment", "No Browser found");
                        }
                    }
                }

                ConstantFunctions.showToast(getActivity(), R.string.attempt_to_open_form_address_failed);

            }
        });
    }

    public void onDeleteFormClick(final FormsData form) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.do_you_wish_to_delete_this_form);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only after the user confirms, with this fragment as the listener for
                // onFormDeletionCompleted.
                new DeleteFormTask(FormsListFragment.this, context).execute(form);
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    public void getForms() {
        String[] param = new String[1];

        GetFormLibsTask task = new GetFormLibsTask(context, this);
        task.execute(param);

    }


    @Override
    public void onFormInfoReceived(List<FormsData> formsDatas) {
        if (formsDatas != null) {
            FormsDBTask task = new FormsDBTask(formsDatas, context, this);
            task.execute();
        } else {
            ConstantFunctions.toastOnMainThead(R.string.failed_to_get_forms, context);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onFormDeletionCompleted(FormsData currentForm) {
        if (mFormsData != null && context != null) {
            FormsDbAdapter dbAdapter = new FormsDbAdapter(context);
            // Deletes by the form's getiId value; on success the whole list is reread from the
            // database and shown through the same path as a fetch.
            if (dbAdapter.deleteForm(currentForm.getiId())) {
                mFormsData = dbAdapter.getList();
                onFormDBOperationComplete(mFormsData);
            } else {
                ConstantFunctions.toastOnMainThead(R.string.failed_to_delete_form, context);
            }
        }

    }

    /**
     * Sorts mFormsData in place by lowercased subject, so "apple" comes before "Banner".
     */
    public void sortForms() {
        Collections.sort(mFormsData, new Comparator<FormsData>() {
            @Override
            public int compare(FormsData formsData, FormsData formsData2) {
                String alphaTag1 = formsData.getSubject()
                        .toLowerCase();
                String alphaTag2 = formsData2.getSubject()
                        .toLowerCase();

                return alphaTag1.compareTo(alphaTag2);
            }
        });
    }

    @Override
    public void onFormDBOperationComplete(List<FormsData> formsDatas) {
        mFormsData = formsDatas;
        if (mFormsData.size() > 0) {
            // The first form's owner id becomes FORM_OWNER, which AddFormActivity sends with a new
            // upload.
            Constants.INSTANCE.FORM_OWNER = mFormsData.get(0).getOwnerId();
            sortForms();
        }
        // A new adapter is needed because mFormsData now points to a different list, and it also
        // reloads rosters and the admin flag.
        mFormListAdapter = new FormListAdapter(context, mFormsData);
        listView.setAdapter(mFormListAdapter);
        // Ends the pull-to-refresh spinner on success; each failure branch ends it as well.
        listView.onRefreshComplete();
    }

    @Override
    public void onFormLibOperationComplete(List<AnnouncementData> announcementData) {
        // Null means the library fetch failed: a toast is shown, the refresh ends and no forms are
        // requested.
        if (announcementData != null) {

            if (announcementData.size() > 0) {
                // FORM_OWNER is taken from the first library's id before the forms themselves are
                // fetched, and the whole library list is passed to GetFormsTask.
                Constants.INSTANCE.FORM_OWNER = announcementData.get(0).getId();
            }

            (new GetFormsTask(this, context)).execute(new List[]{announcementData});
        } else {
            ConstantFunctions.toastOnMainThead(R.string.failed_to_get_forms, context);
            listView.onRefreshComplete();
        }
    }
}
