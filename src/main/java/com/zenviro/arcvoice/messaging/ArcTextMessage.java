/*
 * Text message carrying a string body alongside the inherited message fields, built by one of two
 * constructors that differ only in setting groupId.
 */
package com.zenviro.arcvoice.messaging;

public class ArcTextMessage extends ArcBaseMessage
{
    private String text;

    /**
     * Keeps groupId null, so isGroupMessage returns false.
     */
    public ArcTextMessage(int msgId, String senderId, String text, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.text = text;
        this.sentTimestamp = timeSent;
    }

    public ArcTextMessage(int msgId, String senderId, String text, String groupId, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.text = text;
        this.groupId = groupId;
        this.sentTimestamp = timeSent;
    }

    public String getText()
    {
        return text;
    }
}
