/*
 * Splash screen that applies locale settings, shows either a maintenance view or a loading view,
 * and launches the next screen once data arrives. Each resume creates two continuous query
 * managers with ids 0 and 1; onPostResume starts them, and onPause stops and nulls them. Every
 * sync change calls startMainActivity. It launches at most once per resume, only when there is no
 * pending update dialog and no maintenance, using an intent taken from the next-intent extra or
 * from a deep link. A ten-second check shows a timeout message if neither query is in sync, and
 * each query error schedules a restart after 500 ms.
 */
package fr.teltabex.betclic.screen.splashscreen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.google.android.gcm.GCMRegistrar;
import com.google.common.base.Preconditions;
import com.cylevik.device.CylevikTracker;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.R;
import fr.teltabex.betclic.gcm.DeviceRegistrarService;
import fr.teltabex.betclic.mailbox.MailBoxProvider;
import fr.teltabex.betclic.navigation.IntentFactory;
import fr.teltabex.betclic.screen.ContinuousQueryView;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.home.ContinuousQueryListener;
import fr.teltabex.betclic.screen.home.cq.manager.CarouselCqManager;
import fr.teltabex.betclic.screen.home.cq.manager.LiveHomeCqManager;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.screen.ui.ScaleImageView;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashScreenActivity extends GenericActivity implements ContinuousQueryListener {
	static final String TAG = SplashScreenActivity.class.getSimpleName();

	private static final String INTENT_EXTRA_MODE = "mode";
	private static final String INTENT_EXTRA_NEXT_INTENT = "nextIntent";
	/**
	 * Delay before CheckTimeoutTask runs, in milliseconds.
	 */
	private static final int DEFAULT_TIMEOUT = 10 * 1000; // 10 seconds.
    /**
     * Shared by the timeout check and the query retry tasks, so cancelTimeout also drops any
     * pending retries.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    private AlertDialogFragment networkIssueDialog;

	private BroadcastReceiver updateReceiver;

    /**
     * Query manager with id 0. It is package-visible so CarouselRetryTask can restart it, and it
     * is null between onPause and the next onResume.
     */
    CarouselCqManager carouselQueryManager;

    /**
     * Query manager with id 1, with the same life cycle as the carousel manager.
     */
    LiveHomeCqManager liveHomeQueryManager;

	private boolean networkAvailable;
    private boolean inMaintenance;
    /**
     * Set to false on each normal resume and to true after launching. Every sync change calls
     * startMainActivity, but this flag keeps it to one launch per resume.
     */
    private AtomicBoolean mainLaunched;
	/**
	 * Non-null while an update dialog is pending. startMainActivity does nothing until
	 * UpdateDialogListener clears it.
	 */
	AlertDialogFragment updateDialog;
    private ImageView logoView;
    private ScaleImageView itLogoView;
    private ScaleImageView legendView;
    private ScaleImageView personView;
    private LinearLayout backgroundLayout;

    /**
	 * This activity must be the root activity of the task.
	 */
	@Override
	public boolean isTaskRoot() {
		return true;
	}

	/**
	 * Get the current splash screen mode.
	 */
	private int getMode() {
		// A missing extra reads as 0, the normal launch mode.
		int mode = getIntent().getIntExtra(INTENT_EXTRA_MODE, 0);
		return mode;
	}

	/**
	 * Set the current splash screen mode.
	 * <p>
	 * Supported modes are:
	 * <ul>
	 * <li>Mode 0: normal launch
	 * <li>Mode 1: exit application
	 * </ul>
	 * 
	 * @param mode
	 */
	private void setMode(int mode) {
		Intent current = getIntent();
		// Only modes 0 and 1 are stored. Any other value removes the extra, so getMode falls back
		// to 0.
		switch (mode) {
			case 0:
			case 1: {
				current.putExtra(INTENT_EXTRA_MODE, mode);
				break;
			}
			default: {
				Log.e(TAG, "Unsupported mode: " + mode);
				current.removeExtra(INTENT_EXTRA_MODE);
				break;
			}
		}
	}

	/**
	 * Builds the intent for the next screen. It takes the nextIntent extra, drops it if it does
	 * not resolve inside this package, and strips its URI grant flags. With no next intent it
	 * falls back to the home intent, and a deep link in the current intent's data can then
	 * override the result.
	 */
	private Intent resolveStartIntent() {
		Intent currentIntent = getIntent();
		Intent nextIntent = (Intent) currentIntent.getParcelableExtra(INTENT_EXTRA_NEXT_INTENT);
		if (nextIntent != null && !isApplicationActivity(nextIntent)) {
			Log.e(TAG, "Ignoring next intent outside of the application: " + nextIntent);
			nextIntent = null;
		}
		if (nextIntent != null) {
			// Clearing the read and write grant flags keeps the forwarded intent from handing URI
			// permissions to the activity it starts.
			nextIntent.setFlags(nextIntent.getFlags()
					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		}
		if (nextIntent == null) {
			// Default intent when no next intent was given.
			nextIntent = IntentFactory.createHomeIntent(this);
		}
		
		Log.d(TAG,"currentIntent :" + currentIntent.getScheme() + ", " + currentIntent.getDataString());
		Log.d(TAG,"nextIntent :" + nextIntent.getScheme() + ", " + nextIntent.getDataString());

		final String capptainURL = currentIntent.getDataString();
		Logger.i(TAG ,"capptainURL %s ",capptainURL);
		// A deep link is handled only when the data string contains one of the listed scheme
		// prefixes; otherwise the intent chosen above is returned.
		if(org.apache.commons.lang.StringUtils.isNotBlank(capptainURL)
                && (capptainURL.contains("com.exampleapp.android://")
                    || capptainURL.contains("fr.exampleapp.android://")
                    || capptainURL.contains("it.exampleapp.android://")
                    || capptainURL.contains("com.otherapp.android://"))) {
			// The ids are positional: the first, second and third runs of digits in the URL. For
			// example, '...live?sport=3&match=42&phase=7' gives sport 3, match 42 and phase 7. If
			// a third run exists, the first two patterns also match, so a non-null phase means the
			// other two ids are non-null too.
			final String sportID = extractSportId(capptainURL);
			final String matchID = extractMatchId(capptainURL);
			final String competitionPhaseID = extractPhaseId(capptainURL);

			Logger.i(TAG," capptainURL verification  , capptainURL: %s, sportID: %s, matchID: %s, competitionPhaseID: %s,", capptainURL, sportID, matchID, competitionPhaseID);
			// 'prelive?' is tested first because it also contains 'live?'. When a phase id is
			// found but neither marker is present, the earlier intent is kept.
			if(competitionPhaseID != null && capptainURL.contains("prelive?")){
				nextIntent = IntentFactory.createMatchMarketsIntent(this, Integer.valueOf(matchID), Integer.valueOf(sportID), Integer.valueOf(competitionPhaseID), null);
			}else if(competitionPhaseID != null && capptainURL.contains("live?")){
				nextIntent = IntentFactory.createLiveMatchIntent(this, Integer.valueOf(matchID),Integer.valueOf(sportID),"",Integer.valueOf(competitionPhaseID), null, false);
			}
		}
		
		return nextIntent;
	}

	private boolean isApplicationActivity(Intent intent) {
		ComponentName component = intent.resolveActivity(getPackageManager());
		// Returns true only if the intent resolves to an activity in this app's package. An intent
		// that resolves to no activity is also rejected.
		return component != null && getPackageName().equals(component.getPackageName());
	}

	private String extractSportId(String uri) {
		// A lazy prefix with find returns the first run of digits, or null when the string has no
		// digits.
		Pattern pattern = Pattern.compile(".*?(\\d+)", Pattern.DOTALL| Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(uri);
        if (m.find()) {
        	return m.group(1);
        } else {
        	return null;
        }
	}
	
	private String extractMatchId(String uri) {
		// Returns the run of digits after the first one; 'a3b42' gives '42'. Returns null when no
		// second run can be matched.
		Pattern pattern = Pattern.compile(".*?\\d+.*?(\\d+)", Pattern.DOTALL| Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher(uri);
		if (m.find()) {
			return m.group(1);
		} else {
			return null;
		}
	}
	
	private String extractPhaseId(String uri) {
		// Returns the third run of digits, or null when fewer than three runs can be matched.
		Pattern pattern = Pattern.compile(".*?\\d+.*?\\d+.*?(\\d+)", Pattern.DOTALL| Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher(uri);
		if (m.find()) {
			return m.group(1);
		} else {
			return null;
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getMode, resolveStartIntent and onSaveInstanceState
        // read the extras of the latest delivery.
        setIntent(intent);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "SplashScreen onCreate" + Locale.getDefault().getCountry());

        // get the application global settings
        GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
        // Locale choice: French and Italian builds use a fixed locale. Other builds use the
        // persisted settings, or derive settings from the device locale and show a toast when the
        // match is only similar or different.
        final I18nSettings settings;
        if (GlobalSettingsManager.isFrVersion()) {
                Locale locale = Locale.FRANCE;
                settings = I18nSettings.getInstance(locale.getLanguage(), locale.getCountry());
        } else if (GlobalSettingsManager.isItalianVersion()) {
            Locale locale = Locale.ITALY;
            settings = I18nSettings.getInstance(locale.getLanguage(), locale.getCountry());
        } else {
            I18nSettings persistedSettings = I18nSettings.getPersisted(this);
            if (persistedSettings == null) {
                // No persisted settings: derive the locale and currency from the
                // device default locale.
                final Locale defaultLocal = Locale.getDefault();
                I18nSettings defaultSettings = I18nSettings.getInstance(defaultLocal.getLanguage(), defaultLocal.getCountry());

                // inform the user when the chosen locale is not exactly the device one
                switch (I18nSettings.compareLocaleSettings(Locale.getDefault(), defaultSettings.getLocale())) {
                    case SIMILAR:
                        Toast.makeText(this, getString(R.string.i18n_settings_message_compatible_locale, defaultSettings.getLocale().getDisplayName()), Toast.LENGTH_LONG).show();
                        break;
                    case DIFFERENT:
                        Toast.makeText(this, getString(R.string.i18n_settings_message_default_locale, defaultSettings.getLocale().getDisplayName()), Toast.LENGTH_LONG).show();
                        break;
                }
                settings = defaultSettings;
            } else {
                settings = persistedSettings;
            }
        }

        Preconditions.checkNotNull(settings, "i18nSettings cannot be null at this stage");
        I18nSettings.setCurrentCurrencyCode(settings.getCurrency().getCurrencyCode());

		globalSettingsManager.applyI18nSettings(settings, getApplicationContext());
        if (GlobalSettingsManager.isItalianVersion()) {
            setContentView(R.layout.splash_screen_it);
        } else {
            setContentView(R.layout.splash_screen);
        }

        // Establish the global network broadcast receiver.
		updateReceiver = new ClientUpdateReceiver(this);

        String languageCode = globalSettingsManager.getI18nSettings().getConfiguration().getLanguageCode();
        // The language is read back from the applied settings, so the tracker starts for a Polish
        // configuration whichever branch above chose it.
        if (languageCode.equalsIgnoreCase("pl")) {
            Logger.i(TAG, "send MobilinTraker for polonaise language");
            CylevikTracker.start(this, true);
        }


    }

	@Override
	protected void onStart() {
		// Registered before super.onStart and unregistered in onStop, so update broadcasts reach
		// this screen only while it is started.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
				updateReceiver,
				new IntentFilter("com.fenrero.android.network.clientchannel.ActionClientUpdate"));

        super.onStart();
        // The views are looked up again on each start because onStop may null these fields after
        // releasing their images.
        legendView = (ScaleImageView) findViewById(R.id.splash_screen_logo_legend);
        if (GlobalSettingsManager.isFrVersion()) {
            legendView.setVisibility(View.VISIBLE);
        } else {
            legendView.setVisibility(View.GONE);
        }

        personView = (ScaleImageView) findViewById(R.id.splashscreen_image_view_person);
        if (GlobalSettingsManager.isItalianVersion()) {
            personView.setVisibility(View.VISIBLE);
        } else {
            personView.setVisibility(View.GONE);
        }

        // Italian builds keep the logo in itLogoView as a ScaleImageView; other builds keep it in
        // logoView. onStop releases whichever field was set.
        if (GlobalSettingsManager.isItalianVersion()) {
            itLogoView = (ScaleImageView) findViewById(R.id.splash_screen_logo);
            itLogoView.setImageResource(R.drawable.splash_screen_logo_it);
            personView.setImageResource(R.drawable.splashcreen_homme_it);
        } else {
            logoView = (ImageView) findViewById(R.id.splash_screen_logo);
            logoView.setImageDrawable(getResources().getDrawable(R.drawable.splashscreen_logo));
        }

        if (GlobalSettingsManager.isExpektVersion()) {
            backgroundLayout = (LinearLayout) findViewById(R.id.splashscreen_background);
            backgroundLayout.setBackgroundResource(R.drawable.splashscreen_image);
        }

        if (GlobalSettingsManager.isFrVersion()) {
            legendView.setImageResource(R.drawable.splashscreen_logo_legend);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();

        final GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
        inMaintenance = globalSettingsManager.isMaintenance();
        Logger.i("Aplication", "SplashScreen starting onResume, isInMaintenance: %s", inMaintenance);

        // Mode 1 finishes the activity and skips the view setup; every other value takes the
        // normal path.
        final int mode = getMode();
		switch (mode) {
			case 1: {
				// Terminate application.
				Log.d(TAG, "SplashScreen will exit application");
				finish();
				break;
			}
			default: {
				final boolean isInMaintenance = globalSettingsManager.isMaintenance();
				// Maintenance swaps the two root views. The timeout is armed only outside
				// maintenance, and startMainActivity refuses to launch during maintenance.
				findViewById(R.id.splashscreen_maintenance_view).setVisibility(isInMaintenance ? View.VISIBLE : View.GONE);
                findViewById(R.id.splashscreen_view).setVisibility(isInMaintenance ? View.GONE : View.VISIBLE);

                if (isInMaintenance) {
                    ImageView maintenanceLogoView = (ImageView) findViewById(R.id.splashscreen_maintenance);
                    maintenanceLogoView.setImageDrawable(getResources().getDrawable(R.drawable.splashscreen_maintenance_image));

                    TextView messageView = (TextView) findViewById(R.id.splashscreen_message_maintenance);
                    messageView.setText(R.string.message_maintenance);
                } else {
                    // Check if there is active network connection.
					networkAvailable = isNetworkAvailable();
					// With no network, no timeout is armed; onPostResume shows the network dialog
					// instead.
					startTimeout(networkAvailable);
				}

                // Reset on every normal resume, so returning to this screen allows one new launch.
                mainLaunched = new AtomicBoolean(false);
				break;
			}
		}

        // onPause nulls both managers, so each resume builds fresh ones. Ids 0 and 1 route their
        // callbacks in onSyncStatusChanged and onError.
        if (carouselQueryManager == null && liveHomeQueryManager == null) {
            // Create the continuous query managers, started in onPostResume.
            carouselQueryManager = new CarouselCqManager(0);
            carouselQueryManager.setListener(this);

            liveHomeQueryManager = new LiveHomeCqManager(1);
            liveHomeQueryManager.setListener(this);
        }
	}

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The dialog is shown after resume completes. The query managers are still started even
        // without a network.
        if (!networkAvailable) {
            networkIssueDialog = AlertDialogFragment.newInstance(getResources().getString(R.string.network_issue_title),
                    getResources().getString(R.string.network_issue_content),
                    getResources().getString(R.string.button_ok), null, null, -1, true, false, false);
            networkIssueDialog.showDialog(this);
        }

        // The managers are started here rather than in onResume. Their sync callbacks drive
        // startMainActivity.
        carouselQueryManager.start();
        liveHomeQueryManager.start();
    }

    /**
     * Shows the in-progress message and schedules CheckTimeoutTask after DEFAULT_TIMEOUT; it does
     * nothing when offline.
     */
    private void startTimeout(boolean networkAvailable) {
        if (networkAvailable) {
			final ContinuousQueryView view = (ContinuousQueryView) findViewById(R.id.continuousquery);
            view.updateBlock(getContinuousQueryInProgressMessage(), true, 0);

			timeoutRunnable = new CheckTimeoutTask(this);
            // A new Handler bound to the calling thread's looper, replacing any handler created
            // earlier by onError.
            timeoutHandler = new Handler();
			timeoutHandler.postDelayed(timeoutRunnable, DEFAULT_TIMEOUT);
		}
    }

	/**
	 * removeCallbacksAndMessages(null) clears every pending task on this handler, including retry
	 * tasks posted by onError.
	 */
	private void cancelTimeout() {
		if(timeoutHandler != null && timeoutRunnable != null){
			timeoutHandler.removeCallbacks(timeoutRunnable);
			timeoutHandler.removeCallbacksAndMessages(null);
		}
    }

    @Override
	protected void onPause() {
        super.onPause();

        // Cancelled first, so no timeout or retry task runs against managers that are about to be
        // nulled.
        cancelTimeout();

        // Any exception is logged and swallowed. If it is thrown before the fields are nulled, the
        // old managers stay, and onResume will not create new ones.
        try {
            carouselQueryManager.stop();
            liveHomeQueryManager.stop();

            carouselQueryManager.setListener(null);
            liveHomeQueryManager.setListener(null);

            carouselQueryManager.release();

            carouselQueryManager = null;
            liveHomeQueryManager = null;
        } catch (Exception e) {
            Logger.e(TAG, "cannot stop spalsh screen continuous queries");
        }

    }

    @Override
    protected void onStop() {

        // Mirrors the registration made in onStart.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateReceiver);

        super.onStop();

        // release the images specific to the version
        if (GlobalSettingsManager.isItalianVersion()) {
            // The Italian images are released only when both views still have a background. The
            // person image is cleared first; the logo is cleared only if it has a drawable.
            if (personView != null && personView.getBackground() != null && itLogoView != null && itLogoView.getBackground() != null) {
                if (personView.getDrawable() != null) {
                    personView.getDrawable().setCallback(null);
                }
                // Resource 0 leaves the view with no image; onStart looks the view up and sets the
                // image again.
                personView.setImageResource(0);
                personView = null;

                if (itLogoView.getDrawable() != null) {
                    itLogoView.getDrawable().setCallback(null);
                    itLogoView.setImageResource(0);
                    itLogoView = null;
                }
            }
        } else {
            if (logoView != null && logoView.getDrawable() != null) {
                // Detaches the drawable from the view before clearing the image and dropping the
                // field.
                logoView.getDrawable().setCallback(null);
                logoView.setImageResource(0);
                logoView = null;
            }
        }

        if (GlobalSettingsManager.isExpektVersion() && backgroundLayout != null
                && backgroundLayout.getBackground() != null) {
            backgroundLayout.getBackground().setCallback(null);
            backgroundLayout.setBackgroundResource(0);
            backgroundLayout = null;
        }


        // release the legend image of the Fr version
        if (GlobalSettingsManager.isFrVersion() && legendView != null && legendView.getDrawable() != null) {
            legendView.getDrawable().setCallback(null);
            legendView.setImageResource(0);
            legendView = null;
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();

		// Destroying the splash screen also clears the app-wide session and the mailbox provider,
		// and trims the image cache asynchronously.
		GCMRegistrar.onDestroy(getApplicationContext());

		// Detaches the listener so a late dialog callback no longer reaches this activity.
		if(updateDialog != null){
			updateDialog.clearListener();
		}

        ApplicationManager.getInstance().clearSession(true);

        MailBoxProvider.getInstance().destroy();

        AQUtility.cleanCacheAsync(this, 8000000, 4000000);
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        // Restores the intent saved in onSaveInstanceState, so the mode and next-intent extras
        // survive recreation.
        Intent currentIntent = savedInstanceState.getParcelable("intent");
		setIntent(currentIntent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("intent", getIntent());
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
    }

	/**
	 * Launch needs four conditions: no pending update dialog, at least one query in sync, no
	 * maintenance, and no earlier launch. It runs on every sync change, so the first query to sync
	 * triggers it, and again when the update dialog is cleared.
	 */
	void startMainActivity() {
        boolean isInMaintenance = GlobalSettingsManager.getInstance().isMaintenance();
		if ((updateDialog == null) && hasActiveQueries() && !isInMaintenance && !mainLaunched.get()) {
			// Push registration is skipped for the Italian app version.
			if(GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT){
                registerPush();
            }

			// Records normal mode in the current intent, which onSaveInstanceState also persists.
			setMode(0);

			Intent intent = resolveStartIntent();
			startActivity(intent);

			// Set only after startActivity returns, so if startActivity throws, a later sync
			// change can try again.
			mainLaunched.set(true);
		}
	}

	/**
	 * Registers with GCM when no id is stored, or sends the existing id to the server. Any
	 * failure, such as checkDevice on an unsupported device, is logged and ignored.
	 */
	private void registerPush() {
		try {
			GCMRegistrar.checkDevice(getApplicationContext());
			GCMRegistrar.checkManifest(getApplicationContext());
			final String registrationId = GCMRegistrar.getRegistrationId(getApplicationContext());
			// An empty id means no registration is stored: unregister, then register with the
			// app's sender id. GCM delivers the result asynchronously.
			if (registrationId.equals("")) {
				GCMRegistrar.unregister(getApplicationContext());
				GCMRegistrar.register(getApplicationContext(), ApplicationManager.SENDER_ID);
			} else {
				// Already registered with GCM: send the id to the server.
				DeviceRegistrarService.registerWithServer(getApplicationContext(),registrationId);
			}
		} catch (Exception e) {
			Logger.e("Push", "Cannot proceed to push registration !!!");
		}
	}

	final void showTimeoutMessage() {
		// Replaces the loading block with the timeout text, and does nothing if the layout has no
		// such view.
		final ContinuousQueryView view = (ContinuousQueryView) findViewById(R.id.continuousquery);
        if (view != null) {
            view.updateBlock(getResources().getString(R.string.continuousquery_message_timeout), false, 0);
        }
	}

	private boolean isNetworkAvailable() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available, so it suppresses the offline
		// dialog.
		return (activeNetworkInfo == null) ? false : activeNetworkInfo.isConnectedOrConnecting();
	}

    protected boolean hasActiveQueries() {
        // True when either manager is in sync. Both managers must be non-null, which holds from
        // onResume until onPause.
        boolean result = carouselQueryManager.isInSync() || liveHomeQueryManager.isInSync();
        Logger.i(TAG, " carouselCqManager %s , liveHomeCqManager %s --> %s  ", carouselQueryManager.isInSync(), liveHomeQueryManager.isInSync(), result);
        return result;
    }

    @Override
    public void onSyncStatusChanged(int id, ContinuousQueryController registry, ContinuousQueryController.SyncStatus syncStatus) {
        // Both ids trigger the same launch attempt, and unknown ids are ignored. The status is
        // only logged, because startMainActivity checks isInSync itself.
        switch (id) {
            case 0:
                startMainActivity();
                Logger.i("Splash Screen", "The mCarouselSyncStatus Sync Status %s" , syncStatus);
                break;
            case 1:
                startMainActivity();
                Logger.i("Splash Screen", "The mLiveSyncStatus Sync Status %s", syncStatus);
                break;
        }
    }

    @Override
    public void onNoData(int id) {
        // Posted through runOnUiThread, so the view is updated on the UI thread whichever thread
        // calls this.
        runOnUiThread(new ShowTimeoutMessageTask(this));
    }

    @Override
    public void onDataChanged(int id, ContinuousQueryController registry, Cursor cursor) {
        // Do nothing for now.
    }

    @Override
    public void continuousQueryDidTimeOut(int i) {
        // Do nothing for now.
    }

    @Override
    public void onError(int id) {
        // onError can run while offline or before startTimeout has created a handler, so a handler
        // on the main looper is created here.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
        }
        // Retries the failed manager after 500 ms. The task skips the restart if onPause has
        // released the manager, and cancelTimeout removes it while it is still pending.
        switch (id) {
            case 0:
                timeoutHandler.postDelayed(new CarouselRetryTask(this), 500);
                break;
            case 1:
                timeoutHandler.postDelayed(new LiveRetryTask(this), 500);
                break;
        }
    }
}
