/*
 * Supplies the department spinner's rows, routing both the closed spinner view and its dropdown
 * rows through one method so they look the same. A row inflates the dept_spinner layout only when
 * no recycled view is passed in, then fills a name text indented by seven spaces and a status
 * icon. An item named "-1" that is online becomes the select-department prompt with its icon
 * hidden. Every other item shows its name with a green icon when online and a grey one when not.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableResources;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.model.ChatMember;

import java.util.ArrayList;

/**
 * Custom ArrayAdapter to populate the department spinner
 */

public class DeptAdapter extends ArrayAdapter<ChatMember> {

    /**
     * Used only to read the prompt string; inflation goes through the adapter's own getContext().
     */
    Context context;

    public DeptAdapter(Context context, ArrayList<ChatMember> deptList) {
        // Resource id 0 is passed because both getView and getDropDownView are overridden, so the
        // base adapter never inflates a layout of its own.
        super(context, 0, deptList);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDeptView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDeptView(position, convertView, parent);
    }

    private View getDeptView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView may still hold another item's text and icon state, so every
            // field set below must be set again on each call.
            convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.dept_spinner, parent, false);
        }
        TextView deptNameText = convertView.findViewById(ViewIds.dept_name);
        ImageView activeImg = convertView.findViewById(ViewIds.active_status);
        ChatMember dept = getItem(position);
        if (dept != null) {
            deptNameText.setText("       " + dept.getName());
            // Both checks must hold: DeptFragment adds its placeholder as ("-1", true), while a
            // "-1" entry that is offline falls through and is drawn as an ordinary row.
            if (dept.getName().equals("-1") && dept.isOnline()) {
                deptNameText.setText("       " + context.getString(StringIds.revechatsdk_dept_adapter_select_dept_txt));
                // The placeholder's status icon is hidden; a department row shows it again, so a
                // recycled placeholder view gets it back.
                activeImg.setVisibility(View.INVISIBLE);
            } else {
                activeImg.setVisibility(View.VISIBLE);
                activeImg.setBackgroundResource(dept.isOnline() ? DrawableResources.active_green : DrawableResources.offline_grey);
            }
        }
        return convertView;
    }
}
