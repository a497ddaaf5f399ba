package androidx.activity;

import android.os.Bundle;

import com.welvibex.android.model.intro.IntroductionStep;

import java.io.Serializable;

/** Argument access of API level 33 and later. */
public final class e_2 {

    private e_2() {
    }

    /** The introduction step the screen goes back to, read with its type. */
    public static Serializable D(Bundle arguments) {
        return arguments.getSerializable("introduction_prev_step", IntroductionStep.class);
    }
}
