package com.zenviro.sdk;

import com.zenviro.arcvoice.ArcError;
import com.zenviro.arcvoice.messaging.ArcAudioMessage;
import com.zenviro.arcvoice.messaging.ArcImageMessage;
import com.zenviro.arcvoice.messaging.ArcMessagingHandler;
import com.zenviro.arcvoice.messaging.ArcMutedState;
import com.zenviro.arcvoice.messaging.ArcTextMessage;
import com.zenviro.arcvoice.messaging.ArcTransparentMessage;
import com.zenviro.arcvoice.messaging.ArcVideoMessage;

import java.util.List;
import java.util.Map;

/**
 * Messaging callbacks with empty defaults, so a subclass overrides only the ones it needs.
 */
public abstract class ZenviroMessagingHandler extends ArcMessagingHandler
{
    /**
     * onSendTextMessageSuccess is returned when sending a text message
     * has succeeded.
     * @param messageId the unique msgId passed in sendTextMessageToUser
     */
    @Override
    public void onSendTextMessageSuccess(int messageId)
    {
    }

    /**
     * onSendTextMessageFailure is returned when sending a text message
     * has failed.
     * @param messageId the unique msgId passed in sendTextMessageToUser
     * @param arcError The error object containing details on what went wrong.
     */
    @Override
    public void onSendTextMessageFailure(int messageId, ArcError arcError)
    {
    }

    /**
     * onReceiveTextMessage is returned to the application when a text
     * message is received from another client on the group or another
     * user.
     * @param message text message object received
     */
    @Override
    public void onReceiveTextMessage(ArcTextMessage message)
    {
    }

    /**
     * onSendImageMessageSuccess is returned when a call to send an
     * image has succeeded.
     * @param messageId the unique msgId of the sent message
     */
    @Override
    public void onSendImageMessageSuccess(int messageId)
    {
    }

    /**
     * onSendImageMessageFailure is returned when a call to send an image
     * has failed.
     * @param messageId the unique msgId of the sent message
     * @param arcError The error object containing details on what went wrong.
     */
    @Override
    public void onSendImageMessageFailure(int messageId, ArcError arcError)
    {
    }

    /**
     * onReceiveImageMessage is returned when an image is received from
     * another client in the group or another user.
     * @param message image message object received
     */
    @Override
    public void onReceiveImageMessage(ArcImageMessage message)
    {
    }

    /**
     * onSendAudioMessageSuccess is returned when a call to send an
     * audio file has succeeded.
     * @param messageId the unique msgId of the sent message
     */
    @Override
    public void onSendAudioMessageSuccess(int messageId)
    {
    }

    /**
     * onSendAudioMessageFailure is returned when a call to send an audio
     * file has failed.
     * @param messageId the unique msgId of the sent message
     * @param arcError The error object containing details on what went wrong.
     */
    @Override
    public void onSendAudioMessageFailure(int messageId, ArcError arcError)
    {
    }

    /**
     * onReceiveAudioMessage is returned when an audio message is received from
     * another client in the group or another user.
     * @param message audio message object received
     */
    @Override
    public void onReceiveAudioMessage(ArcAudioMessage message)
    {
    }

    /**
     * onSendTransparentMessageSuccess is returned when a call to send a
     * transparent message has succeeded.
     * @param messageId the unique msgId of the sent message
     */
    @Override
    public void onSendTransparentMessageSuccess(int messageId)
    {
    }

    /**
     * onSendTransparentMessageFailure is returned when a call to send a
     * transparent message has failed.
     * @param messageId the unique msgId of the sent message.
     * @param arcError The error object containing details on what went wrong.
     */
    @Override
    public void onSendTransparentMessageFailure(int messageId, ArcError arcError)
    {
    }

    /**
     * onReceiveTransparentMessage is returned when a transparent message
     * is received from another client in the group or another user.
     * @param message transparent message object received
     */
    @Override
    public void onReceiveTransparentMessage(ArcTransparentMessage message)
    {
    }

    /**
     * onSendVideoMessageSuccess is returned when a call to send a video
     * file has succeeded.
     * @param messageId the unique msgId of the sent message
     */
    @Override
    public void onSendVideoMessageSuccess(int messageId)
    {
    }

