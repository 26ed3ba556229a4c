package fr.teltabex.betclic.screen.account;

import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.GenericActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Manages the summary account screen.
 */
public class SummaryAccountActivity extends GenericActivity {

	/** Class name for logging */
	public static final String TAG = SummaryAccountActivity.class.getSimpleName();

	/**
	 * Called when the activity is first created.
	 * @param savedInstanceState If the activity is being re-initialized after previously
	 * being shut down then this Bundle contains the data it most recently supplied in
	 * {@link #onSaveInstanceState(Bundle)}. Note: Otherwise it is null.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_summary_screen);
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		bindSummary();
	}

	/**
	 * Initializes UI elements and click listener.
	 */
	private void bindSummary() {
		final TextView durationText = (TextView) findViewById(R.id.account_summary_duration);
		// The session duration is in seconds. A null value leaves the text as the layout defines
		// it.
		final Long duration = AuthenticationManager.getInstance().getSessionDuration();
		if (duration != null) {
			durationText.setText(formatDuration(duration));
		}
		final TextView amountText = (TextView) findViewById(R.id.account_summary_amount);
		final Float amount = AuthenticationManager.getInstance().getAmountSportPlayed();
		if (amount != null) {
			amountText.setText(FormatUtils.formatCurrency(amount));
		}

		final Button closeButton = (Button) findViewById(R.id.account_summary_close_button);
		// The listener is given the activity so it can close this screen.
		closeButton.setOnClickListener(new SummaryCloseClickListener(this));
	}

	/**
	 * Formats the time in seconds as mm:ss, or as HH:mm:ss from one hour on.
	 * @param durationInSec Duration to convert in seconds.
	 * @return The formatted duration.
	 */
	private String formatDuration(final long durationInSec) {
		String currentDate = null;
		SimpleDateFormat simpleDateFormat = null;
		// For example, 125 s shows as "02:05" and 3725 s shows as "01:02:05".
		if(durationInSec >= 3600){
			simpleDateFormat = new SimpleDateFormat("HH:mm:ss"); 	
		} else {
			simpleDateFormat = new SimpleDateFormat("mm:ss");
		}
		// The value is an elapsed time, not a local time of day.
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		// The seconds are turned into epoch milliseconds, so with UTC the time of day equals the
		// elapsed time.
		currentDate = simpleDateFormat.format(new Date(durationInSec * 1000));
		Logger.i(TAG, "currentDate String %s ", currentDate);

		return currentDate;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returning false means no options menu is shown on this screen.
		return false;
	}
}
