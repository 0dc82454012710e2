/*
 * On click, stores the fragment's selected department index in ChatState, asks ChatService to
 * request a chat and then pops the department picker.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

import app.session.ChatState;

/**
 * Click listener for the start chat button
 */

class StartChatClickListener implements View.OnClickListener {
    final DeptFragment fragment;

    StartChatClickListener(DeptFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        ChatState.INSTANCE.setSelectedDepartmentIndex(fragment.selectedDeptIndex);
        ChatService.requestChatIfReady();
        fragment.goBack();
    }
}