    /**
     * onSendVideoMessageFailure is returned when a call to send a
     * video file has failed.
     * @param messageId the unique msgId of the sent message
     * @param arcError The error object containing details on what went wrong.
     */
    @Override
    public void onSendVideoMessageFailure(int messageId, ArcError arcError)
    {
    }

    /**
     * onReceiveVideoMessage is returned when a video message is received from
     * another client in the group or another user.
     * @param message video message object received
     */
    @Override
    public void onReceiveVideoMessage(ArcVideoMessage message)
    {
    }

    /**
     * onImageFileDownloadSuccess is returned when the image at
     * imageUrl has successfully downloaded. The path to that image will
     * be returned in this callback.
     * @param imageUrl the URL of the image that was downloaded
     * @param imagePath the path in the file system where the image is stored
     */
    @Override
    public void onImageFileDownloadSuccess(String imageUrl, String imagePath)
    {
    }

    /**
     * onImageFileDownloadFailure is returned when the image at
     * imageUrl has failed to download.
     * @param imageUrl the URL of the image that failed to download
     * @param imagePath the path in the file system for the image
     * @param arcError The error object containing details on what went wrong.
     */
    @Override
    public void onImageFileDownloadFailure(String imageUrl, String imagePath, ArcError arcError)
    {
    }

    /**
     * onVideoFileDownloadSuccess is returned when the video at
     * videoUrl has successfully downloaded. The path to that video will
     * be returned in this callback.
     * @param videoUrl the URL of the video that was downloaded
     * @param videoPath the path in the file system where the video is stored
     */
    @Override
    public void onVideoFileDownloadSuccess(String videoUrl, String videoPath)
    {
    }

    /**
     * onVideoFileDownloadFailure is returned when the video at videoUrl has
     * failed to download.
     * @param videoUrl the URL of the video that failed to download
     * @param videoPath the path in the file system for the video
     * @param arcError The error object containing details on what went wrong.
     */
    @Override
    public void onVideoFileDownloadFailure(String videoUrl, String videoPath, ArcError arcError)
    {
    }

    /**
     * onReceiveDeliveryAck informs you that message with the specified
     * msgId has reached the specified userId.
     * @param msgId the unique ID that was passed in when the message
     *   was sent out.
     * @param userId the user ID the message was delivered to
     */
    @Override
    public void onReceiveDeliveryAck(int msgId, String userId)
    {
    }

    /**
     * Called with the resulting state once a mute request succeeds. The empty default ignores it.
     */
    @Override
    public void onSetMuteSuccess(ArcMutedState arcMutedState)
    {
    }

    /**
     * Mute request for a single user failed. The userId identifies which request it was.
     */
    @Override
    public void onSetMuteUserFailure(String userId, ArcError arcError)
    {
    }

    /**
     * Mute request for a group failed. The groupId identifies which request it was.
     */
    @Override
    public void onSetMuteGroupFailure(String groupId, ArcError arcError)
    {
    }
    /**
     * onGetMutedStates delivers the details of which devices and users
     * are muted.
     * @param arcVoiceMuteStateMap hashMap containing the info for which
     *                             devices and users are muted.
     */
    @Override
    public void onGetMutedStates(Map<String, ArcMutedState> arcVoiceMuteStateMap)
    {
    }

    /**
     * The query for these users' muted states failed. The whole list is reported together.
     */
    @Override
    public void onGetMutedUserStatesFailure(List<String> userIds, ArcError arcError)
    {
    }

    /**
     * The query for these groups' muted states failed. The whole list is reported together.
     */
    @Override
    public void onGetMutedGroupStatesFailure(List<String> groupIds, ArcError arcError)
    {
    }

    /**
     * Called with the resulting state once a block request succeeds.
     */
    @Override
    public void onSetBlockSuccess(ArcMutedState arcMutedState)
    {
    }

    /**
     * Block request for a single user failed.
     */
    @Override
    public void onSetBlockUserFailure(String userId, ArcError arcError)
    {
    }

    /**
     * Block request for a group failed.
     */
    @Override
    public void onSetBlockGroupFailure(String groupId, ArcError arcError)
    {
    }
}
