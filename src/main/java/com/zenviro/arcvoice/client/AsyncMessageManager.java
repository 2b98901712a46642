package com.zenviro.arcvoice.client;

import com.zenviro.arcvoice.ArcAudioRecorderHandler;
import com.zenviro.arcvoice.ArcError;
import com.zenviro.arcvoice.ArcFileEventHandler;
import com.zenviro.arcvoice.messaging.ArcAudioMessage;
import com.zenviro.arcvoice.messaging.ArcImageMessage;
import com.zenviro.arcvoice.messaging.ArcMessagingHandler;
import com.zenviro.arcvoice.messaging.ArcMutedState;
import com.zenviro.arcvoice.messaging.ArcTextMessage;
import com.zenviro.arcvoice.messaging.ArcTransparentMessage;
import com.zenviro.arcvoice.messaging.ArcVideoMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import mobi.normerio.lib.im.AudioRecorder;
import mobi.normerio.lib.im.CancelFileTransferTask;
import mobi.normerio.lib.im.FileUtil;
import mobi.normerio.lib.im.MediaMessage;
import mobi.normerio.lib.im.MediaTransfer;
import mobi.normerio.lib.im.MediaTransferTask;
import mobi.normerio.lib.im.MessageSender;
import mobi.normerio.lib.im.SendTypedMessageTask;
import mobi.normerio.lib.net.ChatMessage;
import mobi.normerio.lib.net.ConnectionManager;
import mobi.normerio.lib.phone.PermissionCheck;
import mobi.normerio.lib.phone.PhoneAddress;
import mobi.normerio.lib.system.TaskRunner;
import mobi.normerio.lib.wire.control.DirectMessage;
import mobi.normerio.lib.wire.control.GetMuteStatesRequest;
import mobi.normerio.lib.wire.control.GroupMessage;
import mobi.normerio.lib.wire.control.MuteState;
import mobi.normerio.lib.wire.control.MuteTarget;
import mobi.normerio.lib.wire.control.SetMuteRequest;

/**
 * This class provides a mechanism for asynchronously sending / receiving messages
 * and returning the results via the arc message handler callbacks.
 */
public enum AsyncMessageManager {

    INSTANCE;

    /**
     * The tag for logging from this class.
     */
    private static final String TAG = "AsyncMessageManager";

    /**
     * Wait time in milliseconds, 15 * 1000 = 15000, before a pending mute, block or muted-states
     * request is reported as a timeout.
     */
    public static final long MESSAGE_DELIVERY_TIMEOUT = 15 * 1000;

    /**
     * Fixed placeholder body for image, audio and video messages; the media itself is carried by
     * filePath and fileUrl.
     */
    private static final String MEDIA_MESSAGE_TEXT = "MediaMsg";

    // The folder path to save files.
    private static String savePath;

    // Our random number generator.
    private static final Random ranGen = new Random(System.currentTimeMillis());

    // An instance to the file event handler.
    private static ArcFileEventHandler fileEventHandler;

    // Whether we are currently recording audio.
    private volatile boolean isRecording = false;

    // An instance to the ARC Messaging Handler.
    private static ArcMessagingHandler arcMessagingHandler;

    /**
     * Mute and block requests awaiting a response, keyed by request id. An entry is removed by the
     * first of the response or the timeout, so only one of them reports.
     */
    private final ConcurrentHashMap<Integer, SetMuteRequest> pendingMuteRequests
            = new ConcurrentHashMap<Integer, SetMuteRequest>();

    /**
     * User muted-state queries awaiting a response; the timeout uses the entry to tell user
     * queries from group ones.
     */
    private final ConcurrentHashMap<Integer, GetMuteStatesRequest> pendingUserListRequests
            = new ConcurrentHashMap<Integer, GetMuteStatesRequest>();

    /**
     * Group muted-state queries awaiting a response, kept apart from user queries so a timeout
     * reports through the right callback.
     */
    private final ConcurrentHashMap<Integer, GetMuteStatesRequest> pendingGroupListRequests
            = new ConcurrentHashMap<Integer, GetMuteStatesRequest>();

    /**
     * Return an instance by name from the Enum class.
     *
     * @param name The name to return an instance of.
     * @return An instance by name.
     */
    public static AsyncMessageManager byName(String name) {
        return Enum.valueOf(AsyncMessageManager.class, name);
    }

    /**
     * Return a copy of all the Enum values.
     *
     * @return A copy of all instances in the Enum class.
     */
    public static AsyncMessageManager[] copyValues() {
        return AsyncMessageManager.values().clone();
    }

    /**
     * Setup the messaging handlers.
     *
     * @param savePath The path to save audio files.
     * @param fileEventHandler The handler for file events.
     * @param arcMessagingHandler The handler for messaging events.
     */
    public void setup(String savePath, ArcFileEventHandler fileEventHandler,
               ArcMessagingHandler arcMessagingHandler) {
        // Any recording in progress is stopped before the handlers change, so it does not keep
        // reporting to the previous handler.
        stopRecording();

        AsyncMessageManager.savePath = savePath;
        AsyncMessageManager.fileEventHandler = fileEventHandler;
        AsyncMessageManager.arcMessagingHandler = arcMessagingHandler;
    }

    /**
     * Retrieve a registered save path.
     *
     * @return The registered save path.
     */
    public static String getSavePath() {
        return savePath;
    }

    /**
     * Cancel a file transfer.
     *
     * @param remoteId The remote Id for the transfer to cancel.
     */
    public void cancelFileTransfer(String remoteId) {
        TaskRunner.execute(new CancelFileTransferTask(remoteId));
    }

