package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 * Class which contains information for deleting a message from the Inbox
 * 
 *
 */
public class MailBoxDeleteMessageRequestContent  implements Serializable{
	
	private static final long serialVersionUID = 4184644793080961971L;
	
	/**
	 * Both ids are boxed and stay null until set. The same mmId/mmiId pair also appears on
	 * MailBoxTrashMessage.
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
