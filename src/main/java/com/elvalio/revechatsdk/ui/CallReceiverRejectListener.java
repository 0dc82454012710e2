/*
 * Click listener that routes a tap on the incoming-call end button to the owning fragment's
 * rejectCall.
 */
package com.elvalio.revechatsdk.ui;

import android.view.View;

class CallReceiverRejectListener implements View.OnClickListener {

    final CallReceiverFragment owner;

    CallReceiverRejectListener(CallReceiverFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.rejectCall();
    }
}
