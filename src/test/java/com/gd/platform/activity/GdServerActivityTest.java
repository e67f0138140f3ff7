/*
 * Drives the server picker that valvivikServerList opens. After a tourist login, the test waits
 * for the GdServerActivity list to fill, taps a row, and checks that the listener receives that
 * server. It then checks that a later free login reports the same server as chosen. The game setup
 * and the login helper come from GdCheckUserServerActivityTest, and this test reads that class's
 * static game and server fields.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.utils.ResLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdServerActivityTest {
    /**
     * Static, so it keeps its value across tests; the test clears it before each call.
     */
    static Server picked;

    /**
     * Returns null until Host reports a GdServerActivity in front, so the polling lambda can run
     * before the screen exists.
     */
    static ListView list() {
        GdServerActivity screen = Host.current(GdServerActivity.class);
        return screen == null ? null : screen.findViewById(ResLoader.getId(screen, "id", "server_list"));
    }

    @Before
    public void setUp() {
        GdCheckUserServerActivityTest.setUpGame();
    }

    @Test
    public void pickedServerIsSavedAndReturned() {
        GdCheckUserServerActivityTest.login("tourist");
        picked = null;
        GDSDK.valvivikServerList(GdCheckUserServerActivityTest.game, server -> picked = server);
        assertTrue(Host.runUntil(() -> list() != null && list().getAdapter() != null, 10000));
        ListView list = list();
        assertEquals("Lanlevia 3 (in maintenance)", list.getAdapter().getItem(2));
        // Position 1 is the second row; the test expects it to carry code s2, and a later free
        // login must name Lanlevia 2.
        list.performItemClick(null, 1, 1);
        assertTrue(Host.runUntil(() -> picked != null, 10000));
        assertEquals("s2", picked.getServercode());

        GdCheckUserServerActivityTest.login("free");
        assertEquals("Lanlevia 2", GdCheckUserServerActivityTest.server.getServername());
    }
}
