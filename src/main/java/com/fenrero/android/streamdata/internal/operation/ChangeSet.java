/*
 * Mutable holder pairing a revision number with a list of Modification objects, filled through its
 * setters.
 */
package com.fenrero.android.streamdata.internal.operation;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes of a continuous query's rows from one revision of its bucket to the next.
 */
public class ChangeSet {

	/**
	 * Reads 0 until setRevision is called.
	 */
	private int revision;
	/**
	 * Starts empty, not null; toString calls size() on it, so it needs a non-null list.
	 */
	private List<Modification> modifications = new ArrayList<Modification>();

	public ChangeSet() {
		super();
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(final int aRevision) {
		revision = aRevision;
	}

	public List<Modification> getModifications() {
		return modifications;
	}

	public void setModifications(final List<Modification> theModifications) {
		modifications = theModifications;
	}

	@Override
	public String toString() {
		return "ChangeSet [revision=" + revision + ", modifications=" + modifications.size() + "]";
	}
}
