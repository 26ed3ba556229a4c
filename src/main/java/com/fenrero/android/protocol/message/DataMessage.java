/*
 * Holds one application message: the inner object and the priority are fixed at construction,
 * while the delivery slots are plain mutable fields. The encoder, the decoder and the channel each
 * reach these fields through their own accessor names. The timestamp starts at the creation time,
 * and every other slot starts at zero or false until a setter fills it. Nothing is synchronized,
 * so a message passed between threads needs ordering from outside.
 */
package com.fenrero.android.protocol.message;

import com.fenrero.android.protocol.primitive.MttObject;

/**
 * MESSAGE: an application message (its typed inner object) with its delivery slots. Wire slots, in
 * order: sequence (0 when not guaranteed), timestamp from the client / acknowledgement from the
 * server, guaranteed flag, time to live in milliseconds (0 = never expires), inner object.
 * <p>
 * The encoder reads the slots as id, timestamp, acknowledged, expiration and payload; the decoder
 * writes them as nonce, message id, defer activation and message index; the channel and its queues
 * use sequence, ack, guaranteed and ttl. Each set of names stands for the same slots.
 */
public final class DataMessage extends Message2 {

	/**
	 * Not checked for null; toString prints a null type in that case instead of failing.
	 */
	private final MttObject object;
	/**
	 * Fixed at construction; no setter changes it.
	 */
	private final byte priority;
	/**
	 * Zero until set, which the slot order above reads as not guaranteed.
	 */
	private long sequence;
	private long timestamp;
	private long ack;
	private boolean guaranteed;
	private long ttl;

	public DataMessage(final MttObject anObject, final byte aPriority) {
		object = anObject;
		priority = aPriority;
		// Defaults to the local clock in milliseconds at creation; setDate replaces it.
		timestamp = System.currentTimeMillis();
	}

	public final MttObject getObject() {
		return object;
	}

	public final MttObject getPayload() {
		return object;
	}

	public final byte getPriority() {
		return priority;
	}

	public final long getSequence() {
		return sequence;
	}

	public final void setSequence(final long aSequence) {
		sequence = aSequence;
	}

	public final long getId() {
		return sequence;
	}

	public final void setNonce(final long aNonce) {
		sequence = aNonce;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setDate(final long aDate) {
		timestamp = aDate;
	}

	public final long getAck() {
		return ack;
	}

	public final void setMessageId(final long aMessageId) {
		ack = aMessageId;
	}

	public final boolean isGuaranteed() {
		return guaranteed;
	}

	public final boolean isAcknowledged() {
		return guaranteed;
	}

	public final void setGuaranteed(final boolean isGuaranteed) {
		guaranteed = isGuaranteed;
	}

	public final void setDeferActivation(final boolean isGuaranteed) {
		guaranteed = isGuaranteed;
	}

	public final long getTtl() {
		return ttl;
	}

	public final long getExpiration() {
		return ttl;
	}

	public final void setTtl(final long aTtl) {
		ttl = aTtl;
	}

	public final void setMessageIndex(final long aTtl) {
		ttl = aTtl;
	}

	@Override
	public final MttCode getType() {
		return MttCode.MESSAGE;
	}

	@Override
	public final String toString() {
		// Prints only the inner object's type, not the whole object, and leaves out timestamp and
		// priority.
		return "DataMessage [type=" + (object == null ? null : object.getType()) + ", sequence=" + sequence + ", ack=" + ack
				+ ", guaranteed=" + guaranteed + ", ttl=" + ttl + "]";
	}
}
