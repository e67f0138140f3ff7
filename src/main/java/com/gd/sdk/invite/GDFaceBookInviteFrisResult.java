package com.gd.sdk.invite;

import java.util.List;

/**
 * The result of a Facebook game request: its status, and on success the request id and the
 * friends it went to; on error a message.
 */
public class GDFaceBookInviteFrisResult {

    public enum Status {
        SUCCESS, CANCEL, ERROR
    }

    private Status status;
    private String requestId;
    private List<String> recipients;
    private String message;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
