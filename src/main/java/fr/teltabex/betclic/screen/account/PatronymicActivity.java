/*
 * Shows a form prefilled with the user's first, last and usual names from the
 * AuthenticationManager singleton, with letter and uppercase input filters. When the conditions
 * are explicitly not yet validated, it also shows a terms web view and an acceptance checkbox.
 * Submission is handled by PatronymicSubmitClickListener, and requests go through a
 * PatronymicRequestManager created in onCreate and released in onDestroy. A waiting overlay starts
 * hidden, and hideUpdateUserWaitingScreen hides it again.
 */
package fr.teltabex.betclic.screen.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.PatronymicRequestManager;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.ui.helper.TextInputFilters;

/**
 * This class managed the screen used to verify user patronymic (first name,
 * last name and usual name).
 * 
 */
public class PatronymicActivity extends GenericActivity {

    /**
     * These fields are package-private, so classes in the same package, such as the submit
     * listener, can read them.
     */
    EditText firstNameEdit;

    EditText lastNameEdit;

    EditText usualNameEdit;

    View     waitingView;

    PatronymicRequestManager authenticationSession;

    private Button    validationButton;

    /**
     * Stays null until onCreate, where a null value from the manager is replaced by true.
     */
    Boolean           cguAccepted;

    CheckBox          acceptationCheckBox;

    boolean           waitingScreenShown;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patronymic_screen);
        // Reset on each creation, so a recreated activity starts with no waiting screen recorded.
        waitingScreenShown = false;

        // Each array holds one filter. setFilters replaces any filters already on the field,
        // including a length limit declared in the layout.
        final InputFilter[] uppercaseFilter = { new TextInputFilters.UppercaseInputFilter() };
        final InputFilter[] prefixeFilter = { new TextInputFilters.LetterPrefixFilter() };

        firstNameEdit = (EditText) findViewById(R.id.first_name_value);
        lastNameEdit = (EditText) findViewById(R.id.last_name_value);
        usualNameEdit = (EditText) findViewById(R.id.usual_name_value);

        // Throws NullPointerException with this message if the first name is missing, so the
        // screen cannot open without it. The usual name is not checked and may be null.
        Preconditions.checkNotNull(AuthenticationManager.getInstance().getFirstName(), "FirstNamee cannot be null at this stage.");

        Preconditions.checkNotNull(AuthenticationManager.getInstance().getLastName(), "LastName value cannot be null at this stage.");

        firstNameEdit.setText(AuthenticationManager.getInstance().getFirstName());
        lastNameEdit.setText(AuthenticationManager.getInstance().getLastName());
        usualNameEdit.setText(AuthenticationManager.getInstance().getUsualName());

        // initialize some EditText Filters
        firstNameEdit.setFilters(prefixeFilter);

        lastNameEdit.setFilters(uppercaseFilter);
        usualNameEdit.setFilters(uppercaseFilter);

        validationButton = (Button) findViewById(R.id.patronomyc_validation_button);

        cguAccepted = AuthenticationManager.getInstance().getHasValidatedConditions();

        // A missing value counts as accepted, so the terms block appears only when the manager
        // reports false.
        if (cguAccepted == null) {
            cguAccepted = true;
        }
        final LinearLayout termsAndConditionsContainer = (LinearLayout) findViewById(R.id.term_and_conditions_container);

        acceptationCheckBox = (CheckBox) termsAndConditionsContainer.findViewById(R.id.acceptation_chekbox);

        if (cguAccepted != null && !cguAccepted) {

            final WebView webView = (WebView) findViewById(R.id.patronymic_cgu_and_last_transactions_text);

            // Loads the terms HTML as UTF-8 text with no base URL, so relative links in it have
            // nothing to resolve against.
            webView.loadDataWithBaseURL(null, AuthenticationManager.getInstance().getTandCMessage(), "text/html", "UTF-8", null);

            Logger.i("Test", "PatronomycActivity webView text is: %s", AuthenticationManager.getInstance().getTandCMessage());
            webView.getSettings().setDefaultFontSize(12);

            termsAndConditionsContainer.setVisibility(View.VISIBLE);
        }

        waitingView = findViewById(R.id.update_user_screen_waiting_view);
        // The overlay starts hidden until an update is in progress.
        waitingView.setVisibility(View.GONE);

        // Holds this activity, which is why clearReferences is called in onDestroy.
        authenticationSession = new PatronymicRequestManager(this);

        validationButton.setOnClickListener(new PatronymicSubmitClickListener(this));
    }

    /**
     * This method hide the view "waitingView" which is display 
     * when update process is in progress.
     */
    public void hideUpdateUserWaitingScreen(boolean isOpeningScreen) {
    	// Records the given flag, then hides the overlay whatever the value. The null check covers
    	// calls made before onCreate has found the view.
    	waitingScreenShown = isOpeningScreen;
    	if (waitingView != null) {
    		waitingView.setVisibility(View.GONE);
    	}	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and releases the request manager's reference to this
        // activity.
        authenticationSession.clearReferences();
    }
}
