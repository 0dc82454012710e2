package app.session;

import app.chat.status.ChatStatus;
import app.model.Department;
import java.util.HashMap;

/**
 * A single shared instance. Departments, indexMap and selectedDepartmentIndex start null or zero
 * until their setters run.
 */
public enum ChatState {
  /**
   * The JVM creates INSTANCE once, on first use of ChatState, and no other instance can exist.
   */
  INSTANCE;

  private ChatStatus status;
  private Department[] departments;
  private int queuePosition;
  private int selectedDepartmentIndex;
  private ChatPreferences config;

  /**
   * Maps a department id to its slot in departments, so both must be set and kept in step before
   * disableDepartments.
   */
  HashMap<Long, Integer> indexMap;
  /**
   * Reading ChatPreferences.INSTANCE here makes that enum initialise before this one finishes.
   */
  ChatState() {
    status = ChatStatus.IDLE;
    config = ChatPreferences.INSTANCE;
  }

  public void setQueuePosition(int queuePosition) {
    this.queuePosition = queuePosition;
  }

  public void setStatus(ChatStatus status) {
    this.status = status;
  }

  public void setIndexMap(HashMap<Long, Integer> indexMap) {
    this.indexMap = indexMap;
  }

  /**
   * Marks every listed department offline. An id missing from indexMap makes the unboxing throw
   * NullPointerException.
   */
  public void disableDepartments(long[] offlineIds) {
    for (long offlineId : offlineIds) {
      int index = indexMap.get(offlineId);
      // An index outside the array bounds throws ArrayIndexOutOfBoundsException before that
      // department is changed.
      departments[index].setEnabled(false);
    }
  }

  public void setDepartments(Department[] departments) {
    // The array is stored as given, not copied. indexMap must be rebuilt to match whenever this
    // changes.
    this.departments = departments;
  }

  public void setSelectedDepartmentIndex(int selectedDepartmentIndex) {
    this.selectedDepartmentIndex = selectedDepartmentIndex;
  }

  public ChatStatus getStatus() {
    return status;
  }

  /**
   * Returns the stored array itself, so a caller's changes to its elements show up here.
   */
  public Department[] getDepartments() {
    return departments;
  }

  public int getQueuePosition() {
    return queuePosition;
  }

  public int getSelectedDepartmentIndex() {
    return selectedDepartmentIndex;
  }
}
