/*
 * Static helpers over the private "document_shared_preference" file, with one string entry per
 * document type mapped to its file path, plus a support e-mail lookup chosen by app version.
 */
package fr.teltabex.betclic.authentication.helper;

import android.content.Context;
import android.content.SharedPreferences;

import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.Map;

/**
 * This class is used to locally persist the file paths of document
 */
public class DocumentStorage {

    /**
     * Saving the same type key again overwrites the earlier path; commit() writes synchronously,
     * and SaveDocumentStateTask calls this from doInBackground.
     */
    public static void saveDocument(DocumentState state, Context context) {
        SharedPreferences settings = context.getSharedPreferences("document_shared_preference",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(state.getDocumentType(), state.getFilePath());
        editor.commit();
    }

    /**
     * The cast is unchecked: getAll() returns every entry with its stored type, and this code
     * expects only the strings put by saveDocument.
     */
    public static Map<String, String> loadDocuments(Context context) {
        SharedPreferences settings = context.getSharedPreferences("document_shared_preference",
                Context.MODE_PRIVATE);
        return (Map<String, String>) settings.getAll();
    }
    
    /**
     * Chooses by the French or Italian flag from GlobalSettingsManager and returns an empty string
     * when neither is set. The French check runs first, so it wins when both flags are set.
     */
    public final static String getSupportEmail() {
        String email = "";
        if(GlobalSettingsManager.environment == GlobalSettingsManager.AppEnvironment.STAGE) {
            if(GlobalSettingsManager.isFrVersion()) {
                email = "docs@desk-fr.example";
            }
            else if (GlobalSettingsManager.isItalianVersion()) {
                email = "help@desk-it.example";
            }
        }
        else {
            if(GlobalSettingsManager.isFrVersion()) {
                email = "docs@desk-fr.example";
            }
            else if (GlobalSettingsManager.isItalianVersion()) {
                email = "help@desk-it.example";
            }
        }
        return email;
    }
}
