package com.zenviro.arcvoice.messaging;

/**
 * Shared fields of every message type. Subclasses assign them directly in their constructors, and
 * groupId alone decides whether a message is a group message.
 */
public abstract class ArcBaseMessage
{
    protected int msgId; // unique message ID
    protected String senderId;
    protected long sentTimestamp;
    protected String groupId = null; // group ID for a group message; null if not

    public int getMsgId()
    {
        return msgId;
    }

    /**
     * Only nullness counts here, so an empty groupId still marks a group message.
     */
    public boolean isGroupMessage()
    {
        return (groupId != null);
    }

    public String getSenderId()
    {
        return senderId;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public long getSentTimestamp()
    {
        return sentTimestamp;
    }
}
