package app.session;

import app.chat.status.ChatStatus;
import app.model.Department;
import java.util.HashMap;

/**
 * A single shared instance. Sessions, indexMap and maxSize start null or zero until their setters
 * run.
 */
public enum CallController {
  INSTANCE;

  private ChatStatus status;
  private Department[] sessions;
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
   * Marks every listed session offline. An id missing from indexMap makes the unboxing throw
   * NullPointerException.
   */
  public void disableSessions(long[] invalidIds) {
    for (long invalidId : invalidIds) {
      int index = indexMap.get(invalidId);
      // An index outside the array bounds throws ArrayIndexOutOfBoundsException before that session
      // is changed.
      sessions[index].setEnabled(false);
    }
  }

  public void setSessions(Department[] sessions) {
    this.sessions = sessions;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  public ChatStatus getStatus() {
    return status;
  }

  public Department[] getSessions() {
    return sessions;
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  public int getMaxSize() {
    return maxSize;
  }
}
