/*
 * Reply to the missing-data save request; it adds no fields and carries exactly what
 * AuthenticationResponseContent carries.
 */
package fr.teltabex.betclic.screen.account.completion.recovery.model;

import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;

public class SaveMissingDataResponseContent extends AuthenticationResponseContent {

	private static final long serialVersionUID = 667237460627550387L;

}
