/*
 * Response type that adds no fields to its parent; it declares only a serialization version id and
 * an empty constructor.
 */
package fr.teltabex.betclic.authentication.model;

public class SecretQuestionAnswerResponseContent extends AuthenticationResponseContent {
    private static final long serialVersionUID = 7647879679981549693L;

     /**
     * Constructor
     */
    public SecretQuestionAnswerResponseContent() {

    }
}
