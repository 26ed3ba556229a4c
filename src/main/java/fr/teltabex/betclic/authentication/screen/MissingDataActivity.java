/*
 * Displays the additional-message HTML from AuthenticationManager in a WebView and wires a confirm
 * button to MissingDataConfirmClickListener, which receives this activity. It finishes itself when
 * authentication becomes logged in or logged out.
 */
package fr.teltabex.betclic.authentication.screen;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Button;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.screen.GenericActivity;

/**
 * Activity for additional information
 * 
 */
public class MissingDataActivity extends GenericActivity {

	/**
	 * Static, so activityCreated stays true for the whole class after the first onCreate.
	 */
	static boolean activityCreated = false;
	private static final String tag = MissingDataActivity.class.getSimpleName();
	static final Handler handler = new MissingDataHandler();

	/**
	 * Reset to false on each creation.
	 */
	boolean confirmed;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.missing_data_screen);
		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		Logger.i("TAG", "getAdditionnalMessages %s and migration Url %s",AuthenticationManager.getInstance().getAdditionalMessage(),AuthenticationManager.getInstance().getMigrationUrl() );

		WebView webView = (WebView) findViewById(R.id.missing_data_web_view);
		String mydata = AuthenticationManager.getInstance().getAdditionalMessage();
		// Rendered as inline UTF-8 data with no base URL.
		webView.loadDataWithBaseURL(null, mydata, "text/html", "UTF-8", null);
		webView.setBackgroundColor(getResources().getColor(R.color.background_grey));
		webView.getSettings().setDefaultFontSize(12);

		Button confirm = (Button) findViewById(R.id.missing_data_confirm_button);
		confirm.setOnClickListener(new MissingDataConfirmClickListener(this));

		activityCreated = true;
		confirmed = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAuthenticationStateChanged(final AuthenticationState newAuthenticationState) {
		super.onAuthenticationStateChanged(newAuthenticationState);
		// finish() falls through only to break, so any other state keeps the screen open.
		switch (newAuthenticationState) {
		case AUTHENTICATION_STATE_LOGGED_IN:
		case AUTHENTICATION_STATE_LOGGED_OUT:
			finish();
		default:
			break;
		}
	}

}
