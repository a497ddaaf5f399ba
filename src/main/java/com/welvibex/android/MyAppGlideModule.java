package com.welvibex.android;

import files.FileOps;

/**
 * Declares no members of its own; all behavior comes from FileOps.
 */
public class MyAppGlideModule extends FileOps {
}
