/*
 * Serializable detail line of a bet, used as an element of a BetBean's stakeDetails list, with
 * sport, competition phase, match, market and selection captions plus odds. Being Serializable
 * lets it be written as part of a serialized BetBean. Its fields are all primitives, Strings or
 * boxed numbers, so they serialize as they are.
 */
package fr.teltabex.betclic.screen.ui.model;

import java.io.Serializable;

/**
 *
 * Class which holds information of selected stakes of the winning/loosing bets
 *
 */
public class StakeDetailsBean implements Serializable {

	private int sportType;
	private String sportCaption;
	private String competitionPhaseCaption;
	private String matchCaption;
	private String marketCaption;
	private String selectionCaption;
	/**
	 * Kept as text rather than a boolean, and printed under the label isWinner by toString.
	 */
	private String winner;
	/**
	 * Boxed, so these ids stay null until set.
	 */
	private Integer avvId;
	private Integer palId;
	private float oddsValue;
	/**
	 * Text form of the odds, held alongside oddsValue; the two are set separately and nothing here
	 * checks that they agree.
	 */
	private String odds;

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public String getSportCaption() {
		return sportCaption;
	}

	public void setSportCaption(String sportCaption) {
		this.sportCaption = sportCaption;
	}

	public String getCompetitionPhaseCaption() {
		return competitionPhaseCaption;
	}

	public void setCompetitionPhaseCaption(String competitionPhaseCaption) {
		this.competitionPhaseCaption = competitionPhaseCaption;
	}

	public String getMatchCaption() {
		return matchCaption;
	}

	public void setMatchCaption(String matchCaption) {
		this.matchCaption = matchCaption;
	}

	public String getMarketCaption() {
		return marketCaption;
	}

	public void setMarketCaption(String marketCaption) {
		this.marketCaption = marketCaption;
	}

	public String getSelectionCaption() {
		return selectionCaption;
	}

	public void setSelectionCaption(String selectionCaption) {
		this.selectionCaption = selectionCaption;
	}

	public String getWinner() {
		return winner;
	}

	public void setWinner(String winner) {
		this.winner = winner;
	}

	public Integer getAvvId() {
		return avvId;
	}

	public void setAvvId(Integer avvId) {
		this.avvId = avvId;
	}

	public Integer getPalId() {
		return palId;
	}

	public void setPalId(Integer palId) {
		this.palId = palId;
	}

	public float getOddsValue() {
		return oddsValue;
	}

	public void setOddsValue(float oddsValue) {
		this.oddsValue = oddsValue;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	@Override
	public String toString() {
		return "StakeDetailsBean [sportType=" + sportType + ", sportCaption=" + sportCaption + ", competitionPhaseCaption=" + competitionPhaseCaption + ", matchCaption="
				+ matchCaption + ", marketCaption=" + marketCaption + ", selectionCaption=" + selectionCaption + ", isWinner=" + winner + ", avvId=" + avvId + ", palId=" + palId
				+ ", oddsValue=" + oddsValue + ", odds=" + odds + "]";
	}

}
