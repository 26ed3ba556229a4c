package fr.teltabex.betclic.favorites.model;

import java.io.Serializable;

/**
 * Request body for removing a favorite. It has the same fields as the add request, all boxed, so a
 * value that was never set is null.
 */
public class DeleteInFavoritesRequestContent implements Serializable {

	/**
	 * Fixed serialization version. Changing it breaks deserialization of instances written with
	 * the current value.
	 */
	private static final long serialVersionUID = 2047857261525086864L;
	
	private Integer contestantExternalId;
	private Integer contestantTypeId;
	private Integer eventId;
	/**
	 * This is a Boolean object and may be null. Unboxing it without a check throws
	 * NullPointerException.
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
