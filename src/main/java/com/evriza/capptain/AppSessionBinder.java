/*
 * Serves one client package's analytics calls over Binder IPC and turns each call into a Report
 * (sessions, activities, jobs, events, errors, crashes, device info, location) handed to the event
 * sink. Incoming API calls are moved onto the main thread by runOnHandler, which first checks that
 * the calling uid owns packageName. A state machine (unbound, bound, closing, closed, default) is
 * driven by intent registration, service unbind, kill and channel-flush callbacks. It decides when
 * to open (read package info and manifest metadata, start the sink), when to arm the close timer
 * and when to release collaborators. Session end is deferred: endActivity arms an idle report and
 * a session-end timer, and a startActivity before they fire keeps the same session id.
 */
package com.evriza.capptain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evriza.capptain.android.service.CapptainContext;
import com.evriza.capptain.android.service.CapptainService;
import com.evriza.capptain.android.service.Hashes;
import com.evriza.capptain.android.service.Logger;
import com.evriza.capptain.utils.BundleToJSON;
import com.evriza.capptain.utils.CapptainUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import junit.framework.Assert;

import org.xmlpull.v1.XmlPullParserException;

public final class AppSessionBinder extends ICapptainService.Stub
								implements BinderLifecycle {

	// Package infos
	final String packageName;
	/**
	 * Null until the first open(); from then on it holds the last seen package version code, so a
	 * later open() can tell that the app was updated while this binder lived.
	 */
	Integer versionCode;
	private String versionName;

	// Infos and info ID
	private final Bundle initialInfo;
	/**
	 * Replaced by onNetworkStateUpdated2 and merged into info by updateInfo.
	 */
	private Bundle networkState;
	/**
	 * Last info bundle built by updateInfo; infoId is the hash of its values and is attached to
	 * startSession, crash, job-start, event and error reports.
	 */
	Bundle info;
	String infoId;

	// Session vars
	// set when current or last activity started a session, null when session
	// ended or timed out
	String sessionId;

	/**
	 * Default of 10000 ms; open() overwrites it from manifest metadata with a floor of 1000 ms.
	 */
	long sessionTimeout = Math.max(10000, 1000); // 1000 minimal value
	/**
	 * True from scheduleSessionEnd until startActivity resumes the session or endSession runs;
	 * while true, endActivity throws and unbind or crash does not re-arm the timers.
	 */
	boolean sessionIdle = false;
	/**
	 * Fires 1000 ms after scheduleSessionEnd and sends an "idle" report for the still-open
	 * session.
	 */
	final ScheduledTask idleTask = new ScheduledTask() {
		@Override
		public final void run() {
			if (sessionIdle && sessionId != null) {
				String message = packageName + " Idle timeout";

				// An empty name rather than null forces the next activity report: a later
				// startActivity(null, null) compares "null" with "" and so reports the activity
				// again.
				activityName = ""; // Default
				activityExtras = null; // no Extras

				Report addActivity = new Report("idle");
				addActivity.put("id", newId());
				addActivity.put("sid", sessionId);
				logger.info("Session idled");
				eventSink.send(addActivity);
			}

		}
	};

	/**
	 * Ends the session sessionTimeout ms after scheduleSessionEnd, unless startActivity cancelled
	 * it first.
	 */
	final ScheduledTask sessionTimeoutTask = new ScheduledTask() {
		@Override
		public final void run() {
			if (sessionId != null) {
				String message = packageName + " Session timeout";
				endSession();
			}
		}
	};

	// It's a runnable not a scheduled task: do not really use the scheduler
	// Might run while state is wrong: check state !
	final Runnable unboundTimeoutTask = new Runnable() {
		@Override
		public final void run() {
			if (state == unboundState) {
				String message = "Binder " + packageName
						+ " unbind timeout, closing...";
				state = closingState;
				if (sessionId != null) {
					endSession();
				}
				eventSink.stop();
			}
		}
	};

	// Location
	private GeoLocation location;
	/**
	 * Latest location from onLocationChanged2, cached even when it is not reported right away.
	 */
	private String locationId;
	/**
	 * Set by setPendingLocation and reported only when an event is built and no lazily cached
	 * location applies (see addLocationToEvent).
	 */
	private GeoLocation pendingLocation;
	private String pendingLocationId;
	/**
	 * Read from manifest metadata in open(); when true, each new location is reported at once
	 * instead of waiting for the next event.
	 */
	private boolean lazyAreaReport;

	/**
	 * Holds one IntentKey per registered intent; its becoming empty is what moves the binder from
	 * bound to unbound.
	 */
	final Set intents = new HashSet();

	final Logger logger;

	// Activity registry

	// activity started
	String activityName; // Null if not started
	String activityExtras; // Null if no json string

	private String appId;
	private final String deviceId;
	/**
	 * Both are set to null by release(), after which nothing can be sent.
	 */
	Connection binderRegistry;
	GuaranteedQueue eventSink;
	private Scheduler scheduler;
	final SharedPreferences configPrefs;
	final SharedPreferences jobsPrefs;
	/**
	 * Location and info reports are sent only when store returns true for the given id.
	 */
	final IdsStore idsStore;
	/**
	 * Read from metadata in open() and cleared by onServiceUnbound; a persistent binder stays
	 * usable while no intent is registered.
	 */
	boolean persistent;

	// The state machine
	private final ReceiverNotifier defaultState = new BaseState();
	/**
	 * Reached once a closing binder's channel is flushed and register() has put it back in the
	 * registry.
	 */
	private final ReceiverNotifier closedState = new BaseState() {
		@Override
		public String toString() {
			return "Closed";
		}

		@Override
		public ReceiverNotifier onRegistered() {
			// A new intent while closed takes the binder back out of the registry that register()
			// added it to, then reopens it.
			binderRegistry.unregister(AppSessionBinder.this);
			return open();
		}

		@Override
		public ReceiverNotifier onUnregistered() {
			Assert.fail("Cannot unregister intent when binder closed");
			return this;
		}

		@Override
		public ReceiverNotifier onKill() {
			return release();
		}
	};
	/**
	 * Entered from unboundTimeoutTask after the sink is stopped; stays here until the channel
	 * reports it is unbound and flushed.
	 */
	final ReceiverNotifier closingState = new BaseState() {
		@Override
		public String toString() {
			return "Closing";
		}

		@Override
		public ReceiverNotifier onRegistered() {
			return open();
		}

		@Override
		public ReceiverNotifier onUnregistered() {
			Assert.fail("Cannot unregister intent when binder closing");
			return this;
		}

		@Override
		public ReceiverNotifier onChannelUnboundAndFlushed() {
			// Flush done: register with the registry and become closed.
			return register();
		}

		@Override
		public ReceiverNotifier onKill() {
			// A kill while closing still registers first, so the registry knows this binder before
			// its collaborators are released.
			register();
			return release();
		}
	};

	/**
	 * Active while at least one intent is registered.
	 */
	private final ReceiverNotifier boundState = new BaseState() {
		@Override
		public String toString() {
			return "Bound";
		}

		@Override
		public ReceiverNotifier onUnregistered() {
			// Only the removal of the last intent leaves bound. Example: not persistent, session
			// open, sessionTimeout 60000, so the close runs after max(30000, 60000) = 60000 ms;
			// with no session it runs after 30000 ms.
			if (intents.isEmpty()) {
				long timeout = 30000;
				// A persistent binder arms no close timer here; unboundState.onServiceUnbound arms
				// it later.
				if (persistent) {
					String message = "Binder "
							+ packageName + " unbound but persistent";
				} else {
					if (sessionId != null) {
						timeout = Math.max(timeout, sessionTimeout);
					}
					String message = "Binder "
							+ packageName + " will be closed in " + timeout
							+ "ms";
					mainHandler.postDelayed(unboundTimeoutTask, timeout);
				}

				// Try to schedule again session end and idle.
				if (sessionId != null && !sessionIdle) {
					// Re-arms session end so an open session still ends if the client never called
					// endActivity.
					scheduleSessionEnd();
				}

				return unboundState;
			}
			return this;
		}

		@Override
		public ReceiverNotifier onNetworkStateUpdated() {
			updateInfo();
			return this;
		}

		// just process the location change in bound state
		@Override
		public ReceiverNotifier onLocationChanged(GeoLocation location,
				String id) {
			// The location report goes out only when the id store accepts this location id.
			if (idsStore.store("locid", id)) {

				Report addActivity = new Report("location");
				addActivity.put("id", newId());
				addActivity.put("locid", id);
				addActivity.putLocation(location.toBundle());


				if (Logger.enabled) {
					StringBuilder sb = new StringBuilder();
					sb.append("Location triggered:");
					sb.append(" countryCode=").append(location.getCountryCode());
					sb.append(" region=").append(location.getRegion());
					sb.append(" locality=").append(location.getLocality());
					logger.info(sb.toString());
				}

				eventSink.send(addActivity);
			}
			return this;
		}

		@Override
		public ReceiverNotifier onKill() {
			register();
			return release();
		}
	};
	/**
	 * State while no intent is registered
	 */
	final ReceiverNotifier unboundState = new BaseState() {
		@Override
		public String toString() {
			return "Unbound";
		}

		@Override
		public ReceiverNotifier onRegistered() {
			// Unbound is only reached with an empty intent set, so the first registration must
			// leave exactly one.
			Assert.assertEquals(1, intents.size());

			// A new registration cancels any pending close before reopening.
			mainHandler.removeCallbacks(unboundTimeoutTask);
			return open();
		}

		@Override
		public ReceiverNotifier onUnregistered() {
			Assert.fail("Cannot unregister intent when binder unbound.");
			return this;
		}

		@Override
		public ReceiverNotifier onNetworkStateUpdated() {
			// Only a persistent binder keeps its info current while no intent is registered.
			if (persistent) {
				updateInfo();
			}
			return this;
		}

		// just process the location change in this state
		@Override
		public ReceiverNotifier onLocationChanged(GeoLocation location, String id) {
			// Location changes are reported while unbound only for a persistent binder.
			if (persistent) {
				if (idsStore.store("locid", id)) {

					Report addActivity = new Report("location");
					addActivity.put("id", newId());
					addActivity.put("locid", id);
					addActivity.putLocation(location.toBundle());


					if (Logger.enabled) {
						StringBuilder sb = new StringBuilder();
						sb.append("Location triggered:");
						sb.append(" countryCode=").append(location.getCountryCode());
						sb.append(" region=").append(location.getRegion());
						sb.append(" locality=").append(location.getLocality());
						logger.info(sb.toString());
					}

					eventSink.send(addActivity);
				}
			}
			return this;
		}

		@Override
		public ReceiverNotifier onServiceUnbound() {
			// The close timer for a persistent binder starts when the service unbinds, with the
			// same timeout rule as boundState.onUnregistered.
			if (persistent) {
				long timeout = 30000;

				if (sessionId != null) {
					timeout = Math.max(timeout, sessionTimeout);
				}
				String message = "Binder "
						+ packageName + " will be closed in " + timeout
						+ "ms";
				mainHandler.postDelayed(unboundTimeoutTask, timeout);
			}
			return this;
		}

		@Override
		public ReceiverNotifier onKill() {
			register();
			return release();
		}
	};
	ReceiverNotifier state;

	/**
	 * Shared by all binders; every state change and API call runs on the thread of this handler.
	 */
	static Handler mainHandler = CapptainContext.getMainHandler();

	/**
	 * Starts unbound with nothing opened; preference files and the scheduler are keyed by package
	 * name, and the sink is created last with this binder as its listener.
	 */
	public AppSessionBinder(String packageName, String appId, String deviceId,
							Bundle initialInfo, Bundle initialNetworkState,
							SinkFactory sinkFactory, Connection binderRegistry) {
		this.packageName = packageName;
		this.appId = appId;

		logger = new Logger(packageName + ": ");

		this.binderRegistry = binderRegistry;
		state = unboundState;

		this.deviceId = deviceId;
		this.initialInfo = initialInfo;
		this.networkState = initialNetworkState;

		Context context = CapptainContext.getContext();

		this.scheduler = new Scheduler(context, "binder:" + this.packageName);
		this.configPrefs = context.getSharedPreferences(
				"capptain.configuration." + this.packageName, 0);
		this.jobsPrefs = context.getSharedPreferences("capptain.jobs."
				+ this.packageName, 0);
		this.idsStore = new IdsStore(context, "capptain.ids."
				+ this.packageName);

		eventSink = sinkFactory.create(packageName, appId, this);
	}

	/* ==== Life cycle ==== */
	public final String getPackageName() {
		return this.packageName;
	}

	public final void intentRegistered(Intent i) {
		String message = "Binder " + packageName + " " + state
						+ ".onIntentRegistered()";
		// The set is changed before the transition so onRegistered sees the new intent count.
		intents.add(new IntentKey(i));
		state = state.onRegistered();
	}

	public final void intentUnregistered(Intent i) {
		String message = "Binder " + packageName + " " + state
						+ ".onIntentUnregistered()";
		// Removed before the transition because boundState.onUnregistered checks whether the set
		// is now empty.
		intents.remove(new IntentKey(i));
		state = state.onUnregistered();
	}

	public boolean isLazyAreaReport() {
		return lazyAreaReport;
	}

	/**
	 * Always caches the location; it is forwarded to the state machine right away only in lazy
	 * mode.
	 */
	public void onLocationChanged2(GeoLocation location, String id) {
		this.location = location;
		this.locationId = id;

		if (lazyAreaReport) {
			applyLocation(this.location, this.locationId);
		}
	}

	public void setPendingLocation(GeoLocation location, String id) {
		this.pendingLocation = location;
		this.pendingLocationId = id;
	}

	private void applyLocation(GeoLocation location, String id) {
		String message = "Binder " + packageName + " " + state
				+ ".onLocationChanged()";
		// Bound reports the location; unbound reports it only if persistent.
		state = state.onLocationChanged(location, id);
	}

	// Add location id to events: the last lazily reported location if any,
	// otherwise the pending one (applied first).
	private void addLocationToEvent(Report report) {
		// Lazy mode with a cached location adds its id without a new location report. Otherwise a
		// pending location is first sent through the state machine and its id added. With neither,
		// the report gets no locid.
		if (this.location != null && lazyAreaReport) {
			report.put("locid", this.locationId);
		} else if (pendingLocation != null) {
			applyLocation(pendingLocation, pendingLocationId);
			report.put("locid", this.pendingLocationId);
		}
	}

	public void reportCrash(String url, String method, String stackTrace) {
		// Crash id hashes url and method together, or url alone when method is null.
		String crashId = Hashes.hash(method != null ? url + method : url);

		// Caps the trace at 4096 chars: a 5000-char trace keeps its first 4093 chars plus "...".
		if (stackTrace.length() > 4096)
			stackTrace = stackTrace.substring(0, 4093) + "...";

		Report addActivity = new Report("crash");
		addActivity.put("id", newId());
		addActivity.put("infoid", infoId);
		addActivity.put("sid", sessionId);
		addActivity.put("crashid", crashId);
		addActivity.setPayload(stackTrace);
		logger.info("Crash triggered:\n" + stackTrace);
		eventSink.send(addActivity);

		// A crash re-arms session end, like an unbind does.
		if (sessionId != null && !sessionIdle) {
			scheduleSessionEnd();
		}
	}

	public final void onServiceUnbound() {
		// The transition runs before the flag is cleared because unboundState.onServiceUnbound
		// checks persistent.
		state = state.onServiceUnbound();
		persistent = false;
	}

	// force kill of binder
	public void kill2() {
		String message = "Binder " + packageName + " " + state
				+ ".kill()";
		state = state.onKill();
	}

	/**
	 * Adds this binder back to the registry; the caller becomes closed.
	 */
	final ReceiverNotifier register() {
		binderRegistry.register(this);
		return closedState;
	}

	/**
	 * Drops the registry, sink and scheduler and cancels both session timers; only defaultState
	 * follows.
	 */
	final ReceiverNotifier release() {
		binderRegistry = null;
		eventSink = null;
		scheduler = null;
		cancelIdleAlarms();
		return defaultState;
	}

	final ReceiverNotifier open() {
		// State is set to bound before the rest runs, so applyLocation calls below go through
		// boundState.
		state = boundState;
		eventSink.start();

		Context context = CapptainContext.getContext();
		final Bundle metaData = CapptainUtils.getMetaData(context, packageName);

		// Application info
		PackageInfo packageInfo;
		try {
			packageInfo = CapptainContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			String message = "Cannot retrieve package info for " + packageName;
			packageInfo = null;
		}
		if (packageInfo != null) {

			int oldVersionCode = configPrefs.getInt("versionCode", 0);
			int newVersionCode = packageInfo.versionCode;
			// No session or job end on the first open (versionCode still null). A change from 3 to
			// 4 ends the open session and every stored job.
			if (versionCode != null && newVersionCode != versionCode) {
				String message = packageName + " version changed from "
								+ versionCode + " to " + newVersionCode
								+ ": close session and jobs.";
				endSessionAndJobs();
			}

			// Update WITHOUT reporting info
			this.versionCode = newVersionCode; // Use VM var for comparison
			this.versionName = packageInfo.versionName;

			// Compares with the code saved by configure(); a mismatch clears saved configuration,
			// including a stored appId. A package that never ran configure() reads 0, so any
			// nonzero code clears it.
			if (newVersionCode != oldVersionCode) {
				configPrefs.edit().clear().commit();
			}

			updateAppId(metaData);

			// Other config in metadata
			boolean oldLazyAreaReport = lazyAreaReport;
			lazyAreaReport = metaData.getBoolean("capptain:locationReport:lazyArea", false);

			// Lazy mode just switched on while a location was cached but not yet reported, so
			// report it now.
			if (!oldLazyAreaReport && lazyAreaReport) {
				if (location != null) {
					// We have a location update but not yet reported since lazy
					// flag was false...
					applyLocation(location, locationId);
				}
			}

			long newSessionTimeout = metaData.getInt("capptain:sessionTimeout", 10000);
			// Negative values fall back to 10000 and the floor below lifts small ones: -1 gives
			// 10000, 0 and 500 give 1000, 30000 stays.
			if ( newSessionTimeout < 0 )
				this.sessionTimeout = 10000;
			else
				this.sessionTimeout = newSessionTimeout;

			this.sessionTimeout = Math.max(1000, this.sessionTimeout); // Min 1sec (idle delay)


			// Both sink settings default to 0 when the metadata key is absent.
			long burstThreshold = metaData.getInt("capptain:burstThreshold", 0);
			eventSink.setBurstThreshold(burstThreshold);
			long connectionDelay = metaData.getInt("capptain:connection:delay", 0);
			eventSink.setConnectionDelay(connectionDelay);
			persistent = metaData
					.getBoolean("capptain:persistent", false);

			SharedPreferences service = context.getSharedPreferences(
					CapptainService.class.getName(), 0);
			SharedPreferences.Editor editor = service.edit();
			// Persistent packages are listed as keys in preferences shared by the service; a
			// package that is not persistent is removed.
			if (persistent) {
				editor.putString(packageName, "");
			} else {
				editor.remove(packageName);
			}
			editor.commit();

			binderRegistry.connect();

			String appId;
			try {
				appId = CapptainContext.getAppId(packageName);
			} catch (PackageManager.NameNotFoundException e) {
				String message = "Cannot retrieve application info for " + packageName;
				appId = null;
			}
			// A changed appId is pushed to the sink, and infoId is reset so updateInfo treats its
			// next hash as new.
			if (appId != null && !this.appId.equals(appId)) {
				this.appId = appId;
				eventSink.setAppId(appId);
				infoId = null;
			}

			updateInfo();

		}

		// Apply the cached location once bound
		if (this.lazyAreaReport && locationId != null) {
			applyLocation(this.location, this.locationId);
		}

		// Returns boundState, which the state-machine callers assign to state.
		return state;
	}

	/**
	 * Builds the report while sessionId is still set, then resets the session, activity and idle
	 * fields so the next startActivity opens a new session and reports its activity.
	 */
	final void endSession() {
		String message = "" + packageName + " actually ending session";

		Report addActivity = new Report("endSession");
		addActivity.put("sid", sessionId);
		addLocationToEvent(addActivity);

		logger.info("Session ended");
		eventSink.send(addActivity);

		InternalClientChannel.getInstance().sessionEnded(packageName);

		sessionId = null;
		activityName = null;
		activityExtras = null;
		sessionIdle = false;

	}

	/**
	 * Each job end carries the location chosen by addLocationToEvent at the time it is sent.
	 */
	private void endJobWith(String jobId) {
		Report addActivity = new Report("endJob");
		addActivity.put("jobid", jobId);
		addLocationToEvent(addActivity); // Dynamic location for job end

		eventSink.send(addActivity);
	}

	private void endSessionAndJobs() {
		// Timers are cancelled first so neither can fire for the session ended here.
		if (sessionId != null) {
			cancelIdleAlarms();
			endSession();
		}
		// jobsPrefs maps job name to job id; each stored job gets an endJob report, then the map
		// is emptied.
		for (Map.Entry<String, ?> entry : jobsPrefs.getAll().entrySet()) {
			logger.info("Job " + entry.getKey() + " ended");
			endJobWith(entry.getValue().toString());
		}
		jobsPrefs.edit().clear().commit();
	}

	/**
	 * Each task is cancelled only if it is currently scheduled.
	 */
	private void cancelIdleAlarms() {
		String message = packageName + ": Cancel idle alarms";

		if (idleTask.isScheduled()) {
			idleTask.cancel();
		}
		if (sessionTimeoutTask.isScheduled()) {
			sessionTimeoutTask.cancel();
		}
	}

	private void runOnHandler(final Runnable runnable) {
		try {
			// Caller identity is read on the binder thread while the transaction is still active;
			// once the work is posted to the main handler these calls would no longer see the
			// remote caller.
			final int callingPid = getCallingPid();
			final int callingUid = getCallingUid();

			if (Thread.currentThread() == CapptainContext.getMainThread()) {

				// Do not allow anything ... ever to crash HERE !!
				checkCaller(callingUid, callingPid);
				// Already on the main thread: run inline, and let the outer catch handle a
				// rejected caller or failed call.
				runnable.run();
			} else
				mainHandler.post(new Runnable() {
					@Override
					public final void run() {
						try {
							checkCaller(callingUid, callingPid);
							runnable.run();
						} catch (RuntimeException e) {
							String message = packageName + ": Cannot call API:";
							logger.error(e.getMessage());
							// Cancelling a FutureTask makes a caller blocked in get(), as in
							// getInfo, return instead of waiting for ever.
							if (runnable instanceof FutureTask) {
								((FutureTask<?>) runnable).cancel(false);
							}
						}
					}
				});
		} catch (RuntimeException e) {
			String message = packageName + ": Cannot call API:";
			logger.error(e.getMessage());
			if (runnable instanceof FutureTask) {
				((FutureTask<?>) runnable).cancel(false);
			}
		}
	}

	/**
	 * The caller passes when any package owned by its uid matches packageName; otherwise
	 * SecurityException, which runOnHandler catches and logs.
	 */
	private void checkCaller(int uid, int pid) {
		Assert.assertEquals(CapptainContext.getMainThread(), Thread.currentThread()); // just in case
		PackageManager pkgMan = CapptainContext.getContext().getPackageManager();
		String[] packageNames = pkgMan.getPackagesForUid(uid);
		for (String pkgName : packageNames) {
			if (pkgName.equals(packageName)) {
				return;
			}
		}
		throw new SecurityException("Invalid caller pid=" + pid + " uid=" + uid);
	}

	final void updateInfo() {
		// Compute hash, send only if changed
		Bundle newInfo = new Bundle(initialInfo);
		this.info = newInfo;
		newInfo.putAll(networkState);
		newInfo.putInt("applicationVersionCode", versionCode);
		newInfo.putString("applicationVersionName", versionName);
		StringBuilder value = new StringBuilder();
		// Values are joined in keySet order and hashed; a change in any value gives a new infoId.
		for (String key : newInfo.keySet()) {
			value.append(newInfo.get(key));
		}
		String newInfoId = Hashes.hash(value.toString());

		// An info report is sent only for a new hash that the id store also accepts.
		if (!newInfoId.equals(infoId)) {
			this.infoId = newInfoId;

			if (idsStore.store("infoid", newInfoId)) {

				// Just send info, no session started (see events with session
				// id)
				Report addActivity = new Report("info");
				addActivity.put("id", newId());
				addActivity.put("infoid", newInfoId);
				addActivity.setPayload(BundleToJSON.toString(newInfo));
				eventSink.send(addActivity);
			}

		}

	}

	/**
	 * A configPrefs appId set by configure() wins over the manifest value; the sink may be given
	 * null if neither exists.
	 */
	private void updateAppId(Bundle metaData) {
		// Get new appId if any
		String value = null;
		value = configPrefs.getString("appId", value);
		if (value == null) {
			// Retrieve from manifest
			value = metaData.getString("capptain:appId");
		}
		this.eventSink.setStoredAppId(value);
	}

	static String newId() {
		// A random UUID with dashes removed, giving 32 hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * A null name is rejected only when required; any name given must be 1 to 64 characters.
	 */
	private static void checkName(String name, String method, boolean required) {
		if (name == null) {
			if (required) {
				throw new IllegalArgumentException(method
						+ ": name cannot be null");
			}
		} else {
			int length = name.length();
			if (length == 0) {
				throw new IllegalArgumentException(method
						+ ": name cannot be empty");
			} else if (length > 64) {
				throw new IllegalArgumentException(method
						+ ": name cannot exceed 64 characters");
			}
		}
	}

	/**
	 * A null bundle passes. "user_id" is accepted; "1st" and "user-id" are rejected because keys
	 * must start with a letter and use only letters, digits and underscores.
	 */
	private static void checkKeys(String method, Bundle bundle) {
		if (bundle == null) {
			return;
		}

		for (String key : bundle.keySet()) {
			if (!key.matches("^[a-zA-Z][a-zA-Z_0-9]*$")) {
				throw new IllegalArgumentException(method + ": invalid key '"
						+ key + "', keys must match '^[a-zA-Z][a-zA-Z_0-9]*$'");
			}
		}
	}

	/* ==== API ==== */

	@Override
	public final void startActivity(final String name, final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				checkName(name, "startActivity", false);

				// if the idle Handler has not run yet, always cancel it and
				// the end session callback
				if (sessionIdle) {
					String message = packageName + " continue session";
					logger.debug("Session resumed");
					if (idleTask.isScheduled())
						idleTask.cancel();
					sessionTimeoutTask.cancel();
					sessionIdle = false;
				}

				// No session open: create one and report its start before the activity report
				// below.
				if (sessionId == null) {
					sessionId = newId();

					Report addActivity = new Report("startSession");
					addActivity.put("infoid", infoId);
					addActivity.put("sid", sessionId);

					eventSink.send(addActivity);

					if ( name == null) {
						logger.info("Session started (default activity)");
					}
					else
						logger.info("Session started");

					InternalClientChannel.getInstance().sessionStarted(packageName);
				}

				// changed name or extras ?
				String extrasJSON = extras == null ? null : BundleToJSON.toString(extras);
				// String.valueOf makes null comparable as "null"; the same name and extras as the
				// current activity send no new report.
				if (!String.valueOf(name).equals(String.valueOf(activityName))
						|| !String.valueOf(extrasJSON).equals(
								String.valueOf(activityExtras))) {
					activityName = name;
					activityExtras = extrasJSON;

					// Send activity with the session ID
					Report addActivity = new Report("activity");
					addActivity.put("id", newId());
					addActivity.put("sid", sessionId);
					addActivity.put("name", name);

					checkKeys("startActivity", extras);
					addActivity.putAll(extras);
					logger.info("Activity '" + (name == null?"default":name) + "' started");
					eventSink.send(addActivity);
				}
			}
		});
	}

	@Override
	public final void endActivity() {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				// Ending needs an open session that is not already idle.
				if (sessionId == null) {
					throw new IllegalStateException("Cannot end activity, no activity started");
				} else if (sessionIdle) {
					throw new IllegalStateException("Activity already ended (session is idle), this is not an error if you see this when leaving a tab activity.");
				} else {
					scheduleSessionEnd();
				}
			}
		});
	}

	/**
	 * Example with sessionTimeout 10000: idle report after 1000 ms, session end after 10000 ms.
	 * Because open() floors the timeout at 1000 ms, the end is never scheduled before the idle
	 * report.
	 */
	final void scheduleSessionEnd() {
		String message = packageName + " ending session in " + sessionTimeout + " ms";
		// Set timer of IDLE too.
		this.scheduler.schedule(sessionTimeoutTask, sessionTimeout);
		sessionIdle = true;
		this.scheduler.schedule(idleTask, 1000);

		logger.debug("Session will be idle in 1000 ms");
		logger.debug("Session will be ended in " + sessionTimeout + " ms");
	}

	@Override
	public final void startJob(final String name, final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				checkName(name, "startJob", true);

				// Every start gets a fresh id stored under the job name, so starting a name again
				// replaces the id that endJob and job events will use.
				String jobId = newId();

				Report addActivity = new Report("startJob");
				addActivity.put("infoid", infoId);
				addActivity.put("jobid", jobId);
				addActivity.put("name", name);

				checkKeys("startJob", extras);
				addActivity.putAll(extras);
				// jobId must be stored
				jobsPrefs.edit().putString(name, jobId).commit();
  				logger.info("Job '" + name + "' started");
				eventSink.send(addActivity);
			}
		});
	}

	@Override
	public final void endJob(final String name) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				// Unknown job names throw; the entry is removed before the end report is sent.
				String jobId = jobsPrefs.getString(name, null);
				if (jobId == null) {
					throw new IllegalArgumentException("Cannot end job '"
							+ name + "' : not started");
				}
				jobsPrefs.edit().remove(name).commit();

				logger.info("Job '" + name + "' ended");

				endJobWith(jobId);
			}
		});
	}

	@Override
	public final void sendEvent(final String name, final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				// Plain events carry infoId and location but no session or job id.
				checkName(name, "sendEvent", true);
				Report addActivity = new Report("event");
				addActivity.put("id", newId());
				addActivity.put("infoid", infoId);
				addLocationToEvent(addActivity);
				addActivity.put("name", name);

				checkKeys("sendEvent", extras);
				addActivity.putAll(extras);
				logger.info("Event '" + name + "' triggered");
				eventSink.send(addActivity);
			}
		});
	}

	@Override
	public final void sendSessionEvent(final String name, final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				checkName(name, "sendSessionEvent", true);
				// Session events require an open session; an idle session still counts as open.
				if (sessionId == null) {
					throw new IllegalStateException(
							"Cannot send session event: session not started");
				}
				Report addActivity = new Report("event");
				addActivity.put("id", newId());
				addActivity.put("infoid", infoId);
				addLocationToEvent(addActivity);
				addActivity.put("sid", sessionId);
				addActivity.put("name", name);

				checkKeys("sendSessionEvent", extras);
				addActivity.putAll(extras);
				logger.info("Event '" + name + "' (for Session) triggered");
				eventSink.send(addActivity);
			}

		});
	}

	@Override
	public final void sendJobEvent(final String name, final String jobName,
			final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				checkName(name, "sendJobEvent", true);
				// The job name is resolved to the id stored by startJob; unknown names throw.
				String jobId = jobsPrefs.getString(jobName, null);
				if (jobId == null) {
					throw new IllegalArgumentException(
							"Cannot send job event, no such job: '" + jobName
									+ "'");
				}
				Report addActivity = new Report("event");
				addActivity.put("id", newId());
				addActivity.put("infoid", infoId);
				addLocationToEvent(addActivity);
				addActivity.put("jobid", jobId);
				addActivity.put("name", name);

				checkKeys("sendJobEvent", extras);
				addActivity.putAll(extras);
				logger.info("Event '" + name + "' (for Job '" + jobName
						+ "') triggered");
				eventSink.send(addActivity);
			}
		});
	}

	@Override
	public final void sendError(final String name, final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				checkName(name, "sendError", true);
				Report addActivity = new Report("error");
				addActivity.put("id", newId());
				addActivity.put("infoid", infoId);
				addLocationToEvent(addActivity);
				addActivity.put("name", name);

				checkKeys("sendError", extras);
				addActivity.putAll(extras);
				logger.info("Error '" + name + "' triggered");
				eventSink.send(addActivity);
			}
		});
	}

	@Override
	public final void sendSessionError(final String name, final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				checkName(name, "sendSessionError", true);
				if (sessionId == null) {
					throw new IllegalStateException(
							"Cannot send session error: session not started");
				}
				Report addActivity = new Report("error");
				addActivity.put("id", newId());
				addActivity.put("infoid", infoId);
				addLocationToEvent(addActivity);
				addActivity.put("sid", sessionId);
				addActivity.put("name", name);

				checkKeys("sendSessionError", extras);
				addActivity.putAll(extras);
				logger.info("Error '" + name + "' (for Session) triggered");
				eventSink.send(addActivity);
			}
		});
	}

	@Override
	public final void sendJobError(final String name, final String jobName,
			final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				checkName(name, "sendJobError", true);
				String jobId = jobsPrefs.getString(jobName, null);
				if (jobId == null) {
					throw new IllegalArgumentException(
							"Cannot send job error, no such job: '" + jobName
									+ "'");
				}
				Report addActivity = new Report("error");
				addActivity.put("id", newId());
				addActivity.put("infoid", infoId);
				addLocationToEvent(addActivity);
				addActivity.put("jobid", jobId);
				addActivity.put("name", name);

				checkKeys("sendJobError", extras);
				addActivity.putAll(extras);
				logger.info("Error '" + name + "' (for Job '" + jobName
						+ "') triggered");
				eventSink.send(addActivity);
			}
		});
	}

	@Override
	public void sendXMPPMessage(final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				// A "to" entry is required; the other fields are copied as found in the bundle.
				if (!extras.containsKey("to")) {
					throw new IllegalArgumentException(
							"sendMessage: missing 'to' parameter");
				}

				Message message = new Message(extras.getString("to"));
				message.setId(extras.getString("id"));
				message.setSubject(extras.getString("subject"));
				message.setThread(extras.getString("thread"));
				message.setBody(extras.getString("body"));
				try {
					// A type that fails to parse is ignored and the message keeps whatever type it
					// had.
					message.setType(Message.Type.parse(extras.getString("type")));
				} catch (RuntimeException e) {
					// Ignore invalid type
				}

				Bundle payloads = extras.getBundle("extensions");
				if (payloads != null) {
					// Each string in the extensions bundle is parsed as one extension; a parse or
					// read failure becomes IllegalArgumentException, which runOnHandler logs.
					for (String id : payloads.keySet()) {
						try {
							message.addExtension(new Extension(payloads
									.getString(id)));
						} catch (XmlPullParserException e) {
							throw new IllegalArgumentException(e);
						} catch (IOException e) {
							throw new IllegalArgumentException(e);
						}
					}
				}

				eventSink.send(message);
			}
		});
	}

	@Override
	public void sendMessageToDevice(final String deviceId, final String key, final String value) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				eventSink.sendToDevice(deviceId, key, value);
			}
		});
	}

	@Override
	public final String getDeviceId() {
		return deviceId;
	}

	@Override
	public final void sendAppInfo(final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				Report addActivity = new Report("appInfo");
				String jSON = BundleToJSON.toString(extras);
				// JSON over 1024 characters is rejected before the keys are checked.
				if (jSON.length() > 1024) {
					throw new IllegalArgumentException("appInfo data is limited to 1024 characters.");
				}
				checkKeys("sendAppInfo", extras);
				addActivity.setPayload(jSON);
				logger.info("AppInfo triggered: " + jSON);
				eventSink.send(addActivity);
			}
		});
	}

	@Override
	public final Bundle getInfo() {
		// The one-element array lets the task write the copy that this method returns.
		final Bundle[] data = new Bundle[] { new Bundle() };
		FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
			@Override
			public final void run() {
				data[0].putAll(info);
			}
		}, null);
		runOnHandler(task);
		try {
			// Blocks until the main thread has run the task, which runs inline when already on it;
			// on failure or cancellation an empty bundle is returned.
			task.get();
		} catch (Exception e) {
			String message = packageName + ".getInfo() failed";
		}
		return data[0];
	}

	@Override
	public final void sendC2DMRegistrationId(String registrationId, boolean gcm) {
		// The flag picks the token type; checks and sending happen in registerNativePush.
		CapptainNativePushToken token = new CapptainNativePushToken(
				registrationId,
				gcm ? CapptainNativePushToken.Type.GCM : CapptainNativePushToken.Type.C2DM);
		registerNativePush(token);
	}

	@Override
	public final void sendReachFeedback(final String kind,
			final String contentId, final String status, final Bundle extras) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				Report evt = new Report("reach");
				evt.put("kind", kind);
				evt.put("contentid", contentId);
				evt.put("status", status);
				String payload;
				// The payload is set only when extras are given.
				if (extras == null) {
					payload = null;
				} else {
					payload = BundleToJSON.toString(extras);
					evt.setPayload(payload);
				}
				logger.info("Reach feedback: kind=" + kind + " contentid="
						+ contentId + " status=" + status + " extras="
						+ payload);
				eventSink.send(evt);
			}
		});
	}

	@Override
	public void configure(final CapptainConfiguration configuration) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				// Replaces all saved configuration with the current version code, so the next
				// open() sees no version change and keeps the new appId.
				SharedPreferences.Editor editor = configPrefs.edit();
				editor.clear();
				editor.putInt("versionCode", versionCode);
				if (configuration != null) {
					editor.putString("appId", configuration.getAppId());
				}
				editor.commit();


				// Re-reads the appId so the sink uses the stored value at once.
				updateAppId(CapptainUtils
						.getMetaData(CapptainContext.getContext(), packageName));

			}
		});
	}

	@Override
	public void registerNativePush(final CapptainNativePushToken token) {
		runOnHandler(new Runnable() {
			@Override
			public final void run() {
				// The token must be non-empty and have a type before it is sent.
				if (TextUtils.isEmpty(token.getToken())) {
					throw new IllegalArgumentException(
							"token value must not be empty.");
				}
				if (token.getType() == null) {
					throw new IllegalArgumentException("token type is invalid.");
				}
				eventSink.send(token);
			}
		});
	}

	/* ==== Binder registry Receiver ==== */
	@Override
	public void onChannelUnboundAndFlushed2() {
		String message = "Binder " + packageName + " " + state
				+ ".onChannelUnboundAndFlushed()";
		// In closing this leads to closed; other states handle it through their base behaviour.
		state = state.onChannelUnboundAndFlushed();
	}

	/**
	 * This is not the "App Info" but network stuff.
	 */
	public void onNetworkStateUpdated2(Bundle value) {
		// Stored before the transition so updateInfo, when the state calls it, merges the new
		// values.
		this.networkState = value;

		String message = "Binder " + packageName + " " + state
				+ ".onNetworkStateUpdated()";
		state = state.onNetworkStateUpdated();
	}

	public void onBinderClosed() {
		// Ends the open session and every stored job.
		endSessionAndJobs();
	}

	@Override
	protected final void finalize() {
		String message = "finalize() " + this + " (" + packageName + ")";
	}

}
