/*
 * Runs the login screen. It collects a username, a password and, in the FR app version only, a
 * birthday chosen through a date picker dialog. Fields are pre-filled from AuthenticationManager
 * when credentials are retained. Authentication states reach handleAuthenticationState from
 * onResume and from onAuthenticationStateChanged. A logging-in state shows the waiting view. A
 * logged-in state applies the server's I18n configuration, reports which settings changed, sets
 * bet suggestions, may reset the application, starts any forwarded intent and finishes. The
 * authentication observer holds this activity only between onResume and onPause.
 */
package fr.teltabex.betclic.authentication.screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gcm.GCMRegistrar;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.LoginRequestManager;
import fr.teltabex.betclic.gcm.DeviceRegistrarService;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.bettingslip.request.BetRequestManager;
import fr.teltabex.betclic.screen.ui.DatePickerDialogFragment;
import fr.teltabex.betclic.screen.ui.DatePickerListener;
import fr.teltabex.betclic.screen.webview.InteractiveWebViewActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nConfiguration;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Class of the view for the authentication
 */
@SuppressWarnings("deprecation")
public class LoginActivity extends GenericActivity implements DatePickerListener {
	/**
	 * Shared formatter for the birthday text, with day, month and four-digit year separated by
	 * slashes; for example year 1990, month index 0 and day 15 give 15/01/1990.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
	EditText usernameField;
	EditText passwordField;
	private Button registerButton;
	ToggleButton retainCredentialToggle;
	private View retainCredentialLayout;
	private EditText birthdayField;
	/**
	 * The selected date fields hold -1 until the user picks a date. The month is zero-based, as
	 * Calendar expects.
	 */
	private int selectedDay;
	private int selectedYear;
	private int selectedMonth;
	private DatePickerDialogFragment datePickerDialog;
	/**
	 * Created in onCreate, given this activity in onResume and cleared in onPause.
	 */
	LoginRequestManager authenticationObserver;
	/**
	 * Stays false until the first onResume has applied the authentication state. While it is
	 * false, the logged-out branch refills the username and password fields.
	 */
	boolean initialStateShown;
	private View waitingView;
	Calendar calendar;
	/**
	 * Today's date, captured once in onCreate and used as the picker's default when nothing has
	 * been selected.
	 */
	private int currentDay;
	private int currentYear;
	private int currentMonth;
	private BetRequestManager bettingSlipManager;
	/**
	 * True when no date picker is open. It is set false when the picker opens and true again on
	 * cancel.
	 */
	boolean datePickerDismissed;

	@Override
	/**
	 * Function which initialize the activity
	 * @param savedInstanceState
	 */
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		datePickerDismissed = true;
		// Applied with the current hard-keyboard state before the layout is inflated.
		// onConfigurationChanged repeats it with the new state.
		refreshOrientationForHardKeyboardState(getResources().getConfiguration().hardKeyboardHidden);
		setContentView(R.layout.login_screen);

		bettingSlipManager = BetRequestManager.getInstance(this);

		calendar = new GregorianCalendar();
		// Wait view
		waitingView = findViewById(R.id.login_screen_waiting_view);
		// Hidden until handleAuthenticationState reports logging in or logged in.
		waitingView.setVisibility(View.GONE);

		// Action bar
		this.mActionBar = (ActionBar) findViewById(R.id.actionbar);

		// One app version constant gets a black action bar title.
		if (GlobalSettingsManager.AppVersion.EXPEKT == GlobalSettingsManager.appVersion) {
			((ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title)).setTextColor(getResources().getColor(
					R.color.solid_black));
		}

		// Username & password
		usernameField = (EditText) findViewById(R.id.login_screen_username_field);
		// Sets the input type to only the no-suggestions flag.
		usernameField.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		usernameField.setText(AuthenticationManager.getInstance().getUsername());

		passwordField = (EditText) findViewById(R.id.login_screen_password_field);

