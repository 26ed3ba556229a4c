/*
 * Runs the second step of password recovery: it shows the secret question passed in the launching
 * intent, takes the user's answer and sends it as a "secretQuestion" request. The activity is the
 * request callback itself, with no detaching wrapper, so responses reach it even while it is
 * paused. Every callback hides the waiting view. A success response shows the server's
 * authentication message and, on the accepted code, closes the screen; failures and timeouts show
 * a generic error. The answer text is saved and restored across recreation.
 */
package fr.teltabex.betclic.authentication.screen;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.model.SecretQuestionAnswerRequestContent;
import fr.teltabex.betclic.authentication.model.SecretQuestionAnswerResponseContent;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class SecretQuestionAnswerActivity extends GenericActivity implements Request.Callback<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent>
{
    /**
     * UI
     */

    EditText answerField;
    View waitingView;

    /**
     * Network
     */

    private Request<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> request;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        refreshOrientationForHardKeyboardState(configuration.hardKeyboardHidden);

        setContentView(R.layout.secret_question_answer_screen);

        // The "secretQuestion" extra is required: if the launching intent lacks it, checkNotNull
        // throws and onCreate stops here.
        String question = Preconditions.checkNotNull(this.getIntent().getStringExtra("secretQuestion"));

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        // For the EXPEKT app version only, the action-bar title text is set to black.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.EXPEKT)
        {
            ScrollingTextView title = (ScrollingTextView)mActionBar.findViewById(R.id.actionbar_title);
            title.setTextColor(getResources().getColor(R.color.solid_black));
        }

        ((TextView)this.findViewById(R.id.secret_question_answer_screen_question)).setText(question);

        this.waitingView = findViewById(R.id.secret_question_answer_screen_waiting_view);
        // Starts hidden; each request callback hides it again.
        this.waitingView.setVisibility(View.GONE);

        this.answerField = (EditText) this.findViewById(R.id.secret_question_answer_screen_answer_field);

        final SecretQuestionAnswerRequestContent requestContent = new SecretQuestionAnswerRequestContent();
        // A single request object is reused; submitAnswer replaces the answer in its content
        // before each send.
        this.request = new RequestImpl<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent>("secretQuestion", requestContent);

        Button okButton = (Button)this.findViewById(R.id.secret_question_answer_screen_ok_button);
        // The click listener gets the activity, so it can call validateAnswer and submitAnswer.
        okButton.setOnClickListener(new SecretQuestionAnswerClickListener(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Records the step-two analytics page each time the screen resumes, including after it
        // returns from the background.
        AnalyticsTracker.trackLostPasswordStep2Page();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause()
    {
        // Nothing is detached here, unlike the first recovery step, because the activity is passed
        // to sendRequest directly.
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT)
        {
            // The IT app version shows its top banner each time the activity starts.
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

    /**
     * Returns false and shows a short toast when the answer is null or ""; any other text,
     * including only spaces, passes.
     */
    final boolean validateAnswer(String answer)
    {
        boolean validated = true;

        if (org.apache.commons.lang.StringUtils.isEmpty(answer))
        {
            Toast.makeText(this, R.string.secret_question_answer_screen_empty_answer, Toast.LENGTH_SHORT).show();
            validated = false;
        }

        return validated;
    }

    final void submitAnswer(ClientChannel clientChannel, String answer)
    {
        // Writes the answer into the shared request content just before sending, replacing any
        // earlier answer.
        this.request.getContent().setSecretAnswer(answer);

        // SecretQuestionAnswerActivity.this is the callback here, so the channel calls this
        // activity's three request methods directly.
        clientChannel.sendRequest(this.request, SecretQuestionAnswerActivity.this, 30000L);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestDidFailWithError(Request<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> request, RequestError error)
    {
        // Logs the request content that was sent, not a response.
        Log.e("secretQuestionAnswer", "RequestDidFailWithError: secretQuestionAnswerResponseContent = " + request.getContent() + ", error = " + error);

        waitingView.setVisibility(View.GONE);

        Toast.makeText(this, R.string.authentication_login_message_error, Toast.LENGTH_LONG).show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestDidSucceed(Request<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> request)
    {
        Log.d("secretQuestionAnswer", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", secretQuestionAnswerResponseContent = "
                + request.getResponseContent());

        waitingView.setVisibility(View.GONE);

        SecretQuestionAnswerResponseContent secretQuestionAnswerResponseContent = request.getResponseContent();

        // The toast is built once from the response's authentication message and shown in every
        // branch below, so the user sees the server's text whether the code is accepted or not.
        Toast toast = Toast.makeText(this, secretQuestionAnswerResponseContent.getAuthenticationMessage(), Toast.LENGTH_LONG);

        switch (request.getCodeResponse())
        {
            // Only code 1000 closes the screen, after showing the message; every other code leaves
            // the screen open so the user can try another answer.
            case 1000:
                Log.d("secretQuestionAnswer", "code accepted");
                toast.show();
                this.finish();
                break;

            default:
                Log.d("secretQuestionAnswer", "activation failed");
                toast.show();
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestDidTimeout(Request<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> request)
    {
        Log.e("secretQuestionAnswer", "RequestDidTimeout: secretQuestionAnswerResponseContent = " + request.getContent());

        waitingView.setVisibility(View.GONE);

        // A timeout hides the waiting view and shows the same generic error as a failure.
        Toast.makeText(this, R.string.authentication_login_message_error, Toast.LENGTH_LONG).show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // The key is "savedSecretQuestion", but what it holds is the answer field's text;
        // onRestoreInstanceState reads the same key.
        savedInstanceState.putString("savedSecretQuestion", this.answerField.getText().toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so the restored text replaces the empty answer field.
        this.answerField.setText(savedInstanceState.getString("savedSecretQuestion"));
    }
}
