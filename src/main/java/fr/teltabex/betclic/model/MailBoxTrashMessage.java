package fr.teltabex.betclic.model;

/**
 * Class which contains information about a message from the Message Box
 * 
 *
 */
public class MailBoxTrashMessage extends MailBoxMessage {

	private static final long serialVersionUID = 8418755693813327070L;

	/**
	 * Same mmId/mmiId pair as the delete request content, on top of the inherited message fields.
	 */
	private Integer mmId;
	private Integer mmiId;

	/**
	 * @return the mmId
	 */
	public Integer getMmId() {
		return mmId;
	}

	/**
	 * @param mmId the mmId to set
	 */
	public void setMmId(Integer mmId) {
		this.mmId = mmId;
	}

	/**
	 * @return the mmiId
	 */
	public Integer getMmiId() {
		return mmiId;
	}

	/**
	 * @param mmiId the mmiId to set
	 */
	public void setMmiId(Integer mmiId) {
		this.mmiId = mmiId;
	}

}
