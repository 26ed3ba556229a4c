/*
 * Immutable pair of a reason text and an integer code; the code is matched against RejectCode
 * ordinals.
 */
package com.fenrero.android.protocol.message;

/**
 * REJECT: the server refuses the connection, with a reason and a code.
 */
public final class RejectMessage extends Message2 {

	/** Reject codes whose ordinal the code is compared with. */
	public enum RejectCode {
		/** The server is busy: the client only reconnects later, and tells nobody. */
		TRY_LATER
	}

	private final String reason;
	/**
	 * Compared with an ordinal, so code 0 matches TRY_LATER. Inserting a constant before TRY_LATER
	 * would shift which code means try later.
	 */
	private final int errorCode;

	public RejectMessage(final String aReason, final int anErrorCode) {
		reason = aReason;
		errorCode = anErrorCode;
	}

	public final String getReason() {
		return reason;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	@Override
	public final MttCode getType() {
		return MttCode.REJECT;
	}

	@Override
	public final String toString() {
		return "RejectMessage [reason=" + reason + ", errorCode=" + errorCode + "]";
	}
}
