/*
 * Shows a form of mandatory account fields from AuthenticationManager, with one
 * CompletionRecoveryViewImpl per field and an optional terms-and-conditions block, and sends the
 * filled values to the server. A click on the submit button runs validateFields, then
 * collectFieldValues, then sendSaveMissingData, and the request reports back through the three
 * Request.Callback methods on this activity. The click handler and those callbacks share the
 * waitingView overlay and the saveCompleted flag. The overlay is shown before sending and hidden
 * in every callback, and saveCompleted blocks further sends once a request has succeeded. Each
 * callback ends by passing a response to AuthenticationManager.manageAuthenticationResponse.
 */
package fr.teltabex.betclic.screen.account.completion.recovery;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.account.completion.recovery.model.MandatoryFieldContent;
import fr.teltabex.betclic.screen.account.completion.recovery.model.SaveMissingDataRequestContent;
import fr.teltabex.betclic.screen.account.completion.recovery.model.SaveMissingDataResponseContent;
import fr.teltabex.betclic.screen.account.completion.recovery.model.ValidationField;
import fr.teltabex.betclic.screen.account.completion.recovery.ui.CompletionRecoveryViewImpl;

import java.util.ArrayList;
import java.util.List;

public class CompletionRecoveryActivity extends GenericActivity implements View.OnClickListener, Request.Callback<SaveMissingDataRequestContent, SaveMissingDataResponseContent> {

	private static final String logTag = CompletionRecoveryActivity.class.getSimpleName();

	/**
	 * Holds one CompletionRecoveryViewImpl per mandatory field; validateFields and
	 * collectFieldValues cast every child to that type, so any other kind of child view here would
	 * make those casts throw.
	 */
	private LinearLayout rootContainer;
	/**
	 * Overlay shown while the save request is pending; its BlockingTouchListener consumes every
	 * touch, so the form cannot be used until a callback hides it again.
	 */
	private View waitingView;
	private CheckBox termsCheckBox;

	/**
	 * Boxed because the manager's value may be null; onCreate turns null into true, so a missing
	 * value is treated as terms already accepted and the terms block is not shown.
	 */
	private Boolean termsAccepted;
	/**
	 * Set to true only in requestDidSucceed; onClick sends nothing while it is true, and the
	 * failure and timeout callbacks set it back to false so the user can retry.
	 */
	private boolean saveCompleted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set main layout
		setContentView(R.layout.account_screen_completion_recovery);
		saveCompleted = false;

		// Retrieve completion recovery form
		List<MandatoryFieldContent> fields = AuthenticationManager.getInstance().getMandatoryFields();

		// Populate view
		rootContainer = (LinearLayout) findViewById(R.id.completion_root_container);
		waitingView = findViewById(R.id.completion_recovery_waiting_view);
		// The listener is attached once here, so the overlay swallows touches whenever it is made
		// visible later.
		waitingView.setOnTouchListener(new BlockingTouchListener(this));
		// A null field list leaves the container empty, so no field views are built.
		if (fields != null) {
			for (MandatoryFieldContent field : fields) {
				// Views are added in list order, which is the order validateFields checks them and
				// collectFieldValues returns their models.
				CompletionRecoveryViewImpl completionRecoveryView = new CompletionRecoveryViewImpl(this, field);
				rootContainer.addView(completionRecoveryView);
			}
		}
		
		Button submitButton = (Button) this.findViewById(R.id.completion_validation_button);
		submitButton.setOnClickListener(this);