    /**
     * Helper method to initiate an audio request.
     *
     * @param requestingAddress The address that is requesting a callback.
     * @param remoteId The unique identifier for the file we are requesting.
     */
    public void sendAudioRequest(String requestingAddress, String remoteId) {
        // 11 is the same audio type code used by buildAudioMessage and notifySendFailure.
        TaskRunner.execute(new SendTypedMessageTask(requestingAddress, remoteId, 11));
    }

    /**
     * Build image message.
     *
     * @param msgId The message id to use.
     * @param userId The user id to build the message to, could be an address or group id.
     * @param isGroup Whether the message is to a group or just an individual.
     * @return The wrapped message object.
     */
    private MediaMessage buildImageMessage(int msgId, String imagePath, String imageUrl, String userId, boolean isGroup) {
        MediaMessage file = null;

        if (imagePath != null && !imagePath.equals("")) {
            File theFile = null;
            // new File does not throw for a non-null path, so a missing file is not caught here;
            // theFile.length() then gives 0.
            try {
                theFile = new File(imagePath);
            } catch (Exception e) {
                notifyImageSendFailure(msgId, ArcError.INVALID_FILE);
                return file;
            }

            file = new MediaMessage(isGroup);

            if (isGroup) {
                file.message.getGroupMessage().groupId = userId;
            } else {
                // Recipient.
                PhoneAddress recipient = CallManager.INSTANCE.toAddress(userId);
                file.message.getDirectMessage().recipients = new PhoneAddress[]{recipient};
            }

            file.filePath = imagePath;
            file.fileUrl = imageUrl;
            // Sender.
            file.message.setSender(CallManager.INSTANCE.getSelfPhone());
            file.message.setMsgId(msgId);
            // Type 20 marks an image; notifySendSuccess and notifySendFailure route callbacks by
            // this code.
            file.message.setType(20);
            file.message.setMessage(MEDIA_MESSAGE_TEXT);
            // The size is cast to int, so a file over Integer.MAX_VALUE bytes overflows to a wrong
            // value.
            file.message.setFileSize((int) theFile.length());
            file.message.setMimeType(FileUtil.getMimeType(imagePath));

        } else {
            notifyImageSendFailure(msgId, ArcError.INVALID_FILE);
        }

        return file;
    }

    /**
     * Build audio message.
     *
     * @param msgId The message id to use.
     * @param userId The user id to build the message to, could be an address or group id.
     * @param isGroup Whether the message is to a group or just an individual.
     * @return The wrapped message object.
     */
    private MediaMessage buildAudioMessage(int msgId, String audioPath, String userId, boolean isGroup) {
        MediaMessage audio = null;

        if (audioPath != null && !audioPath.equals("")) {
            File theFile = null;
            try {
                theFile = new File(audioPath);
            } catch (Exception e) {
                notifyAudioSendFailure(msgId, ArcError.INVALID_FILE);
                return audio;
            }

            int length = AudioRecorder.getDuration(theFile);
            // The recorded duration must not exceed 30. A longer clip reports
            // AUDIO_MESSAGE_TOO_LARGE and returns null.
            if (length > 30) {
                notifyAudioSendFailure(msgId, ArcError.AUDIO_MESSAGE_TOO_LARGE);
            } else {
                audio = new MediaMessage(isGroup);

                if (isGroup) {
                    audio.message.getGroupMessage().groupId = userId;
                } else {
                    // Recipient.
                    PhoneAddress recipient = CallManager.INSTANCE.toAddress(userId);
                    audio.message.getDirectMessage().recipients = new PhoneAddress[]{recipient};
                }

                audio.filePath = audioPath;
                // Sender.
                audio.message.setSender(CallManager.INSTANCE.getSelfPhone());
                audio.message.setMsgId(msgId);
                // Type 11 marks audio; the length is set only for audio messages.
                audio.message.setType(11);
                audio.message.setLength(length);
                audio.message.setMessage(MEDIA_MESSAGE_TEXT);
                audio.message.setFileSize((int) theFile.length());
                audio.message.setMimeType(FileUtil.getMimeType(audioPath));
            }
        } else {
            notifyAudioSendFailure(msgId, ArcError.INVALID_FILE);
        }

        return audio;
    }

    /**
     * Build video message.
     *
     * @param msgId The message id to use.
     * @param userId The user id to build the message to, could be an address or group id.
     * @param isGroup Whether the message is to a group or just an individual.
     * @return The wrapped message object.
     */
    private MediaMessage buildVideoMessage(int msgId, String videoPath, String videoUrl, String userId, boolean isGroup) {
        MediaMessage file = null;

        if (videoPath != null && !videoPath.equals("")) {
            File theFile = null;
            try {
                theFile = new File(videoPath);
            } catch (Exception e) {
                notifyVideoSendFailure(msgId, ArcError.INVALID_FILE);
                return file;
            }

            file = new MediaMessage(isGroup);

            if (isGroup) {
                file.message.getGroupMessage().groupId = userId;
            } else {
                // Recipient.
                PhoneAddress recipient = CallManager.INSTANCE.toAddress(userId);
                file.message.getDirectMessage().recipients = new PhoneAddress[]{recipient};
            }

            file.filePath = videoPath;
            file.fileUrl = videoUrl;
            // Sender.
            file.message.setSender(CallManager.INSTANCE.getSelfPhone());
            file.message.setMsgId(msgId);
            // Type 30 marks a video; it must match the code checked in notifySendSuccess and
            // notifySendFailure.
            file.message.setType(30);
            file.message.setMessage(MEDIA_MESSAGE_TEXT);
            file.message.setFileSize((int) theFile.length());
            file.message.setMimeType(FileUtil.getMimeType(videoPath));

        } else {
            notifyVideoSendFailure(msgId, ArcError.INVALID_FILE);
        }

        return file;
    }

