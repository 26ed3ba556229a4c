/*
 * Serializable holder for one contestant's data within a match: nine fields, each with a plain
 * getter and setter, and a toString that prints them all. Nothing is checked or derived; every
 * field starts null and keeps whatever a setter last stored.
 */
package fr.teltabex.betclic.favorites.model;

import java.io.Serializable;

public class ContestantMatch implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = -105854375930075560L;
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * directly without going through the setters.
	 */
	Integer  matchExternalId;
	String  categTradCode;
	Integer  eventId;
	Integer  contestantTradId;
	Integer  contestantNum;
	Integer  eventTradId;
	Integer  externalId;
	Integer  contestantTypeId;
	/**
	 * Apart from the two String fields, all fields are Integer objects, so an unset id reads as
	 * null rather than 0, and unboxing it to int throws NullPointerException.
	 */
	String contestantLabel;
	
	
	
	public Integer getMatchExternalId() {
		return matchExternalId;
	}
	public void setMatchExternalId(Integer matchExternalId) {
		this.matchExternalId = matchExternalId;
	}
	public String getCategTradCode() {
		return categTradCode;
	}
	public void setCategTradCode(String categTradCode) {
		this.categTradCode = categTradCode;
	}
	public Integer getEventId() {
		return eventId;
	}
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	public Integer getContestantTradId() {
		return contestantTradId;
	}
	public void setContestantTradId(Integer contestantTradId) {
		this.contestantTradId = contestantTradId;
	}
	public Integer getContestantNum() {
		return contestantNum;
	}
	public void setContestantNum(Integer contestantNum) {
		this.contestantNum = contestantNum;
	}
	public Integer getEventTradId() {
		return eventTradId;
	}
	public void setEventTradId(Integer eventTradId) {
		this.eventTradId = eventTradId;
	}
	public Integer getExternalId() {
		return externalId;
	}
	public void setExternalId(Integer externalId) {
		this.externalId = externalId;
	}
	public Integer getContestantTypeId() {
		return contestantTypeId;
	}
	public void setContestantTypeId(Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}
	public String getContestantLabel() {
		return contestantLabel;
	}
	public void setContestantLabel(String contestantLabel) {
		this.contestantLabel = contestantLabel;
	}
	
	
	@Override
	public String toString() {
		// Lists all nine fields in declaration order as name=value pairs and prints null for any
		// field never set.
		return "ContestantMatch [matchExternalId=" + matchExternalId
				+ ", categTradCode=" + categTradCode + ", eventId=" + eventId
				+ ", contestantTradId=" + contestantTradId + ", contestantNum="
				+ contestantNum + ", eventTradId=" + eventTradId
				+ ", externalId=" + externalId + ", contestantTypeId="
				+ contestantTypeId + ", contestantLabel=" + contestantLabel
				+ "]";
	}
	
	
	
	
}
