// Stand-in for tv-ads' ErrorMessageFragment (com.google.android.tv:tv-ads, not served by the
// registry): the screen shown when an ad's "why this ad" page cannot be loaded. It shows a short
// message.
package com.google.android.tv.ads.controls;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public final class ErrorMessageFragment extends Fragment {
    public static final String MESSAGE = "This page could not be loaded.";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(MESSAGE);
        return message;
    }
}