    /**
     * Notify audio upload failure.
     *
     * @param filePath The file path for the failed message.
     * @param reason The reason for why the error occured.
     */
    public void notifyAudioUploadFailure(String filePath, ArcError reason) {
        if (fileEventHandler != null) {
            fileEventHandler.onAudioFileUploadFailure(filePath, reason);
        }
    }

    /**
     * Notify an audio upload succeeded.
     *
     * @param filePath The file path for the uploaded message.
     * @param remoteId The remote id for the audio file.
     */
    public void notifyAudioUploadSuccess(String filePath, String remoteId) {
        if (fileEventHandler != null) {
            fileEventHandler.onAudioFileUploadSuccess(filePath, remoteId);
        }
    }

    /**
     * Notify when an audio download fails.
     *
     * @param filePath The file path for the failed download.
     * @param remoteId The unique Id for the audio file that failed.
     * @param error The error.
     * @param e The exception that occurred.
     */
    public void notifyAudioDownloadFailure(String filePath, String remoteId, ArcError error, Exception e) {
        if (fileEventHandler != null) {
            fileEventHandler.onAudioFileDownloadFailure(filePath, remoteId, error, e);
        }
    }

    /**
     * Notify when an audio download is successful.
     *
     * @param filePath The local filePath to save the file as.
     * @param remoteId The remote Id for the file.
     */
    public void notifyAudioDownloadSuccess(String filePath, String remoteId) {
        if (fileEventHandler != null) {
            fileEventHandler.onAudioFileDownloadSuccess(filePath, remoteId);
        }
    }

    /**
     * Notify when an image download is successful.
     *
     * @param filePath The local filePath to save the file as.
     * @param fileUrl The url for the file.
     */
    public void notifyImageDownloadSuccess(String filePath, String fileUrl) {
        if (arcMessagingHandler != null) {
            arcMessagingHandler.onImageFileDownloadSuccess(filePath, fileUrl);
        }
    }

    /**
     * Notify when an image download fails.
     *
     * @param filePath The file path for the failed download.
     * @param remoteId The unique Id for the image file that failed.
     * @param error The error.
     * @param e The exception that occurred.
     */
    public void notifyImageDownloadFailure(String filePath, String remoteId, ArcError error, Exception e) {
        if (arcMessagingHandler != null) {
            // The exception is not passed on; the messaging handler receives only the error code.
            arcMessagingHandler.onImageFileDownloadFailure(filePath, remoteId, error);
        }
    }

    /**
     * Notify when an video download is successful.
     *
     * @param filePath The local filePath to save the file as.
     * @param remoteId The remote Id for the file.
     */
    public void notifyVideoDownloadSuccess(String filePath, String remoteId) {
        if (arcMessagingHandler != null) {
            arcMessagingHandler.onVideoFileDownloadSuccess(filePath, remoteId);
        }
    }

    /**
     * Notify when an video download fails.
     *
     * @param filePath The file path for the failed download.
     * @param remoteId The unique Id for the video file that failed.
     * @param error The error.
     * @param e The exception that occurred.
     */
    public void notifyVideoDownloadFailure(String filePath, String remoteId, ArcError error, Exception e) {
        if (arcMessagingHandler != null) {
            arcMessagingHandler.onVideoFileDownloadFailure(filePath, remoteId, error);
        }
    }

    /**
     * Start recording audio.
     *
     * @param audioFileLocation The path and filename to save the file at.
     */
    public void startRecording(String audioFileLocation, ArcAudioRecorderHandler handler) {
        // Missing record permission is reported before the path is checked, and against the path
        // the caller passed, even if that path is null.
        if (!PermissionCheck.hasRecordAudioPermission(CallManager.INSTANCE.appContext)) {
            if (handler != null) {
                handler.onAudioRecordingFailed(audioFileLocation, ArcError.INVALID_PERMISSIONS);
            }
            return;
        }

        // Attempt to open a file to write to.
        if (audioFileLocation != null) {
            try {
                File theFile = new File(audioFileLocation);
                // The file is opened only to check that it can be created and written, then closed;
                // opening it truncates an existing file.
                new FileOutputStream(theFile).close();
            } catch (Exception e) {
                if (handler != null) {
                    handler.onAudioRecordingFailed(audioFileLocation, ArcError.INVALID_FILE);
                }
                return;
            }
        } else {
            if (handler != null) {
                handler.onAudioRecordingFailed(audioFileLocation, ArcError.INVALID_FILE);
            }
            return;
        }

        // The flag is set before the recorder starts, so getCurrentRecordingVolume may ask the
        // recorder for a volume while startup is still in progress.
        isRecording = true;
        AudioRecorder.startRecording(audioFileLocation, null, handler);
    }

    /**
     * Start recording audio.
     *
     * @param firstAudioFileLocation The path and filename to save the file at.
     * @param secondAudioFileLocation The path and filename to save the second file at.
     */
    public void startRecordingToFiles(String firstAudioFileLocation, String secondAudioFileLocation, ArcAudioRecorderHandler handler) {
        if (!PermissionCheck.hasRecordAudioPermission(CallManager.INSTANCE.appContext)) {
            if (handler != null) {
                handler.onAudioRecordingFailed(firstAudioFileLocation, ArcError.INVALID_PERMISSIONS);
            }
            return;
        }

        // Attempt to open a file to write to.
        if (firstAudioFileLocation != null && secondAudioFileLocation != null) {
            try {
                File theFile = new File(firstAudioFileLocation);
                // Both files are opened to check they are writable. Any failure is reported
                // against the first path, even when only the second one is bad.
                new FileOutputStream(theFile).close();

                theFile = new File(secondAudioFileLocation);
                new FileOutputStream(theFile).close();
            } catch (Exception e) {
                if (handler != null) {
                    handler.onAudioRecordingFailed(firstAudioFileLocation, ArcError.INVALID_FILE);
                }
                return;
            }
        } else {
            if (handler != null) {
                handler.onAudioRecordingFailed(firstAudioFileLocation, ArcError.INVALID_FILE);
            }
            return;
        }

        isRecording = true;
        AudioRecorder.startRecording(firstAudioFileLocation, secondAudioFileLocation, handler);
    }

