/*
 * Adds no fields; it reuses everything from AuthenticationResponseContent.
 */
package fr.teltabex.betclic.authentication.model;

public class ActivationResponseContent extends AuthenticationResponseContent {

    private static final long serialVersionUID = 2389918251312743416L;

}
