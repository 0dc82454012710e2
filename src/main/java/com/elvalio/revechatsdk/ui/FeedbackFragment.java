/*
 * Inflates a rating-bar screen, hands each rating change to a RatingChangeListener built with this
 * fragment, and titles the host action bar with the feedback string. The action bar comes from
 * ReveChatActivity.instance.activityContext rather than getActivity(), so that static instance
 * must already hold an AppCompatActivity when the view is created.
 */
package com.elvalio.revechatsdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

public class FeedbackFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView, so it is null until the view has been inflated.
     */
    private RatingBar ratingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View feedbackView = inflater.inflate(LayoutIds.revechatsdk_fragment_rating_bar, container, false);
        ratingBar = feedbackView.findViewById(ViewIds.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        // A missing action bar is tolerated and only the title step is skipped.
        ActionBar actionBar = ((AppCompatActivity) ReveChatActivity.instance.activityContext).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(StringIds.revechatsdk_title_feedback_window));
        }

        return feedbackView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

}
