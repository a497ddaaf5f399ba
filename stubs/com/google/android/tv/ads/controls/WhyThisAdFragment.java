// Stand-in for tv-ads' WhyThisAdFragment (com.google.android.tv:tv-ads, not served by the
// registry): the screen that shows an ad's "why this ad" image in an ImageView.
package com.google.android.tv.ads.controls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public final class WhyThisAdFragment extends Fragment {
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /** The image view of the fragment, made with its view. */
    public static ImageView zza(WhyThisAdFragment fragment) {
        return fragment.imageView;
    }
}
