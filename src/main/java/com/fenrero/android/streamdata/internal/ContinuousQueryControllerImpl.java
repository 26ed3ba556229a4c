/*
 * Drives one continuous query through STOPPED, OUT_OF_SYNC and IN_SYNC. start() registers with the
 * manager, takes a bucket for the query, subscribes to the changes, exception and stop channels,
 * listens for client channel state broadcasts, sends the start message and reads the local bucket
 * asynchronously. Responses carrying this query's identifier move the controller to IN_SYNC and
 * apply their change set to the bucket, replacing the bucket when the server names a different
 * one. Server exceptions, local errors and disconnections drop it back to OUT_OF_SYNC. Listener
 * notifications are posted to the handler. stop() undoes what start() set up and is only allowed
 * once start() has run.
 */
package com.fenrero.android.streamdata.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.fenrero.android.broadcast.ClientChannelIntent;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.MessageImpl;
import com.fenrero.android.network.clientchannel.internal.MessageSender;
import com.fenrero.android.network.clientchannel.internal.Subscription;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryError;
import com.fenrero.android.streamdata.Query;
import com.fenrero.android.streamdata.internal.operation.ChangeSet;

import java.util.Set;

/** Continuous Query controller implementation. */
final class ContinuousQueryControllerImpl implements ContinuousQueryController {

	/** Default id. */
	protected static final Integer DEFAULT_ID = 21;

	/**
	 * Receives this controller in register() during start() and in unregister() during stop().
	 */
	private final InternalResolvers manager;

	/** Subscription to the change channel. */
	private Subscription<ContinuousResponse> changesChannel;

	/** Subscription to the exception channel. */
	private Subscription<ExceptionContainer> exceptionChannel;

	/** Subscription to the stop channel. */
	private Subscription<Integer> stoppedChannel;

	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructed the controller. That thread must have a Looper, and every posted notification
	 * runs on it.
	 */
	final Handler handler;

	/** The manager that will create buckets associated to this controller. */
	private final BucketManager bucketManager;

	/** The instance of the current Client Channel associated to this controller. */
	private final com.fenrero.android.network.clientchannel.internal.ClientChannel2 clientChannel;

	/** The associated query identifier. */
	private final int queryIdentifier;

	/** The associated query. */
	private final Query query;

	/** The state of this controller. */
	SyncStatus status;

	/** The bucket associated to this controller. */
	private Bucket bucket;

	/** Listeners of this controller. */
	final Set<Callback> listeners;

	/** The receiver of state changes. */
	private final StateReceiver stateReceiver;

	/** Message Sender. */
	private MessageSender<Object> messageChannel;

	/** The current Context. */
	private final Context context;

	/**
	 * Constructs a new {@code ContinuousQueryControllerImpl}.
	 * @param aContext a Context instance
	 * @param aContinuousQueryManager the manager of this controller
	 * @param aBucketManager the bucket manager associated to this controller
	 * @param aClientChannel the client channel associated to this controller 
	 * @param anIdentifier the identifier of the associated query
	 * @param aQuery the associated query
	 */
	protected ContinuousQueryControllerImpl(final Context aContext, final InternalResolvers aContinuousQueryManager, final BucketManager aBucketManager, final com.fenrero.android.network.clientchannel.internal.ClientChannel2 aClientChannel,
			final int anIdentifier, final Query aQuery) {
		super();
		
		// A null argument fails here with a NullPointerException before any field is assigned. The
		// identifier is a primitive and needs no check.
		Preconditions.checkNotNull(aContext, "aBucketManager cannot be null");
		Preconditions.checkNotNull(aContinuousQueryManager, "aContinuousQueryManager cannot be null");
		Preconditions.checkNotNull(aBucketManager, "aBucketManager cannot be null");
		Preconditions.checkNotNull(aClientChannel, "aClientChannel cannot be null");
		Preconditions.checkNotNull(aQuery, "aQuerycannot be null");

		this.handler = new Handler();
		this.context = aContext;
		this.manager = aContinuousQueryManager;
		this.bucketManager = aBucketManager;
		this.clientChannel = aClientChannel;
		this.queryIdentifier = anIdentifier;
		this.query = aQuery;
		// STOPPED is the only status from which start() is allowed, and the EMPTY bucket fills the
		// bucket field until start() asks the bucket manager for a real one.
		this.status = SyncStatus.STOPPED;
		this.bucket = Bucket.EMPTY;
		// A hash set, so adding the same callback twice returns false on the second call and keeps
		// a single entry.
		this.listeners = Sets.newHashSet();
		this.stateReceiver = new StateReceiver();
	}

