/*
 * Serializable holder of one placed bet: stake amount, odds as float and text, winnings, bonus,
 * flags and a list of StakeDetailsBean lines. It has only accessors and toString, so nothing keeps
 * its fields consistent with each other.
 */
package fr.teltabex.betclic.screen.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Class wraps information about user bet
 *
 */
public class BetBean implements Serializable {

	private int stakeId;
	private float amount;
	/**
	 * Float copy of the odds; if it is passed to BetResultStyles.resultColor, a value of 1 counts
	 * as pending.
	 */
	private float oddsValue;
	private String odds;
	/**
	 * Nullable; BetResultStyles.resultColor and winningsLabel treat a null winnings value as a bet
	 * whose result is still pending.
	 */
	private Float winnings;
	private boolean multiple;
	private Integer matchId;
	private boolean containsMultiple;
	private String ticketNumber;
	private Float bonus;
	/**
	 * Boxed, so it is null until set.
	 */
	private Long insertedDate;
	/**
	 * Java serialization of the bean also writes this list, so both the list and its elements must
	 * be serializable; StakeDetailsBean is.
	 */
	private List<StakeDetailsBean> stakeDetails;

	public int getStakeId() {
		return stakeId;
	}

	public void setStakeId(int stakeId) {
		this.stakeId = stakeId;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getOddsValue() {
		return oddsValue;
	}

	public void setOddsValue(float oddsValue) {
		this.oddsValue = oddsValue;
	}

	public String getOdds() {
		return odds;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	public Float getWinnings() {
		return winnings;
	}

	public void setWinnings(Float winnings) {
		this.winnings = winnings;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public List<StakeDetailsBean> getStakeDetails() {
		return stakeDetails;
	}

	public void setStakeDetails(List<StakeDetailsBean> stakeDetails) {
		this.stakeDetails = stakeDetails;
	}

	public Integer getMatchId() {
		return matchId;
	}

	public void setMatchId(Integer matchId) {
		this.matchId = matchId;
	}

	public boolean isContainsMultiple() {
		return containsMultiple;
	}

	public void setContainsMultiple(boolean containsMultiple) {
		this.containsMultiple = containsMultiple;
	}

	public Long getInsertedDate() {
		return insertedDate;
	}

	public void setInsertedDate(Long insertedDate) {
		this.insertedDate = insertedDate;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public Float getBonus() {
		return bonus;
	}

	public void setBonus(Float bonus) {
		this.bonus = bonus;
	}

	@Override
	public String toString() {
		// Two labels differ from the field names: multiple prints as isMultiple and stakeDetails
		// as stakeDetail, using each StakeDetailsBean's own toString.
		return "BetBean [stakeId=" + stakeId + ", amount=" + amount + ", oddsValue=" + oddsValue + ", odds=" + odds + ", winnings=" + winnings
				+ ", isMultiple=" + multiple + ", matchId=" + matchId + ", containsMultiple=" + containsMultiple + ", ticketNumber=" + ticketNumber + ", bonus=" + bonus
				+ ", insertedDate=" + insertedDate + ", stakeDetail=" + stakeDetails + "]";
	}

}
