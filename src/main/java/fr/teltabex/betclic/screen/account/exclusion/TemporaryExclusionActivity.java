/*
 * Runs the temporary self-exclusion screen, where the user picks an end date and sends it through
 * TemporaryExclusionRequestManager. Touching or focusing the date field calls openDatePicker,
 * which blocks further opening and shows a DatePickerDialogFragment seeded with the last selection
 * or today; onDateSet stores the choice and updateDateField writes it to the field and into
 * calendar at GMT midnight. The confirm listener then checks validateDate and sends calendar's
 * time in seconds. The package-visible fields calendar, waitingView, temporaryClosureRequest and
 * pickerEnabled are what those listeners read and change.
 */
package fr.teltabex.betclic.screen.account.exclusion;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.TemporaryExclusionRequestManager;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.account.closure.WaitingViewController;
import fr.teltabex.betclic.screen.ui.DatePickerDialogFragment;
import fr.teltabex.betclic.screen.ui.DatePickerListener;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Temporary self exclusion screen.
 */
public class TemporaryExclusionActivity extends GenericActivity implements WaitingViewController, DatePickerListener {

    /** Field displaying the selected date */
    private EditText dateField;
    /**
     * Static, so every instance uses this one formatter; updateDateField sets it to GMT before
     * formatting so the text shows the same day the calendar holds.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /** Year selected */
    private int selectedYear;
    /** Month selected */
    private int selectedMonth;
    /** Day selected */
    private int selectedDay;
    /** Current year */
    private int currentYear;
    /** Current month */
    private int currentMonth;
    /** Current day of the month */
    private int currentDay;
    /** Calendar holding the selected exclusion end date */
    Calendar calendar;
    /** Waiting view */
    RelativeLayout waitingView;
    /** Exclusion request */
    TemporaryExclusionRequestManager temporaryClosureRequest;
    /** Date picker */
    private DatePickerDialogFragment datePickerDialog;
    /** Is the picker enabled */
    boolean pickerEnabled;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_temporary_exclusion_screen);
        // Starts enabled so the first touch or focus of the date field opens the picker.
        pickerEnabled = true;
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        if (GlobalSettingsManager.AppVersion.EXPEKT == GlobalSettingsManager.appVersion) {
            ScrollingTextView mTitleView = (ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title);

            mTitleView.setTextColor(getResources().getColor(R.color.solid_black));
        }
        waitingView = (RelativeLayout) findViewById(R.id.waiting_view);

        // Holds the creation instant until updateDateField moves it to GMT midnight of the chosen
        // day.
        calendar = new GregorianCalendar();
        // Initialize current date and reset selected date
        Calendar currentDay = Calendar.getInstance();
        currentYear = currentDay.get(Calendar.YEAR);
        currentMonth = currentDay.get(Calendar.MONTH);
        // The local variable currentDay shadows the field of the same name, so the field is
        // assigned through this.
        this.currentDay = currentDay.get(Calendar.DAY_OF_MONTH);
        // -1 marks no selection: openDatePicker and updateDateField treat a year or day that is
        // not positive, or a month below zero, as unset.
        selectedYear = -1;
        selectedMonth = -1;
        selectedDay = -1;
        // Initialize the field that displays the selected date
        dateField = (EditText) findViewById(R.id.account_closure_datepicker);
        // A hint is not text, so validateDate still sees an empty field until a date has been
        // written into it.
        dateField.setHint(getString(R.string.account_temporary_closure_no_date_error));
        dateField.setOnFocusChangeListener(new DatePickerFocusListener(this));
        dateField.setOnTouchListener(new DatePickerTouchListener(this));

        // Init exclusion request
        temporaryClosureRequest = new TemporaryExclusionRequestManager();
        temporaryClosureRequest.setActivity(this);

        Button mConfirmButton = (Button) findViewById(R.id.account_temporary_closure_confirm_button);
        mConfirmButton.setOnClickListener(new TemporaryConfirmClickListener(this));

    }

    /**
     * {@inheritDoc} - Activity is waiting for the server response.
     */
    @Override
    protected void onStart() {
        super.onStart();
        I18nConfiguration configuration = GlobalSettingsManager.getInstance().getI18nSettings().getConfiguration();
        ClientChannel clientChannel = FenreroFacade.getClientChannel();
        Map<String, String> userInfos = new HashMap<String, String>();
        // Guava's checkNotNull throws NullPointerException with this message when the user id is
        // null, before anything is added to the channel.
        Preconditions.checkNotNull(AuthenticationManager.getInstance().getUserId(), "UserId cannot be null at this stage");
        // The user id goes in its string form under the userId key, followed by the i18n
        // configuration, on the channel from FenreroFacade.getClientChannel, the same call the
        // confirm listener uses to send the request.
        userInfos.put("userId", String.valueOf(AuthenticationManager.getInstance().getUserId()));
        clientChannel.addUserInfos(userInfos);
        I18nConfiguration.sendI18nConfiguration(configuration, clientChannel);
        int tmp = Integer.parseInt(String.valueOf(AuthenticationManager.getInstance().getUserId()));
        Logger.i("Cast", "Interger cast %s", tmp);
        // Registers this WaitingViewController so completion of the request reaches
        // hideWaitingView.
        temporaryClosureRequest.setClosureListener(this);

    }

    /**
     * {@inheritDoc} - Track page view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackCloseAccountPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * Update the date field with the selected date
     */
    private void updateDateField() {
        // Only a complete selection is written; the month is zero-based like Calendar.MONTH, so 0
        // is a valid January and only the -1 sentinel fails the check.
        if (selectedYear > 0 && selectedMonth >= 0 && selectedDay > 0) {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Calendar.set leaves the milliseconds of the creation instant in place; the confirm
            // listener divides getTimeInMillis by 1000, so for example N*1000 + 742 ms becomes N
            // seconds and the leftover is dropped.
            calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
            TemporaryExclusionActivity.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String closureDate = TemporaryExclusionActivity.dateFormat.format(calendar.getTime());
            dateField.setText(closureDate);
        }
    }

    /**
     * Validate the date given by the user. Display an error message if no date was entered.
     * @return True if a date was entered, false otherwise
     */
    final boolean validateDate() {
        // Only emptiness is checked; any text, such as the date written by updateDateField,
        // passes.
        if (dateField.getText().toString().length() == 0) {
            Toast toast = Toast.makeText(getBaseContext(), R.string.account_temporary_closure_no_date_error, Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (temporaryClosureRequest != null) {
            temporaryClosureRequest.setClosureListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the picker's listener detaches this destroyed instance from later date
        // callbacks.
        if (datePickerDialog != null) {
            datePickerDialog.clearListener();
        }
    }

    /**
     * {@inheritDoc} - Hide waiting view when request is complete.
     */
    @Override
    public void hideWaitingView() {
        if (waitingView != null) {
            waitingView.setVisibility(View.GONE);
            setProgressBarInActionBar(false);
        }
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        // The picker's zero-based month is stored as given, which is what Calendar.set in
        // updateDateField expects.
        selectedYear = year;
        selectedMonth = monthOfYear;
        selectedDay = dayOfMonth;

        updateDateField();
    }

    @Override
    public void onDialogCancelled() {
        // Cancelling re-enables the picker, so the next touch or focus shows it again.
        pickerEnabled = true;
    }

    /**
     * Display the date picker dialog
     */
    final void openDatePicker() {
        // Disabled first because the touch and focus listeners can both fire for one tap, and each
        // must not open its own dialog.
        pickerEnabled = false;
        Logger.i("TEST", "TimePickerFragment: Temprary exclusion onFocusChange");
        // Each unset part falls back to the date captured in onCreate, so with nothing chosen yet
        // the dialog opens on that day.
        datePickerDialog = DatePickerDialogFragment.newInstance(selectedYear > 0 ? selectedYear : currentYear,
                selectedMonth >= 0 ? selectedMonth : currentMonth, selectedDay > 0 ? selectedDay : currentDay);
        datePickerDialog.setListener(this);
        datePickerDialog.showDialog(this);
        // Rewrites the field from the stored selection and changes nothing when none exists; a new
        // choice arrives later through onDateSet.
        updateDateField();
    }
}
