/*
 * Sends the typing-stopped notice once chatFragment.lastTypedDate is at least 1000 ms old, and
 * clears the fragment's typingStarted flag.
 */
package com.elvalio.revechatsdk.ui;

import com.elvalio.revechatsdk.Utility.AppLog;

import java.util.Date;
import java.util.TimerTask;

class TypingTimerTask extends TimerTask {
    final ChatScreen chatFragment;

    TypingTimerTask(ChatScreen chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        Date currentDate = new Date();

        // For example, with the last typing at 10,000 ms, a run at 10,900 does nothing, while one
        // at 11,000 sends the stop and clears typingStarted.
        if (chatFragment.lastTypedDate.getTime() + 1000 <= currentDate.getTime()) {
            AppLog.logInfo("ChatFragment", "typing finished!!!");
            ChatService.sendTypingStopped();
            chatFragment.typingStarted = false;
        }
    }
}
