/*
 * Adds no field to AuthenticationResponseContent; only its type and serialization id set it apart.
 */
package fr.teltabex.betclic.authentication.model;

/**
 * Reply to the "reverseSSOLogin" request. It carries the base authentication data (state,
 * message, i18n configuration) and nothing else.
 */
public class ReverseSSOLoginResponseContent extends AuthenticationResponseContent {
    private static final long serialVersionUID = 5038211946302581164L;

}
