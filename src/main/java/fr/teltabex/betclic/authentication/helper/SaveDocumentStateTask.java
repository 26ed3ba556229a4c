/*
 * Background task that writes one DocumentState through DocumentStorage while holding only a weak
 * reference to the application context. If that context is gone when the task runs, nothing is
 * written; errors are swallowed.
 */
package fr.teltabex.betclic.authentication.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

public class SaveDocumentStateTask extends AsyncTask<DocumentState, Void, Void> {
    final private WeakReference<Context> contextReference;

    public SaveDocumentStateTask(Context context) {
        Preconditions.checkNotNull(context, "Context cannot be null");
        this.contextReference = new WeakReference<Context>(context.getApplicationContext());
    }

    @Override
    protected Void doInBackground(DocumentState... args) {
        if (null != contextReference && null != contextReference.get()) {
            try {
                Context context = contextReference.get();
                // Only args[0] is saved; other arguments are ignored, and a call with no arguments
                // throws inside the try, where the error is swallowed.
                DocumentStorage.saveDocument(args[0], context);
            } catch (Exception e) {
                // Do nothing
            } finally {
                contextReference.clear();
            }
        }
        return null;
    }
}
