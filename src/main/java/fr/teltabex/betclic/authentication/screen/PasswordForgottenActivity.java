/*
 * Runs the first step of password recovery: the user enters a username and an email, and they are
 * sent as a "forgotPassword" request. Its callbacks all hide the waiting view. On the accepted
 * code, the screen closes and opens SecretQuestionAnswerActivity with the question the server
 * returned; on the two known error codes, or on failure or timeout, it shows a toast. Responses
 * reach the activity through a DelegatingCallback, which is attached in onResume and detached in
 * onPause, so results that arrive while the screen is paused are dropped. The field texts are
 * saved and restored across recreation.
 */
package fr.teltabex.betclic.authentication.screen;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.model.PasswordForgottenRequestContent;
import fr.teltabex.betclic.authentication.model.PasswordForgottenResponseContent;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class PasswordForgottenActivity extends GenericActivity implements Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent>
{

    /**
     * Sits between the client channel and the activity, so the activity can be detached while
     * paused without changing the callback the request was sent with.
     */
    private class DelegatingCallback implements Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent>
    {

        /**
         * Set to null in onPause, and every forwarding method checks for this, so callbacks in
         * that state do nothing.
         */
        private Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent> delegate;

        public DelegatingCallback(Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent> delegate)
        {
            // The constructor requires a delegate, but setDelegate may set it to null later.
            Preconditions.checkNotNull(delegate, "Request cannot be null");
            this.delegate = delegate;
        }

        @Override
        public void requestDidFailWithError(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request, RequestError error)
        {
            if (this.delegate != null)
            {
                this.delegate.requestDidFailWithError(request, error);
            }
        }

        @Override
        public void requestDidSucceed(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request)
        {
            if (this.delegate != null)
            {
                this.delegate.requestDidSucceed(request);
            }
        }

        @Override
        public void requestDidTimeout(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request)
        {
            if (this.delegate != null)
            {
                this.delegate.requestDidTimeout(request);
            }
        }

        /**
         * Called from onResume with the activity and from onPause with null, which switches
         * forwarding on and off.
         */
        public void setDelegate(Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent> delegate)
        {
            this.delegate = delegate;
        }
    }

    /**
     * UI
     */

    EditText pseudoField;
    /**
     * Its text, with the pseudo field's, is saved under "savedEmail" and restored from that key,
     * and it is also what validateFields is given to check.
     */
    EditText emailField;
    /**
     * Hidden at creation and again in each of the three request callbacks.
     */
    View waitingView;

    /**
     * Network
     */

    private Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request;
    /**
     * Created once in onCreate and passed to every sendRequest; it is this object, not the
     * activity, that the channel calls back.
     */
    private DelegatingCallback callback;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // The hard-keyboard state is applied at creation here and again in onConfigurationChanged,
        // so both paths follow the same rule.
        refreshOrientationForHardKeyboardState(configuration.hardKeyboardHidden);

        setContentView(R.layout.password_forgotten_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        // For the EXPEKT app version only, the action-bar title text is set to black.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.EXPEKT)
        {
            ScrollingTextView title = (ScrollingTextView)mActionBar.findViewById(R.id.actionbar_title);
            title.setTextColor(getResources().getColor(R.color.solid_black));
        }

        this.pseudoField = (EditText) this.findViewById(R.id.password_forgotten_screen_pseudo_field);
        // Turns off keyboard suggestions for the username field.
        this.pseudoField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);


        this.emailField = (EditText) this.findViewById(R.id.password_forgotten_screen_email_field);

        this.waitingView = findViewById(R.id.password_forgotten_screen_waiting_view);
        this.waitingView.setVisibility(View.GONE);

        final PasswordForgottenRequestContent requestContent = new PasswordForgottenRequestContent();
        // A single request object, created here, is reused for every submit; submitRequest
        // overwrites its pseudo and email before each send.
        this.request = new RequestImpl<PasswordForgottenRequestContent, PasswordForgottenResponseContent>("forgotPassword", requestContent);
        // Must exist before onResume runs, because onResume calls setDelegate on it.
        this.callback = new DelegatingCallback(this);

        Button okButton = (Button)this.findViewById(R.id.password_forgotten_screen_ok_button);
        okButton.setOnClickListener(new PasswordForgottenClickListener(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Reattaches the activity, so responses that arrive from now on are delivered to it.
        this.callback.setDelegate(this);
        AnalyticsTracker.trackLostPasswordStep1Page();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause()
    {
        // Detaches the activity before the superclass pause, so a response that arrives while
        // paused neither touches the UI nor opens the next screen.
        this.callback.setDelegate(null);
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The IT app version shows its top banner each time the activity starts.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT)
        {
            mActionBar.showItTopBanner();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        refreshOrientationForHardKeyboardState(newConfig.hardKeyboardHidden);
    }

    private void openSecretQuestion(String question)
    {
        Intent intent = new Intent(this, SecretQuestionAnswerActivity.class);
        // The question goes in the "secretQuestion" extra; SecretQuestionAnswerActivity reads it
        // with checkNotNull and fails if it is absent.
        intent.putExtra("secretQuestion", question);

        this.startActivity(intent);
    }

    /**
     * Returns true only when both the username and the email are non-empty, showing one toast for
     * the first case that fails. For example, an empty username with email "a@b" gives the
     * empty-username toast and false.
     */
    final boolean validateFields(String pseudo, String email)
    {
        boolean validated = true;

        // StringUtils.isEmpty is true for null and for "", so both empty gives the combined
        // message rather than two separate toasts.
        if (org.apache.commons.lang.StringUtils.isEmpty(pseudo) && org.apache.commons.lang.StringUtils.isEmpty(email))
        {
            Toast.makeText(this, R.string.password_forgotton_screen_empty_pseudo_email, Toast.LENGTH_SHORT).show();
            validated = false;
        }
        else if (org.apache.commons.lang.StringUtils.isEmpty(pseudo))
        {
            Toast.makeText(this, R.string.password_forgotton_screen_empty_pseudo, Toast.LENGTH_SHORT).show();
            validated = false;
        }
        else if (org.apache.commons.lang.StringUtils.isEmpty(email))
        {
            Toast.makeText(this, R.string.password_forgotton_screen_empty_email, Toast.LENGTH_SHORT).show();
            validated = false;
        }

        return validated;
    }

    final void submitRequest(ClientChannel clientChannel, String pseudo, String email)
    {
        // The values are written into the shared request content just before sending, replacing
        // whatever an earlier submit left there.
        this.request.getContent().setPseudo(pseudo);
        this.request.getContent().setEmail(email);

        // Sends with the delegating callback, not the activity itself; 30000L is passed unchanged
        // to sendRequest.
        clientChannel.sendRequest(this.request, this.callback, 30000L);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestDidFailWithError(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request, RequestError error)
    {
        Log.e("PasswordForgottenActivity", "RequestDidFailWithError: passwordForgottenResponseContent = " + request.getResponseContent() + ", error = " + error);

        // Network failure: hides the waiting view and shows the generic login error for a long
        // duration.
        this.waitingView.setVisibility(View.GONE);

        Toast.makeText(this, R.string.authentication_login_message_error, Toast.LENGTH_LONG).show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestDidSucceed(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request)
    {
        Log.d("PasswordForgottenActivity", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", passwordForgottenResponseContent = "
                + request.getResponseContent());

        this.waitingView.setVisibility(View.GONE);

        final PasswordForgottenResponseContent passwordForgottenResponseContent = request.getResponseContent();
        Toast toast;
        // Only three response codes are handled; any other code just hides the waiting view and
        // shows nothing.
        switch (request.getCodeResponse())
        {
            case 1000:
                Log.d("PasswordForgottenActivity", "password forgotten accepted");
                // finish is called before the question screen starts, so this screen leaves the
                // back stack and back from the question screen does not return here.
                this.finish();
                // The question comes from the response content; the next screen needs it to be
                // non-null.
                openSecretQuestion(passwordForgottenResponseContent.getQuestion());
                break;

            // Logged as an invalid account: the screen stays open with an error toast, and the
            // user can correct the fields and resubmit.
            case 3300:
                Log.d("PasswordForgottenActivity", "password forgotten failed invalid account");
                toast = Toast.makeText(this, R.string.password_forgotton_screen_message_error_invalid_account, Toast.LENGTH_LONG);
                toast.show();
                break;

            // Logged as a password failure: the screen stays open and shows the matching error
            // toast.
            case 3100:
                Log.d("PasswordForgottenActivity", "password forgotten failed password");
                toast = Toast.makeText(this, R.string.password_forgotton_screen_message_error_failed_password, Toast.LENGTH_LONG);
                toast.show();
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestDidTimeout(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request)
    {
        Log.d("PasswordForgottenActivity", "RequestDidTimeout: passwordForgottenResponseContent = " + request.getResponseContent());

        this.waitingView.setVisibility(View.GONE);

        // A timeout shows the same generic error as a failure, but for the short duration.
        Toast.makeText(this, R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Saves the raw text of both fields under "savedUsername" and "savedEmail";
        // onRestoreInstanceState reads back exactly these keys.
        savedInstanceState.putString("savedUsername", this.pseudoField.getText().toString());
        savedInstanceState.putString("savedEmail", this.emailField.getText().toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate has rebuilt the views, so the restored text replaces the empty
        // fields.
        this.pseudoField.setText(savedInstanceState.getString("savedUsername"));
        this.emailField.setText(savedInstanceState.getString("savedEmail"));
    }
}
