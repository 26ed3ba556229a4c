package com.fenrero.android.streamdata;

/**
 * Creates the controllers of continuous queries.
 */
public interface ContinuousQueryFactory {

	/** A new controller for that query, stopped: add listeners, then start it. */
	ContinuousQueryController newContinuousQueryController(Query aQuery);

	/** Stops every running controller and closes the local buckets. */
	void close();
}
