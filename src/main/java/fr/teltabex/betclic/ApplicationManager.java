package fr.teltabex.betclic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.CookieManager;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.MessageListener;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.application.GlobalSettingChangeIntent;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.model.GlobalSettings;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.splashscreen.SplashScreenActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Global reactions to activity lifecycle. An activity is expected by every
 * method to retrieve/store global resources from/into application context.
 * When an activity resumes after a long background period, the application is
 * reset and the splash screen is restarted (back stack cleared).
 */
public class ApplicationManager {

	/**
	 * Evaluated once, when the class loads.
	 */
	public static final String SENDER_ID = GlobalSettingsManager.isExpektVersion() ? "701238798291" : "972673848384";

	// 15 Minutes
	private static final long BACKGROUND_DURATION_MAX = 15 * 1000 * 60;

	private static ApplicationManager instance = null;
	/**
	 * -1 means no timestamp is recorded; isBackgroundExpired then counts the background duration
	 * as zero.
	 */
	private long backgroundTimestamp = -1;
	/**
	 * One receiver and one listener exist per manager, so the same instances are registered and
	 * unregistered as activities change.
	 */
	private final BroadcastReceiver channelStateReceiver = new ClientChannelStateReceiver(this);
	private final MessageListener<GlobalSettings> settingsListener = new GlobalSettingsListener(this);
	private ClientChannel clientChannel;

