/*
 * Screen for closing an account until a chosen reactivation date. It shows reasons of type "TEMP"
 * in a single-choice list, a date field that opens a date picker, and a confirm button whose
 * listener checks both before sending the request. Reason data follows the same resume and pause
 * pattern with the shared ClosureReasonManager as the permanent closure screen. A picked date goes
 * through onDateSet into the selected fields, then updateDateField copies it into calendar and the
 * field text, and the confirm listener reads calendar. The pickerAvailable flag stops touch and
 * focus from opening the picker twice.
 */
package fr.teltabex.betclic.screen.account.closure;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AccountDisablingRequestManager;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.ui.DatePickerDialogFragment;
import fr.teltabex.betclic.screen.ui.DatePickerListener;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TemporaryClosureActivity extends GenericActivity  implements
		ClosureReasonManager.ClosureReasonListener, WaitingViewController, DatePickerListener {

	AccountDisablingRequestManager authManager;
	private ClosureReasonManager closureManager;
	private ClosureReasonCursorAdapter reasonAdapter;

	/**
	 * Read by TemporaryConfirmClickListener. updateDateField sets it to the chosen day at 00:00:00
	 * GMT. set leaves the milliseconds from creation in place, but the confirm listener's division
	 * by 1000 drops them.
	 */
	Calendar calendar;
	private EditText dateField;
	private ListView reasonList;
	View waitingView;
	/**
	 * True when the picker may be opened. It is cleared when a picker is shown and set to true at
	 * creation and in onDialogCancelled.
	 */
	boolean pickerAvailable;

	/**
	 * One shared static formatter, with day and month as two digits. Its time zone is set to GMT
	 * before each use.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Today's date in the device zone, used to open the picker while no date has been chosen.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * -1 means not chosen. The month is zero-based as in Calendar, so 0 is valid and is tested
	 * with >= 0.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	private DatePickerDialogFragment datePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pickerAvailable = true;
		setContentView(R.layout.account_temporary_closure_screen);

		LayoutInflater inflater = LayoutInflater.from(this);

		closureManager = ClosureReasonManager.getInstance();

		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		if (GlobalSettingsManager.AppVersion.EXPEKT == GlobalSettingsManager.appVersion) {
			ScrollingTextView mScrollingTextView = (ScrollingTextView) mActionBar
					.findViewById(R.id.actionbar_title);
			mScrollingTextView.setTextColor(getResources().getColor(
					R.color.solid_black));
		}

		waitingView = findViewById(R.id.waiting_view);

		reasonList = (ListView) findViewById(R.id.account_temporary_closure_screen_reasonlist);
		reasonList.setHeaderDividersEnabled(false);
		reasonList.setDividerHeight(0);

		View headerView = inflater.inflate(
				R.layout.account_temporary_closure_screen_header, null);

		TextView dateHeaderTxt = (TextView) headerView
				.findViewById(R.id.reactivation_date);
		TextView mToBeOrNotToBeClosureHeaderTextView = ((TextView) headerView
				.findViewById(R.id.account_temporary_closure_screen_header));
		TextView reasonChoiceTextTextView = (TextView) headerView
				.findViewById(R.id.reason_choice);
		View mSeparatorView = headerView.findViewById(R.id.separator_view);

		// Change Datepicker layout according to app
		if (GlobalSettingsManager.AppVersion.COM == GlobalSettingsManager.appVersion) {
			mToBeOrNotToBeClosureHeaderTextView
					.setText(getString(R.string.account_definitive_closure_header_text_com));
			dateHeaderTxt
					.setText(getString(R.string.account_temporary_closure_reactivation_text_com));
			reasonChoiceTextTextView
					.setText(getString(R.string.account_closure_reason_choice_title_com));
		} else if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
			reasonChoiceTextTextView.setVisibility(View.INVISIBLE);
			mSeparatorView.setVisibility(View.GONE);
		}

		reasonList.addHeaderView(headerView);

		View footerView = inflater.inflate(
				R.layout.account_temporary_closure_screen_footer, null);

		reasonList.addFooterView(footerView);

		reasonAdapter = new ClosureReasonCursorAdapter(this, null);
		reasonList.setAdapter(reasonAdapter);
		reasonList.setItemsCanFocus(false);
		reasonList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		calendar = new GregorianCalendar();

		Calendar now = Calendar.getInstance();

		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH);
		day = now.get(Calendar.DAY_OF_MONTH);

		selectedYear = -1;
		selectedMonth = -1;
		selectedDay = -1;


		dateField = (EditText) findViewById(R.id.account_closure_datepicker);
		// Empty text is what validateForm treats as no date, and the hint reuses that error text.
		dateField.setHint(getString(R.string.account_temporary_closure_no_date_error));
		dateField.setOnFocusChangeListener(new TemporaryDateFocusListener(this));
		dateField.setOnTouchListener(new TemporaryDateTouchListener(this));

		authManager = new AccountDisablingRequestManager();
		authManager.setActivity(this);

		Button button = (Button) findViewById(R.id.account_temporary_closure_confirm_button);
		button.setOnClickListener(new TemporaryConfirmClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();

		reasonAdapter.changeCursor(closureManager.getCursor());
		AnalyticsTracker.trackCloseAccountPage();
		closureManager.startQuery("TEMP");
		closureManager.registerListener(this);
		authManager.setClosureListener(this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		closureManager.stopQuery();
		closureManager.unregisterListener();

		authManager.clearClosureListener();
	}

	private void updateDateField() {

		// Does nothing until all three parts are chosen. Month 0 passes because Calendar months
		// start at 0.
		if ((selectedYear > 0) && (selectedMonth >= 0) && (selectedDay > 0)) {
			// The chosen day is set and formatted in GMT, so the text shows that same day whatever
			// the device zone. For example, selected month 2 and day 5 show as 05/03 followed by
			// the year.
			calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
			calendar.set(selectedYear, selectedMonth, selectedDay, 0, 0, 0);
			DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
			String clotureDate = DATE_FORMAT.format(calendar.getTime());
			Logger.i("TEST","TimePickerFragment: updateClosureDate %s",clotureDate);
			dateField.setText(clotureDate);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
			mActionBar.showItTopBanner();
		}
	}

	final boolean validateForm() {

		boolean dateValid = true;
		boolean reasonValid = true;

		if (dateField.getText().toString().length() == 0) {
			Toast.makeText(this, R.string.account_temporary_closure_no_date_error, Toast.LENGTH_SHORT).show();
			dateValid = false;
		}

		// As on the permanent closure screen, IT skips the reason check. Both checks run so both
		// toasts can show.
		if (getSelectedReasonId() < 0 && GlobalSettingsManager.AppVersion.IT != GlobalSettingsManager.appVersion) {
			Toast.makeText(this,R.string.account_closure_no_reason_choice_error, Toast.LENGTH_LONG).show();
			reasonValid = false;
		}

		return dateValid && reasonValid;
	}

	protected long getSelectedReasonId() {
		long[] selectedItemIds = reasonList.getCheckItemIds();
		return (selectedItemIds.length > 0) ? selectedItemIds[0] : -1;
	}

	@Override
	public void onAccountClosureReasonDataChanged(Cursor cursor) {
		reasonAdapter.changeCursor(cursor);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		closureManager.destroy();
		reasonAdapter.changeCursor(null);

		// Null until a picker has been shown. Clears the listener set in showDatePicker.
		if (datePicker != null) {
			datePicker.clearListener();
		}
	}

	@Override
	public void hideWaitingView() {
		waitingView.setVisibility(View.GONE);
		setProgressBarInActionBar(false);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		updateDateField();
	}

	@Override
	public void onDialogCancelled() {
		pickerAvailable = true;
	}

	final void showDatePicker() {
		// Cleared here as well because the touch listener calls this without clearing the flag
		// itself.
		pickerAvailable = false;
		Logger.i("TEST","TimePickerFragment: Temporary closure onFocusChange");

		// Opens at the last chosen date, or at today for any part not yet chosen.
		datePicker = DatePickerDialogFragment.newInstance((selectedYear > 0 ? selectedYear : year), (selectedMonth >= 0 ? selectedMonth : month), (selectedDay > 0 ? selectedDay : day));
		datePicker.setListener(this);
		datePicker.showDialog(this);
		// Redraws the field from the current selection, and does nothing before a date is chosen.
		updateDateField();
	}
}
