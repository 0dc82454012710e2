/*
 * Prints the chat, visitor and agent states to standard output between banner lines. The visitor
 * state is read from SessionHolder.getSession(), so setSession must have been called first.
 */
package com.elvalio.revechatsdk.Utility;

import app.session.ChatState;
import app.session.ChatPreferences;

public enum StateDebugger {
    INSTANCE;

    public void printStates() {
        System.out.println("\n************ Current States ****************\n");
        System.out.println("Chat State : " + ChatState.INSTANCE.getStatus());
        System.out.println("Visitor State : " + SessionHolder.getSession().getStatus());
        System.out.println("Agent State : " + ChatPreferences.INSTANCE.getState());
        System.out.println("\n********************************************\n");
    }
}
