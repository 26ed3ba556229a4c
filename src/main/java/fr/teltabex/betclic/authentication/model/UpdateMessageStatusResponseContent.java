/*
 * Response type adding nothing to its parent except its own serialization version id.
 */
package fr.teltabex.betclic.authentication.model;

public class UpdateMessageStatusResponseContent extends AuthenticationResponseContent {

    private static final long serialVersionUID = -8046044388958015756L;

    public UpdateMessageStatusResponseContent() {

    }

}
