package fr.teltabex.betclic.screen.ui.model;

/**
 * Public fields sit alongside getters, so callers may read or write them directly.
 */
public class MatchBean {

	/** the match id */
	public int matchId;

	/** the sport id */
	public int sportId;

	/** the competition id */
	public int competitionPhaseId;

	/** the match caption */
	public String matchCaption;

	/** the match date */
	public String matchDate;

	/** the sport caption */
	public String sportCaption;

	/** the competition caption */
	public String competitionPhaseCaption;

	/** the sport id as text */
	public String sportIdText;

	/**
	 * @return the matchCaption
	 */
	public String getMatchCaption() {
		return matchCaption;
	}

	/**
	 * @return the matchId
	 */
	public int getMatchId() {
		return matchId;
	}

	@Override
	public String toString() {
		// matchCaption and matchDate are left out of this output.
		return "MatchBean [matchId=" + matchId + ", sportId=" + sportId + ", competitionPhaseId=" + competitionPhaseId + "]";
	}

}
