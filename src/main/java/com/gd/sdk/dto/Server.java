/*
 * Holds a game server's code and name as strings. Being Serializable, with only String fields, it
 * can travel whole inside an Intent or Bundle extra.
 */
package com.gd.sdk.dto;

import java.io.Serializable;

/**
 * A game server, as chosen or checked.
 */
public class Server implements Serializable {

    private String servercode;
    private String servername;

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }
}
