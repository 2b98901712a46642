/*
 * Message whose payload is a content string stored and returned unchanged, kept with the inherited
 * ID, sender, optional group and send time.
 */
package com.zenviro.arcvoice.messaging;

public class ArcTransparentMessage extends ArcBaseMessage
{
    private String content;

    public ArcTransparentMessage(int msgId, String senderId, String content, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.content = content;
        this.sentTimestamp = timeSent;
    }

    /**
     * A non-null groupId makes isGroupMessage return true; null gives the same state as the
     * shorter constructor.
     */
    public ArcTransparentMessage(int msgId, String senderId, String content, String groupId, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.content = content;
        this.groupId = groupId;
        this.sentTimestamp = timeSent;
    }

    public String getContent()
    {
        return content;
    }
}
