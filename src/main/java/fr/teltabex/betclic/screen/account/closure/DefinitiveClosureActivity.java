/*
 * Screen for closing an account permanently. It shows reasons of type "DEF" in a single-choice
 * list between an inflated header and footer, with a confirm button whose listener validates the
 * choice and sends the request. On each resume it first shows the shared ClosureReasonManager's
 * cached cursor, then restarts the query and registers itself for new cursors. Pause undoes both.
 * The action bar and header text vary by app version, and on IT the reason heading is hidden and
 * no reason is needed to pass validation.
 */
package fr.teltabex.betclic.screen.account.closure;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AccountDisablingRequestManager;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class DefinitiveClosureActivity extends GenericActivity implements
		ClosureReasonManager.ClosureReasonListener, WaitingViewController {

	AccountDisablingRequestManager authManager;
	private ClosureReasonManager closureManager;
	private ClosureReasonCursorAdapter reasonAdapter;
	private ListView reasonList;
	View waitingView;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.account_definitive_closure_screen);
        
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// The shared manager may already hold a cursor from an earlier resume, which onResume
		// shows before new data arrives.
		closureManager = ClosureReasonManager.getInstance();
 
		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		if ( GlobalSettingsManager.AppVersion.EXPEKT == GlobalSettingsManager.appVersion) {
			ScrollingTextView mScrollingTextView = (ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title);
			mScrollingTextView.setTextColor(getResources().getColor(R.color.solid_black));
		}

		reasonList = (ListView) findViewById(R.id.account_definitive_closure_screen_reasonlist);
		reasonList.setHeaderDividersEnabled(false);
		reasonList.setDividerHeight(0);

		View headerView = inflater.inflate(R.layout.account_definitive_closure_screen_header, null );

		waitingView = findViewById(R.id.waiting_view);
		
		//Change layout according to app
		TextView mToBeOrNotToBeClosureHeaderTextView = ((TextView)headerView.findViewById(R.id.definitive_closure_head));
		TextView mReasonChoiceTextTextView = ((TextView)headerView.findViewById(R.id.reason_choice));
		
		if ( GlobalSettingsManager.AppVersion.COM ==  GlobalSettingsManager.appVersion) {
			mToBeOrNotToBeClosureHeaderTextView.setText(getString(R.string.account_definitive_closure_header_text_com));
			mReasonChoiceTextTextView.setText(getString(R.string.account_closure_reason_choice_title_com));
		}
		else if (GlobalSettingsManager.AppVersion.IT ==  GlobalSettingsManager.appVersion) {
			mReasonChoiceTextTextView.setVisibility(View.INVISIBLE);
			headerView.findViewById(R.id.reason_choice_separator).setVisibility(View.GONE);
		}

		// Added before setAdapter, as older ListView versions require. The wrapped list still
		// reports the adapter's own ids from getCheckItemIds, so the header does not shift reason
		// ids.
		reasonList.addHeaderView(headerView);
	
		View footerView = inflater.inflate(R.layout.account_definitive_closure_screen_footer, null );
		reasonList.addFooterView(footerView);
	
		// Starts without a cursor, so the list shows only header and footer until onResume
		// supplies data.
		reasonAdapter = new ClosureReasonCursorAdapter(this, null);
		reasonList.setAdapter(reasonAdapter);
		reasonList.setItemsCanFocus(false);
		reasonList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Both authManager and waitingView are package-visible so DefinitiveConfirmClickListener
        // can use them.
        authManager = new AccountDisablingRequestManager();  
        authManager.setActivity(this);
		
        Button button = (Button)findViewById(R.id.account_definitive_closure_confirm_button);
        button.setOnClickListener( new DefinitiveConfirmClickListener( this ));
       
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The cached cursor is shown before the query restarts so rows appear at once. A null
		// cache leaves the list empty.
		reasonAdapter.changeCursor(closureManager.getCursor());
		AnalyticsTracker.trackClosePermanentPage();
		// The query starts before this screen registers, so a result delivered in between is
		// stored by the manager but not passed on.
		closureManager.startQuery("DEF");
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
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if ( GlobalSettingsManager.appVersion ==  GlobalSettingsManager.AppVersion.IT ) {
			mActionBar.showItTopBanner();
		}
	}

	final boolean validateReasonSelection() {

		boolean reasonValid = true;

		// A negative id means nothing is checked. On IT the check is skipped, so a closure can go
		// ahead with no reason.
		if (getSelectedReasonId() < 0
				&& GlobalSettingsManager.AppVersion.IT != GlobalSettingsManager.appVersion) {
			Toast.makeText(this,
					R.string.account_closure_no_reason_choice_error,
					Toast.LENGTH_LONG).show();
			reasonValid = false;
		}

		return reasonValid;
	}

	protected long getSelectedReasonId() {
		long[] selectedItemIds = reasonList.getCheckItemIds();
		// Returns -1 when nothing is checked. Single choice mode keeps at most one id in the
		// array.
		return (selectedItemIds.length > 0) ? selectedItemIds[0] : -1;
	}

    @Override
	public void onAccountClosureReasonDataChanged( Cursor cursor ) {
		reasonAdapter.changeCursor(cursor);	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
   	
    	// Drops the shared instance. Passing null to changeCursor then closes the cursor the
    	// adapter held.
    	closureManager.destroy();
    	reasonAdapter.changeCursor(null);
    }

	@Override
	public void hideWaitingView() {
		// Reverses what the confirm listener turns on: the waiting overlay and the action bar
		// progress bar.
		waitingView.setVisibility(View.GONE);
		setProgressBarInActionBar(false);
	}

}
