/*
 * No-argument callback; RecordEventUtil's timer calls it to start each send round.
 */
package com.TalveDex.Util;

/**
 * 回调接口类
 */

public interface HandlerListener {
    void getResult();
}
