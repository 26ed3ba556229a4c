/*
 * Static entry point that checks its inputs and hands them to InternalResolvers. That constructor
 * registers the wire types and may purge the bucket database before build returns.
 */
package com.fenrero.android.streamdata;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.internal.InternalClientChannel;
import com.fenrero.android.streamdata.internal.InternalResolvers;

/**
 * Builds the continuous query factory of a channel, with its local buckets in the SQLite database
 * of the given name.
 */
public final class ContinuousQueryFactoryBuilder {

	/** Size above which (three quarters of it) the bucket database is purged when the factory is built. */
	private static final long MAX_DATABASE_SIZE = 20L * 1024 * 1024;

	/**
	 * Private, so the class only serves its static build method.
	 */
	private ContinuousQueryFactoryBuilder() {
	}

	/**
	 * Must be called on a thread with a Looper (the main thread): the controllers notify their
	 * listeners on it.
	 */
	public static ContinuousQueryFactory build(final String aDatabaseName, final Context aContext, final ClientChannel aChannel) {
		Preconditions.checkNotNull(aContext, "aContext cannot be null");
		// A null channel also fails the instanceof test, so it is reported as
		// IllegalArgumentException, not NullPointerException.
		Preconditions.checkArgument(aChannel instanceof InternalClientChannel, "Unsupported channel %s", aChannel);
		// 20 MiB is 20,971,520 bytes, so the purge threshold is 15,728,640 bytes. The application
		// context is passed on instead of the caller's context.
		return new InternalResolvers(aDatabaseName, MAX_DATABASE_SIZE, aContext.getApplicationContext(),
				(InternalClientChannel) aChannel);
	}
}
