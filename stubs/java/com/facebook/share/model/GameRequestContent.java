// Stand-in for the Facebook SDK's GameRequestContent (not available from Maven Central); plain, only the members this project calls.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    private String title;
    private String message;
    private List<String> recipients;

    public List<String> getRecipients() {
        return recipients;
    }

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            content.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return content;
        }
    }
}
