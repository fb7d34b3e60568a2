package com.fennovia.schedules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.models.MembersData;
import com.fennovia.tasks.SendMassAttendanceMessageTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for writing one message to every member of an attendance group ("memberData"). The
 * subject and text are required; the message goes out as one direct message to all of them.
 */
public class AttendanceMessageFragment extends Fragment {
    static final String TAG = "AttendanceMessageFragment";

    private List<MembersData> members;
    private EditText editTextSubject;
    private EditText editTextMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attendance_message, container, false);
        members = (ArrayList<MembersData>) getArguments().getSerializable("memberData");

        editTextSubject = view.findViewById(R.id.editTextAttendanceSubject);
        editTextMessage = view.findViewById(R.id.editTextAttendanceMessage);

        // The recipients are listed by name, e.g. "To: Alex, Sam".
        StringBuilder names = new StringBuilder();
        for (MembersData member : members) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(member.getName());
        }
        TextView textViewRecipients = view.findViewById(R.id.textViewAttendanceRecipients);
        textViewRecipients.setText(getString(R.string.to) + ": " + names);

        view.findViewById(R.id.buttonSendAttendanceMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendMessageClick();
            }
        });
        return view;
    }

    public void onSendMessageClick() {
        String subject = editTextSubject.getText().toString();
        String message = editTextMessage.getText().toString();
        if (message.length() == 0) {
            ConstantFunctions.showAlert(getActivity(), R.string.length_error, R.string.you_should_say_something, false);
        } else if (subject.length() == 0) {
            ConstantFunctions.showAlert(getActivity(), R.string.length_error, R.string.subject_is_required, false);
        } else {
            // The order is what JsonBuilder.sendMassAttendanceMessage reads: team, subject, text,
            // the comma-joined user ids, then the comma-joined recipient names.
            StringBuilder userIds = new StringBuilder();
            StringBuilder labels = new StringBuilder();
            for (MembersData member : members) {
                if (userIds.length() > 0) {
                    userIds.append(",");
                    labels.append(",");
                }
                userIds.append(member.getUser_id());
                labels.append(member.getName());
            }
            String[] data = new String[5];
            data[0] = AppStatus.getSharedStringValue("current_team", getActivity());
            data[1] = subject;
            data[2] = message;
            data[3] = userIds.toString();
            data[4] = labels.toString();

            // The task toasts the result on the activity, so this screen closes at once.
            new SendMassAttendanceMessageTask(getActivity()).execute(data);
            ((BonziNativeActivity) getActivity()).popFragmentFromStack();
        }
    }
}
