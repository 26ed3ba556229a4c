/*
 * Holds one row of the user's favourite contestants, plus a display flag and an optional list of
 * child entries. The matches manager fills a fresh object for each cursor row and marks it
 * collapsed. equals looks only at the two contestant ids, so rows that differ in labels, locale,
 * user or sport still compare equal. copy and clone both return a detached object that has no
 * child list.
 */
package fr.teltabex.betclic.favorites.cache;

import java.util.ArrayList;

/**
 * FavoriteMatch model; equality is based on contestantExternalId and
 * contestantTypeId.
 */
public class FavoriteMatch {

	/**
	 * Based on userFavoriteContestants table
	 * localeId
	 * contestantExternalId
	 * contestantTypeId
	 * userId
	 * contestantTradId
	 * sportId
	 * sportLabel
	 * contestantLabel1
	 */
	private Integer localeId;

	private Integer contestantExternalId;
    private Integer contestantTypeId;
	private Integer userId;
	private Integer contestantTradId;
	private Integer sportId;
	private String sportLabel;
	private String contestantLabel1;
	/**
	 * Display state only; copy carries it over, but equals and hashCode ignore it.
	 */
	private boolean isExpanded;
	private ArrayList<FavoriteMatch> teamsChild;

	
	public FavoriteMatch() {
	}


	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}

	public Integer getContestantExternalId() {
		return contestantExternalId;
	}

	public void setContestantExternalId(Integer contestantExternalId) {
		this.contestantExternalId = contestantExternalId;
	}

	public Integer getContestantTypeId() {
		return contestantTypeId;
	}

	public void setContestantTypeId(Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setContestantTradId(Integer contestantTradId) {
		this.contestantTradId = contestantTradId;
	}

	public Integer getSportId() {
		return sportId;
	}

	public void setSportId(Integer sportId) {
		this.sportId = sportId;
	}

	public void setSportLabel(String sportLabel) {
		this.sportLabel = sportLabel;
	}

	
	public String getContestantLabel1() {
		return contestantLabel1;
	}
	public void setContestantLabel1(String contestantLabe1l) {
		this.contestantLabel1 = contestantLabe1l;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
	
  

	/**
	 * 
	 * Copies every field except teamsChild
	 * 
	 * @return the copy
	 */
	public FavoriteMatch copy() {
		// Goes through the setters, so the copy shares the same Integer and String objects, which
		// are immutable.
		FavoriteMatch child = new FavoriteMatch();
		child.setContestantExternalId(this.contestantExternalId);
		child.setContestantLabel1(this.contestantLabel1);
		child.setContestantTradId(this.contestantTradId);
		child.setContestantTypeId(this.contestantTypeId);
		child.setExpanded(this.isExpanded);
		child.setLocaleId(this.localeId);
		child.setSportId(this.sportId);
		child.setSportLabel(this.sportLabel);
		child.setUserId(this.userId);
		
		return child;
	}

	@Override
	public Object clone() {
		// Delegates to copy instead of Object.clone, so no Cloneable declaration is needed, and
		// the result has no child list.
		return copy();
	}

	@Override
	public int hashCode() {
		// Combines the two ids with the usual factor of 31, counting null as 0. For example,
		// contestantExternalId 7 and contestantTypeId 2 give 31 * (31 * 1 + 7) + 2 = 1180. Objects
		// that are equal under equals therefore share a hash code.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((contestantExternalId == null) ? 0 : contestantExternalId
						.hashCode());
		result = prime
				* result
				+ ((contestantTypeId == null) ? 0 : contestantTypeId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares the exact class, so a subclass instance never equals a FavoriteMatch even when
		// the ids match.
		if (getClass() != obj.getClass())
			return false;
		FavoriteMatch other = (FavoriteMatch) obj;
		// Two null ids count as equal; a null on only one side does not.
		if (contestantExternalId == null) {
			if (other.contestantExternalId != null)
				return false;
		} else if (!contestantExternalId.equals(other.contestantExternalId))
			return false;
		if (contestantTypeId == null) {
			if (other.contestantTypeId != null)
				return false;
		} else if (!contestantTypeId.equals(other.contestantTypeId))
			return false;
		return true;
	}


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FavoriteMatch [localeId=");
		builder.append(localeId);
		builder.append(", contestantExternalId=");
		builder.append(contestantExternalId);
		builder.append(", contestantTypeId=");
		builder.append(contestantTypeId);
		builder.append(", userId=");
		builder.append(userId);
		builder.append(", contestantTradId=");
		builder.append(contestantTradId);
		builder.append(", sportId=");
		builder.append(sportId);
		builder.append(", sportLabel=");
		builder.append(sportLabel);
		builder.append(", contestantLabel1=");
		builder.append(contestantLabel1);
		builder.append(", isExpanded=");
		builder.append(isExpanded);
		builder.append(", teamsChild=");
		builder.append(teamsChild);
		builder.append("]");
		return builder.toString();
	}


	

}
