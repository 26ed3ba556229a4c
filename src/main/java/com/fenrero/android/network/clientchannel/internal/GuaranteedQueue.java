package com.fenrero.android.network.clientchannel.internal;

/**
 * Outgoing guaranteed messages: numbered, kept until the server acknowledges them and resent after
 * a reconnection. It also keeps the read acknowledgement of incoming guaranteed messages.
 */
public interface GuaranteedQueue extends ImmediateQueue {

	/** Everything below that sequence was received by the server; resend from it. */
	void markSent(long aSeq);

	/** Everything below that sequence was received by the server. */
	void acknowledge(long aSeq);

	/** The next server sequence expected. */
	long getReadAckSeq();

	/** Records that the server message of that sequence was read. */
	void setReadAckSeq(long aSeq);

	/** Drops every pending message and restarts the numbering. */
	void reset(long aFirst, long aReadAckSeq);
}
