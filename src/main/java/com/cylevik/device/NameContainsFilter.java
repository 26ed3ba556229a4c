/*
 * Filename filter that accepts entries whose name contains the fragment, case-sensitively. It is
 * used for the one-level storage root checks.
 */
package com.cylevik.device;

import java.io.File;
import java.io.FilenameFilter;

class NameContainsFilter implements FilenameFilter{
    private final String fragment;

    NameContainsFilter(String fragment) {
        this.fragment = fragment;
    }

    public boolean accept(File dir, String name) {
        return name.contains(fragment);
    }
}