		// Birthday
		birthdayField = (EditText) findViewById(R.id.login_screen_birthday_field);
		// The retained-credentials flag may be null, so it is checked before being unboxed here.
		if (AuthenticationManager.getInstance().getRetainCredentials() != null
				&& (AuthenticationManager.getInstance().getRetainCredentials())) {
			passwordField.setText(AuthenticationManager.getInstance().getPassword());
		}
		
		// Only the FR version uses a birthday. For other versions the label and field are hidden,
		// and validateInputs skips the birthday check.
		if (GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion) {
			birthdayField.setOnFocusChangeListener(new LoginFocusListener(this));
			birthdayField.setOnTouchListener(new LoginTouchListener(this));
		} else {
			findViewById(R.id.login_screen_birthday_text).setVisibility(View.GONE);
			birthdayField.setVisibility(View.GONE);
		}

		// Initialize date picker fields
		final Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
		// Resetting the selection to -1 means updateBirthdayField below leaves the birthday field
		// unchanged on a fresh start.
		selectedYear = -1;
		selectedMonth = -1;
		selectedDay = -1;

		// Data used for autologgon
		if (AuthenticationManager.getInstance().getRetainCredentials()) {
			passwordField.setText(AuthenticationManager.getInstance().getPassword());
			if (GlobalSettingsManager.isFrVersion()) {
				updateBirthdayField();
			}
		}

		retainCredentialLayout = findViewById(R.id.login_screen_retain_credential_layout);
		// Forced visible regardless of the layout's default.
		retainCredentialLayout.setVisibility(View.VISIBLE);

		retainCredentialToggle = (ToggleButton) findViewById(R.id.login_screen_retain_credential_toggle_button);

		Button forgottenPasswordButton = (Button) findViewById(R.id.login_screen_forgotten_password_button);
		forgottenPasswordButton.setOnClickListener(new LoginLinkClickListener(this));

		registerButton = (Button) findViewById(R.id.login_screen_register_button);
		registerButton.setOnClickListener(new LoginTrackingClickListener(this));

		// Created without an activity; it only gets one in onResume.
		authenticationObserver = new LoginRequestManager();

		Button connectButton = (Button) findViewById(R.id.login_screen_connect);
		connectButton.setOnClickListener(new LoginSubmitListener(this));

		initialStateShown = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// registration button behaviour
		registerButton
				.setVisibility(GlobalSettingsManager.getInstance().getRegistrationUrl() == null ? View.INVISIBLE
						: View.VISIBLE);

		AuthenticationManager.AuthenticationState currentState = AuthenticationManager.getInstance()
				.getAuthenticationState();

		// The current state is re-read and applied on every resume. In the logged-in case this
		// finishes the activity.
		handleAuthenticationState(currentState);
		retainCredentialToggle.setChecked(AuthenticationManager.getInstance().getRetainCredentials());

		// Set only after the first handleAuthenticationState call, so later resumes do not
		// overwrite what the user typed.
		if (!initialStateShown) {
			initialStateShown = true;
		}

		authenticationObserver.setActivity(this);

