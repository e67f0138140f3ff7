package com.gd.sdk.dto;

/**
 * The login result payload: the user and the server.
 */
public class GDLoginInfo {

    private User user;
    private Server server;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}
