/*
 * Holds a Facebook game request before it is sent. Fields are stored as given and stay null until
 * set. toString prints all three, quoting title and message, for logging.
 */
package com.gd.sdk.invite;

import java.util.List;

/**
 * A Facebook game request to send: its title, message and the ids of the friends to invite.
 */
public class GDFacebookInviteFrisContent {

    private String title;
    private String message;
    private List<String> recipients;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    @Override
    public String toString() {
        // A null title prints as title='null', and recipients prints through the list's own
        // toString, for example [1, 2].
        return "GDFacebookInviteFrisContent{title='" + title + "', message='" + message
                + "', recipients=" + recipients + '}';
    }
}
