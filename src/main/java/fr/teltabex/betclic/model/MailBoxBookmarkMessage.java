package fr.teltabex.betclic.model;

/**
 * Class which contains information about a message from the Message Box
 * 
 *
 */
public class MailBoxBookmarkMessage extends MailBoxMessage {

	private static final long serialVersionUID = 2056297376924153652L;

	/**
	 * Adds a message id to the inherited login flag and unread count.
	 */
	private Integer msgId;

	/**
	 * @return the msgId
	 */
	public Integer getMsgId() {
		return msgId;
	}

	/**
	 * @param msgId the msgId to set
	 */
	public void setMsgId(Integer msgId) {
		this.msgId = msgId;
	}
	
	

}
