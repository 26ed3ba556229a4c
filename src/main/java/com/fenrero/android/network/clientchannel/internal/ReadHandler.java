/*
 * Control of a connection's reading thread: start, interrupt, and an idle check against a timeout
 * that can be changed.
 */
package com.fenrero.android.network.clientchannel.internal;

/**
 * The thread that reads the frames of a connection.
 */
interface ReadHandler {

	void start();

	void interrupt();

	/** True when nothing has been read for the idle timeout. */
	boolean isIdle();

	/** @param aTimeout in milliseconds; 0 or less means no timeout. */
	void setIdleTimeout(long aTimeout);
}
