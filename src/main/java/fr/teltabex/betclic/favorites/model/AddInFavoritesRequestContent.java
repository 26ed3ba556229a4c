package fr.teltabex.betclic.favorites.model;

import java.io.Serializable;

/**
 * Request body for adding a favorite. Every field is a boxed type, so a value that was never set
 * stays null rather than zero or false.
 */
public class AddInFavoritesRequestContent implements Serializable {
	
	/**
	 * Fixed serialization version. Changing it makes instances serialized with the current value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 4561889215315817197L;
	
	private Integer contestantExternalId;
	private Integer contestantTypeId;
	private Integer eventId;
	/**
	 * This is a Boolean object and may be null, so check it before unboxing.
	 */
	private Boolean isAEvent;
	private Integer localeId;
	private Integer userId;
	/**
	 * @return the userId
	 */
	public Integer getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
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
	public void setContestantExternalId(Integer contestantExternalId) {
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
	public void setContestantTypeId(Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}
	/**
	 * @return the eventId
	 */
	public Integer getEventId() {
		return eventId;
	}
	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	/**
	 * @return the isAEvent
	 */
	public Boolean getIsAEvent() {
		return isAEvent;
	}
	/**
	 * @param isAEvent the isAEvent to set
	 */
	public void setIsAEvent(Boolean isAEvent) {
		this.isAEvent = isAEvent;
	}
	/**
	 * @return the localeId
	 */
	public Integer getLocaleId() {
		return localeId;
	}
	/**
	 * @param localeId the localeId to set
	 */
	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}
	
	
	
	

}
