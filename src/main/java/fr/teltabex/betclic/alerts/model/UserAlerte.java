package fr.teltabex.betclic.alerts.model;

/**
 * One alert of a user: an alert type plus a contestant. Every field may be null.
 */
public class UserAlerte {
	
	private Integer contestantExternalId;
	private Integer contestantTypeId;
	private Integer alertTypeId;

	/**
	 * @return the alertTypeId
	 */
	public Integer getAlertTypeId() {
		return alertTypeId;
	}

	/**
	 * @param alertTypeId the alertTypeId to set
	 */
	public void setAlertTypeId(final Integer alertTypeId) {
		this.alertTypeId = alertTypeId;
	}

	@Override
	public String toString() {
		// String.format prints unset fields as "null" rather than throwing.
		return String.format("UserAlerte [contestantExternalId=%s, contestantTypeId=%s, alertTypeId=%s]",
				contestantExternalId, contestantTypeId, alertTypeId);
	}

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


	/**
	 * @return the contestantTypeId
	 */
	public Integer getContestantTypeId() {
		return contestantTypeId;
	}


	/**
	 * @param contestantTypeId the contestantTypeId to set
	 */
	public void setContestantTypeId(final Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}
}
