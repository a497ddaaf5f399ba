/*
 * Image view that scales its drawable to fill the width inside the padding and anchors it at the
 * top, so an image taller than the view loses its bottom part.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewWithCroppableBottom extends AppCompatImageView {
    public ImageViewWithCroppableBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (getDrawable() == null) {
            return changed;
        }
        Matrix imageMatrix = getImageMatrix();
        // Example: 300 px of inner width and a 600 px wide drawable give scale 0.5 on both axes,
        // keeping the aspect ratio.
        float scale = ((float) ((getWidth() - getPaddingLeft()) - getPaddingRight())) / ((float) getDrawable().getIntrinsicWidth());
        imageMatrix.setScale(scale, scale);
        setImageMatrix(imageMatrix);
        super.setFrame(l, t, r, b);
        return changed;
    }
}