		// Tracking
		fr.teltabex.betclic.navigation.AnalyticsTracker.trackLoginPage();
	}

	@Override
	protected void onPause() {
		// Detached before the superclass pause so the observer does not keep a reference to a
		// paused activity.
		authenticationObserver.setActivity(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the listener so the dialog no longer calls back into this destroyed activity.
		if (datePickerDialog != null)
			datePickerDialog.clearListener();
	}

	@Override
	/**
	 * Function triggered on orientation change to update hardKeyboard state
	 */
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		refreshOrientationForHardKeyboardState(newConfig.hardKeyboardHidden);
	}

	/**
	 * Functions which handle authentication state like logging in/in
	 * 
	 * @param state
	 */
	@Override
	public void onAuthenticationStateChanged(final AuthenticationManager.AuthenticationState state) {
		super.onAuthenticationStateChanged(state);
		// Update necessary infos of the page
		handleAuthenticationState(state);
	}

	/**
	 * Updates the screen for one authentication state. Only the logged-in branch has side effects
	 * beyond this screen: it changes settings, registers the device and navigates away.
	 */
	private void handleAuthenticationState(final AuthenticationManager.AuthenticationState state) {
		switch (state) {
		case AUTHENTICATION_STATE_LOGGED_IN:

			waitingView.setVisibility(View.VISIBLE);
			// Constants used to initialize new I18n settings (retrieved from
			// the server) into the application
			I18nConfiguration config = AuthenticationManager.getInstance().getI18nConfiguration();
			// Get application current I18n settings, to keep them as old values
			// to compare to
			GlobalSettingsManager gsm = GlobalSettingsManager.getInstance();
			I18nSettings oldI18nSettings = gsm.getI18nSettings();

			// Initialize new I18n settings in Application settings
			// AND check if these ones are different from the previous ones
			boolean areSettingsDifferent = false;
			// Starts true. Any of the four setting comparisons that returns SIMILAR or DIFFERENT
			// clears it.
			boolean betCanBePlacedAfterLogin = true;
			I18nSettings newI18nSettings = null;

			// With no server configuration nothing is applied and newI18nSettings stays null.
			// Suggestions stay enabled and the locale reset check below is skipped.
			if (config == null) {
				// No retrieved configuration
				areSettingsDifferent = false;
			} else {
				// Initialize applications settings with server configuration
				gsm.applyI18nSettings(
						I18nSettings.getInstance(config.getLanguageCode(), config.getCountryCode(), config
								.getOddsFormatCode(), config.getCurrencyCode(), config.getTimeZoneId(), config
								.getIsGermanTax()), this);

				// Update current application settings retrieved just above
				newI18nSettings = gsm.getI18nSettings();

				// Persist configuration to use it on application restart
				I18nSettings.persist(newI18nSettings, this);

				// Send current I18N configuration to the server
				I18nConfiguration.sendI18nConfiguration(newI18nSettings.getConfiguration(), getClientChannel());

				// Collects one bullet line per changed setting. For example, a changed language
				// and time zone give "\n• <language text>\n• <time zone text>".
				StringBuffer modifications = new StringBuffer();
				// Take into account all different settings
				switch (I18nSettings.compareLocaleSettings(oldI18nSettings.getLocale(), newI18nSettings.getLocale())) {
				// Both SIMILAR and DIFFERENT count as a change here. Any other result leaves the
				// flags untouched.
				case SIMILAR:
				case DIFFERENT:
					modifications.append("\n").append('\u2022').append(" ")
							.append(getString(R.string.i18n_settings_message_account_language));

					Log.d("loginActivity", "compareLocaleSettings betCanBePlacedAfterLogin : " + false);

					areSettingsDifferent = true;
					betCanBePlacedAfterLogin = false;
					break;
				default:
					break;
				}

				switch (I18nSettings.compareOddsFormatSettings((oldI18nSettings.getOddsFormat()),
						(newI18nSettings.getOddsFormat()))) {
				case SIMILAR:
				case DIFFERENT:
					modifications.append("\n").append('\u2022').append(" ")
							.append(getString(R.string.i18n_settings_message_account_odds_format));

					Log.d("loginActivity", "compareOddsFormatSettings betCanBePlacedAfterLogin : " + false);

					areSettingsDifferent = true;
					betCanBePlacedAfterLogin = false;
					break;
				default:
					break;
				}

				switch (I18nSettings.compareTimeZoneSettings((oldI18nSettings.getTimeZone()),
						(newI18nSettings.getTimeZone()))) {
				case SIMILAR:
				case DIFFERENT:
					modifications.append("\n").append('\u2022').append(" ")
							.append(getString(R.string.i18n_settings_message_account_timezone));

					Log.d("loginActivity", "compareTimeZoneSettings betCanBePlacedAfterLogin : " + false);

					areSettingsDifferent = true;
					betCanBePlacedAfterLogin = false;
					break;
				default:
					break;
				}

				switch (I18nSettings.compareGermanTaxSettings((oldI18nSettings.getIsGermanTax()),
						(newI18nSettings.getIsGermanTax()))) {
				// A German tax change adds no message and does not set areSettingsDifferent. On
				// its own it only disables suggestions and does not reset the application.
				case SIMILAR:
				case DIFFERENT:
					Log.d("loginActivity", "compareGermanTaxSettings betCanBePlacedAfterLogin : " + false);

					betCanBePlacedAfterLogin = false;
					break;
				default:
					break;
				}

				// A toast appears only when at least one of the language, odds format or time zone
				// messages was added.
				if (modifications.length() > 0) {
					Toast.makeText(
							this,
							new StringBuilder(getString(R.string.i18n_settings_message_settings_updated)).append(
									modifications.toString()).toString(), Toast.LENGTH_LONG).show();
				}
			}

			Logger.i("loginActivity", "betCanBePlacedAfterLogin : %s ", new Object[] { betCanBePlacedAfterLogin });
			// This may be overridden to false below when the application is reset.
			bettingSlipManager.setSuggestionsEnabled(betCanBePlacedAfterLogin);
			// Send the GCM registration id to the server if one exists
			String registrationId = GCMRegistrar.getRegistrationId(getApplicationContext());
			// isBlank treats null, empty and whitespace-only ids alike, so registration is skipped
			// for all of them.
			if (!org.apache.commons.lang.StringUtils.isBlank(registrationId)) {
				DeviceRegistrarService.registerWithServer(getApplicationContext(), registrationId);
			}
			// The locale check uses equals on the locales, independently of the comparison result
			// above. Its break leaves the switch, so the forwarded intent is not started and
			// finish is not called on this path.
			if (newI18nSettings != null && !oldI18nSettings.getLocale().equals(newI18nSettings.getLocale())) {
				// Localization has changed, need to reset the UI
				bettingSlipManager.setSuggestionsEnabled(false);
				ApplicationManager.getInstance().resetApplication(this, null, false);
				break;
			}
			// For other differences the application is reset, but execution continues to forward
			// the intent and finish.
			if (areSettingsDifferent) {
				bettingSlipManager.setSuggestionsEnabled(false);
				// Reset application without alerts to have all pages updated
				// with new currencies and formats
				ApplicationManager.getInstance().resetApplication(this, null, false);
			}

			// Intent used to load activity if needed
			Intent intent = getIntent().getParcelableExtra("intent");
			if (intent != null) {
				intent.putExtra("betCanBePlacedAfterLogin", betCanBePlacedAfterLogin);
				startActivity(intent);
			}

			finish();
			break;
		// Logged out, logging out and any unlisted state all hide the waiting view.
		case AUTHENTICATION_STATE_LOGGED_OUT:
		case AUTHENTICATION_STATE_LOGGING_OUT:
		default:
			waitingView.setVisibility(View.GONE);
			// Fields are refilled only before the first resume has completed, so user edits
			// survive later state changes.
			if (!initialStateShown) {
				usernameField.setText(AuthenticationManager.getInstance().getUsername());
				if (AuthenticationManager.getInstance().getRetainCredentials()) {
					passwordField.setText(AuthenticationManager.getInstance().getPassword());
				}
			}
			break;
		case AUTHENTICATION_STATE_LOGGING_IN:
			waitingView.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void updateBirthdayField() {
		// A date is written only when all three parts are set. The month check is >= 0 because
		// January is 0, so the -1 sentinels leave the field unchanged.
		if ((selectedYear > 0) && (selectedMonth >= 0) && (selectedDay > 0)) {
			// The time is set to midnight; only the date part reaches the formatter.
			calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);

			final String dateText = DATE_FORMAT.format(calendar.getTime());
			birthdayField.setText(dateText);
		}
	}

	// Click events

	/**
	 * This function handle click event for forgotten password
	 */
	final void openPasswordForgotten() {
		// Opens the forgotten-password screen on top of this one, which stays open.
		final Intent intent = new Intent(LoginActivity.this, PasswordForgottenActivity.class);
		startActivity(intent);
	}

	@SuppressLint("DefaultLocale")
	/**
	 * This is function allow to open registration page
	 */
	final void openRegistrationPage() {
		// The URL is read again at click time, since it may be null even though onResume hid the
		// button based on it.
		String url = GlobalSettingsManager.getInstance().getRegistrationUrl();
		if (url != null) {
			// Opens the URL in the web view screen with an empty title, in a new task.
			Intent intent = new Intent(LoginActivity.this, InteractiveWebViewActivity.class);
			intent.putExtra("title", "");
			intent.putExtra("url", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Toast.makeText(LoginActivity.this, "No URL", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * This is function allow to validate inputs
	 */
	final boolean validateInputs() {
		// Every check runs even after a failure, so each missing field shows its own toast.
		boolean inputValid = true;

		// User name and password are mandatory fields
		if (usernameField.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(), R.string.login_screen_missing_username, Toast.LENGTH_SHORT).show();
			inputValid = false;
		}
		if (passwordField.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(), R.string.login_screen_missing_password, Toast.LENGTH_SHORT).show();
			inputValid = false;
		}
		if ((GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion)
				&& (birthdayField.getText().toString().length() == 0)) {
			Toast.makeText(getApplicationContext(), R.string.login_screen_missing_birthday, Toast.LENGTH_SHORT).show();
			inputValid = false;
		}

		return inputValid;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// The raw text of each field and the numeric date parts are saved under separate keys.
		outState.putString("savedUsername", usernameField.getText().toString());
		outState.putString("savedPassword", passwordField.getText().toString());
		outState.putInt("savedYear", selectedYear);
		outState.putInt("savedMonth", selectedMonth);
		outState.putInt("savedDay", selectedDay);
		outState.putString("savedBirthdayDate", birthdayField.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		usernameField.setText(savedInstanceState.getString("savedUsername"));
		passwordField.setText(savedInstanceState.getString("savedPassword"));
		// getInt returns 0 for a missing key. With 0 values, updateBirthdayField writes nothing.
		selectedYear = savedInstanceState.getInt("savedYear");
		selectedMonth = savedInstanceState.getInt("savedMonth");
		selectedDay = savedInstanceState.getInt("savedDay");
		updateBirthdayField();
		// Written after updateBirthdayField, so the field ends up showing exactly the saved text.
		birthdayField.setText(savedInstanceState.getString("savedBirthdayDate"));
	}

	/**
	 * The callback when the date is set from the date picker dialog
	 */
	@Override
	public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
		// Stores the picked values as given, with a zero-based month, then reformats the field.
		selectedYear = year;
		selectedMonth = monthOfYear;
		selectedDay = dayOfMonth;
		updateBirthdayField();
	}

	@Override
	public void onDialogCancelled() {
		Logger.i("TEST", "DatePickerDialog: onDialogCancelled");
		// Marks the picker as closed so it can be opened again.
		datePickerDismissed = true;
	}

	final void showDatePicker() {
		// Marked open before the dialog is created.
		datePickerDismissed = false;
		// Each part falls back to today's value separately. For example, a saved year of 1990 with
		// month and day still -1 opens the picker on today's month and day in 1990.
		datePickerDialog = DatePickerDialogFragment.newInstance(selectedYear > 0 ? selectedYear : currentYear,
				selectedMonth >= 0 ? selectedMonth : currentMonth, selectedDay > 0 ? selectedDay : currentDay);
		// The dialog reports onDateSet and onDialogCancelled back to this activity until onDestroy
		// clears the listener.
		datePickerDialog.setListener((DatePickerListener) this);
		datePickerDialog.showDialog((FragmentActivity) this);
		// Refreshes the field from the current selection. Before any date is picked it changes
		// nothing.
		updateBirthdayField();
	}
}
