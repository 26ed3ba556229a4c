/*
 * Accepts names containing the fragment, or any entry whose parent is a directory. listFiles
 * always passes the directory being listed, so in practice every child is accepted.
 */
package com.cylevik.device;

import java.io.File;
import java.io.FilenameFilter;

class NameOrDirFilter implements FilenameFilter {
    private final String fragment;

    NameOrDirFilter(String fragment) {
        this.fragment = fragment;
    }

    public boolean accept(File parentDir, String name) {
        return name.contains(fragment) || parentDir.isDirectory();
    }
}
