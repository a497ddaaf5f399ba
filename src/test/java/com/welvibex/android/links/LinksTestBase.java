package com.welvibex.android.links;

import android.content.Intent;
import android.net.Uri;

import com.welvibex.android.AppTestBase;
import com.welvibex.android.view.MainActivity;

/** Tests of what reaches MainActivity from outside: links, notification taps, system broadcasts. */
abstract class LinksTestBase extends AppTestBase {

    /** An ACTION_VIEW intent for MainActivity with the link, as the system sends it. */
    static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClassName("com.welvibex.androidapp", MainActivity.class.getName());
    }
}
