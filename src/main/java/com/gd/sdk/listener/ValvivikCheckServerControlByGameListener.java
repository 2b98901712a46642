package com.gd.sdk.listener;

public interface ValvivikCheckServerControlByGameListener {
}