	@Override
	public final boolean addListener(final Callback aCallback) {
		Preconditions.checkNotNull(aCallback, "aCallback cannot be null");
		return listeners.add(aCallback);
	}

	@Override
	public final boolean removeListener(final Callback aCallback) {
		Preconditions.checkNotNull(aCallback, "aCallback cannot be null");
		return listeners.remove(aCallback);
	}

	@Override
	public final void start() {
		// A second start() without a stop() in between throws IllegalStateException.
		Preconditions.checkState(status == SyncStatus.STOPPED, 
				"Controller for query %s status is %s (!= STOPPED). Could not start.",
				this.query, this.status);

		Logger.d("CQController", "Start %s", this.query);

		// The status leaves STOPPED before the subscriptions open, because onResponse and
		// handleError ignore everything that arrives while the status is STOPPED.
		status = SyncStatus.OUT_OF_SYNC;
		manager.register(this);

		bucket = bucketManager.getBucket(query);
		Preconditions.checkNotNull(bucket, "bucket cannot be null");

		// The sender is created even while disconnected, because sendStart() and stop() use it
		// later.
		messageChannel = clientChannel.createSender(ClientChannel.DeliveryMode.NOT_GUARANTEED_DELIVERY);
		changesChannel = clientChannel.subscribe("changes");
		changesChannel.addListener(new ChangesListener(this));
		exceptionChannel = clientChannel.subscribe("exception");
		exceptionChannel.addListener(new ExceptionListener(this));
		stoppedChannel = clientChannel.subscribe("query".concat(".stopped"));
		stoppedChannel.addListener(new StoppedListener(this));

		final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		// The receiver stays registered until stop(), so connection changes are handled for the
		// whole life of the query.
		broadcastManager.registerReceiver(stateReceiver, new IntentFilter("com.fenrero.android.network.clientchannel.ActionStateChanged"));

		// Nothing is sent while the channel is down. A later CONNECTED broadcast calls sendStart()
		// again.
		sendStart();

		// Local bucket contents are read in parallel with the server round trip, and
		// QueryBucketListener posts the resulting cursor to the handler.
		bucket.queryAsync(new QueryBucketListener(this));
	}

	@Override
	public final void stop() {
		// stop() on a stopped controller throws IllegalStateException.
		Preconditions.checkState(status != SyncStatus.STOPPED, "Controller for query %s is already stopped.", this.query);

		Logger.d("CQController", "Stop %s", this.query);
		// The stop message carries only the query identifier and is skipped when the channel is
		// not connected.
		if (clientChannel.isConnected()) {
			final String type = "query".concat(".stop");
			final MessageImpl<Integer> message = new MessageImpl<>(type, queryIdentifier);

			Logger.d("CQController", "Send %s", message);
			messageChannel.send(message);
		}

		final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		broadcastManager.unregisterReceiver(stateReceiver);

		changesChannel.unsubscribe();
		exceptionChannel.unsubscribe();
		stoppedChannel.unsubscribe();

		// From here on, onResponse and handleError return early, so callbacks that arrive late are
		// logged and dropped.
		this.status = SyncStatus.STOPPED;
		this.handler.post(new NotifyStoppedRunnable(this));

		manager.unregister(this);

		// The bucket is detached without reset(), unlike in handleError.
		bucket = Bucket.EMPTY;
	}

