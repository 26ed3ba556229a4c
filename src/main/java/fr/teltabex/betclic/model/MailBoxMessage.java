package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 * Class which contains information about a message from the Message Box
 * 
 *
 */
public class MailBoxMessage implements Serializable {

	private static final long serialVersionUID = 6082106260342585460L;

	/**
	 * Login state is an Integer rather than a Boolean, and is null when unset.
	 */
	private Integer userIsLoggedIn;
    /**
     * Null until set, which is distinct from zero unread messages.
     */
    private Integer countUnreadMsg;

	/**
	 * @return the userIsLoggedIn
	 */
	public Integer getUserIsLoggedIn() {
		return userIsLoggedIn;
	}

	/**
	 * @param userIsLoggedIn the userIsLoggedIn to set
	 */
	public void setUserIsLoggedIn(Integer userIsLoggedIn) {
		this.userIsLoggedIn = userIsLoggedIn;
	}

	/**
	 * @return the countUnreadMsg
	 */
	public Integer getCountUnreadMsg() {
		return countUnreadMsg;
	}

	/**
	 * @param countUnreadMsg the countUnreadMsg to set
	 */
	public void setCountUnreadMsg(Integer countUnreadMsg) {
		this.countUnreadMsg = countUnreadMsg;
	}
}
