package fr.teltabex.betclic.screen.ui.model;

/**
 * Bean holding a competition phase.
 */
public class CompetitionPhaseBean {

	/** the competition phase id */
	public int competitionPhaseId;

	/** the sport id */
	public int sportId;

	/** the competition phase caption */
	public String competitionPhaseCaption;

	@Override
	public String toString() {
		// The labels differ from the field names, for example aSportId for sportId.
		return "CompetitionPhaseBean [aCompetitionPhaseID=" + competitionPhaseId + ", aSportId=" + sportId + ", aCompetitionPhaseCaption=" + competitionPhaseCaption + "]";
	}

}