	/**
	 * Example: the status is OUT_OF_SYNC, the bucket id is "a" and the response names "b". The old
	 * bucket is reset, a new bucket is created for "b", the id check passes and the change set is
	 * applied with initialSync true.
	 */
	protected final void onResponse(final ContinuousResponse aContinuousResponse) {
		if (status == SyncStatus.STOPPED) {
			Logger.v("CQController", "Received a response for a stopped query %s", aContinuousResponse);
			return;
		}
		
		Preconditions.checkNotNull(aContinuousResponse, "aContinuousResponse cannot be null");
		Preconditions.checkNotNull(aContinuousResponse.getIdentifier(), "bucketId associated to aContinuousResponse cannot be null");
		Preconditions.checkNotNull(aContinuousResponse.getChangeSet(), "changeSet associated to aContinuousResponse cannot be null");
		Preconditions.checkNotNull(bucket, "bucket cannot be null");

		// The Integer identifier is compared by value against the unboxed query identifier.
		// Responses for other queries are only logged.
		if (aContinuousResponse.getIdentifier().equals(queryIdentifier)) {
			Logger.d("CQController", "Received %s", aContinuousResponse);

			// Apply changes.
			final ChangeSet changeSet = aContinuousResponse.getChangeSet();

			try {
				boolean initialSync = false;

				// Only the first response after a start, failure or disconnection takes this path,
				// so the ChangeSetListener is told whether this set completes an initial sync.
				if (status == SyncStatus.OUT_OF_SYNC) {

					// Get the response bucket Id.
					final String responseBucketId = aContinuousResponse.getBucketId();
					Preconditions.checkArgument(org.apache.commons.lang.StringUtils.isNotBlank(responseBucketId), "aBucketId cannot be blank");

					Preconditions.checkNotNull(bucket, "bucket cannot be null");

					// IN_SYNC is set before the change is applied. If a later step throws,
					// handleError sets OUT_OF_SYNC again.
					status = SyncStatus.IN_SYNC;
					initialSync = true;
					if (!responseBucketId.equals(bucket.getBucketId())) {
						// The old bucket is reset, and the field is then replaced by a bucket that
						// the manager creates for the server's id.
						bucket = bucket.reset();
						bucket = bucketManager.createBucket(query, responseBucketId);
					}
				}

				// When already IN_SYNC, a response for another bucket throws here. The outer catch
				// turns that into a failure with status OUT_OF_SYNC, so the next response
				// recreates the bucket.
				Preconditions.checkState(bucket.getBucketId().equals(aContinuousResponse.getBucketId()), "Wrong Bucket ID! Response %s is not applicable to bucket %s", aContinuousResponse, bucket);

				Preconditions.checkNotNull(changeSet, "aChangeSet cannot be null");
				Preconditions.checkNotNull(bucket, "bucket cannot be null");

				// Only exceptions thrown synchronously are caught here. Asynchronous failures
				// reach handleError through ChangeSetListener.onError.
				try {
					bucket.applyChangeSetAsync(changeSet, new ChangeSetListener(this, initialSync));
				} catch (final Exception e) {
					handleError(e);
				}

			} catch (final Exception ex) {
				handleError(ex);
			}
		} else {
			Logger.d("CQController", "Not matching [%s] ContinuousResponse %s", queryIdentifier, aContinuousResponse);
		}
	}

	protected final void onException(final ExceptionContainer aExceptionContainer) {
		
		Preconditions.checkNotNull(aExceptionContainer, "aExceptionContainer cannot be null");
		// Content that is not a ContinuousQueryError throws IllegalArgumentException, and errors
		// for other identifiers are ignored.
		Preconditions.checkArgument((aExceptionContainer.getContent() instanceof ContinuousQueryError), "aExceptionContainer must contain a ContinuousQueryError");

		final ContinuousQueryError error = (ContinuousQueryError) aExceptionContainer.getContent();
		if (error.getIdentifier() == queryIdentifier) {

			onFailure(aExceptionContainer);
		}
	}


