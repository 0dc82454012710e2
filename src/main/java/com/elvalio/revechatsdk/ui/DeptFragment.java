/*
 * Lets the user pick a department before a chat starts. onCreateView builds a list with a "-1"
 * placeholder first, then one entry per department from the shared ChatState, and binds it to a
 * spinner through DeptAdapter. Each selection stores its position minus one in selectedDeptIndex,
 * so the placeholder maps to -1 and the first department to 0. StartChatClickListener reads that
 * field, writes it to ChatState, asks ChatService to request a chat and then calls goBack.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.model.ChatMember;
import app.model.Department;
import app.session.ChatState;

import com.elvalio.revechatsdk.Utility.AppLog;

import java.util.ArrayList;

/**
 * Fragment to select a department to chat with
 */
public class DeptFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private Button startChatButton;
    /**
     * Index into ChatState's departments array, not into deptList; until onItemSelected runs it
     * keeps the int default of 0.
     */
    int selectedDeptIndex;
    private DeptAdapter deptAdapter;
    ArrayList<ChatMember> deptList;

    final void goBack() {
        // Called by StartChatClickListener after the chat request; pops the top entry from the
        // activity's platform fragment back stack.
        getActivity().getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logDebug("DeptFragment", "onDestroy");
        // The host is reached through the static ReveChatActivity.instance rather than
        // getActivity(); the cast requires activityContext to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) ReveChatActivity.instance.activityContext;
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.revechatsdk_fragment_dept, container, false);
        AppCompatActivity activity = (AppCompatActivity) ReveChatActivity.instance.activityContext;
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The action bar title is cleared while the picker is showing.
            actionBar.setTitle("");
        }
        startChatButton = view.findViewById(ViewIds.start_chat);
        startChatButton.setOnClickListener(new StartChatClickListener(this));

        Spinner deptSpinner = view.findViewById(ViewIds.spinner);
        deptSpinner.setOnItemSelectedListener(this);
        // Departments come from the shared ChatState.
        Department[] departments = ChatState.INSTANCE.getDepartments();

        deptList = new ArrayList<>();

        // The placeholder always sits at position 0 with its online flag set, which is what
        // DeptAdapter needs to show it as the prompt.
        deptList.add(new ChatMember("-1", true));
        // With a null or empty array, the spinner holds only the placeholder.
        if (departments != null && departments.length > 0) {
            // Each department follows the placeholder, with its name and online flag.
            for (Department dept : departments) {
                // isEnabled() is what DeptAdapter reads back as isOnline() to choose the green or
                // grey icon.
                deptList.add(new ChatMember(dept.getName(), dept.isEnabled()));
            }
        }

        deptAdapter = new DeptAdapter(getActivity(), deptList);
        deptSpinner.setAdapter(deptAdapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as having an options menu, which onDestroy later invalidates.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: position 0, the placeholder, gives -1; position 2 gives 1, the second
        // department.
        selectedDeptIndex = position - 1;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
