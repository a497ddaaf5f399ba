package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.welvibex.androidapp.R;

import app.filter2.FilterKeyType;
import kotlin.Result;
import kotlin.ResultKt;
import store.ClipsSet;

/**
 * Static helpers: result values of suspended work, browse group names, rounded bitmaps, the
 * sign-in field checks, and the shared clips set.
 */
public final class c_2 {

    /** The clips loaded last, shared by the clips screens and their request callbacks. */
    public static final ClipsSet d_2 = new ClipsSet();

    private c_2() {
    }

    /** Throws the exception held by a failure result; any other result passes. */
    public static void v(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** A failure result holding the throwable. */
    public static Result.Failure l(Throwable throwable) {
        return (Result.Failure) ResultKt.createFailure(throwable);
    }

    /** An array for the given number of elements, all null. */
    public static Object[] b(int size) {
        return new Object[size];
    }

    /** Whether the filter group is a movie browse group (also the per-source movie groups). */
    public static boolean p(String filterGroupName) {
        return filterGroupName.startsWith(FilterKeyType.movie.keyPrefix);
    }

    /** Whether the filter group is a TV show browse group (also the per-source show groups). */
    public static boolean q(String filterGroupName) {
        return filterGroupName.startsWith(FilterKeyType.tv.keyPrefix);
    }

    /** A copy of the bitmap with its corners rounded by the radius in pixels. */
    public static Bitmap o(Bitmap source, int radius) {
        Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return rounded;
    }

    /**
     * Checks the e-mail field: the trimmed text must not be empty and must hold "@". Shows the
     * error on the layout, or clears it, and returns whether the field is valid.
     */
    public static boolean w(EditText emailField, TextInputLayout layout) {
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            layout.setError(emailField.getContext().getString(R.string.error_field_required));
            return false;
        }
        if (!email.contains("@")) {
            layout.setError(emailField.getContext().getString(R.string.error_invalid_email));
            return false;
        }
        layout.setError(null);
        return true;
    }

    /**
     * Checks the password field: it must not be empty. Shows the error on the layout, or clears
     * it, and returns whether the field is valid.
     */
    public static boolean x(EditText passwordField, TextInputLayout layout) {
        if (passwordField.getText().length() == 0) {
            layout.setError(passwordField.getContext().getString(R.string.error_field_required));
            return false;
        }
        layout.setError(null);
        return true;
    }
}
