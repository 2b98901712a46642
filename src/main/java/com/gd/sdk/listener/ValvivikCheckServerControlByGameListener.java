package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

/**
 * The server check's answer when the game shows its outcome: the server when it is open, else
 * null and the reason.
 */
public interface ValvivikCheckServerControlByGameListener {
    /**
     * Called from GDControler.handlerCallback when the result holds isControByGame.
     */
    void onCheckServer(boolean isSuccess, Server server, String failMsg);
}
