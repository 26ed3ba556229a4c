/*
 * Looks for files whose names contain a given fragment. search starts a SearchTask on a new
 * thread. That task first tries findInStorageRoots and then falls back to the recursive
 * listMatchingFiles, and reports back through the TokenCallback on the same background thread.
 */
package com.cylevik.device;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSearch {
    static void search(Context context, TokenCallback callback) {
        Log.d("START SEARCH", "Looking for "+context.getPackageName());

        SearchTask task = new SearchTask(context, callback);

        new Thread(task).start();
    }

    /**
     * Checks only the top level of three directories, in this order: public Downloads, the
     * download cache, then the external storage root. It returns the first non-empty match array,
     * or null when none match. listFiles returning null for a missing or unreadable directory is
     * covered by the null checks.
     */
    static File[] findInStorageRoots(String name) {
        NameContainsFilter filter = new NameContainsFilter(name);

        File publicStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] result = publicStorage.listFiles(filter);
        if(result != null && result.length > 0) {
            return result;
        }
        
        publicStorage = Environment.getDownloadCacheDirectory();
        result = publicStorage.listFiles(filter);
        if(result != null && result.length > 0) {
            return result;
        }

        publicStorage = Environment.getExternalStorageDirectory();
        result = publicStorage.listFiles(filter);
        if(result != null && result.length > 0) {
            return result;
        }

        return null;
    }

     /**
      * Depth-first walk in which each directory's matching files come before those found in its
      * subdirectories. NameOrDirFilter accepts every child, so all entries are visited and the
      * name check below does the filtering. Directories whose names match are searched into but
      * never added themselves.
      */
     static ArrayList<File> listMatchingFiles(File dir, String name) {
         ArrayList<File> result = new ArrayList<File>();
         File[] fileChildren = dir.listFiles(new NameOrDirFilter(name));
         if(fileChildren != null) {
             List<File> subdirFiles = new ArrayList<File>();
             for(int i=0; i<fileChildren.length; i++) {
                 if(fileChildren[i].isDirectory()) {
                     subdirFiles.addAll(listMatchingFiles(fileChildren[i], name));
                 } else {
                     if(fileChildren[i].getName().contains(name)) {
                         result.add(fileChildren[i]);
                     }
                 }
             }

             result.addAll(subdirFiles);
         }
         
         return result;
     }
}
