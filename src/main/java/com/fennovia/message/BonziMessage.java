/*
 * Collects a subject and body for a message to the user described in the "messageInfo" string
 * array argument and hands them to SendBonziMessageTask. The layout is inflated in onCreateView,
 * but its widgets are looked up and wired in onActivityCreated, after the arguments and resources
 * have been read. The layout's send button and the host activity's shared main button both lead to
 * onSendMessageClick. That method validates the fields, starts the task and pops this fragment.
 * onDestroyView hides the shared main button again.
 */
package com.fennovia.message;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.tasks.SendBonziMessageTask;

public class BonziMessage extends Fragment {
    final String TAG = "BonziMessagesActivity";
    /**
     * Argument array read in onActivityCreated; index 4 is shown after the user-name label, and
     * indices 1 to 4 are copied unchanged into the send payload.
     */
    String[] userInfo;
    ImageView imageViewUser;
    TextView textViewUserName, textViewEmail;
    EditText editTextMessage, editTextSubject;
    CheckBox checkBoxEmail;
    private LinearLayout linearLayoutSendBozniMessage;
    RelativeLayout relativeLayoutLocation, relativeLayoutEditGame;
    ProgressDialog mProgressDialog;
    Resources res;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_MESSAGE);
        View view = inflater.inflate(R.layout.bonzi_message, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        res = getResources();
        // The fragment must be created with an arguments bundle holding a String array of at least
        // five entries under "messageInfo", since indices up to 4 are read later.
        userInfo = (String[]) getArguments().getSerializable("messageInfo");
        initializeWidgets();
    }

    @Override
    public void onDestroyView() {
        // Undoes the visibility set in initializeWidgets, so the activity's shared main button
        // does not stay on screen after this view is gone.
        super.onDestroyView();
        ((BonziNativeActivity) getActivity()).buttonMainText.setVisibility(View.GONE);
    }

    private void initializeWidgets() {
        // Views are fetched through the activity rather than from the inflated view, which finds
        // them only once this fragment's layout is attached; that is why this runs from
        // onActivityCreated.
        BonziNativeActivity context = (BonziNativeActivity) getActivity();
        BonziNativeActivity.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.bonzi_message);
        imageViewUser = (ImageView) getActivity().findViewById(R.id.imageViewUser);

        textViewUserName = (TextView) getActivity().findViewById(R.id.textViewUserName);
        textViewEmail = (TextView) getActivity().findViewById(R.id.textViewEmail);

        editTextMessage = (EditText) getActivity().findViewById(R.id.editTextContext);
        editTextSubject = (EditText) getActivity().findViewById(R.id.editTextSubject);
        checkBoxEmail = (CheckBox) getActivity().findViewById(R.id.sendEmailNotificaton);

        relativeLayoutLocation = (RelativeLayout) getActivity().findViewById(R.id.relativeLayoutLocation);

        // Appends to whatever text the label already has; for example, a label reading "To:" with
        // userInfo[4] equal to "Sam" becomes "To: Sam".
        String name = textViewUserName.getText() + " " + userInfo[4];
        textViewUserName.setText(name);

        relativeLayoutEditGame = (RelativeLayout) getActivity().findViewById(R.id.editEventButton);

        linearLayoutSendBozniMessage = (LinearLayout) getActivity().findViewById(R.id.sendMessageButton);
        linearLayoutSendBozniMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSendMessageClick();
            }
        });
        context.buttonMainText.setText(R.string.send);
        context.buttonMainText.setVisibility(View.VISIBLE);
        // Replaces any listener a previous screen put on the activity's main button, so both
        // buttons trigger the same send path.
        context.buttonMainText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSendMessageClick();
            }
        });
    }

    public void showProgress(String message) {
        // setCancelable(false) keeps the back key from dismissing the dialog, so it has to be
        // closed through hideProgress.
        mProgressDialog = ProgressDialog.show(getActivity(), getActivity().getString(R.string.please_wait), message);
        mProgressDialog.setCancelable(false);
    }

    public void hideProgress() {
        // The null and isShowing checks make this a no-op when showProgress was never called or
        // the dialog is already gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void onBackBtnClick() {

    }

    public void onSendMessageClick() {
        // The body is checked before the subject, so with both empty only the body alert appears;
        // in either failure nothing is sent.
        if (editTextMessage.getText().toString().length() == 0) {
            ConstantFunctions.showAlert(getActivity(), R.string.length_error, R.string.you_should_say_something, false);
        } else if (editTextSubject.getText().toString().length() == 0) {
            ConstantFunctions.showAlert(getActivity(), R.string.length_error, R.string.subject_is_required, false);
        } else {
            // Payload layout: 0 is the current team from shared preferences, 1 to 4 are copied
            // from userInfo, 5 is the subject, 6 is the body, and 7 is "on" or "off" for the
            // e-mail notification checkbox.
            String[] data = new String[8];
            data[0] = AppStatus.getSharedStringValue("current_team", getActivity());
            data[1] = userInfo[1];
            data[2] = userInfo[2];
            data[3] = userInfo[3];
            data[4] = userInfo[4];
            data[5] = editTextSubject.getText().toString();
            data[6] = editTextMessage.getText().toString();
            if (checkBoxEmail.isChecked())
                data[7] = "on";
            else
                data[7] = "off";

            // The task is started and the fragment is popped right away, so the task's outcome is
            // not reported on this screen.
            new SendBonziMessageTask(getActivity()).execute(data);
            ((BonziNativeActivity) getActivity()).popFragmentFromStack();
        }
    }
}
