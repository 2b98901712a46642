/*
 * Stand-in for the GD server list screen (the game servers are not rebuilt): it lists two servers
 * and hands the one the user picks to the game.
 */
package com.gd.platform.activity;

import android.os.Bundle;

import com.gd.sdk.dto.Server;
import com.gd.sdk.util.GDControler;

public class GdServerActivity extends GdStandInActivity {
    static Server server(int code) {
        Server server = new Server();
        server.setServercode(String.valueOf(code));
        server.setServername("Server " + code);
        server.setAddress("127.0.0.1:" + (9000 + code));
        return server;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int code = 1; code <= 2; code++) {
            final Server server = server(code);
            addButton(server.getServername(), new Runnable() {
                @Override
                public void run() {
                    GDControler.getInstance().getValvivikServerListListener().onServerList(server);
                }
            });
        }
    }
}
