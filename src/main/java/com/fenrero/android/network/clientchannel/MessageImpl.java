/*
 * Immutable message value. The type is required and the content may be null. The short constructor
 * gives ttl 0 (never expires) and no guaranteed delivery.
 */
package com.fenrero.android.network.clientchannel;

import com.google.common.base.Preconditions;

/**
 * Plain {@link Message}.
 *
 * @param <T> the content type.
 */
public class MessageImpl<T> implements Message<T> {

	private final String type;
	private final T content;
	private final long ttl;
	private final boolean guaranteedDelivery;

	public MessageImpl(final String aType, final T aContent) {
		this(aType, aContent, 0L, false);
	}

	public MessageImpl(final String aType, final T aContent, final long aTtl, final boolean isGuaranteed) {
		Preconditions.checkNotNull(aType, "aType cannot be null");
		type = aType;
		content = aContent;
		ttl = aTtl;
		guaranteedDelivery = isGuaranteed;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public T getContent() {
		return content;
	}

	@Override
	public long getTtl() {
		return ttl;
	}

	@Override
	public boolean isGuaranteedDelivery() {
		return guaranteedDelivery;
	}

	@Override
	public String toString() {
		// Prints the content through its own toString, so a large content makes a long log line.
		return "Message [type=" + type + ", content=" + content + ", ttl=" + ttl + ", guaranteed=" + guaranteedDelivery + "]";
	}
}