	/**
	 * Package-private so the receiver and the settings listener can read it. It is null while no
	 * activity is attached.
	 */
	Activity currentActivity;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.d("TEST", "ApplicationManager killed");
	}

	private ApplicationManager() {
	}

	final void sendGlobalSettingChange() {
		Intent tIntent = new GlobalSettingChangeIntent();

		if (currentActivity == null) {
			// Send globalSettings broadcast to any view each time
			// GlobalSettings changes
			LocalBroadcastManager.getInstance(FenreroFacade.getApplicationContext()).sendBroadcast(tIntent);
		} else {
			LocalBroadcastManager
					.getInstance(currentActivity.getApplicationContext())
					.sendBroadcast(tIntent);
		}
	}

	/**
	 * Created lazily on the first call, with no locking.
	 */
	public static ApplicationManager getInstance() {
		if (instance == null) {
			instance = new ApplicationManager();
		}
		return instance;
	}

	/**
	 * Has the application been in background for at least the maximum
	 * duration.
	 */
	public boolean isBackgroundExpired() {
		long backgroundDuration = 0;
		if (backgroundTimestamp != -1) {
			backgroundDuration = System.currentTimeMillis() - backgroundTimestamp;
		}

		Log.d("ApplicationManager", "BackgroundPeriod = " + backgroundDuration + ", BackgroundTimestamp = "
				+ backgroundTimestamp);
		// Limit is 15 * 1000 * 60 = 900,000 ms. Paused at 1,000,000 and checked at 1,900,000 gives
		// exactly 900,000, which already counts as expired because the test is >=.
		return backgroundDuration >= BACKGROUND_DURATION_MAX;
	}

	/**
	 * Attach a current Activity (and associated data).
	 */
	public void attachActivity(Activity activity, ClientChannel channel) {
		Preconditions.checkNotNull(activity, "Activity is expected.");
		Preconditions.checkNotNull(channel, "ClientChannel must not be null.");
		Log.d("ApplicationManager", "Notify.start: " + activity);

		// The previous activity's listeners are removed first, so the shared receiver and listener
		// are never registered twice.
		if (currentActivity != null) {
			unregisterChannelListeners(currentActivity, clientChannel);
		}

		currentActivity = activity;
		clientChannel = channel;

		registerChannelListeners(currentActivity, clientChannel);
	}

	/**
	 * Resume current Activity and check whether the application must restart.
	 */
	public void onActivityResumed(Activity activity, long backgroundTimestampForResumedActivity) {
		Preconditions.checkNotNull(activity, "Activity is expected.");
		Log.d("ApplicationManager", "Notify.resume: " + activity);

		// The caller supplies the timestamp saved at pause; isBackgroundExpired compares it with
		// the current time.
		backgroundTimestamp = backgroundTimestampForResumedActivity;

		// if the app is being in background for the current period of time
		// we resume the splashscreen
		if (this.isBackgroundExpired()) {
			// Also clears authentication, and resetApplication sets the timestamp back to -1 so
			// the next resume does not reset again.
			this.resetApplication(activity, null, true);
		}
	}

	/**
	 * Save current timestamp as application enters into backgrond.
	 */
	public void onActivityPaused(Activity activity, long backgroundTimestampForPausedActivity) {
		Preconditions.checkNotNull(activity, "Activity is expected.");
		Log.d("ApplicationManager", "Notify.pause: " + activity);
		backgroundTimestamp = backgroundTimestampForPausedActivity;
		Log.d("ApplicationManager", "BackgroundTimestamp = " + backgroundTimestamp);

	}

	/**
	 * Detach Activity from ApplicationManager.
	 */
	public void detachActivity(Activity activity) {
		Preconditions.checkNotNull(activity, "Activity is expected.");
		Log.d("ApplicationManager", "Notify.stop: " + activity);

		// Only the current activity detaches. A late stop from a previous activity must not remove
		// the listeners of the one now attached.
		if (activity == currentActivity) {
			// Warning : a current activity can be stopped when onResume is
			// triggered for
			// the next Activity
			unregisterChannelListeners(currentActivity, clientChannel);

			currentActivity = null;
			clientChannel = null;
		}
	}

	/**
	 * Clear all session (cookies and all selections).
	 */
	public void clearSession(boolean clearAuthentication) {

		try {
			// A cookie failure is ignored so that logout and selection clearing still run.
			CookieManager.getInstance().removeAllCookie();
		} catch (Exception e) {
			// ignored
		}
		// clean session stored on device
		if (clearAuthentication) {
			AuthenticationManager.getInstance().logout();
		}
		SelectionManager.getInstance().clearSelections();

	}

	/**
	 * Reset application and optionally clear Authentication & Selection data
	 */
	public void resetApplication(Activity activity, Intent nextIntent, boolean clearAuthentication) {
		Preconditions.checkNotNull(activity, "Activity is expected.");
		Log.d("ApplicationManager", "ResetApplication by activity: " + activity);
		Log.d("ApplicationManager", "NextIntent: " + nextIntent);
		Log.d("ApplicationManager", "mustResetAuthentication: " + clearAuthentication);

		this.clearSession(clearAuthentication);

		// Clear background timestamp
		this.backgroundTimestamp = -1;

		// CLEAR_TOP with SINGLE_TOP removes activities above an existing splash screen and hands
		// it this intent instead of stacking a new one. Mode 0 is a reset, and nextIntent may be
		// null.
		Intent splashscreenIntent = new Intent(activity.getApplicationContext(), SplashScreenActivity.class);
		splashscreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		splashscreenIntent.putExtra("mode", 0);
		splashscreenIntent.putExtra("nextIntent", nextIntent);
		activity.startActivity(splashscreenIntent);
	}

	/**
	 * Exit Application.
	 */
	public void exitApplication(Activity activity) {
		Preconditions.checkNotNull(activity, "Activity is expected.");
		Log.d("ApplicationManager", "ExitApplication by activity: " + activity);

		this.clearSession(true);

		// Clear background timestamp
		this.backgroundTimestamp = -1;

		// Same as a reset, but with mode 1, authentication always cleared and no nextIntent.
		Intent splashscreenIntent = new Intent(activity.getApplicationContext(), SplashScreenActivity.class);
		splashscreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		splashscreenIntent.putExtra("mode", 1);
		activity.startActivity(splashscreenIntent);
	}

	/**
	 * Register state listener and message listener totally related to current
	 * Activity live cycle
	 */
	private void registerChannelListeners(Activity activity, ClientChannel clientChannel) {

		IntentFilter clientChannelStateIntentFilter = new IntentFilter(
				"fr.teltabex.betclic.application.FenreroFacade.ActionChannelStateChanged");
		// Must filter state change before any activity
		clientChannelStateIntentFilter.setPriority(100);

		LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(channelStateReceiver,
				clientChannelStateIntentFilter);

		// The processor name must match the one used in unregisterChannelListeners.
		clientChannel.registerMessageProcessor("globalSettings", settingsListener);

	}

	/**
	 * Remove all listeners related to current Activity in the current task to
	 * avoid leak because an activity can be stopped wherever the top activity
	 * of the task is.
	 */
	private void unregisterChannelListeners(Activity activity, ClientChannel clientChannel) {
		// Uses the application context, so it reaches the same LocalBroadcastManager that
		// registered the receiver.
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(channelStateReceiver);
		clientChannel.unregisterMessageProcessor("globalSettings", settingsListener);
	}

}
