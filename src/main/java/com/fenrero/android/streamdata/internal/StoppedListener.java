/*
 * Adapts the channel's listener interface to one controller by passing the Integer carried by each
 * stopped message to it, on the delivering thread.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * Hands the "query.stopped" messages to a controller.
 */
final class StoppedListener implements MessageListener<Integer> {

	private final ContinuousQueryControllerImpl controller;

	StoppedListener(final ContinuousQueryControllerImpl aController) {
		controller = aController;
	}

	@Override
	public void messageReceived(final Message<Integer> aMessage) {
		// Passed through unchanged; any check on the value is left to onStopped.
		controller.onStopped(aMessage.getContent());
	}
}
