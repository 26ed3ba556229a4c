/*
 * Wraps a client channel state change in an intent with the fixed state-changed action. The
 * channel and its new state are held as plain Java fields read through the getters. Only the
 * optional data map is copied into the intent's extras, and each value is stored there as an int
 * or a String.
 */
package com.fenrero.android.broadcast;

import android.content.Intent;

import com.google.common.base.Preconditions;
import com.fenrero.android.network.clientchannel.ClientChannel;

import java.util.Collections;
import java.util.Map;

/**
 * Local broadcast sent by a client channel when its state changes. The channel itself travels in
 * the intent object, so receivers must get it through LocalBroadcastManager.
 */
public class ClientChannelIntent extends Intent {

	public static final String ACTION_STATE_CHANGED = "com.fenrero.android.network.clientchannel.ActionStateChanged";

	/** States of a client channel. */
	public enum ClientChannelState {
		SESSION_OPENED, CONNECTED, DISCONNECTED, REJECTED
	}

	private final ClientChannel clientChannel;
	private final ClientChannelState clientChannelState;

	public ClientChannelIntent(final ClientChannel aClientChannel, final ClientChannelState aState) {
		// Passes an empty map, so this form adds no extras at all.
		this(aClientChannel, aState, Collections.<String, Object> emptyMap());
	}

	public ClientChannelIntent(final ClientChannel aClientChannel, final ClientChannelState aState,
			final Map<String, Object> aData) {
		super(ACTION_STATE_CHANGED);
		Preconditions.checkNotNull(aClientChannel, "aClientChannel cannot be null");
		Preconditions.checkNotNull(aState, "aState cannot be null");
		Preconditions.checkNotNull(aData, "aData cannot be null");
		clientChannel = aClientChannel;
		clientChannelState = aState;
		// The data (for REJECTED: RejectCode and RejectMessage) travels as extras.
		for (final Map.Entry<String, Object> entry : aData.entrySet()) {
			// Integers keep their int type, so receivers can read them with getIntExtra. Any other
			// non-null value is stored as its toString() text, and null values are skipped. For
			// example {RejectCode=3, RejectMessage=null} yields only the int extra RejectCode=3.
			if (entry.getValue() instanceof Integer) {
				putExtra(entry.getKey(), ((Integer) entry.getValue()).intValue());
			} else if (entry.getValue() != null) {
				putExtra(entry.getKey(), entry.getValue().toString());
			}
		}
	}

	public ClientChannel getClientChannel() {
		return clientChannel;
	}

	public ClientChannelState getClientChannelState() {
		return clientChannelState;
	}
}