    /**
     * Stop recording audio.
     */
    public void stopRecording() {
        isRecording = false;
        AudioRecorder.stopRecording();
    }

    /**
     * Retrieve the current recording volume.
     */
    public double getCurrentRecordingVolume() {
        // Returns 0.0 without asking the recorder whenever the flag is down, including after
        // stopRecording.
        if (!isRecording) {
            return 0.0d;
        }

        return AudioRecorder.getCurrentRecordingVolume();
    }

    /**
     * Returns whether we are currently recording audio.
     *
     * @return True if we are recording audio. False if not.
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Send a text message.
     *
     * @param userId The userId to send to.
     * @param msgId The message unique Id.
     * @param msg The message to send.
     * @param isGroup Whether this message is to a group.
     * @param isDeliveryAckRequested Whether a delivery ack should be returned for this message.
     * @param isReadAckRequested Whether a read ack should be returned for this message.
     */
    public void sendTextMessage(String userId, int msgId, String msg, boolean isGroup, boolean isDeliveryAckRequested,
                                    boolean isReadAckRequested, String primarySortKey, String secondarySortKey) {
        // Unlike the media senders, this calls the handler directly, so it fails with a
        // NullPointerException if setup has not supplied a messaging handler.
        if (userId == null || userId.equals("")) {
            if (isGroup) {
                arcMessagingHandler.onSendTextMessageFailure(msgId, ArcError.INVALID_GROUP_ID);
            } else {
                arcMessagingHandler.onSendTextMessageFailure(msgId, ArcError.INVALID_USER_ID);
            }
            return;
        }

        // Type 0 marks plain text.
        ChatMessage message = createMessage(msgId, msg, userId, 0, isGroup);

        // createMessage never returns null, so this branch does not run.
        if (message == null) {
            arcMessagingHandler.onSendTextMessageFailure(msgId, ArcError.INVALID_USER_ID);
        } else {
            message.setAckOptions(isDeliveryAckRequested, isReadAckRequested, primarySortKey, secondarySortKey);

            MessageSender.INSTANCE.sendMessage(message);
        }
    }

    /**
     * Send an image message.
     *
     * @param userId The userId to send to.
     * @param msgId The message unique Id.
     * @param imagePath The image/file path to send.
     * @param imageUrl The image/file url.
     * @param isGroup Whether this message is to a group.
     * @param isDeliveryAckRequested Whether a delivery ack should be returned for this message.
     * @param isReadAckRequested Whether a read ack should be returned for this message.
     */
    public void sendImageMessage(String userId, int msgId, String imagePath, String imageUrl, boolean isGroup,
                                     boolean isDeliveryAckRequested, boolean isReadAckRequested, String primarySortKey, String secondarySortKey) {
        if (userId == null || userId.equals("")) {
            if (isGroup) {
                notifyImageSendFailure(msgId, ArcError.INVALID_GROUP_ID);
            } else {
                notifyImageSendFailure(msgId, ArcError.INVALID_USER_ID);
            }
            return;
        }

        MediaMessage message = buildImageMessage(msgId, imagePath, imageUrl, userId, isGroup);

        // buildImageMessage has already reported INVALID_FILE when it returns null.
        if (message != null) {
            message.message.setAckOptions(isDeliveryAckRequested, isReadAckRequested, primarySortKey, secondarySortKey);

            MediaTransfer file = new MediaTransfer(message);

            TaskRunner.execute(new MediaTransferTask(file));
        }
    }

    /**
     * Send a video message.
     *
     * @param userId The userId to send to.
     * @param msgId The message unique Id.
     * @param videoPath The video/file path to send.
     * @param videoUrl The video/file url.
     * @param isGroup Whether this message is to a group.
     * @param isDeliveryAckRequested Whether a delivery ack should be returned for this message.
     * @param isReadAckRequested Whether a read ack should be returned for this message.
     */
    public void sendVideoMessage(String userId, int msgId, String videoPath, String videoUrl, boolean isGroup,
                          boolean isDeliveryAckRequested, boolean isReadAckRequested, String primarySortKey, String secondarySortKey) {
        if (userId == null || userId.equals("")) {
            if (isGroup) {
                notifyVideoSendFailure(msgId, ArcError.INVALID_GROUP_ID);
            } else {
                notifyVideoSendFailure(msgId, ArcError.INVALID_USER_ID);
            }
            return;
        }

        MediaMessage message = buildVideoMessage(msgId, videoPath, videoUrl, userId, isGroup);

        // buildVideoMessage has already reported the failure when it returns null.
        if (message != null) {
            message.message.setAckOptions(isDeliveryAckRequested, isReadAckRequested, primarySortKey, secondarySortKey);

            MediaTransfer file = new MediaTransfer(message);

            TaskRunner.execute(new MediaTransferTask(file));
        }
    }

    /**
     * Send an audio message.
     *
     * @param msgId The message unique Id.
     * @param userId The userId to send to.
     * @param audioPath The audio path to send.
     * @param isGroup Whether this message is to a group.
     * @param isDeliveryAckRequested Whether a delivery ack should be returned for this message.
     * @param isReadAckRequested Whether a read ack should be returned for this message.
     */
    public void sendAudioMessage(int msgId, String userId, String audioPath, boolean isGroup,
                          boolean isDeliveryAckRequested, boolean isReadAckRequested, String primarySortKey, String secondarySortKey) {
        if (userId == null || userId.equals("")) {
            if (isGroup) {
                notifyAudioSendFailure(msgId, ArcError.INVALID_GROUP_ID);
            } else {
                notifyAudioSendFailure(msgId, ArcError.INVALID_USER_ID);
            }
            return;
        }

        MediaMessage message = buildAudioMessage(msgId, audioPath, userId, isGroup);

        // There is no second failure callback here; buildAudioMessage has already reported why it
        // returned null.
        if (message != null) {
            message.message.setAckOptions(isDeliveryAckRequested, isReadAckRequested, primarySortKey, secondarySortKey);

            MediaTransfer audio = new MediaTransfer(message);

            TaskRunner.execute(new MediaTransferTask(audio));
        }
    }

