/*
 * Shows the activation-code screen: it builds info text from the activation date and address held
 * by AuthenticationManager, and collects a code in an edit field whose validate button is handled
 * by ActivationCodeClickListener. One ActivationRequestManager is created in onCreate and bound to
 * this activity, as both activity and listener, only between onResume and onPause, so its success,
 * failure and time-out callbacks reach the screen only while it is in the foreground. The typed
 * code survives recreation through the saved instance state. The screen finishes on a failed
 * request or when authentication becomes logged out, logged in or terms-not-validated.
 */
package fr.teltabex.betclic.authentication.screen;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.ActivationListener;
import fr.teltabex.betclic.authentication.ActivationRequestManager;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.GenericActivity;

public class ActivationCodeActivity extends GenericActivity implements ActivationListener {

    /**
     * Bundle key under which onSaveInstanceState stores the typed code and onRestoreInstanceState
     * reads it back.
     */
    private static final String SAVEDCODEKEY = "savedCodeKey";

    /**
     * Overlay for a pending request: showWaitingView makes it visible and hideWaitingView removes
     * it from layout (GONE).
     */
    private RelativeLayout waitingView;

    /**
     * Package-private rather than private, so code in the same package can reach the field.
     */
    EditText validationCodeField;

    ActivationRequestManager activationCodeRequester;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView with the current keyboard state; onConfigurationChanged
        // repeats it when that state changes.
        refreshOrientationForHardKeyboardState(getResources().getConfiguration().hardKeyboardHidden);

        setContentView(R.layout.activation_code_screen);

        waitingView = (RelativeLayout) findViewById(R.id.activation_code_waiting_view);
        AuthenticationManager manager = AuthenticationManager.getInstance();
        activationCodeRequester = new ActivationRequestManager();

        Resources resource = getResources();

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        // Fails fast with a NullPointerException if the layout has no action bar view.
        Preconditions.checkNotNull(mActionBar, "mActionBar cannot be null");

        TextView infoDate = (TextView) findViewById(R.id.activation_code_screen_info_date);
        Long actDateStr = manager.getActivationDate();

        String info = resource.getString(R.string.activation_code_screen_info_date);

        // With a date, the "%s" placeholder is filled and the date coloured red; without one, the
        // resource string is shown unformatted.
        if (actDateStr != null){
            // The placeholder's offset in the raw string is where the date starts after
            // formatting, because nothing before it changes length: for "Sent on %s" the index is
            // 8, and a 10-character date is coloured from 8 to 18.
            int index = org.apache.commons.lang.StringUtils.indexOf(info, "%s");
            Log.d("ActivationCode", "Started index : " + index);
            String formatDate = FormatUtils.formatShortDate(actDateStr);
            String infoDateValue = String.format(info, formatDate);
            SpannableStringBuilder ssb = new SpannableStringBuilder(infoDateValue);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the date from taking
            // the red colour.
            ssb.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    index,
                    index+formatDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoDate.setText(ssb);

        }else{
            infoDate.setText(info);
        }

        validationCodeField = (EditText) findViewById(R.id.activation_code_screen_validation_code_field);

        TextView infoAdress = (TextView) findViewById(R.id.activation_code_screen_info_address);

        String activationAddress = manager.getActivationAddress();

        // The address sentence is prefix string, address, suffix string; StringBuffer appends a
        // null address as the text "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append(resource.getString(R.string.activation_code_screen_address_1));
        buffer.append(activationAddress);
        buffer.append(resource.getString(R.string.activation_code_screen_address_2));
        infoAdress.setText(buffer.toString());

        Button button = (Button) findViewById(R.id.activation_code_screen_validate_button);
        button.setOnClickListener(new ActivationCodeClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebound on every resume because onPause clears both references, so the requester never
        // holds or calls a paused activity.
        activationCodeRequester.setActivity(this);
        activationCodeRequester.setListener(this);
        AnalyticsTracker.trackActivationCodePage();
    }

    @Override
    protected void onPause() {
        activationCodeRequester.setActivity(null);
        activationCodeRequester.setListener(null);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshOrientationForHardKeyboardState(newConfig.hardKeyboardHidden);
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationState newAuthenticationState) {
        // Base handling runs first; these three states close the screen and every other state
        // leaves it open.
        super.onAuthenticationStateChanged(newAuthenticationState);

        switch (newAuthenticationState) {
            case AUTHENTICATION_STATE_LOGGED_OUT:
            case AUTHENTICATION_STATE_LOGGED_IN:
            case AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVEDCODEKEY, validationCodeField.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so the field is already bound when the text
        // is put back.
        validationCodeField.setText(savedInstanceState.getString(SAVEDCODEKEY));
    }

    @Override
    public void onBackPressed() {
        Logger.i("ActivationCode", "ActivationCodeActivity onBackPressed called");
        // Back does not close the screen directly: it shows the overlay and sends an empty code,
        // and the outcome arrives through the callbacks below, where success hides the overlay and
        // failure finishes the activity.
        showWaitingView();
        Logger.i("ActivationCode", "ActivationCodeActivity onBackPressed called with state AUTHENTICATION_STATE_LOGGED_IN  ");
        activationCodeRequester.sendActivationCode(getClientChannel(), "");
    }

    @Override
    public void activationCodeRequestSucceeded() {
        Logger.i("ActivationCode", "ActivationCodeActivity Callaback activationCodeRequestSucceeded is received ");
        hideWaitingView();
    }

    @Override
    public void activationCodeRequestDidFailed() {
        Logger.i("ActivationCode", "ActivationCodeActivity Callaback activationCodeRequestDidFailed is received ");
        finish();
    }

    @Override
    public void activationCodeRequestDidTimeOut() {
        // A time-out only logs, so the overlay keeps whatever visibility it had.
        Logger.i("ActivationCode", "ActivationCodeActivity Callaback activationCodeRequestDidTimeOut is received ");
    }

    void showWaitingView() {
         waitingView.setVisibility(View.VISIBLE);
    }

    public void hideWaitingView() {
        waitingView.setVisibility(View.GONE);
    }
}
