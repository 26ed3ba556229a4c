/*
 * Process-wide singleton that tracks document file paths in memory, keyed by integer type, while
 * SaveDocumentStateTask writes each one to the "document_shared_preference" file. Creating the
 * instance wipes that file, so persisted paths last only as long as the current instance. reset()
 * drops the instance, so the next getInstance call builds a new one and wipes the file again.
 */
package fr.teltabex.betclic.authentication.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;

import java.util.HashMap;

public class DocumentStateManager {
    private static DocumentStateManager instance;
    private static final String TAG = DocumentStateManager.class.getSimpleName();

    private HashMap<Integer, String> documentPaths;

    private boolean enabled;

    private int pendingCount;
    
    private DocumentStateManager(Context context) {
        Preconditions.checkNotNull(context, "context cannot be null");

        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("document_shared_preference",
                Context.MODE_PRIVATE);
        
        // clear previous settings
        SharedPreferences.Editor clearEditor = settings.edit();
        clearEditor.clear();
        clearEditor.commit();
        
        documentPaths = new HashMap<Integer, String>();
        enabled = true;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context is used
     * only on the call that creates it.
     */
    public static synchronized DocumentStateManager getInstance(Context context) {
        if (null == instance)
            instance = new DocumentStateManager(context);

        return instance;
    }

    /**
     * The write runs on an AsyncTask while the map updates at once, so the map can show a path
     * before it is persisted. A non-numeric type throws NumberFormatException after the task has
     * started, and storing the same type twice replaces the path.
     */
    public void storeDocument(DocumentState state, Context context) {
        SaveDocumentStateTask task = new SaveDocumentStateTask(context.getApplicationContext());
        task.execute(state);
        this.documentPaths.put(Integer.valueOf(state.getDocumentType()), state.getFilePath());
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<Integer, String> getDocumentPaths() {
        return this.documentPaths;
    }

    /**
     * Any caller still holding the old instance then sees a null map.
     */
    public void reset() {
        instance = null;
        this.documentPaths = null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

}
