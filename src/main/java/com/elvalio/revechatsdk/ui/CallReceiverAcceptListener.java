/*
 * Click listener that hands a tap on the incoming-call accept button to the owning fragment's
 * acceptCall.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class CallReceiverAcceptListener implements View.OnClickListener {

    final CallReceiverFragment owner;

    CallReceiverAcceptListener(CallReceiverFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.acceptCall();
    }
}
