/*
 * An Intent that marks itself with a boolean "protected" extra in both constructors; isProtected
 * reads that mark back from any Intent.
 */
package fr.teltabex.betclic.authentication;

import android.content.Context;
import android.content.Intent;

public class ProtectedIntent extends Intent {

    private static final String EXTRA_PROTECTED = "protected";

    public ProtectedIntent() {
        super();
        markProtected();
    }

    public ProtectedIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
        markProtected();
    }

    private void markProtected() {
        putExtra(EXTRA_PROTECTED, true);
    }

    /**
     * The default is false, so any intent without the extra counts as unprotected. Because the
     * mark is an extra, it also travels with copies of the intent.
     */
    public static boolean isProtected(Intent intent) {
        return intent.getBooleanExtra(EXTRA_PROTECTED, false);
    }
}
