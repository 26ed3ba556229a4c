package com.fenrero.android.streamdata.internal;

import com.fenrero.android.streamdata.Query;

import java.util.List;
import java.util.Map;

/**
 * This class represents a query that will be packaged in a message.
 */
public final class PackagedContinuousQuery {

	/** The default protocol version. */
	private static final int[] DEFAULT_PROTOCOL_VERSION = new int[] { 1, 0 };
	
	/** The query string. */
	private String queryString;

	/** The query positional parameters. */
	private List<Object> positionalParameters;

	/** The query named parameters. */
	private Map<String, Object> namedParameters;

	/** The query identifier. */
	private Integer identifier;

	/** The Bucket id. */
	private String bucketId;

	/** The Bucket revision. */
	private Integer revision;

	/** The streamdata protocol version. */
	private final int[] streamDataProtocolVersion;

	/**
	 * Constructs a new {@code PackagedContinuousQuery} with the given arguments.
	 * @param aQuery A {@link Query}.
	 * @param anIdentifier An identifier for the query.
	 * @param aBucketId A bucket id.
	 * @param aRevision A bucket revision.
	 */
	public PackagedContinuousQuery(final Query aQuery, final Integer anIdentifier, final String aBucketId, final Integer aRevision) {
		// aQuery must not be null. The parameter collections are shared with the Query, which
		// holds immutable copies, but the setters below accept any collection, including null.
		queryString = aQuery.getQueryString();
		positionalParameters = aQuery.getPositionalParameters();
		namedParameters = aQuery.getNamedParameters();
		identifier = anIdentifier;
		bucketId = aBucketId;
		// The controller passes the bucket's revision at send time, boxed from an int.
		revision = aRevision;
		// Every instance shares the DEFAULT_PROTOCOL_VERSION array {1, 0}, and the getter returns
		// it directly, so callers must not write into it.
		streamDataProtocolVersion = DEFAULT_PROTOCOL_VERSION;
	}
	
	/**
	 * Returns the query string
	 * @return the query string
	 */
	public final String getQueryString() {
		return queryString;
	}

	/**
	 * Sets the query string
	 * @param aQueryString a query string
	 */
	public final void setQueryString(final String aQueryString) {
		queryString = aQueryString;
	}

	/**
	 * Returns the identifier
	 * @return the identifier
	 */
	public final Integer getIdentifier() {
		return identifier;
	}

	/**
	 * Sets the identifier
	 * @param anIdentifier the identifier
	 */
	public final void setIdentifier(final Integer anIdentifier) {
		identifier = anIdentifier;
	}

	/**
	 * Returns the bucket id
	 * @return the bucket id
	 */
	public final String getBucketId() {
		return bucketId;
	}

	/**
	 * Sets the bucket id
	 * @param aBucketId the bucket id
	 */
	public final void setBucketId(final String aBucketId) {
		bucketId = aBucketId;
	}

	/**
	 * Returns the bucket revision
	 * @return the bucket revision
	 */
	public final Integer getRevision() {
		return revision;
	}

	/**
	 * Sets the bucket revision
	 * @param aRevision the bucket revision
	 */
	public final void setRevision(final Integer aRevision) {
		revision = aRevision;
	}

	/**
	 * Returns the query parameters
	 * @return the query parameters
	 */
	public final Map<String, Object> getNamedParameters() {
		return namedParameters;
	}

	/**
	 * Sets the query parameters
	 * @param aParameters the query parameters
	 */
	public final void setNamedParameters(final Map<String, Object> aParameters) {
		namedParameters = aParameters;
	}

	/**
	 * Setter on the queryparameters
	 * @param aParameters List of query parameters
	 */
	public final void setPositionalParameters(final List<Object> aParameters) {
		positionalParameters = aParameters;
	}

	/**
	 * Returns the query parameters
	 * @return the query parameters
	 */
	public final List<Object> getPositionalParameters() {
		return positionalParameters;
	}

	/**
	 * Returns the streamdata protocol version
	 * @return the streamdata protocol version
	 */
	public final int[] getStreamDataProtocolVersion() {
		return streamDataProtocolVersion;
	}

	/**
	 * The protocol version is left out because it is final and always the same shared constant.
	 * Null fields hash as 0, so instances built with null setters still hash.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bucketId == null) ? 0 : bucketId.hashCode());
		result = prime * result + ((identifier == null) ? 0 : identifier.hashCode());
		result = prime * result + ((namedParameters == null) ? 0 : namedParameters.hashCode());
		result = prime * result + ((positionalParameters == null) ? 0 : positionalParameters.hashCode());
		result = prime * result + ((queryString == null) ? 0 : queryString.hashCode());
		result = prime * result + ((revision == null) ? 0 : revision.hashCode());
		return result;
	}

	/**
	 * The class is final, so the getClass check behaves like instanceof. Two packages are equal
	 * only when all six nullable fields match, null matching null.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PackagedContinuousQuery other = (PackagedContinuousQuery) obj;
		if (bucketId == null) {
			if (other.bucketId != null) {
				return false;
			}
		} else if (!bucketId.equals(other.bucketId)) {
			return false;
		}
		if (identifier == null) {
			if (other.identifier != null) {
				return false;
			}
		} else if (!identifier.equals(other.identifier)) {
			return false;
		}
		if (namedParameters == null) {
			if (other.namedParameters != null) {
				return false;
			}
		} else if (!namedParameters.equals(other.namedParameters)) {
			return false;
		}
		if (positionalParameters == null) {
			if (other.positionalParameters != null) {
				return false;
			}
		} else if (!positionalParameters.equals(other.positionalParameters)) {
			return false;
		}
		if (queryString == null) {
			if (other.queryString != null) {
				return false;
			}
		} else if (!queryString.equals(other.queryString)) {
			return false;
		}
		if (revision == null) {
			if (other.revision != null) {
				return false;
			}
		} else if (!revision.equals(other.revision)) {
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		// The protocol version is not printed.
		return "PackagedContinuousQuery [queryString=" + queryString + ", positionalParameters=" + positionalParameters + ", namedParameters=" + namedParameters + ", identifier=" + identifier + ", bucketId=" + bucketId + ", revision=" + revision + "]";
	}
}
