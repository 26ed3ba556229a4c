/*
 * Lists five information pages; ordinal() follows this declaration order.
 */
package fr.teltabex.betclic.model;

public enum Misc {
	RESPONSIBLE_GAMING, 
	PRIVACY_POLICY, 
	TERMS_AND_CONDITIONS, 
	HELP_CENTER, 
	ABOUT;
}
