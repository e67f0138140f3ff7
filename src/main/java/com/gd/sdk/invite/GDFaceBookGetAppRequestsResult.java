/*
 * Holds the result of reading Facebook app requests: a status code, a message, and a list of
 * AppRequest entries. Each entry has the request id, the sender's id and name, and the request's
 * own message. The list is stored and returned as the same object, so a caller that changes it
 * changes what this result holds. It stays null until set.
 */
package com.gd.sdk.invite;

import java.util.List;

/**
 * The Facebook app requests sent to the user; code 1 means they were read, else message says why.
 */
public class GDFaceBookGetAppRequestsResult {

    private int code;
    private String message;
    private List<AppRequest> requests;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AppRequest> getRequests() {
        return requests;
    }

    public void setRequests(List<AppRequest> requests) {
        this.requests = requests;
    }

    /**
     * A static nested class, so entries can be built without an outer result instance.
     */
    public static class AppRequest {

        private String id;
        private String fromId;
        private String fromName;
        private String message;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFromId() {
            return fromId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
