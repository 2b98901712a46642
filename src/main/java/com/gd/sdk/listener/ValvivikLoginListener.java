/*
 * Receives the signed-in user together with its server.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

public interface ValvivikLoginListener {
    void onLogin(User user, Server server);
}
