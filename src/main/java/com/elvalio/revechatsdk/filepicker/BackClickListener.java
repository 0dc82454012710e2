/*
 * Toolbar navigation handler that sends a click to the chooser's back handling, so the chooser
 * closes as it would on the system back key.
 */
package com.elvalio.revechatsdk.filepicker;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FileChooser chooser;

    BackClickListener(FileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        chooser.onBackPressed();
    }
}
