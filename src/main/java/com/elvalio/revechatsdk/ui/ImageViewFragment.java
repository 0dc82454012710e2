/*
 * Shows one image file full screen, as chosen by the "chat_id" and "file_path" arguments. While
 * the view exists, the action bar and status bar are black. onDestroyView puts back the theme's
 * primary colours. A missing chat id closes the screen at once by popping the back stack. The
 * image view gets a transition name built from the chat id, so a shared-element transition can
 * pair it with a view that has the same name.
 */
package com.elvalio.revechatsdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elvalio.revechatsdk.Utility.AppLog;

import java.io.File;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;

public class ImageViewFragment extends Fragment {

    ImageView imageView;


    /**
     * Decodes the file at full size with no sampling. If the file does not exist, the ImageView
     * keeps whatever it showed before.
     */
    private void showImage(String filePath) {
        AppLog.logDebug("ImageViewFragment", "showPic");

        File myFile = new File(filePath);
        if (myFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(myFile.getAbsolutePath());
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View fullImageView = inflater.inflate(LayoutIds.revechatsdk_fragment_image_view, container, false);
        imageView = fullImageView.findViewById(ViewIds.chatPic);
        // The title is cleared so that only the image stands out against the black bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            actionBar.setTitle("");
        }

        // setStatusBarColor exists only from API 21. The status bar colour also has no effect
        // unless FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // getArguments() must not be null here. When "chat_id" is absent it reads as -1, which
        // takes the pop branch. For example, chat 42 gets the transition name "myImage_42".
        long chatID = getArguments().getLong("chat_id", -1);
        AppLog.logDebug("ImageViewFragment", "chatId:" + chatID);
        if (chatID != -1) {
            androidx.core.view.ViewCompat.setTransitionName(imageView, "myImage_" + chatID);
            showImage(getArguments().getString("file_path"));
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        return fullImageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the black styling from onCreateView, using the theme's primary colour for the bar
        // and primary-dark for the status bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), ColorIds.revechatsdk_colorPrimary)));

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), ColorIds.revechatsdk_colorPrimaryDark));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
