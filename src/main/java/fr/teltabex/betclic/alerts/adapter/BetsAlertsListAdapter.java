package fr.teltabex.betclic.alerts.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gcm.GCMRegistrar;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.alerts.useralerts.UserAlertsProvider;
import fr.teltabex.betclic.authentication.AuthenticationManager;

/**
 * BetsAlertsListAdapter is used to manage global alerts to be displayed onscreen
 *
 */
public class BetsAlertsListAdapter extends BaseAdapter {

	// Fixed contestant type id used for the global live start alert
	private static final int CONTESTANT_TYPE_ID = -1;
	// Fixed contestant external id used for the global live start alert
	private static final int CONTESTANT_EXTERNAL_ID = -1;
	/**
	 * File name and key under which the default alert switch is stored.
	 */
	public static final String SHARED_PREFERENCES_NAME = "BetclicNotificationsSharedPreferences";
	public static final String SHARED_PREFERENCES_DEFAULT_SETTING_KEY = "defaultSetting";
	private boolean isNotificationActivated;

	/**
	 * Creates a new BetsAlertsListAdapter with no items.
	 *
	 * @param context
	 *            the context
	 */
	public BetsAlertsListAdapter(Context context, boolean aValue) {
		isNotificationActivated = aValue;
		
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Rows are not selectable. The checkboxes inside handle all input.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public int getCount() {
		// The list always shows exactly one row.
		return 1 ;
	}
	
	public void setNotificationActivated(boolean aValue) {
		isNotificationActivated = aValue;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Creates the single row holding the default alert switch and,
	 * when the user is logged in, the live start switch.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Context context = parent.getContext().getApplicationContext();
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view ;
		CheckBox toggleBth;
		ProgressBar progressBar;
		
		
		if (convertView == null) {
			convertView = vi.inflate(R.layout.alert_screen_bet_cell, null);
		}
	
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		// When nothing is stored yet, the switch defaults to whether the device is registered for
		// GCM.
		boolean defaultValue = GCMRegistrar.isRegistered(context);
		
		
		// toggle button for default settings (default value read from preferences)
		Boolean defaultSetting = sharedPreferences.getBoolean(SHARED_PREFERENCES_DEFAULT_SETTING_KEY, defaultValue);
		view = convertView.findViewById(R.id.match_result_alert_default_toggle_button);
		toggleBth = (CheckBox) view;
		toggleBth.setEnabled(isNotificationActivated);
		toggleBth.setChecked(defaultSetting);
		// The editor is handed to the listener so it can store the new value.
		final OnCheckedChangeListener onCheckedChangeListener = new DefaultSettingCheckListener(this,editor);
		toggleBth.setOnCheckedChangeListener(onCheckedChangeListener);
		
		
		
		// toggle button for start of live bet (hidden if not logged in)
		RelativeLayout liveLayout = (RelativeLayout)convertView.findViewById(R.id.live_start_container);
		// The live start switch needs a user id, so it is hidden when no user is logged in.
		if (AuthenticationManager.getInstance().getUserId() == null) {
			liveLayout.setVisibility(View.GONE);
		} else {
			liveLayout.setVisibility(View.VISIBLE);
			
			view = convertView.findViewById(R.id.live_start);
			toggleBth = (CheckBox) view;
			toggleBth.setEnabled(isNotificationActivated);
			toggleBth.setVisibility(View.VISIBLE);
			progressBar = (ProgressBar) convertView.findViewById(R.id.live_start_progress);
			progressBar.setVisibility(View.GONE);
			
			// The -1/-1 pair marks the global live start alert rather than a particular
			// contestant.
			boolean isStartActivated = UserAlertsProvider.getInstance().isLiveStartActivated(CONTESTANT_EXTERNAL_ID, CONTESTANT_TYPE_ID);
			// The listener is cleared before setChecked so restoring the state does not trigger a
			// request.
			toggleBth.setOnCheckedChangeListener(null);
			toggleBth.setChecked(isStartActivated);
			
			final OnCheckedChangeListener onLivePushListener = new LiveStartAlertCheckListener(this,progressBar);
			toggleBth.setOnCheckedChangeListener(onLivePushListener);
			
		}
		
		
		return convertView;
	}
}
