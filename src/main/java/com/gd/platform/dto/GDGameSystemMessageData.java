package com.gd.platform.dto;

/**
 * A system message as the message list shows it.
 */
public class GDGameSystemMessageData {
}
