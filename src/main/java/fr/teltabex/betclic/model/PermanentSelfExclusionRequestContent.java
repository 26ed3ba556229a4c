package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 * Empty request content for a permanent self-exclusion
 * 
 *
 */
public class PermanentSelfExclusionRequestContent implements Serializable  {

	/**
	 * No fields. An instance only marks the request, and its serialized form carries nothing
	 * beyond the class.
	 */
	private static final long serialVersionUID = -8251876377525312790L;

}
