/*
 * Builds and launches an email that sends the stored documents to the support address. A click
 * marks the send button as selected, picks the subject with or without the username according to a
 * settings flag, adds a message body only for the FR app version, attaches every document path
 * that DocumentStorage returns as a file URI, and lets the user pick an email client from a
 * chooser.
 */
package fr.teltabex.betclic.screen.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.helper.DocumentStorage;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class SendDocumentsClickListener implements View.OnClickListener {

    final AccountActivity activity;

    SendDocumentsClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedButton = AccountActivity.ActionButton.BUTTON_SEND.ordinal();
        String destinator_mail = DocumentStorage.getSupportEmail();

        String objectMail = "";
        if (GlobalSettingsManager.isDocumentSubjectWithUsername()) {
            // The subject resource is used as a format string, with the username filling its
            // placeholder.
            objectMail = String.format(activity.getResources().getString(R.string.document_email_subject), AuthenticationManager.getInstance().getUsername());
        } else {
            objectMail = activity.getResources().getString(R.string.document_email_subject);
        }

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { destinator_mail });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, objectMail);
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.FR) {
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getResources().getString(R.string.document_email_message));
        }

        ArrayList<Uri> attachedFiles = new ArrayList<Uri>();
        Map<String, String> result = DocumentStorage.loadDocuments(activity.getApplicationContext());
        Logger.i(AccountActivity.LOG_TAG, "result size %s -> %s ", result.size(), result.toString());

        // Only the map's values, the file paths, are attached; keys are ignored, and an empty map
        // yields an email with no attachments.
        for (Iterator i = result.entrySet().iterator(); i.hasNext();) {
            Map.Entry pair = (Map.Entry) i.next();
            attachedFiles.add(Uri.parse("file://" + pair.getValue())); // "file://" is compulsory
            // to access the file path
        }

        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachedFiles);

        // The message/rfc822 type steers the chooser toward email apps.
        emailIntent.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(emailIntent, "Choisir un client mail :"));
    }
}
