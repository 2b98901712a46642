/*
 * Video message holding a video URL and a thumbnail URL next to the inherited ID, sender, optional
 * group and send time, exposing getters only.
 */
package com.zenviro.arcvoice.messaging;

public class ArcVideoMessage extends ArcBaseMessage
{
    private String videoUrl; // URL of the video
    private String thumbnailUrl; // URL of the video thumbnail

    /**
     * Both URLs are stored as given without validation; groupId stays null, so isGroupMessage
     * returns false.
     */
    public ArcVideoMessage(int msgId, String videoUrl, String thumbnailUrl, String senderId, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.sentTimestamp = timeSent;
    }

    public ArcVideoMessage(int msgId, String videoUrl, String thumbnailUrl, String senderId, String groupId, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.videoUrl = videoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.groupId = groupId;
        this.sentTimestamp = timeSent;
    }

    public String getVideoUrl()
    {
        return videoUrl;
    }

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }
}
