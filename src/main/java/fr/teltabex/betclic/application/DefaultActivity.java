/*
 * Base activity that sets up a sliding side menu and ties the shared Fenrero client channel to the
 * activity's visible lifetime. onStart initialises the facade and calls connect. onStop calls
 * disconnect unless the stop is part of a configuration change, and onDestroy asks the facade to
 * release once the activity is finishing. A Boolean passed through the non-configuration instance
 * tells the recreated activity that its predecessor's connect is still outstanding, so the new
 * onStart does not connect again.
 */
package fr.teltabex.betclic.application;

import android.os.Bundle;

import com.fenrero.android.network.clientchannel.ClientChannel;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import fr.teltabex.betclic.R;

public class DefaultActivity extends SlidingFragmentActivity implements SlidingMenu.OnCloseListener, SlidingMenu.OnOpenListener {

	private SlidingMenu slidingMenu;
	/**
	 * Null on a fresh start, true while a connect from this or the previous instance is unmatched,
	 * and false after a real stop.
	 */
	private Boolean connectionRetained;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // init does its setup only while the facade is uninitialized, so calling it here and again
	    // in onStart registers the receiver only once.
	    FenreroFacade.init(getApplicationContext());
		setupSlidingMenu();
        if (getLastCustomNonConfigurationInstance() != null) {
        	connectionRetained = (Boolean)getLastCustomNonConfigurationInstance();
        } 
	}
	
	private void setupSlidingMenu() {
		slidingMenu = getSlidingMenu();
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.defaultshadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setOnOpenListener(this);
		slidingMenu.setOnCloseListener(this);
        setBehindContentView(R.layout.sliding_menu_content);
	}

	@Override
	protected void onStart() {
		super.onStart();

        FenreroFacade.init(getApplicationContext());

		// Skipped after a configuration change, because the previous instance never called
		// disconnect, so the connect count stays balanced.
		if((connectionRetained == null) || (connectionRetained == false)){
	        FenreroFacade.connect();	
		}
		connectionRetained = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
        // A non-zero value means the activity is stopping for a configuration change, so the
        // connection is kept and connectionRetained stays true for the next instance.
        if (getChangingConfigurations() == 0) {
            FenreroFacade.disconnect();
            connectionRetained = false;
        }
	}
	
	public ClientChannel getClientChannel() {
		return FenreroFacade.getClientChannel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Only a finishing activity releases, and release destroys the facade only when the
        // connect count is zero, as it is after this activity's matching onStop.
        if (isFinishing()) {
            FenreroFacade.release();
        }
	}
	// Add or remove sliding menu from the current activity
	public void enableSlidingMenu(boolean sm) {
		if(sm == true){
			//Allow the sliding menu
			slidingMenu.setSlidingEnabled(true);
		}
		else{
			//Lock the sliding menu
			slidingMenu.setSlidingEnabled(false);
		}
	}

	@Override
	public void onOpen() {}

	@Override
	public void onClose() {}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Returns true only when the activity is being recreated for a configuration change while
		// it holds a connect; the next instance reads the value in onCreate.
		if(getChangingConfigurations() == 0 || !Boolean.TRUE.equals(connectionRetained)){
			return false;
		}
		else{
			return true;
		}
	}
}
