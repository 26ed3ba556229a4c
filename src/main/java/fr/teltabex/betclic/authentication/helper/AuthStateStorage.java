/*
 * Persists one AuthState as a string under a single key in the private "shared_data_preference"
 * file, converting it with ObjectCodec; loading reverses the process. Each save replaces the
 * previous value, so at most one state is kept.
 */
package fr.teltabex.betclic.authentication.helper;

import android.content.Context;
import android.content.SharedPreferences;

import fr.teltabex.betclic.util.ObjectCodec;

import java.io.IOException;

/**
 * This class is used to locally persist the authentication state of a client
 * 
 */
public class AuthStateStorage {

    /**
     * An IOException during encoding is printed and swallowed before anything is put, so the
     * earlier stored value stays and the caller gets no signal.
     */
    public static void saveAuthState(AuthState authState, Context context) {
        try {
            // We need an Editor object to make preference changes.
            SharedPreferences settings = context.getSharedPreferences(
                    "shared_data_preference",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            String serverExchange = ObjectCodec.serialize(authState);
            editor.putString("sms_body", serverExchange);

            // Commit the edits!
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when nothing was saved and when decoding throws IOException; other
     * exceptions, such as a ClassCastException from the cast, propagate.
     */
    public static AuthState loadAuthState(Context context) {
        // Restore preferences
        try {
            SharedPreferences settings = context.getSharedPreferences(
                    "shared_data_preference",
                    Context.MODE_PRIVATE);
            String serverExchange = settings.getString(
                    "sms_body", null);
            if (null != serverExchange)
                return (AuthState) ObjectCodec.deserialize(serverExchange);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