    /**
     * Send a transparent message.
     *
     * @param userId The userId to send to.
     * @param msgId The message unique Id.
     * @param msg The message to send.
     * @param isGroup Whether this message is to a group.
     * @param isDeliveryAckRequested Whether a delivery ack should be returned for this message.
     * @param isReadAckRequested Whether a read ack should be returned for this message.
     */
    public void sendTransparentMessage(String userId, int msgId, String msg, boolean isGroup, boolean isDeliveryAckRequested,
                                    boolean isReadAckRequested, String primarySortKey, String secondarySortKey) {
        if (userId == null || userId.equals("")) {
            if (isGroup) {
                arcMessagingHandler.onSendTransparentMessageFailure(msgId, ArcError.INVALID_GROUP_ID);
            } else {
                arcMessagingHandler.onSendTransparentMessageFailure(msgId, ArcError.INVALID_USER_ID);
            }
            return;
        }

        // 1000 marks a transparent message; the handler is called directly, so it must be set.
        ChatMessage message = createMessage(msgId, msg, userId, 1000, isGroup);

        if (message == null) {
            arcMessagingHandler.onSendTransparentMessageFailure(msgId, ArcError.INVALID_USER_ID);
        } else {
            message.setAckOptions(isDeliveryAckRequested, isReadAckRequested, primarySortKey, secondarySortKey);

            MessageSender.INSTANCE.sendMessage(message);
        }
    }

    /**
     * Utility function for creating message objects.
     *
     * @param msgId The message id.
     * @param msg The message to send.
     * @param userId The userId to send to.
     * @param type The type of message to send.
     * @param isGroup Whether we are sending this message to a group or individual.
     * @return The message created.
     */
    private ChatMessage createMessage(Integer msgId, String msg, String userId, int type, boolean isGroup) {
        // Group messages carry the group id; direct messages carry exactly one recipient address
        // resolved from userId.
        ChatMessage message;

        if (isGroup) {
            message = new ChatMessage(new GroupMessage());
            message.getGroupMessage().groupId = userId;
        } else {
            message = new ChatMessage(new DirectMessage());

            // Recipient.
            PhoneAddress recipient = CallManager.INSTANCE.toAddress(userId);
            message.getDirectMessage().recipients = new PhoneAddress[] { recipient };
        }

        message.setMsgId(msgId);
        // Sender.
        message.setSender(CallManager.INSTANCE.getSelfPhone());
        // Message.
        message.setMessage(msg);
        // ARC Message Type.
        message.setType(type);
        return message;
    }

    /**
     * Notify the messaging handler that a message failed to send.
     *
     * @param msg The message being sent.
     * @param reason The reason why the send message failed.
     */
    public void notifySendFailure(ChatMessage msg, ArcError reason) {
        if (arcMessagingHandler != null) {
            // Type codes must match those set when building: 20 image, 11 audio, 0 text, 30 video,
            // 1000 transparent. Any other type is dropped without a callback.
            if (msg.getType() == 20) {
                arcMessagingHandler.onSendImageMessageFailure(msg.getMsgId(), reason);
            } else if (msg.getType() == 11) {
                arcMessagingHandler.onSendAudioMessageFailure(msg.getMsgId(), reason);
            } else if (msg.getType() == 0) {
                arcMessagingHandler.onSendTextMessageFailure(msg.getMsgId(), reason);
            } else if (msg.getType() == 30) {
                arcMessagingHandler.onSendVideoMessageFailure(msg.getMsgId(), reason);
            } else if (msg.getType() == 1000) {
                arcMessagingHandler.onSendTransparentMessageFailure(msg.getMsgId(), reason);
            }
        }
    }

    /**
     * Notify the messaging handler of a successful message send.
     *
     * @param theMsg The message that was sent successfully.
     */
    public void notifySendSuccess(ChatMessage theMsg) {
        if (arcMessagingHandler != null) {
            if (theMsg.getType() == 20) {
                arcMessagingHandler.onSendImageMessageSuccess(theMsg.getMsgId());
            } else if (theMsg.getType() == 11) {
                arcMessagingHandler.onSendAudioMessageSuccess(theMsg.getMsgId());
            } else if (theMsg.getType() == 0) {
                arcMessagingHandler.onSendTextMessageSuccess(theMsg.getMsgId());
            } else if (theMsg.getType() == 30) {
                arcMessagingHandler.onSendVideoMessageSuccess(theMsg.getMsgId());
            } else if (theMsg.getType() == 1000) {
                arcMessagingHandler.onSendTransparentMessageSuccess(theMsg.getMsgId());
            }
        }
    }

    /**
     * Notify when a text message is received.
     *
     * @param msg The message that was received.
     */
    public void notifyTextReceived(ChatMessage msg) {
        if (arcMessagingHandler != null) {
            String address = CallManager.INSTANCE.toUserId(msg.getSender());
            String groupId = null;

            if (msg.isGroup()) {
                groupId = msg.getGroupMessage().groupId;
            }

            long timeStamp = msg.getTimeStamp();

            ArcTextMessage theText = new ArcTextMessage(msg.getMsgId(), address, msg.getMessage(),
                    groupId, timeStamp);
            arcMessagingHandler.onReceiveTextMessage(theText);
        }
    }

