/*
 * Immutable triple of type name, date and root primitive. Both constructors end in the
 * three-argument one, which rejects a null type or root with NullPointerException.
 */
package com.fenrero.android.protocol.primitive;

import com.google.common.base.Preconditions;

/**
 * A typed and dated root primitive: the envelope of a frame, and the inner payload of a MESSAGE.
 */
public final class MttObject {

	private final String type;
	private final long date;
	private final MttPrimitive root;

	/** Dated now. */
	public MttObject(final String aType, final MttPrimitive aRoot) {
		// Uses the build time in milliseconds since the epoch as the date.
		this(aType, System.currentTimeMillis(), aRoot);
	}

	public MttObject(final String aType, final long aDate, final MttPrimitive aRoot) {
		Preconditions.checkNotNull(aType, "aType cannot be null");
		Preconditions.checkNotNull(aRoot, "aRoot cannot be null");
		type = aType;
		date = aDate;
		root = aRoot;
	}

	public final String getType() {
		return type;
	}

	public final long getDate() {
		return date;
	}

	public final MttPrimitive getRoot() {
		return root;
	}

	@Override
	public final String toString() {
		return "MttObject [type=" + type + ", date=" + date + ", root=" + root + "]";
	}
}