	protected final void onStopped(final Integer aContinuousQueryStopped) {
		Preconditions.checkNotNull(aContinuousQueryStopped, "aExceptionContainer cannot be null");

		// The Integer is unboxed, so the comparison is by value. A match runs the full stop()
		// sequence.
		if (aContinuousQueryStopped == queryIdentifier) {
			stop();
		}
	}

	/**
	 * Send the query content to the server on a "query.start" type channel.
	 */
	private void sendStart() {
		// The start message carries the query, its identifier and the current bucket's id and
		// revision. When disconnected, nothing is sent.
		Preconditions.checkNotNull(bucket, "bucket cannot be null");

		if (clientChannel.isConnected()) {
			final String type = "query".concat(".start");
			final PackagedContinuousQuery content = new PackagedContinuousQuery(query, queryIdentifier, bucket.getBucketId(), bucket.getRevision());
			final MessageImpl<PackagedContinuousQuery> message = new MessageImpl<>(type, content);

			Logger.d("CQController", "Send %s", message);
			messageChannel.send(message);
		}
	}

	/**
	 * Declare this controller as failed and notify the listeners.
	 * @param aExceptionContainer An exception container.
	 */
	private void onFailure(final ExceptionContainer aExceptionContainer) {
		Logger.i("CQController", "Failure %s %s", query, aExceptionContainer);
		// The query stays registered and subscribed. Going back to OUT_OF_SYNC makes the next
		// matching response run the initial-sync path.
		status = SyncStatus.OUT_OF_SYNC;
		handler.post(new NotifyFailureRunnable(this, aExceptionContainer));
	}

	void handleError(final Throwable th) {
		// Errors are ignored once stopped. Otherwise they are wrapped with code 300 and the bucket
		// is reset before the shared failure path runs.
		if (status == SyncStatus.STOPPED) {
			Logger.v("CQController", "Received an exception for a stopped query %s", th);
			return;
		}
		
		Preconditions.checkNotNull(bucket, "bucket cannot be null");

		final ExceptionContainer exceptionContainer = new ExceptionContainer(Integer.valueOf(300), String.format("Exception %s caught on %s", th, this));
		bucket.reset();

		onFailure(exceptionContainer);
	}

	@Override
	public final String toString() {
		return "ContinuousQueryControllerImpl [query=" + query + ", status=" + status + "]";
	}

	@Override
	public final Query getQuery() {
		return query;
	}

	@Override
	public final SyncStatus getStatus() {
		return status;
	}

	/** State receiver. */
	final class StateReceiver extends BroadcastReceiver {

		/** Constructor. */
		public StateReceiver() {}

		/** The controller this receiver belongs to. */
		ContinuousQueryControllerImpl getController() {
			// Gives other code access to the enclosing controller.
			return ContinuousQueryControllerImpl.this;
		}

		@Override
		public final void onReceive(Context aContext, Intent anIntent) {
			// Any other intent type throws IllegalArgumentException.
			Preconditions.checkArgument((anIntent instanceof ClientChannelIntent), "Unexpected intent type %s", anIntent.getClass().getName());

			final ClientChannelIntent ccIntent = (ClientChannelIntent) anIntent;

			// Reference comparison, so only broadcasts about this controller's own channel
			// instance are handled.
			if (ccIntent.getClientChannel() == clientChannel) {
				switch (ccIntent.getClientChannelState()) {
				case REJECTED:
				case DISCONNECTED:
					Logger.d("CQController", "Channel is disconnected.");
					// Marking the controller out of sync makes the first response after
					// reconnection go through the initial-sync path.
					status = SyncStatus.OUT_OF_SYNC;

					handler.post(new NotifyDisconnectedRunnable(this));

					break;
				case CONNECTED:
					Logger.d("CQController", "Channel is connected : restart continuous query %s", query);
					// A reconnection after stop() sends nothing.
					if(status != SyncStatus.STOPPED) {
						sendStart();
					}
					break;
				case SESSION_OPENED: // Nothing to do in this case.
					break;
				default:
					// Any state not listed above throws IllegalStateException.
					throw new IllegalStateException(String.format("Unhandled client channel state %s", ccIntent.getClientChannelState()));
				}
			}
		}
	}
}