		termsAccepted = AuthenticationManager.getInstance().getHasValidatedConditions();
		if (termsAccepted == null) {
			termsAccepted = true;
		}
		LinearLayout termsContainer = (LinearLayout) findViewById(R.id.term_and_conditions_container);
		termsCheckBox = (CheckBox) findViewById(R.id.term_and_conditions_chekbox);
		// When terms are not yet accepted, the manager's HTML message is loaded into the WebView
		// and the container is made visible; otherwise the container is left as the layout
		// declares it.
		if (termsAccepted != null && !termsAccepted) {
			WebView termsWebView = (WebView) findViewById(R.id.term_and_conditions);

			String messageFormHtml = AuthenticationManager.getInstance().getTandCMessage();
			termsWebView.loadDataWithBaseURL(null, messageFormHtml, "text/html", "UTF-8", null);
			WebSettings settings = termsWebView.getSettings();
			settings.setDefaultFontSize(12);
			termsContainer.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Validation must run before collecting, because isValidUserInput is what writes each
		// trimmed input into its field model; collectFieldValues only returns those models.
		ValidationField validationField = validateFields();

		if (validationField.isValidated()) {
			List<MandatoryFieldContent> fieldValues = collectFieldValues();
			Logger.i(logTag, "CompletionRecoveryActivity collectFieldValues %s ", fieldValues.toString());
			// Passes if terms were already accepted or the box is ticked; the box state is sent as
			// conditionValidated either way, so an already-accepted user who leaves the box
			// unticked sends false.
			if (termsAccepted || termsCheckBox.isChecked()) {
				// While saveCompleted is true the click does nothing: no overlay and no request.
				if (!saveCompleted) {
					waitingView.setVisibility(View.VISIBLE);
					sendSaveMissingData(fieldValues, termsCheckBox.isChecked());
				}
			} else {
				Toast.makeText(getBaseContext(), AuthenticationManager.getInstance().getTandCErrorMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			// The message comes from the last rule checked on the first failing field and may be
			// null.
			String errorMessageOrNull = validationField.getErrorMessage();
			Logger.i(logTag, "CompletionRecoveryActivity  errorMessage %s ", errorMessageOrNull);
			showErrorDialog(errorMessageOrNull);
		}
	}

	private void showErrorDialog(String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog's OK button only dismisses it; setCancelable(true) also lets the back key
		// close it.
		builder.setMessage(errorMessage).setCancelable(true).setPositiveButton(getString(R.string.button_ok), new DismissDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * termsValidated is the checkbox state at click time, sent as the request's
	 * conditionValidated.
	 */
	private void sendSaveMissingData(List<MandatoryFieldContent> fieldValues, Boolean termsValidated) {

		SaveMissingDataRequestContent missingData = new SaveMissingDataRequestContent();
		missingData.setMandatoryFields(fieldValues);
		missingData.setConditionValidated(termsValidated);

		Logger.i(logTag, "CompletionRecoveryActivity missingData %s ", missingData.toString());

		RequestImpl<SaveMissingDataRequestContent, SaveMissingDataResponseContent> request = new RequestImpl<SaveMissingDataRequestContent, SaveMissingDataResponseContent>("saveMissingData",
				missingData);
		// Sends under the name "saveMissingData" with a 5000 ms timeout; the outcome returns to
		// this activity through requestDidSucceed, requestDidFailWithError or requestDidTimeout.
		getClientChannel().sendRequest(request, this, 5000l);
	}

	private List<MandatoryFieldContent> collectFieldValues() {
		List<MandatoryFieldContent> fieldValues = new ArrayList<MandatoryFieldContent>();
		// Returns each child's model in view order; each model holds the input written by the last
		// isValidUserInput call, not the live EditText text.
		for (int i = 0; i < rootContainer.getChildCount(); i++) {
			CompletionRecoveryViewImpl missingDataView = (CompletionRecoveryViewImpl) rootContainer.getChildAt(i);
			fieldValues.add(missingDataView.getRecoveryFromOrNull());
		}
		return fieldValues;
	}

	/**
	 * Validates the fields in order, stopping at the first invalid one.
	 * 
	 * @return the validation result with the error message of the last checked field
	 */
	private ValidationField validateFields() {
		ValidationField validationField = new ValidationField();
		boolean isValidated = true;
		CompletionRecoveryViewImpl childRecoveryView;
		// The loop stops after the first field whose input fails, so the result carries that
		// field's validity and message; if every field passes, it carries the last field's values.
		// Example: fields A valid, B invalid, C unchecked gives false with B's message.
		for (int i = 0; i < rootContainer.getChildCount() && isValidated; i++) {
			childRecoveryView = (CompletionRecoveryViewImpl) rootContainer.getChildAt(i);
			isValidated = childRecoveryView.isValidUserInput();
			validationField.setValidated(isValidated);
			validationField.setErrorMessage(childRecoveryView.getErrorMessageOrNull());
		}
		return validationField;
	}


	/* (non-Javadoc)
	 * @see com.fenrero.android.network.request.Request.Callback#requestDidSucceed(com.fenrero.android.network.request.Request)
	 */
	@Override
	public void requestDidSucceed(Request<SaveMissingDataRequestContent, SaveMissingDataResponseContent> request) {
		// Any server response, whatever its code, counts as completed: the overlay is hidden and
		// further saves are blocked.
		waitingView.setVisibility(View.GONE);
		saveCompleted = true;
		SaveMissingDataResponseContent response = request.getResponseContent();
		Logger.i(logTag, " CompletionRecoveryActivity --> requestDidSucceed with request %s ", request.getContent().toString());
		Logger.i(logTag, " CompletionRecoveryActivity --> requestDidSucceed %s hasValidated : %s - %s", request.getCodeResponse(), termsAccepted, response);
		// Code 1000 closes the screen. Any other code shows the response's authentication message
		// as a toast and keeps the screen open, with saveCompleted still true, so the submit
		// button no longer sends.
		switch (request.getCodeResponse()) {
		case 1000:
			// Save succeeded, leave the screen
			finish();
			break;
		default:
			Log.d(logTag, "failed compeltion recovery failed");
			String errorMessage = response.getAuthenticationMessage();
			Toast.makeText(getBaseContext(), errorMessage, Toast.LENGTH_LONG).show();
			break;
		}
		// Runs in both branches, including after finish(), which only schedules the close, so the
		// manager always receives the server's response.
		AuthenticationManager.getInstance().manageAuthenticationResponse(response, true);
	}

	/* (non-Javadoc)
	 * @see com.fenrero.android.network.request.Request.Callback#requestDidFailWithError(com.fenrero.android.network.request.Request, com.fenrero.android.network.request.RequestError)
	 */
	@Override
	public void requestDidFailWithError(Request<SaveMissingDataRequestContent, SaveMissingDataResponseContent> request, RequestError error) {
		// Reset so that the next click may send again.
		saveCompleted = false;
		waitingView.setVisibility(View.GONE);
		// Network error
		Toast.makeText(getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
		Logger.i(logTag, " CompletionRecoveryActivity --> requestDidFailWithError : %s - %s ==> %s  ", error.getCode(), error.getMessage(), request.getContent().toString());
		
		// network error
		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		// With no server response, a new AuthenticationResponseContent carrying only the manager's
		// last known state code is passed on, so the manager receives the state it already had.
		AuthenticationManager.AuthenticationState lastAuthenticationState = authenticationManager.getLastState();
		AuthenticationResponseContent authenticationResponseContent = new AuthenticationResponseContent();
		authenticationResponseContent.setAuthenticationState(lastAuthenticationState.code);
		authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
	}

	/* (non-Javadoc)
	 * @see com.fenrero.android.network.request.Request.Callback#requestDidTimeout(com.fenrero.android.network.request.Request)
	 */
	@Override
	public void requestDidTimeout(Request<SaveMissingDataRequestContent, SaveMissingDataResponseContent> request) {

		// Same handling as requestDidFailWithError: the overlay is hidden, a retry is allowed, and
		// the last state is passed back to the manager.
		saveCompleted = false;
		waitingView.setVisibility(View.GONE);
		// Network error
		Toast.makeText(getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
		Logger.i(logTag, " CompletionRecoveryActivity --> requestDidTimeout ");
		AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
		AuthenticationManager.AuthenticationState lastAuthenticationState = authenticationManager.getLastState();
		AuthenticationResponseContent authenticationResponseContent = new AuthenticationResponseContent();
		authenticationResponseContent.setAuthenticationState(lastAuthenticationState.code);
		authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
	}
}
