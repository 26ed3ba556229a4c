/*
 * Empty serializable request body; a logout request carries no fields.
 */
package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;

public class LogoutRequestContent implements Serializable {

    private static final long serialVersionUID = -2850038517161282247L;
}
