package com.welvibex.android;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Declares no members of its own; all behavior comes from Glide's AppGlideModule.
 */
public class MyAppGlideModule extends AppGlideModule {
}
