/*
 * Receives one Server per call, not a list of them.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface ValvivikServerListListener {
    void onServerList(Server server);
}
