/*
 * Audio message holding a local file path and an integer length beside the inherited ID, sender,
 * optional group and send time, exposing getters only.
 */
package com.zenviro.arcvoice.messaging;

public class ArcAudioMessage extends ArcBaseMessage
{
    private String filePath; // file path of the audio message
    private int length; // length of the audio message

    /**
     * Leaves groupId at its null default, so isGroupMessage returns false for messages built here.
     */
    public ArcAudioMessage(int msgId, String filePath, String senderId, int length, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.filePath = filePath;
        this.length = length;
        this.sentTimestamp = timeSent;
    }

    public ArcAudioMessage(int msgId, String filePath, String senderId, String groupId, int length, long timeSent)
    {
        this.msgId = msgId;
        this.senderId = senderId;
        this.filePath = filePath;
        this.groupId = groupId;
        this.length = length;
        this.sentTimestamp = timeSent;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public int getLength()
    {
        return length;
    }
}
