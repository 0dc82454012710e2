/*
 * Builds a non-cancelable confirmation dialog from a fixed layout, with the title, message and
 * button texts supplied by the caller. Back presses and outside touches do not close it, so
 * callers attach click listeners through the two setters and dismiss it from there.
 */
package com.elvalio.revechatsdk.Utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public class ConfirmationDialog extends Dialog {

    Button noButton;
    private Context context;
    Button yesButton;


    public ConfirmationDialog(Context _context, String textTitle, String textMessage, String yesButtonText, String noButtonText, boolean showYesButton) {
        super(_context);
        context = _context;
        setContentView(LayoutIds.revechatsdk_dialog_confirmation);
        // Replaces the default window background with transparent, so only what the layout draws
        // is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textTitleContent = findViewById(ViewIds.textTitleContent);
        TextView messageContent = findViewById(ViewIds.textMessageContent);
        yesButton = findViewById(ViewIds.buttonYes);
        noButton = findViewById(ViewIds.buttonNo);

        textTitleContent.setText(textTitle);
        messageContent.setText(textMessage);
        yesButton.setText(yesButtonText);
        noButton.setText(noButtonText);

        // With showYesButton false only the no button shows, making this a single-action notice.
        if (!showYesButton) {
            // GONE removes the yes button from the layout instead of leaving an empty gap.
            yesButton.setVisibility(View.GONE);
        }

        this.setCancelable(false);

    }

    /**
     * Each setter replaces any earlier listener; a button with no listener does nothing when
     * clicked.
     */
    public void setNoButtonListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }

    public void setYesButtonListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }
}
