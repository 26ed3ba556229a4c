package com.fenrero.android.streamdata;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This class contains a query with positional and named parameters.
 */
public class Query implements Serializable {

	/** The query string. */
	private final String queryString;

	/** The query positional parameters. */
	private final List<Object> positionalParameters;

	/** The query named parameters. */
	private final Map<String, Object> namedParameters;

	/**
	 * Constructs a Query with the given arguments.
	 * @param aQueryString The query string.
	 */
	public Query(String aQueryString) {
		// Passes empty collections rather than null, because the main constructor rejects null
		// parameters.
		this(aQueryString, Collections.emptyList(), Collections.emptyMap());
	}

	/**
	 * Constructs a Query with the given arguments.
	 * @param aQueryString The query string.
	 * @param aNamedParameters The query named parameters.
	 */
	public Query(String aQueryString, Map<String, Object> aNamedParameters) {
		this(aQueryString, Collections.emptyList(), aNamedParameters);
	}

	/**
	 * Constructs a Query with the given arguments.
	 * @param aQueryString The query string.
	 * @param aPositionalParameters The query positional parameters.
	 */
	public Query(String aQueryString, List<?> aPositionalParameters) {
		this(aQueryString, aPositionalParameters, Collections.emptyMap());
	}

	/**
	 * Constructs a Query with the given arguments.
	 * @param aQueryString The query string.
	 * @param aPositionalParameters The query positional parameters.
	 * @param aNamedParameters The query named parameters.
	 */
	public Query(String aQueryString, List<?> aPositionalParameters, Map<String, Object> aNamedParameters) {
		Preconditions.checkArgument(StringUtils.isNotEmpty(aQueryString), "aQueryString cannot e empty");
		// Use the shorter constructors when there are no parameters, since null is rejected here.
		Preconditions.checkNotNull(aPositionalParameters, "aPositionalParameters cannot be null");
		Preconditions.checkNotNull(aNamedParameters, "aNamedParameters cannot be null");

		queryString = aQueryString;
		// Immutable copies keep later edits to the caller's list or map from changing this query,
		// and the getters hand out read-only collections. Guava's copies also throw on null
		// elements, keys or values.
		positionalParameters = ImmutableList.<Object> copyOf(aPositionalParameters);
		namedParameters = ImmutableMap.copyOf(aNamedParameters);
	}

	/**
	 * @return the queryString
	 */
	public String getQueryString() {
		return queryString;
	}

	/**
	 * @return the positionalParameters
	 */
	public List<Object> getPositionalParameters() {
		return positionalParameters;
	}

	/**
	 * @return the namedParameters
	 */
	public Map<String, Object> getNamedParameters() {
		return namedParameters;
	}

	/**
	 * The fields are never null after construction. Two queries with the same string and the same
	 * parameters get the same hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((namedParameters == null) ? 0 : namedParameters.hashCode());
		result = prime * result + ((positionalParameters == null) ? 0 : positionalParameters.hashCode());
		result = prime * result + ((queryString == null) ? 0 : queryString.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing classes means an instance of a subclass never equals a plain Query, even when
		// every field matches.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Query other = (Query) obj;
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
		return true;
	}

	@Override
	public String toString() {
		return "Query [queryString=" + queryString + ", positionalParameters=" + positionalParameters + ", namedParameters=" + namedParameters + "]";
	}
}
