/*
 * Serializable response body for the add-or-remove alert call; it declares no fields, only a log
 * tag.
 */
package fr.teltabex.betclic.alerts.model;

import java.io.Serializable;

public class AddOrRemoveMobileAlertsResponseContent implements Serializable {
	private static final long	serialVersionUID			= -4694925075115781010L;
	public static final String	TAG	= AddOrRemoveMobileAlertsResponseContent.class.getSimpleName();
}
