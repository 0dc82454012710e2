/*
 * Appends one FileItem to the chooser's document list, which backs its DocumentAdapter, and then
 * refreshes the adapter so the new row appears.
 */
package com.elvalio.revechatsdk.filepicker;

class AddDocumentTask implements Runnable {
    final FileLoaderTask loader;
    final FileItem document;

    AddDocumentTask(FileLoaderTask loader, FileItem document) {
        this.loader = loader;
        this.document = document;
    }

    @Override
    public void run() {
        loader.chooser.documents.add(document);
        loader.chooser.adapter.notifyDataSetChanged();
    }
}
