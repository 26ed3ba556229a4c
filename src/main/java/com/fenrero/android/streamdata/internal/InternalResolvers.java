/*
 * Creates continuous query controllers that share one channel, one bucket manager and the
 * application context, and tracks which of them are running. The constructor first registers the
 * wire names of the query types with the channel, then opens the bucket database and purges it
 * when it is near full, all before any controller exists. Controllers call register and unregister
 * on themselves. Close stops every running controller and then closes the buckets. Identifier
 * allocation and the running set are guarded by the instance lock.
 */
package com.fenrero.android.streamdata.internal;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.internal.InternalClientChannel;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryError;
import com.fenrero.android.streamdata.ContinuousQueryFactory;
import com.fenrero.android.streamdata.Query;
import com.fenrero.android.streamdata.internal.operation.ChangeSet;
import com.fenrero.android.streamdata.internal.operation.Modification;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The continuous query manager of a channel: creates the controllers, gives each its query
 * identifier, keeps the running ones, and owns the local buckets.
 */
public final class InternalResolvers implements ContinuousQueryFactory {

	private final Context context;
	private final BucketManager bucketManager;
	private final InternalClientChannel channel;
	/**
	 * Insertion-ordered, so close stops controllers in the order they registered.
	 */
	private final Set<ContinuousQueryControllerImpl> running = new LinkedHashSet<ContinuousQueryControllerImpl>();
	/**
	 * The next identifier to hand out. The first controller receives DEFAULT_ID and each later one
	 * gets the following value.
	 */
	private int nextIdentifier = ContinuousQueryControllerImpl.DEFAULT_ID;

	public InternalResolvers(final String aDatabaseName, final long aMaxDatabaseSize, final Context anApplicationContext,
			final InternalClientChannel aChannel) {
		Preconditions.checkNotNull(aChannel, "aChannel cannot be null");
		context = anApplicationContext;
		channel = aChannel;
		// Maps each wire type name to its class so the channel can decode and encode these query
		// messages.
		channel.addSerializables(ImmutableMap.<String, Class<?>> builder()
				.put("PackagedContinuousQuery", PackagedContinuousQuery.class)
				.put("ContinuousResponse", ContinuousResponse.class)
				.put("ChangeSet", ChangeSet.class)
				.put("Modification", Modification.class)
				.put("ExceptionContainer", ExceptionContainer.class)
				.put("ContinuousQueryError", ContinuousQueryError.class)
				.build());
		bucketManager = new BucketManagerImpl(aDatabaseName, aMaxDatabaseSize, anApplicationContext);
		// Runs once per factory, before any bucket is used.
		bucketManager.purgeIfFull();
	}

	@Override
	public synchronized ContinuousQueryController newContinuousQueryController(final Query aQuery) {
		Preconditions.checkNotNull(aQuery, "aQuery cannot be null");
		// The post-increment runs under the lock, so two calls never receive the same identifier.
		final int identifier = nextIdentifier++;
		return new ContinuousQueryControllerImpl(context, this, bucketManager, channel, identifier, aQuery);
	}

	/** Called by a controller when it starts. */
	synchronized void register(final ContinuousQueryControllerImpl aController) {
		running.add(aController);
	}

	/** Called by a controller when it stops. */
	synchronized void unregister(final ContinuousQueryControllerImpl aController) {
		running.remove(aController);
	}

	@Override
	public void close() {
		final ImmutableList<ContinuousQueryControllerImpl> controllers;
		synchronized (this) {
			// Copied under the lock and iterated outside it, so controllers that unregister while
			// stopping do not change the list being walked.
			controllers = ImmutableList.copyOf(running);
		}
		for (final ContinuousQueryControllerImpl controller : controllers) {
			// Controllers already stopped are skipped, so stop is not called on them again.
			if (controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				controller.stop();
			}
		}
		Logger.d("ContinuousQueryFactory", "Closing (%s queries stopped)", controllers.size());
		// Closed last, after every running controller has been stopped.
		bucketManager.close();
	}
}
