package com.elvalio.revechatsdk.filepicker;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * Walks a folder and its sub-folders on a worker thread and hands every pdf, txt, doc or docx file
 * to the chooser's list on the UI thread, one AddDocumentTask per file.
 */
class FileLoaderTask implements Runnable {
    final FileChooser chooser;
    final File root;

    FileLoaderTask(FileChooser chooser, File root) {
        this.chooser = chooser;
        this.root = root;
    }

    @Override
    public void run() {
        scan(root);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        // Unreadable folders list as null and are skipped.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else {
                String name = file.getName();
                // The lower-cased name is used only for matching and the type. FileItem keeps the
                // original name.
                String lower = name.toLowerCase();
                if (lower.endsWith(".pdf") || lower.endsWith(".txt") || lower.endsWith(".doc") || lower.endsWith(".docx")) {
                    String date = DateFormat.getDateTimeInstance().format(new Date(file.lastModified()));
                    // The type is the lower-case text after the last dot. For example, Report.DOCX
                    // gives docx.
                    String type = lower.substring(lower.lastIndexOf('.') + 1);
                    FileItem item = new FileItem(name, file.length(), date, file.getAbsolutePath(), type);
                    // Each match posts its own UI task, so items appear one by one while the scan
                    // goes on.
                    chooser.runOnUiThread(new AddDocumentTask(this, item));
                }
            }
        }
    }
}
