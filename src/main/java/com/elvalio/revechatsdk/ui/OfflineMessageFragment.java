/*
 * Offline-message form with name, email, subject and message fields, a title taken from the
 * arguments, and name and email prefilled from the session settings. Pressing send first refuses
 * to go on while there is no network or while the host ReveChatActivity reports reconnect
 * attempts. It then checks that subject, message and name are filled and that the email is valid,
 * builds an OfflineMessage and passes it to ChatService. A toast reports each outcome. Only a
 * successful send clears subject and message and records the text as a local ChatItem.
 */
package com.elvalio.revechatsdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;
import com.elvalio.revechatsdk.Utility.SessionHolder;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.model2.OfflineMessage;
import app.call.model.AppSettings;

public class OfflineMessageFragment extends Fragment implements View.OnClickListener {

    EditText subjectField, messageField, nameField, emailField;
    TextView titleText;
    private Button sendButton;

    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View offlineMsgView = inflater.inflate(LayoutIds.revechatsdk_fragment_offline_msg, container, false);

        nameField = offlineMsgView.findViewById(ViewIds.editTextName);
        emailField = offlineMsgView.findViewById(ViewIds.editTextEmail);
        messageField = offlineMsgView.findViewById(ViewIds.editTextMessage);
        subjectField = offlineMsgView.findViewById(ViewIds.editTextSubject);

        titleText = offlineMsgView.findViewById(ViewIds.textTitleContent);

        // Without arguments, the title keeps the layout's default text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleMessage = bundle.getString("title_message");
            AppLog.logDebug("OfflineMessageSendingDialog", "titleMessage:" + titleMessage);
            titleText.setText(titleMessage);
        }

        sendButton = offlineMsgView.findViewById(ViewIds.buttonSend);
        sendButton.setOnClickListener(this);


        // SessionHolder.getSession() must return non-null settings, or the prefill below fails.
        AppSettings session = SessionHolder.getSession();

        nameField.setText(session.getAccountId());
        emailField.setText(session.getDomain());

        // Like the feedback screen, this takes the action bar from the static ReveChatActivity
        // instance instead of getActivity().
        ActionBar actionBar = ((AppCompatActivity) ReveChatActivity.instance.activityContext).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(StringIds.revechatsdk_title_offline_window));
        }

        return offlineMsgView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.buttonSend) {

            // Connection checks apply only when the host is a ReveChatActivity. Any other host
            // goes straight to field validation.
            if(getActivity() instanceof ReveChatActivity){
                ReveChatActivity activity = (ReveChatActivity) getActivity();
                if(!AppUtils.isNetworkConnected(getActivity())){
                    activity.displaySnackBar(getString(StringIds.revechatsdk_common_no_internet));
                    return;
                }else if(activity.reconnectAttempts > 0){
                    activity.displaySnackBar(getString(StringIds.revechatsdk_common_connection_problem));
                    return;
                }
            }


            String subjectText = subjectField.getText().toString().trim();
            String messageText = messageField.getText().toString().trim();
            String nameText = nameField.getText().toString().trim();
            String emailText = emailField.getText().toString().trim();

            AppLog.logDebug("OfflineMessageSendingDialog", "subject:" + subjectText);
            AppLog.logDebug("OfflineMessageSendingDialog", "Message:" + messageText);
            AppLog.logDebug("OfflineMessageSendingDialog", "Name:" + nameText);
            AppLog.logDebug("OfflineMessageSendingDialog", "Email:" + emailText);

            // Blank fields are checked before the email, so a blank form shows the blank-field
            // toast even when the email is also bad.
            if (!subjectText.isEmpty() && !messageText.isEmpty() && !nameText.isEmpty()) {

                if (!isValidEmail(emailText)) {
                    Toast.makeText(getActivity(), getString(StringIds.revechatsdk_field_email), Toast.LENGTH_SHORT).show();
                    return;
                }

                OfflineMessage offlineMessage = new OfflineMessage();
                // Name and email go as validated, trimmed.
                offlineMessage.setName(nameText);
                offlineMessage.setEmail(emailText);
                // The phone value is taken from the session, not from the form.
                offlineMessage.setPhone(SessionHolder.getSession().getUserId());
                offlineMessage.setSubject(subjectText);
                offlineMessage.setMessage(messageText);


                // On success only subject and message are cleared, so name and email stay filled
                // for the next message.
                if (ChatService.sendOfflineMessage(offlineMessage)) {
                    subjectField.setText("");
                    messageField.setText("");

                    Toast.makeText(getActivity(), getString(StringIds.revechatsdk_msg_sent), Toast.LENGTH_SHORT).show();

                    // store chat:
                    ChatItem chat = new ChatItem(messageText, System.currentTimeMillis(), 1);
                    // Only messages that were sent are stored. The stored item holds the message
                    // text and the current time but not the subject.
                    ChatUtils.insertMessage(getContext(), chat);

                } else {
                    Toast.makeText(getActivity(), getString(StringIds.revechatsdk_msg_not_sent), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getActivity(), getString(StringIds.revechatsdk_field_blank), Toast.LENGTH_SHORT).show();
            }


        }
    }
}
