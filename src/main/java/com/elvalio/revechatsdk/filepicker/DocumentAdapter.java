/*
 * Shows FileItem rows for the chooser's list, each with the name, a formatted size, the date text
 * and an icon picked by file extension. The adapter reads the same List that the caller passes in,
 * so items added to that list appear once notifyDataSetChanged is called.
 */
package com.elvalio.revechatsdk.filepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableResources;
import app.res.ViewIds;

import com.elvalio.revechatsdk.Utility.FileUtils;

import java.util.List;

public class DocumentAdapter extends ArrayAdapter<FileItem> {
    private Context context;
    private int layoutResId;
    /**
     * This is the same List object that is handed to the ArrayAdapter superclass, and getItem and
     * getView read it directly, so it has to be the list that callers change.
     */
    private List<FileItem> documents;

    public DocumentAdapter(Context context, int layoutResourceId, List<FileItem> documents) {
        super(context, layoutResourceId, documents);

        this.context = context;
        this.layoutResId = layoutResourceId;
        this.documents = documents;
    }

    @Override
    public FileItem getItem(int position) {
        return documents.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated only when there is no recycled view to reuse; otherwise the view
        // passed in is filled again in place.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutResId, null);
        }

        FileItem file = documents.get(position);

        if (file != null) {

            TextView documentName = view.findViewById(ViewIds.docName);
            TextView size = view.findViewById(ViewIds.docSize);
            TextView date = view.findViewById(ViewIds.docDate);
            ImageView icon = view.findViewById(ViewIds.docImageView);

            // The suffix checks are case-sensitive, so "a.PDF" matches none of them, and ".docx"
            // gets the same icon as ".doc".
            if (file.getName().endsWith(".pdf")) {
                icon.setImageResource(DrawableResources.revechatsdk_ic_type_pdf);
            } else if (file.getName().endsWith(".txt")) {
                icon.setImageResource(DrawableResources.revechatsdk_ic_type_txt);
            } else if (file.getName().endsWith(".doc") || file.getName().endsWith(".docx")) {
                icon.setImageResource(DrawableResources.revechatsdk_ic_type_doc);
            }
            
            // Each child view is checked for null, so a row layout that lacks one of these ids
            // still shows the others.
            if (documentName != null) {
                documentName.setText(file.getName());
            }

            if (size != null) {
                size.setText(FileUtils.formatFileSize(file.getSize(), true));
            }

            if (date != null) {
                date.setText(file.getDate());
            }

        }
        return view;
    }
}
