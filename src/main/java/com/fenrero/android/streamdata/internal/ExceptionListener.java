/*
 * Adapts the channel's listener interface to one controller: it unwraps each exception message and
 * passes the container on, on the delivering thread.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * Hands the "exception" messages to a controller.
 */
final class ExceptionListener implements MessageListener<ExceptionContainer> {

	private final ContinuousQueryControllerImpl controller;

	ExceptionListener(final ContinuousQueryControllerImpl aController) {
		controller = aController;
	}

	@Override
	public void messageReceived(final Message<ExceptionContainer> aMessage) {
		// Passes the content through as is; no filtering happens here.
		controller.onException(aMessage.getContent());
	}
}
