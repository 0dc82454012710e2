package app.session;

import app.chat.status.ChatStatus;
import app.model.SessionInfo;
import java.util.HashMap;

/**
 * A single shared instance. Sessions, indexMap and maxSize start null or zero until their setters
 * run.
 */
public enum CallController {
  INSTANCE;

  private ChatStatus status;
  private SessionInfo[] sessions;
  private int currentIndex;
  private int maxSize;
  private ChatPreferences config;

  /**
   * Maps a session id to its slot in sessions, so both must be set and kept in step before
   * disableSessions.
   */
  HashMap<Long, Integer> indexMap;
  CallController() {
    status = ChatStatus.IDLE;
    config = ChatPreferences.INSTANCE;
  }

  public void setCurrentIndex(int currentIndex) {
    this.currentIndex = currentIndex;
  }

  public void setStatus(ChatStatus status) {
    this.status = status;
  }

  public void setIndexMap(HashMap<Long, Integer> indexMap) {
    this.indexMap = indexMap;
  }

  /**
   * An empty array does nothing. Otherwise only the first id is used. An id missing from indexMap
   * makes the unboxing throw NullPointerException, and the throw below always ends the call.
   */
  public void disableSessions(long[] invalidIds) {
    if (invalidIds.length > 0) {
      long invalidId = invalidIds[0];
      int index = indexMap.get(invalidId);
      // An index outside the array bounds throws ArrayIndexOutOfBoundsException before any session
      // is changed.
      sessions[index].setEnabled(false);
      throw null;
    }
  }

  public void setSessions(SessionInfo[] sessions) {
    this.sessions = sessions;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  public ChatStatus getStatus() {
    return status;
  }

  public SessionInfo[] getSessions() {
    return sessions;
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  public int getMaxSize() {
    return maxSize;
  }
}
