/*
 * Plain pair of contestant identifiers, the external id and the contestant type id, with a
 * toString for logging.
 */
package fr.teltabex.betclic.alerts.model;

/**
 *
 * Classe UserIdentifier
 *
 */
public class UserIdentifier {
	
	/**
	 * Both fields are boxed Integers that start null and stay null unless set, in which case
	 * toString prints "null" for them.
	 */
	private Integer contestantExternalId;
	private Integer contestantTypeId;
	
	/**
	 * @return the contestantExternalId
	 */
	public Integer getContestantExternalId() {
		return contestantExternalId;
	}
	/**
	 * @param contestantExternalId the contestantExternalId to set
	 */
	public void setContestantExternalId(final Integer contestantExternalId) {
		this.contestantExternalId = contestantExternalId;
	}
	public Integer getContestantTypeId() {
		return contestantTypeId;
	}
	public void setContestantTypeId(final Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}
	
	@Override
	public String toString() {
		return "UserIdentifier [contestantExternalId=" + contestantExternalId + ", contestantTypeId=" + contestantTypeId + "]";
	}
}