    /**
     * Notify when a image message is received.
     *
     * @param msg The message that was received.
     */
    public void notifyImageReceived(ChatMessage msg) {
        if (arcMessagingHandler != null) {
            String address = CallManager.INSTANCE.toUserId(msg.getSender());
            String groupId = null;

            if (msg.isGroup()) {
                groupId = msg.getGroupMessage().groupId;
            }

            int msgId = msg.getMsgId();
            long timeStamp = msg.getTimeStamp();
            String imageUrl = msg.getUrl();
            String imageCaption = msg.getCaption();

            ArcImageMessage theImage = new ArcImageMessage(msgId, imageUrl, imageCaption, address,
                    groupId, timeStamp);
            arcMessagingHandler.onReceiveImageMessage(theImage);
        }
    }

    /**
     * Notify when a video message is received.
     *
     * @param msg The message that was received.
     */
    public void notifyVideoReceived(ChatMessage msg) {
        if (arcMessagingHandler != null) {
            String address = CallManager.INSTANCE.toUserId(msg.getSender());
            String groupId = null;

            if (msg.isGroup()) {
                groupId = msg.getGroupMessage().groupId;
            }

            int msgId = msg.getMsgId();
            long timeStamp = msg.getTimeStamp();
            String videoUrl = msg.getUrl();
            String videoCaption = msg.getCaption();

            ArcVideoMessage theVideo = new ArcVideoMessage(msgId, videoUrl, videoCaption, address,
                    groupId, timeStamp);
            arcMessagingHandler.onReceiveVideoMessage(theVideo);
        }
    }

    /**
     * Notify when an audio message is received.
     *
     * @param msg The message that was received.
     * @param filePath The local path of the audio file.
     */
    public void notifyAudioReceived(MediaMessage msg, String filePath) {
        if (arcMessagingHandler != null) {
            String address = CallManager.INSTANCE.toUserId(msg.message.getSender());
            String groupId = null;

            if (msg.message.isGroup()) {
                groupId = msg.message.getGroupMessage().groupId;
            }

            int msgId = msg.message.getMsgId();

            int length = msg.message.getLength();

            long timeStamp = msg.message.getTimeStamp();

            ArcAudioMessage theAudio = new ArcAudioMessage(msgId, filePath, address, groupId,
                            length, timeStamp);
            arcMessagingHandler.onReceiveAudioMessage(theAudio);
        }
    }

    /**
     * Notify when a transparent message is received.
     *
     * @param msg The message that was received.
     */
    public void notifyTransparentReceived(ChatMessage msg) {
        if (arcMessagingHandler != null) {
            String address = CallManager.INSTANCE.toUserId(msg.getSender());
            String groupId = null;

            if (msg.isGroup()) {
                groupId = msg.getGroupMessage().groupId;
            }

            String msgText = msg.getMessage();

            long timeStamp = msg.getTimeStamp();

            ArcTransparentMessage theTransparent = new ArcTransparentMessage(msg.getMsgId(), address, msgText,
                    groupId, timeStamp);
            arcMessagingHandler.onReceiveTransparentMessage(theTransparent);
        }
    }

    /**
     * Notify when an image sending fails.
     *
     * @param msgId The message Id that failed.
     * @param reason The reason why it failed.
     */
    public void notifyImageSendFailure(Integer msgId, ArcError reason) {
        if (arcMessagingHandler != null) {
            arcMessagingHandler.onSendImageMessageFailure(msgId, reason);
        }
    }

    /**
     * Notify when an audio sending fails.
     *
     * @param msgId The message Id that failed.
     * @param reason The reason why it failed.
     */
    public void notifyAudioSendFailure(int msgId, ArcError reason) {
        if (arcMessagingHandler != null) {
            arcMessagingHandler.onSendAudioMessageFailure(msgId, reason);
        }
    }

    /**
     * Notify when a video sending fails.
     *
     * @param msgId The message Id that failed.
     * @param reason The reason why it failed.
     */
    public void notifyVideoSendFailure(int msgId, ArcError reason) {
        if (arcMessagingHandler != null) {
            arcMessagingHandler.onSendVideoMessageFailure(msgId, reason);
        }
    }

    /**
     * Send a message acknowledgement.
     *
     * @param msgId The id of the message being acknowledged.
     * @param userId The user to send the acknowledgement to.
     */
    public void sendAck(int msgId, String userId) {
        // A null userId is ignored without error; an empty one is still converted and sent.
        if (userId != null) {
            MessageSender.INSTANCE.sendDeliveryAck(msgId, CallManager.INSTANCE.toAddress(userId));
        }
    }

    /**
     * Notify when a delivery ack is received.
     *
     * @param msgId The id of the acknowledged message.
     * @param userId The address that acknowledged the message.
     */
    public void notifyDeliveryAck(int msgId, PhoneAddress userId) {
        if (arcMessagingHandler != null) {
            String address = CallManager.INSTANCE.toUserId(userId);
            arcMessagingHandler.onReceiveDeliveryAck(msgId, address);
        }
    }

    /**
     * Send a typed message.
     *
     * @param destId The id to send to.  Could be a phone address or group id.
     * @param fileUrl The url for the file.
     * @param type The type of message.
     */
    public void sendTypedMessage(String destId, String fileUrl, int type) {
        TaskRunner.execute(new SendTypedMessageTask(destId, fileUrl, type));
    }

    /**
     * Generate a random value for use as a message id
     *
     * @return The message id.
     */
    public int generateMessageId() {
        // Any int, including negatives. Two requests can collide; a collision would replace an
        // entry in the pending maps.
        return ranGen.nextInt();
    }

