/*
 * Holds one favorite team for the alert list: its display name and whether its group is expanded,
 * plus ids that are set later.
 */
package fr.teltabex.betclic.alerts.model;

public class FavoriteAlertTeam {
	private boolean isExpanded;
	private String teamName;
	private Integer contestantTypeId;
	private Integer externaId;
	private Integer teamId;
	
	/**
	 * Only the name and the expanded flag are set here; contestantTypeId, externaId and teamId
	 * stay null until their setters run, so readers must handle null.
	 */
	public FavoriteAlertTeam(final String teamName,  final boolean isExpanded) {
		super();
		this.teamName = teamName;
		this.isExpanded = isExpanded;
	}
	public Integer getTeamId() {
		return teamId;
	}
	/**
	 * teamId is kept apart from externaId; this class never derives one from the other.
	 */
	public void setTeamId(final Integer teamId) {
		this.teamId = teamId;
	}
	/**
	 * @return the teamName
	 */
	public String getTeamName() {
		return teamName;
	}
	/**
	 * @param teamName the teamName to set
	 */
	public void setTeamName(final String teamName) {
		this.teamName = teamName;
	}
	/**
	 * @return the isExpanded
	 */
	public boolean isExpanded() {
		return isExpanded;
	}
	/**
	 * @param isExpanded the isExpanded to set
	 */
	public void setIsExpanded(final boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public Integer getContestantTypeId() {
		return contestantTypeId;
	}

	public void setContestantTypeId(final Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}

	public Integer getExternaId() {
		return externaId;
	}

	public void setExternaId(final Integer externaId) {
		this.externaId = externaId;
	}
}
