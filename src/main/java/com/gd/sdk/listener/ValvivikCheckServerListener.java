/*
 * Receives the Server parsed from handlerCallback's plain code-8 JSON.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface ValvivikCheckServerListener {
    void onCheckServer(Server server);
}
