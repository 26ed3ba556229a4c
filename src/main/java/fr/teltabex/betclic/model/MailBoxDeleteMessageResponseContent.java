package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 * Empty response content for deleting a message from the Message Box
 * 
 *
 */
public class MailBoxDeleteMessageResponseContent  implements Serializable{
	
	private static final long serialVersionUID = -4069181050467061059L;

	/**
	 * Static, so it is not part of the serialized form. Instances carry no data.
	 */
	public static final String EMPTY_CLASS = "EmptyClass";
}
