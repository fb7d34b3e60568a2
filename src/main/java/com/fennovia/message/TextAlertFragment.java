/*
 * Lets the user type a short text alert and send it through SendSmsTask, with this fragment
 * receiving the result through the SmsListener callback. onCreateView caches the host activity,
 * inflates the layout and sets up the header texts, the character counter and the activity's
 * shared main button. onActivityCreated then asks the activity to set up fragment visibility.
 * Pressing the main button runs sendTextAlert, which checks the input and connectivity before
 * starting the task, and onSmsTaskCompleted reports the outcome. onDestroyView hides the main
 * button and restores centered gravity on the team-name view.
 */
package com.fennovia.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.Analytics;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.tasklisteners.SmsListener;
import com.fennovia.tasks.SendSmsTask;

/*Text Alert Fragment Class
 */
public class TextAlertFragment extends Fragment implements SmsListener {
    final String TAG = "TextAlertFragment";
    EditText editTextMessage;
    LinearLayout imgButtonSendMessage;
    /**
     * Host activity cached in onCreateView before widget setup, which reads it throughout.
     */
    BonziNativeActivity context;
    TextView textViewCharLimit;
    private ProgressDialog mProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Analytics.getInstance().trackViewActivity(Analytics.Events.VIEW_TEXT_ALERT);
        context = (BonziNativeActivity) getActivity();
        View view = inflater.inflate(R.layout.text_alerts, container, false);
        initializeWidgetrs(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context.setUpFragmentVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.buttonMainText.setVisibility(View.GONE);
        // Reverses the START gravity applied in initializeWidgetrs.
        BonziNativeActivity.textViewTeamName.setGravity(Gravity.CENTER);

    }

    private void initializeWidgetrs(View view) {
        if (BonziNativeActivity.textViewTeamName != null)
            BonziNativeActivity.textViewTeamName.setText("");
        context.textViewTeamNameUpperBar.setText(R.string.text_alerts);
        context.tvBackButton.setText(R.string.text_alerts);
        if (BonziNativeActivity.textViewTeamName != null)
            BonziNativeActivity.textViewTeamName.setGravity(Gravity.START);

        context.buttonMainText.setText(R.string.send);
        context.buttonMainText.setVisibility(View.VISIBLE);

        textViewCharLimit = (TextView) view.findViewById(R.id.textViewCharLimit);
        editTextMessage = (EditText) view.findViewById(R.id.editTextMessage);
        // Updates the counter label on every edit; only onTextChanged does any work.
        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                //Empty
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // 140 is the limit shown to the user. For example, 100 typed characters give
                    // "40 ..." and 150 give "-10 ...", since input length is not capped in this
                    // code.
                    int remain = 140 - s.length();
                    String msg = String.valueOf(remain) + " " + context.getString(R.string.characters_remaining_for_this_message);
                    textViewCharLimit.setText(msg);
                } else {
                    // An empty field brings back the initial hint text instead of showing 140
                    // remaining.
                    textViewCharLimit.setText(R.string.write_a_message_with_up_to_140);
                }
                // The counter turns red from exactly 140 characters upward, so a message at the
                // limit is already flagged, and turns back to gray below it.
                if (s.length() >= 140) {
                    textViewCharLimit.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    textViewCharLimit.setTextColor(ContextCompat.getColor(context, R.color.gray));
                }

            }
        };

        editTextMessage.addTextChangedListener(tw);
        // Only installs the main-button listener; nothing is sent during setup.
        onSendMessageClick();
    }

    private void onSendMessageClick() {
        context.buttonMainText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendTextAlert();
            }
        });

    }

    /**
     * Sends only when validateEditText accepts the field and the device is online; each failing
     * check ends with a toast and no task.
     */
    private void sendTextAlert() {
        // Validate message TextView
        if (AppStatus.validateEditText(editTextMessage)) {
            // Check if Internet present
            if (AppStatus.isOnline(context)) {
                // showProgress here shows a toast with the sending text rather than a dialog, so
                // the screen stays usable while the task runs.
                showProgress(context.getString(R.string.sending_message));
                // Leading and trailing whitespace is trimmed, and the result is passed as the
                // task's only argument.
                String msg = editTextMessage.getText().toString().trim();
                LogUtils.LOGV(TAG, "Message = " + msg);
                String[] data = {msg};
                new SendSmsTask(this, context).execute(data);

                //Hide keyboard
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard tied to the message field's window once the task has
                // been started.
                imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);

            } else {
                if (imgButtonSendMessage != null) {
                    imgButtonSendMessage.setClickable(true);
                }
                ConstantFunctions.showToast(context,R.string.please_connect_to_internet);
            }
        } else {
            if (imgButtonSendMessage != null) {
                imgButtonSendMessage.setClickable(true);
            }
            ConstantFunctions.showToast(context,R.string.message_cannot_be_blank);
        }
    }

    @Override
    public void onSmsTaskCompleted(Boolean result) {
        hideProgress();
        // A null result counts as a failure, the same as false; the field is cleared only on
        // success, so the next alert starts empty.
        if (result != null && result) {
            editTextMessage.setText("");
            ConstantFunctions.showToast(context,R.string.message_sent);
        } else {
            ConstantFunctions.showToast(context,R.string.message_cannot_be_delivered);
        }
    }

    public void onBackBtnClick() {

    }

    public void showProgress(String message) {
        ConstantFunctions.showToast(getActivity(), message);
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
