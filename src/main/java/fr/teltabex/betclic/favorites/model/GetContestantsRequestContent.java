/*
 * Serializable bean holding the two numeric ids of a contestants request.
 */
package fr.teltabex.betclic.favorites.model;

import java.io.Serializable;

/**
 * Content of the "getContestants" request: the match whose contestants are asked, in the given
 * locale.
 */
public class GetContestantsRequestContent implements Serializable {

	private static final long serialVersionUID = 2957218043366512971L;

	/**
	 * Boxed, like localeId, so an unset id stays null instead of 0.
	 */
	private Integer matchId;
	private Integer localeId;

	public Integer getMatchId() {
		return matchId;
	}

	public void setMatchId(Integer matchId) {
		this.matchId = matchId;
	}

	public Integer getLocaleId() {
		return localeId;
	}

	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}

}
