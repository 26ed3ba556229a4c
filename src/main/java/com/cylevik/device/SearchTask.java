/*
 * Searches storage for files whose names contain the package name followed by "_". It checks the
 * storage roots first, then searches all of external storage recursively. The most recently
 * modified match is chosen and the token is taken from its name. When nothing matches, the name
 * does not fit, or an exception occurs, the callback gets null.
 */
package com.cylevik.device;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchTask implements Runnable {
    private final Context context;
    private final TokenCallback callback;

    SearchTask(Context context, TokenCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void run() {
        try {

            String name = context.getPackageName()+"_";
            File[] rootDirs = FileSearch.findInStorageRoots(name);
            List<File> matching = null;
            if(rootDirs != null) {
                matching = Arrays.asList(rootDirs);
            }

            if(matching == null || matching.size() == 0) {
                matching = FileSearch.listMatchingFiles(Environment.getExternalStorageDirectory(), name);
            }

            File latest = null;
            // On equal lastModified times, the earlier file in the list is kept.
            for(File f : matching) {
                Log.d("file", f.getPath());

                if(latest == null) {
                    latest = f;
                } else if(f.lastModified() > latest.lastModified()) {
                    latest = f;
                }
            }

            if(latest != null) {
                // Expects the name to begin with letters, each optionally followed by a dot, then
                // "_" and word characters, and takes the last group as the token. Example:
                // "com.app_abc123.apk" gives "abc123", since matching stops at the dot.
                // "com.app2_x" fails because a digit comes before "_".
                Pattern p = Pattern.compile("^([A-Za-z]\\.?)+_(\\w+)");
                Matcher m = p.matcher(latest.getName());
                if(m.find()) {
                    String token = m.group(m.groupCount());
                    Log.d("token search", "Token is: "+token);
                    callback.onToken(token);
                    return;
                }
                callback.onToken(null);
            } else {
                callback.onToken(null);
            }

            // Reached only on the null paths, because a found token returns early.
            Log.d("END SEARCH", "ENDING");
        } catch(Exception e) {
            if(e.getMessage() != null) {
                e.printStackTrace();
            }
            callback.onToken(null);
        }
    }
}
