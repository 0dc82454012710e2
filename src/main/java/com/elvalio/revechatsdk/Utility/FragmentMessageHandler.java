package com.elvalio.revechatsdk.Utility;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.util.Vector;

/**
 * Handler that queues incoming messages while paused and replays them on resume.
 */
public abstract class FragmentMessageHandler extends Handler {

	/**
	 * The activity may be null after clearActivity, and processMessage still receives it.
	 */
	FragmentActivity activity = null;
	final Vector<Message> pendingMessages = new Vector<Message>();
	private boolean paused;

	public final void clearActivity() {
		activity = null;
	}

	/**
	 * Rejects null so a missing activity fails here and not later during message handling.
	 */
	public final void setActivity( FragmentActivity activity ) {
		if ( activity == null ) {
			throw new NullPointerException();
		}

		this.activity = activity;
	}

	protected abstract void processMessage( FragmentActivity activity, Message message );

	public final void pause() {
    	this.paused = true;
    }
	
	/**
	 * Replays queued messages in arrival order by posting them again; they run in later loop
	 * passes, not inside this call.
	 */
	public final void resume() {
		this.paused = false;
		while ( pendingMessages.size() > 0) {
			Message msg = pendingMessages.elementAt(0);
			pendingMessages.removeElementAt(0);
			sendMessage(msg);
		}
	}
	
	@Override
	public final void handleMessage( Message msg ) {
		// Queued messages are copied because the Looper recycles the original once handleMessage
		// returns.
		if ( paused ) {
			Message message = new Message();
			message.copyFrom( msg );
			pendingMessages.add( message );
		} else {
			processMessage( activity, msg );
		}
	}
}
