/*
 * When the send button is clicked, builds an ACTION_SEND_MULTIPLE email to the support address
 * with the stored documents attached, then lets the user pick an email app from a chooser. The
 * subject includes the username only in the Italian version, and only the FR version adds body
 * text.
 */
package fr.teltabex.betclic.authentication.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.helper.DocumentStorage;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.Map;

class SendEmailClickListener implements View.OnClickListener
{
    final DocumentsActivity activity;
    SendEmailClickListener(DocumentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The send button is recorded as the selected type before the intent is built, as the
        // other document buttons do.
        this.activity.selectedButtonType = DocumentsActivity.DocumentButtonType.BUTTON_SEND.ordinal();

        String _subject;
        String supportEmail = DocumentStorage.getSupportEmail();

        // In the Italian version the subject resource is used as a format string and filled with
        // the current username; otherwise the string is used as is.
        if (GlobalSettingsManager.isItalianVersion()) {
            _subject = String.format(
                    activity.getResources().getString(R.string.document_email_subject),
                    AuthenticationManager.getInstance().getUsername() );
        } else {
            _subject = activity.getResources().getString(R.string.document_email_subject);}

        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { supportEmail });

        intent.putExtra(Intent.EXTRA_SUBJECT, _subject );

        if(GlobalSettingsManager.isFrVersion())
        {
            intent.putExtra(Intent.EXTRA_TEXT,activity.getResources().getString(R.string.document_email_message));
        }

        ArrayList<Uri> attacheUris = new ArrayList<Uri>();

        // Only the map's values are used, as file paths; the keys are ignored. An empty map still
        // opens the email with no attachments.
        final Map<String, String> result = DocumentStorage.loadDocuments(activity.getApplicationContext());

        Logger.i("DocumentsActivity", "result size %s -> %s ", new Object[] { result.size(), result.toString() });


        for (Map.Entry<String, String> entry : result.entrySet()) {

            attacheUris.add(Uri.parse("file://" + entry.getValue()));
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attacheUris);

        // The type "message/rfc822" restricts the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(intent, "Choisir un client mail :"));

    }
}
