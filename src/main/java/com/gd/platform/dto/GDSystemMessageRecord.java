package com.gd.platform.dto;

/**
 * A system message and whether it was read (1) or not (0).
 */
public class GDSystemMessageRecord {
    private int messageID;
    /**
     * 1 is read and 0 unread; a new record starts at 0.
     */
    private int isRead;

    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
