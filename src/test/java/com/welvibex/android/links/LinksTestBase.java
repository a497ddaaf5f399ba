package com.welvibex.android.links;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Tests of what reaches MainActivity from outside: links, notification taps, system broadcasts. */
abstract class LinksTestBase extends AppTestBase {

    /** An ACTION_VIEW intent for MainActivity with the link, as the system sends it. */
    static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClassName("com.welvibex.androidapp", MainActivity.class.getName());
    }

    /** Starts MainActivity with the intent, as launchMainActivity does without one. */
    static ActivityController<MainActivity> launchMainActivity(Intent intent) {
        // As in launchMainActivity: the native graphics runtime looks its classes up on the main thread first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }
}
