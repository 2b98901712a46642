/*
 * Describes an image message by its image URL plus the inherited ID, sender, optional group and
 * send time; the two constructors differ only in whether groupId is set.
 */
package com.zenviro.arcvoice.messaging;

public class ArcImageMessage extends ArcBaseMessage
{
    private String imageUrl; // URL of the image
    private String thumbnailUrl; // URL of the image thumbnail (smaller in size)

    public ArcImageMessage(int msgId, String imageUrl, String thumbnailUrl, String senderId, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.imageUrl = imageUrl;
        this.sentTimestamp = timeSent;
    }

    /**
     * Passing a null groupId here gives the same state as the shorter constructor.
     */
    public ArcImageMessage(int msgId, String imageUrl, String thumbnailUrl, String senderId, String groupId, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.imageUrl = imageUrl;
        this.groupId = groupId;
        this.sentTimestamp = timeSent;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getThumbnailUrl()
    {
        return null;
    }
}
