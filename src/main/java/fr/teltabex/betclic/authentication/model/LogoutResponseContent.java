/*
 * Extends the shared authentication reply with the user name, the ended session's duration and its
 * sports stake, all boxed so an absent value stays null rather than 0.
 */
package fr.teltabex.betclic.authentication.model;

/**
 * Reply to the "logout" request: the base authentication data plus the figures of the session
 * that ends, which AuthenticationManager keeps for display.
 */
public class LogoutResponseContent extends AuthenticationResponseContent {
    /**
     * Fixed serialization id; changing it stops instances written with the old value from being
     * read back.
     */
    private static final long serialVersionUID = -4113651964218357203L;

    private String userName;

    /**
     * Length of the session that ends.
     */
    private Long sessionDuration;

    /**
     * Amount played on sports during the session.
     */
    private Float amountSportPlayed;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(Long sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public Float getAmountSportPlayed() {
        return amountSportPlayed;
    }

    public void setAmountSportPlayed(Float amountSportPlayed) {
        this.amountSportPlayed = amountSportPlayed;
    }

    /**
     * Lists the three own fields, then the parent's toString output, so one log line shows both
     * levels; unset values print as null.
     */
    public String toString() {
        return String.format("LogoutResponseContent [userName=%s, sessionDuration=%s, amountSportPlayed=%s, %s]",
                userName, sessionDuration, amountSportPlayed, super.toString());
    }
}
