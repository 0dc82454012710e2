package app.chat.response;

import android.util.Log;

import app.message.DepartmentListMessage;
import app.message.DepartmentStatusMessage;
import app.model.Department;
import app.session.ChatState;
import com.elvalio.revechatsdk.ui.UiManager;

import java.util.HashMap;

public enum ResponseHandler {

    INSTANCE;

    /**
     * Maps each department id to its position in the array. A null array throws.
     */
    public HashMap<Long, Integer> buildPositionMap(Department[] departments) {
        HashMap<Long, Integer> map = new HashMap<Long, Integer>();
        for (int i = 0; i < departments.length; i++) {
            map.put(departments[i].getId(), i);
        }
        return map;
    }

    public void handleDepartmentListResponse(DepartmentListMessage message) {
         if(message != null) {
             // Departments are stored before the map is built, so they stay set even if the build
             // throws on a null array.
             ChatState.INSTANCE.setDepartments(message.getDepartments());
             ChatState.INSTANCE.setIndexMap(buildPositionMap(message.getDepartments()));
             Log.d("processResponse", message.toString());
         }
    }

    public void handleStatusResponse(DepartmentStatusMessage departmentStatusMessage) {
        if(departmentStatusMessage != null ) {
            ChatState.INSTANCE.disableDepartments(departmentStatusMessage.getDeptList());
            UiManager.INSTANCE.refreshDepartments();
            Log.d("processResponse", departmentStatusMessage.toString());
        }
    }
}
