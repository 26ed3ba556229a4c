package com.fenrero.android.streamdata.internal;

import com.google.common.base.Preconditions;
import com.fenrero.android.streamdata.internal.operation.ChangeSet;

/**
 * Response of a continuous query received
 * on the client side
 */
public class ContinuousResponse {

	/** Identifier of the query */
	private Integer identifier;
	
	/** Id of the bucket **/
	private String bucketId;

	/** ChangeSet to be applied on the bucket */
	private ChangeSet changeSet;


	/**
	 * Default Constructor.
	 */
	public ContinuousResponse() {
		// Leaves every field null. The setters do not validate either, so the getters may return
		// null even though the full constructor rejects a null bucket id or change set.
		super();
	}

	/**
	 * Constructs a ContinuousResponse with the given arguments.
	 * @param anIdentifier The identifier of the query.
	 * @param aBucketId the bucket id of the response
	 * @param aChangeSet the set of data changes to be applied to the bucket 
	 */
	public ContinuousResponse(final int anIdentifier, final String aBucketId, final ChangeSet aChangeSet) {
		Preconditions.checkNotNull(aBucketId, "aBucketId cannot be null");
		Preconditions.checkNotNull(aChangeSet, "aChangeSet cannot be null");
		// The int is boxed, so an identifier set through this constructor is never null.
		this.identifier = anIdentifier;
		this.bucketId = aBucketId;
		this.changeSet = aChangeSet;
	}

	/**
	 * Getter on the identifier
	 * @return the query identifier
	 */
	public Integer getIdentifier() {
		// May be null when the instance was built with the no-arg constructor or
		// setIdentifier(null).
		return this.identifier;
	}

	/** 
	 * Sets the identifier of the query in the response
	 * @param anIdentifier id of the query
	 */
	public void setIdentifier(final Integer anIdentifier) {
		this.identifier = anIdentifier;
	}
	
	/**
	 * Getter on the bucket id
	 * @return the id of the bucket
	 */
	public String getBucketId() {
		return bucketId;
	}
	
	/**
	 * Setter on the bucket id of the response
	 * @param aBucketId the id of the bucket
	 */
	public void setBucketId(final String aBucketId) {
		this.bucketId = aBucketId;
	}

	/**
	 * Getter on the change set of the response
	 * @return the change set of the response
	 */
	public ChangeSet getChangeSet() {
		return this.changeSet;
	}

	/**
	 * Setter on the change set of the response
	 * @param aChangeSet the change set of the response
	 */
	public void setChangeSet(final ChangeSet aChangeSet) {
		this.changeSet = aChangeSet;
	}

	/*
	 * Method use to print the response and the associated data
	 */
	@Override
	public String toString() {
		return "ContinuousResponse [identifier=" + identifier + ", bucketId=" + bucketId + ", changeSet=" + changeSet + "]";
	}

}