    /**
     * Send a mute request and report a timeout if no response arrives in time.
     */
    public void setMute(final String requestedId, boolean isGroup, boolean isGroupAction, boolean muteVal) {
        if (arcMessagingHandler != null) {
            final int msgId = generateMessageId();

            String id;

            // For group actions the id is used unchanged; otherwise it is converted to a phone
            // address string, the same form handleMuteResponse converts back.
            if (isGroupAction) {
                id = requestedId;
            } else {
                id = CallManager.INSTANCE.toAddress(requestedId).toString();
            }

            final SetMuteRequest request
                = buildMuteRequest(msgId, id, isGroup, isGroupAction, muteVal, null);

            // The request is registered before it is sent, so a response that arrives quickly
            // still finds its pending entry.
            pendingMuteRequests.put(msgId, request);

            ConnectionManager.getInstance().sendMuteRequest(request);

            // The timeout is always scheduled; if the response arrives first, onMuteTimeout finds
            // nothing pending and does nothing.
            TaskRunner.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    onMuteTimeout(msgId);
                }
            }, MESSAGE_DELIVERY_TIMEOUT);
        }
    }

    /**
     * Send a block request and report a timeout if no response arrives in time.
     */
    public void setBlock(final String requestedId, boolean isGroup, boolean isGroupAction, boolean blockVal) {
        if (arcMessagingHandler != null) {
            final int msgId = generateMessageId();

            String id;

            if (isGroupAction) {
                id = requestedId;
            } else {
                id = CallManager.INSTANCE.toAddress(requestedId).toString();
            }

            final SetMuteRequest request
                = buildMuteRequest(msgId, id, isGroup, isGroupAction, null, blockVal);

            pendingMuteRequests.put(msgId, request);

            ConnectionManager.getInstance().sendMuteRequest(request);

            TaskRunner.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    onMuteTimeout(msgId);
                }
            }, MESSAGE_DELIVERY_TIMEOUT);
        }
    }

    /**
     * Build a mute/block request; null values are left unset.
     *
     * @param msgId The request id.
     * @param requestedId The address or group id the request is for.
     * @param isGroup Whether the group mute/block flags are set instead of the user ones.
     * @param isGroupAction Whether the requested id is a group id.
     * @param muteVal The mute value, or null.
     * @param blockVal The block value, or null.
     * @return The request.
     */
    private SetMuteRequest buildMuteRequest(int msgId, String requestedId, boolean isGroup,
                                            boolean isGroupAction, Boolean muteVal, Boolean blockVal) {
        MuteTarget requestInfo = new MuteTarget(requestedId, isGroupAction);

        MuteState muteInfo = new MuteState(requestInfo);

        // isGroup chooses the group or user flags, while isGroupAction only says how the target id
        // is interpreted.
        if (isGroup) {
            if (muteVal != null) {
                muteInfo.groupMuted = muteVal;
            }

            if (blockVal != null) {
                muteInfo.groupBlocked = blockVal;
            }
        } else {
            if (muteVal != null) {
                muteInfo.userMuted = muteVal;
            }

            if (blockVal != null) {
                muteInfo.userBlocked = blockVal;
            }
        }

        return new SetMuteRequest(msgId, muteInfo);
    }

    /**
     * Handle the response to a mute or block request; an error code of 0 means success.
     */
    public void handleMuteResponse(int msgId, MuteState muteAck, int errorCode) {
        // Removing the entry first makes a late response and the timeout mutually exclusive:
        // whichever runs second finds no pending request and reports nothing, so each request
        // produces exactly one callback.
        SetMuteRequest request = pendingMuteRequests.remove(msgId);

        // muteAck is dereferenced before any null check, so a response must always carry a mute
        // state with a target.
        String address = muteAck.target.id;

        // A response whose id is not pending (already timed out, or never sent from here) is
        // dropped without a callback.
        if (arcMessagingHandler != null && request != null) {

            String id = null;

            // Only user targets are converted back to a user id; group targets keep the raw id and
            // report it as the group id.
            if (!muteAck.target.isGroup) {
                id = CallManager.INSTANCE.toUserIdFromString(address);
            }

            // The request kind is read from which fields were set in the original request, not
            // from the response: with both mute fields null it was a block request from setBlock,
            // otherwise a mute request from setMute.
            if (request.muteState.userMuted == null && request.muteState.groupMuted == null) {

                // A request with all four fields null produces no callback at all.
                if (request.muteState.userBlocked != null || request.muteState.groupBlocked != null) {
                    if (muteAck.target.isGroup) {
                        if (errorCode == 0) {
                            arcMessagingHandler.onSetBlockSuccess(
                                    new ArcMutedState(null, address, muteAck.userMuted, muteAck.groupMuted, muteAck.userBlocked, muteAck.groupBlocked));
                        } else {
                            arcMessagingHandler.onSetBlockGroupFailure(address, ArcError.INVALID_GROUP_ID);
                        }
                    } else {
                        if (errorCode == 0) {
                            arcMessagingHandler.onSetBlockSuccess(
                                    new ArcMutedState(id, null, muteAck.userMuted, muteAck.groupMuted, muteAck.userBlocked, muteAck.groupBlocked));
                        } else {
                            arcMessagingHandler.onSetBlockUserFailure(id, ArcError.INVALID_USER_ID);
                        }
                    }
                }
            } else {
                if (muteAck.target.isGroup) {
                    if (errorCode == 0) {
                        arcMessagingHandler.onSetMuteSuccess(
                                new ArcMutedState(null, address, muteAck.userMuted, muteAck.groupMuted, muteAck.userBlocked, muteAck.groupBlocked));
                    } else {
                        arcMessagingHandler.onSetMuteGroupFailure(address, ArcError.INVALID_GROUP_ID);
                    }
                } else {
                    if (errorCode == 0) {
                        arcMessagingHandler.onSetMuteSuccess(
                                new ArcMutedState(id, null, muteAck.userMuted, muteAck.groupMuted, muteAck.userBlocked, muteAck.groupBlocked));
                    } else {
                        arcMessagingHandler.onSetMuteUserFailure(id, ArcError.INVALID_USER_ID);
                    }
                }
            }
        }
    }

    private void onMuteTimeout(int msgId) {
        // Same removal rule as handleMuteResponse: if the response already consumed the entry,
        // this timeout does nothing.
        SetMuteRequest request = pendingMuteRequests.remove(msgId);

        if (request != null) {

            String id = request.muteState.target.id;

            boolean isGroup = request.muteState.target.isGroup;

            String transformedId = null;

            if (!isGroup) {
               transformedId = CallManager.INSTANCE.toUserIdFromString(id);
            }

            if (arcMessagingHandler != null) {

                // Classified the same way as in handleMuteResponse, so a timed-out block reports a
                // block failure and a timed-out mute reports a mute failure.
                if (request.muteState.userMuted == null && request.muteState.groupMuted == null) {

                    if (request.muteState.userBlocked != null || request.muteState.groupBlocked != null) {
                        if (isGroup) {
                            arcMessagingHandler.onSetBlockGroupFailure(id, ArcError.TIMEOUT);
                        } else {
                            arcMessagingHandler.onSetBlockUserFailure(transformedId, ArcError.TIMEOUT);
                        }
                    }
                } else {
                    if (isGroup) {
                        arcMessagingHandler.onSetMuteGroupFailure(id, ArcError.TIMEOUT);
                    } else {
                        arcMessagingHandler.onSetMuteUserFailure(transformedId, ArcError.TIMEOUT);
                    }
                }
            }
        }
    }

    /**
     * Request the muted states of the given users or groups.
     */
    public void getMutedStates(List<String> userList, boolean isGroup) {
        if (arcMessagingHandler != null) {

            List<MuteTarget> userInfoList = new ArrayList<MuteTarget>();

            // A null list throws here; an empty list still sends a request with no targets.
            for (String user : userList) {

                if (isGroup) {
                    MuteTarget userInfo = new MuteTarget(user, true);
                    userInfoList.add(userInfo);
                } else {
                    String address = CallManager.INSTANCE.toAddress(user).toString();
                    MuteTarget userInfo = new MuteTarget(address, false);
                    userInfoList.add(userInfo);
                }
            }

            final int msgId = generateMessageId();

            final GetMuteStatesRequest request = new GetMuteStatesRequest(msgId, userInfoList);

            // The request is stored only in the map for its kind, which is how
            // onMutedStatesTimeout picks the failure callback.
            if (isGroup) {
                pendingGroupListRequests.put(msgId, request);
            } else {
                pendingUserListRequests.put(msgId, request);
            }

            ConnectionManager.getInstance().sendMuteStatesRequest(request);

            TaskRunner.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    onMutedStatesTimeout(msgId);
                }
            }, MESSAGE_DELIVERY_TIMEOUT);
        }
    }

    /**
     * Handle the response to a muted states request.
     */
    public void handleMutedStatesResponse(int msgId, List<MuteState> muteDataList) {
        if (arcMessagingHandler != null) {
            // Both maps are cleared because the response does not say whether it answers a user or
            // a group request. Removal happens only while a handler is registered, so with no
            // handler the entry stays until the timeout.
            pendingGroupListRequests.remove(msgId);
            pendingUserListRequests.remove(msgId);

            // Results are keyed by user id for users and by the raw id for groups; a duplicate key
            // in the response keeps the last entry.
            HashMap<String, ArcMutedState> theMap = new HashMap<String, ArcMutedState>();

            // The callback fires even when the request had already timed out, so a caller can see
            // a timeout failure followed by a late success for the same query.
            for (MuteState muteState : muteDataList) {
                if (muteState.target.isGroup) {
                    theMap.put(muteState.target.id, new ArcMutedState(null, muteState.target.id, muteState.userMuted, muteState.groupMuted,
                            muteState.userBlocked, muteState.groupBlocked));
                } else {
                    String id = CallManager.INSTANCE.toUserIdFromString(muteState.target.id);
                    theMap.put(id, new ArcMutedState(id, null, muteState.userMuted, muteState.groupMuted,
                            muteState.userBlocked, muteState.groupBlocked));
                }
            }

            arcMessagingHandler.onGetMutedStates(theMap);
        }
    }

    private void onMutedStatesTimeout(int msgId) {
        if (arcMessagingHandler != null) {

            // Entries are removed only when a handler is set; without one, requests stay in the
            // maps indefinitely.
            GetMuteStatesRequest group =  pendingGroupListRequests.remove(msgId);
            GetMuteStatesRequest user =  pendingUserListRequests.remove(msgId);

            if (group != null || user != null) {
                // msgId is put in only one of the two maps, so at most one of group or user is
                // non-null here.
                boolean isGroup = true;

                if (group == null && user != null) {
                    isGroup = false;
                }

                List<String> userIds = new ArrayList<String>();

                if (isGroup) {
                    for (MuteTarget userInfo : group.targets) {
                        userIds.add(userInfo.id);
                    }

                    arcMessagingHandler.onGetMutedGroupStatesFailure(userIds, ArcError.TIMEOUT);
                } else {
                    for (MuteTarget userInfo : user.targets) {
                        // Stored targets hold addresses, so they are mapped back to user ids to
                        // match what the caller passed in.
                        userIds.add(CallManager.INSTANCE.toUserIdFromString(userInfo.id));
                    }

                    arcMessagingHandler.onGetMutedUserStatesFailure(userIds, ArcError.TIMEOUT);
                }
            }
        }
    }
}
