/*
 * Holds one secret-answer string as a request body, set and read only through its accessor pair.
 */
package fr.teltabex.betclic.authentication.model;

public class SecretQuestionAnswerRequestContent {
    private String secretAnswer;

    public String getSecretAnswer() {
        return secretAnswer;
    }

    public void setSecretAnswer(String secretAnswer) {
        this.secretAnswer = secretAnswer;
    }
}
