package com.gd.sdk.dto;

/**
 * A pay item; pmtty 2 pays on the web page pmttrdlk, 3 through Google Play billing.
 */
public class GDGpPayItem {

    public String pmttrdlk;
    public int pmtty;
    public String gameItemId;

    public String getGameItemId() {
        return gameItemId;
    }

    public void setGameItemId(String gameItemId) {
        this.gameItemId = gameItemId;
    }
}
