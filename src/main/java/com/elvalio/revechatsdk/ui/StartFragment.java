/*
 * Status screen that swaps between a progress layout and an error layout, driven by the integer
 * "fragment_message" in its arguments. The progress state also starts a chat session through
 * ChatService. The three error states show a message and, for no-internet and connection-problem,
 * an action label. The action label doubles as a command: a click compares its visible text with
 * the retry and reconnect strings and, on a match, rechecks the network before showing progress
 * again. The queue state shows the queue position, and possibly a wait estimate, from the
 * ChatConfig template or from default strings.
 */
package com.elvalio.revechatsdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.config.ChatConfig;

public class StartFragment extends Fragment implements View.OnClickListener {

    private LinearLayout progressLayout, errorLayout;
    private TextView errorMessage, errorAction;
    private ProgressBar progressBar;

    /**
     * A null action hides the action label, so that error offers nothing to tap. The message is
     * shown either way.
     */
    private void showError(String msg, String action) {
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(msg);

        if (action != null) {
            errorAction.setVisibility(View.VISIBLE);
            errorAction.setText(action);
        } else {
            errorAction.setVisibility(View.GONE);
        }
    }

    // 1: connecting, 2: no internet, 3: waiting in queue, 4: connection problem
    private void updateStatus(int messageType) {
        // Any other code, including 0 from a missing key, matches no case and leaves both layouts
        // as inflated.
        switch (messageType) {

            case 1:
                showProgress();
                break;
            case 2:
                showError(getString(StringIds.revechatsdk_common_no_internet), getString(StringIds.revechatsdk_retry));
                break;
            case 3:

                // A missing "queue_no" reads as 0.
                int queueNo = getArguments().getInt("queue_no");
                int waitTime = 0;
                // An average queue time of zero or less falls back to 5 per queue position; queue
                // 3 with average queue time 10 gives 30, with average queue time 0 gives 15.
                if (ChatConfig.INSTANCE.getAvgQueueTime() <= 0) {
                    waitTime = queueNo * 5;
                } else {
                    waitTime = queueNo * ChatConfig.INSTANCE.getAvgQueueTime();
                }

                // A queue number of zero or less returns here, before anything is shown, so the
                // current layout stays. The wait time above has already been computed but is not
                // used.
                if (queueNo <= 0) {
                    return;
                }
                String msg;
                // Placeholders in the template are replaced literally. With queue 3 and average
                // queue time 10, "${queue_number}" becomes "3" and "${queue_time}" becomes "30".
                // The default strings mention only the queue number.
                if (!app.text.StringUtils.isEmpty(ChatConfig.INSTANCE.getQueueMessage())) {

                    msg = ChatConfig.INSTANCE.getQueueMessage();

                    msg = msg.replace("${queue_number}", String.valueOf(queueNo));
                    msg = msg.replace("${queue_time}", String.valueOf(waitTime));

                } else {
                    msg = getString(StringIds.revechatsdk_main_frag_queue_msg1) + " " + queueNo + " " +
                            getString(StringIds.revechatsdk_main_frag_queue_msg2);
                }

                // No action is passed, so a waiting user has no retry label to tap.
                showError(msg, null);

                break;
            case 4:
                showError(getString(StringIds.revechatsdk_common_connection_problem), getString(StringIds.revechatsdk_reconnect));
                break;
        }

    }

    /**
     * Every call starts a session, so both state 1 and each successful retry call
     * ChatService.startSession again.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        ChatService.startSession(getContext());
    }

    /**
     * A retry while offline does not start a session. It shows the no-internet error again, with
     * its retry label.
     */
    private void retryConnection() {
        if(AppUtils.isNetworkConnected(getContext())) {
            showProgress();
        }else{

            showError(getString(StringIds.revechatsdk_common_no_internet), getString(StringIds.revechatsdk_retry));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainFragmentView = inflater.inflate(LayoutIds.revechatsdk_fragment_start, container, false);

        progressLayout = mainFragmentView.findViewById(ViewIds.progressLayout);
        errorLayout = mainFragmentView.findViewById(ViewIds.error_layout);
        errorMessage = mainFragmentView.findViewById(ViewIds.error_message);
        errorAction = mainFragmentView.findViewById(ViewIds.errorAction);
        errorAction.setOnClickListener(this);
        progressBar = mainFragmentView.findViewById(ViewIds.progressLoading);

        // Runs with the creation arguments. Because handleMessageType is public, it can be called
        // again later with a new bundle to switch the shown state.
        handleMessageType(getArguments());
        return mainFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void handleMessageType(Bundle bundle) {

        // A null bundle leaves the screen as inflated.
        if (bundle != null) {
            int messageType = bundle.getInt("fragment_message");
            AppLog.logDebug("MainFragment", "message Type is :" + messageType);

            updateStatus(messageType);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.errorAction) {
            AppLog.logDebug("MainFragment", "error action");
            String actionMessage = errorAction.getText().toString();
            // Matching is case-insensitive on the shown text, so the label acts only while it
            // reads exactly the retry or the reconnect string.
            if (actionMessage.equalsIgnoreCase(getString(StringIds.revechatsdk_retry)) ||
                    actionMessage.equalsIgnoreCase(getString(StringIds.revechatsdk_reconnect))) {

                retryConnection();
            }
        }
    }

}
