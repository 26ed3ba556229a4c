/*
 * Lists document entries in a ListView through AccountDocumentsAdapter, which gets identity card,
 * passport, RIB and send-email click listeners built in onCreate. When the inherited camera flow
 * returns captured files, onGenericCameraActivityResult counts attempts other than RIB and send.
 * After two such attempts it turns off the inherited documentHelper, then hands the file paths to
 * the adapter and refreshes the list. Authentication changes to logged out, logged in or terms not
 * validated close the screen.
 */
package fr.teltabex.betclic.authentication.screen;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import com.markupartist.android.widget.ActionBar;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.GenericCameraActivity;
import fr.teltabex.betclic.screen.account.AccountDocumentsAdapter;

import java.util.HashMap;

public class DocumentsActivity extends GenericCameraActivity {

	/**
	 * Holds the row id plus the column name that M.User.columnName returns for
	 * documentsStandByDays.
	 */
	public static String[] projection = new String[] { "_id",
			M.User
					.columnName("documentsStandByDays") };

	/**
	 * Only the ordinals are used: selectedButtonType is an int compared against them.
	 */
	enum DocumentButtonType {
		BUTTON_UNDEFINED, BUTTON_CARD, BUTTON_PASSEPORT, BUTTON_RIB, BUTTON_SEND;
	}

	private AccountDocumentsAdapter documentsAdapter;

	private ListView documentsListView;

	int selectedButtonType;

	private boolean canRetry;

	private int attemptCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_screen);
		documentsListView = ((ListView) findViewById(R.id.document_list));
		mActionBar = ((ActionBar) findViewById(R.id.actionbar));
		IdentityCardClickListener idClickListener = new IdentityCardClickListener(
				this);
		PassportClickListener passportClickListener = new PassportClickListener(
				this);
		RibClickListener ribClickListener = new RibClickListener(this);
		SendEmailClickListener sendEmailListener = new SendEmailClickListener(
				this);
		documentsAdapter = new AccountDocumentsAdapter(this,
				idClickListener, passportClickListener, ribClickListener,
				sendEmailListener);

		documentsListView.setAdapter(documentsAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration pNewConfig) {
		super.onConfigurationChanged(pNewConfig);
		// Passes the new hard keyboard state to the inherited handler on every configuration
		// change.
		refreshOrientationForHardKeyboardState(pNewConfig.hardKeyboardHidden);
	}

	@Override
	public void onAuthenticationStateChanged(
			AuthenticationManager.AuthenticationState pAuthenticationState) {
		super.onAuthenticationStateChanged(pAuthenticationState);
		switch (pAuthenticationState) {
		case AUTHENTICATION_STATE_LOGGED_OUT:
		case AUTHENTICATION_STATE_LOGGED_IN:
		case AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED:
			// These three states close the screen; any other state keeps it open.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGenericCameraActivityResult(
			HashMap<Integer, String> filePathMap) {
		// RIB and send selections do not count toward the limit. For example, a card capture makes
		// attemptCount 1 and canRetry true. A passport capture then makes it 2, so canRetry
		// becomes false and stays false, since the count never goes down.
		if(this.selectedButtonType!=DocumentButtonType.BUTTON_RIB.ordinal()
				&&this.selectedButtonType!=DocumentButtonType.BUTTON_SEND.ordinal()){
			attemptCount+=1;
		}
		if(attemptCount>=2){
			this.canRetry=false;
		}else{
			this.canRetry=true;
		}
		documentHelper.setEnabled(this.canRetry);
		this.documentsAdapter.setSavedFilePath(filePathMap);
		// The pending count receives the selected button's ordinal, for example 1 for BUTTON_CARD.
		this.documentHelper.setPendingCount(selectedButtonType);
		this.documentsAdapter.notifyDataSetChanged();
	}

}
