package com.zenviro.arcvoice;

import android.content.Context;

import com.zenviro.arcvoice.client.AsyncMessageManager;
import com.zenviro.arcvoice.client.CallManager;
import com.zenviro.arcvoice.client.GcmMessageHandler;
import com.zenviro.arcvoice.messaging.ArcMessagingHandler;

import java.util.List;

/**
 * Public SDK API endpoint for all functionality related to user-to-user calls,
 * messaging, and group audio call sessions.
 * 
 * This class exposes an interface to register and unregister with the service,
 * to send text, photo, and video messages, and to place and answer calls.
 * 
 */
public class ArcVoiceApp {
	/**
	 * Kept equal to ArcVoice.SDK_BUILD_VERSION.
	 */
	public static final String SDK_BUILD_VERSION = "2.0";
	public static final String ARC_VOICE_INITIALIZATION_ERROR = "ArcVoice has not been initialized. Please call register() first.";	
	public static final String ARC_VOICE_DUPLICATE_INIT_ERROR = "ArcVoice has already been initialized. Please call unregister() first before attempting to re-register.";
	
	/**
	 * Lazily created without synchronization, like ArcVoice.instance.
	 */
	private static ArcVoiceApp instance;
	
	private ArcVoiceApp() {
	}
	
	public static ArcVoiceApp getInstance() {
		if (instance == null) {
			instance = new ArcVoiceApp();
	    }

	    return instance;
	}
	
	/**
	 * Registers the user's information and connects to the Arc SDK system.
	 * Send these user details to register: company_id, api_key, username, password, message handler. 
	 * 
	 * @param mainContext  		the main application context
	 * @param arcCompanyId  	a unique identifier representing the caller's company
	 * @param arcApiKey  		a unique key for calling authentication
	 * @param authUsername  	the login username to authenticate against
	 * @param authPassword  	the login password to authenticate against
	 * @param eventHandler  	message dispatcher for all call-related/error events
	 * @param audioFileDirPath  the directory for storing audio files
	 * @param messagingHandler  message dispatcher for all message-related events
	 * @param deviceToken  		the device token / registration ID
	 * @param clientType  		the device client type
	 * @param appName  			the name of the app package
	 */
	public void register(Context mainContext, String arcCompanyId, String arcApiKey, ArcRegion arcRegion, String authUsername, 
			String authPassword, ArcVoiceEventHandler eventHandler, String audioFileDirPath, 
			ArcMessagingHandler messagingHandler, String deviceToken, String clientType, String appName) {
		
		// refuse a second registration
		if (CallManager.INSTANCE.isInitialized()) {
			// Initialization state is shared with ArcVoice through CallManager, so a prior
			// ArcVoice.register also triggers this error.
			throw new RuntimeException(ARC_VOICE_DUPLICATE_INIT_ERROR);
		}
		
		// send to CallManager
		AsyncMessageManager.INSTANCE.setup(audioFileDirPath, null, messagingHandler);
		// AsyncMessageManager is set up first so messaging handlers exist before CallManager
		// connects. Here the file-event handler is null and the messaging handler is set, the
		// reverse of ArcVoice.register.
		CallManager.INSTANCE.initialize(mainContext, arcCompanyId, arcApiKey, 
				arcRegion, authUsername, authPassword, deviceToken, eventHandler, clientType, appName);
	}
	
	/**
	 * Terminates the connection with the Arc SDK backend system.
	 * 
	 * @param disableGcm sets the flag to disable the device token from further notifications
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void unregister(boolean disableGcm) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.unregister(disableGcm);
	}

	/**
	 * Submits the authentication information to the Arc SDK.
	 * 
	 * @param authUsername  the login username to authenticate against
	 * @param authPassword  the login password to authenticate against
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void updateAuthentication(String authUsername, String authPassword) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.updateAuthentication(authUsername, authPassword);
	}

	/**
	 * Submits the device token information for GCM push notifications.
	 * 
	 * @param gcmToken the GCM token
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void registerGCM(String gcmToken) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.registerGCM(gcmToken);
	}

	/**
	 * Determine if the SDK is currently connected to the Arc backend service.
	 * 
	 * @return false if not registered, otherwise whether the backend service is connected
	 */
	public boolean isConnected() {
		if (!CallManager.INSTANCE.isInitialized()) {
			// This is the only state query that returns a value instead of throwing before
			// register().
			return false;
		}

		return CallManager.INSTANCE.isServiceConnected();
	}
	
	/**
	 * Initiates the establishment of a session with the given 
	 * session key, ringing the user with the given initiatorId.
	 * 
	 * @param sessionKey a globally unique call session ID that all participants know
	 * @param sessionLabel a label describing the session
	 * @param initiatorId a user's ID who placed/answered the call
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void startSessionWithRing(String sessionKey, String sessionLabel, String initiatorId) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.joinGroupCall(sessionKey, sessionLabel, initiatorId);
	}
	
	/**
	 * Initiates the establishment of a session with the given 
	 * user ID, as well as pre-calling the user.
	 * 
	 * @param userId a user's ID that this user wants to call
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void startCallWithUser(String userId) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.startCallWithUser(userId);
	}
	
	/**
	 * Answers a call from the given user ID.
	 * 
	 * @param userId a user's ID that this user wants to answer
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void answerCallFromUser(String userId) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.resumeUserCall(userId);
	}
	
	/**
	 * Initiates the joining of an active call session.
	 * 
	 * @param sessionKey a globally unique call session ID that all participants know
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void joinSession(String sessionKey) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.startGroupCall(sessionKey);
	}
	
	/**
	 * Terminates the current session.
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void leaveSession() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.endCall();
	}
	
	/**
	 * Returns whether the user's microphone is muted.
	 * 
	 * @return true if muted, otherwise false
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public boolean isSelfMuted() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		return CallManager.INSTANCE.isSelfMuted();
	}
	
	/**
	 * Returns whether other users are being muted.
	 * 
	 * @return true if group is muted, otherwise false
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public boolean areOthersMuted() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		return CallManager.INSTANCE.areOthersMuted();
	}
	
	/**
	 * Mutes your own microphone input.
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void muteSelf() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.muteSelf();
	}
	
	/**
	 * Unmutes your own microphone input.
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void unmuteSelf() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.unmuteSelf();
	}

	/**
	 * Mutes others' received microphone input.
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void muteOthers() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.muteOthers();
	}
	
	/**
	 * Unmutes others' received microphone input.
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void unmuteOthers() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// send to CallManager
		CallManager.INSTANCE.unmuteOthers();
	}

	/**
	 * Setting speaker mode to true causes audio to be played from phone speaker.
	 * Setting speaker mode to false, audio is played in phone mode.
	 * 
	 * @param speaker
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void setSpeakerMode(boolean speaker) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		CallManager.INSTANCE.setSpeakerMode(speaker);
	}

	/**
	 * Returns the ArcSessionState of the current session.
	 * 
	 * @return the ArcSessionState
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public ArcSessionState getArcSessionState() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		return CallManager.INSTANCE.getSessionState();
	}

	/**
	 * Asks the service whether the provided group ID session is active.
	 * If active, use joinSession().
	 * 
	 * @param sessionKey  the group ID to inquire about in the service
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void queryArcSessionActive(String sessionKey) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
	
		// The answer arrives asynchronously through ArcVoiceEventHandler.onGroupCallActiveQuery or
		// onGroupCallActiveQueryFailure.
		CallManager.INSTANCE.queryGroupCallActive(sessionKey);
	}

	/**
	 * Returns an ArcAudioRecorder instance that can be used for audio
	 * recording and playback.
	 * 
	 * @return the ArcAudioRecorder instance
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public ArcAudioRecorder getAudioRecorder(ArcAudioRecorderHandler handler) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		// Replaces the handler on the process-wide recorder shared with ArcVoice.getAudioRecorder.
		return ArcAudioRecorder.getRecorderWithHandler(handler);
	}
	
	/**
	 * Returns an Messaging instance that can be used for text, photo and video messaging.
	 * 
	 * @return the Messaging instance
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public Messaging getMessaging() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		// The guard runs only when the Messaging object is fetched; each send method checks again,
		// because a stored reference can outlive unregister().
		return Messaging.sharedInstance();
	}

	/**
	 * Passes the supplied push notification data to the push message handler.
	 * 
	 * @param pushData - generic data from inside a GCM push notification
	 */
	public void notifyPushNotification(String pushData) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		// The push payload is handed over still encoded; decoding happens in GcmMessageHandler.
		GcmMessageHandler.INSTANCE.handleEncodedMessage(pushData);
	}


	/**
	 * The nested Messaging class offers all messaging capabilities through this SDK.
	 */
	public static class Messaging {

		/**
		 * Eagerly created and stateless; all work is forwarded to AsyncMessageManager.
		 */
		private static final Messaging instance = new Messaging();

		private Messaging() {
		}

		/**
		 * Private so that Messaging can only be obtained through getMessaging(), which runs the
		 * registration check.
		 */
		private static Messaging sharedInstance() {
			return instance;
		}

		/**
		 * Returns a generated unique message id for use with all send message types.
		 */
		public int generateMessageId() {
			// There is no registration check here, unlike the send methods.
			return AsyncMessageManager.INSTANCE.generateMessageId();
		}

		/**
		 * Sends a text message to another user.
		 *
		 * @param textMessageId	- the message ID to assign to the text message
		 * @param recipientId	- the message destination user ID
		 * @param messageText	- the text to send
		 */
		public void sendTextMessageToUser(int textMessageId, String recipientId, String messageText) {
			// We do not require an acknowledgement receipt on text messages between user-user
			final boolean messageReceiptExpected = false;
			// With no extra key/value pair, the full overload receives nulls for both.
			final String additionalKey1 = null;
			final String additionalData1 = null;

			// Note that the argument order differs: this overload takes the id first, the one it
			// calls takes the recipient first.
			sendTextMessageToUser(recipientId, textMessageId, messageText,
					messageReceiptExpected, additionalKey1, additionalData1);
		}

		/**
		 * Sends a text message to another user.
		 *
		 * @param recipientId	the message destination user ID
		 * @param textMessageId	the message ID to assign to the text message
		 * @param messageText	the text to send
		 */
		public void sendTextMessageToUser(String recipientId, int textMessageId, String messageText,
										  boolean receiptExpected, String additionalKey1, String additionalData1) {
			// Every text, image, audio and video send hard-codes a durable message; only the
			// transparent sends let the caller choose.
			final boolean isGroupMessage = false;
			final boolean messageDurable = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendTextMessage(
					recipientId, textMessageId, messageText,
					isGroupMessage, messageDurable, receiptExpected,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends a text message to a group of users.
		 *
		 * @param recipientId	the message destination group ID
		 * @param textMessageId	the message ID to assign to the text message
		 * @param messageText	the text to send
		 */
		public void sendTextMessageToGroup(String recipientId, int textMessageId, String messageText,
										   boolean receiptExpected, String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = true;
			final boolean messageDurable = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendTextMessage(
					recipientId, textMessageId, messageText,
					isGroupMessage, messageDurable, receiptExpected,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends an image message to another user.
		 *
		 * @param recipientId	the message destination user ID
		 * @param imageMessageId	the message ID to assign to the image message
		 * @param messageText	the text to send
		 * @param pictureFullKey the picture storage key
		 */
		public void sendImageMessageToUser(
				String recipientId, int imageMessageId, String messageText, String pictureFullKey,
				boolean receiptExpected, String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = false;
			final boolean messageDurable = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendImageMessage(
					recipientId, imageMessageId, messageText, pictureFullKey,
					isGroupMessage, messageDurable, receiptExpected,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends an image message to a group of users.
		 *
		 * @param recipientId	the message destination group ID
		 * @param imageMessageId	the message ID to assign to the image message
		 * @param messageText	the text to send
		 * @param pictureCropKey the picture storage key
		 */
		public void sendImageMessageToGroup(
				String recipientId, int imageMessageId, String messageText, String pictureCropKey,
				boolean receiptExpected, String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = true;
			final boolean messageDurable = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendImageMessage(
					recipientId, imageMessageId, messageText, pictureCropKey,
					isGroupMessage, messageDurable, receiptExpected,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends an audio message to another user.
		 *
		 * @param recipientId	the message destination user ID
		 * @param audioMessageId	the message ID to assign to the audio message
		 * @param audioName	the audio file name to send
		 */
		public void sendAudioMessageToUser(
				String recipientId, int audioMessageId, String audioName,
				boolean receiptExpected, String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = false;
			final boolean messageDurable = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// AsyncMessageManager.sendAudioMessage takes the message id before the recipient,
			// unlike the other send calls.
			AsyncMessageManager.INSTANCE.sendAudioMessage(
					audioMessageId, recipientId, audioName,
					isGroupMessage, messageDurable, receiptExpected,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends an audio message to a group of users.
		 *
		 * @param recipientId	the message destination group ID
		 * @param audioMessageId	the message ID to assign to the audio message
		 * @param audioName	the audio file name to send
		 */
		public void sendAudioMessageToGroup(
				String recipientId, int audioMessageId, String audioName,
				boolean receiptExpected, String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = true;
			final boolean messageDurable = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendAudioMessage(
					audioMessageId, recipientId, audioName,
					isGroupMessage, messageDurable, receiptExpected,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends a custom message block to another user.
		 *
		 * @param recipientId	the message destination user ID
		 * @param customMessageId	the message ID to assign
		 * @param messageBody	the custom text to send
		 * @param messageDurable	whether the message is durable
		 * @param requireDelivery	whether a delivery receipt is expected
		 */
		public void sendTransparentMessageToUser(String recipientId, int customMessageId,
				 								 String messageBody, boolean messageDurable,
				 								 boolean requireDelivery,
												 String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = false;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendTransparentMessage(
					recipientId, customMessageId, messageBody,
					isGroupMessage, messageDurable, requireDelivery,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends a custom message block to a group of users.
		 *
		 * @param recipientId	the message destination group ID
		 * @param customMessageId	the message ID to assign
		 * @param messageBody	the custom text to send
		 * @param messageDurable	whether the message is durable
		 * @param requireDelivery	whether a delivery receipt is expected
		 */
		public void sendTransparentMessageToGroup(String recipientId, int customMessageId,
				 								  String messageBody, boolean messageDurable,
												  boolean requireDelivery,
												  String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendTransparentMessage(
					recipientId, customMessageId, messageBody,
					isGroupMessage, messageDurable, requireDelivery,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends a video message to another user.
		 *
		 * @param recipientId		the message destination user ID
		 * @param videoMessageId	the message ID to assign
		 * @param messageBody		the custom text to send
		 * @param videoFullKey		the video file storage key
		 * @param requireDelivery	whether a delivery receipt is expected
		 */
		public void sendVideoMessageToUser(String recipientId, int videoMessageId,
				 						   String messageBody, String videoFullKey,
				 						   boolean requireDelivery,
							               String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = false;
			final boolean messageDurable = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendVideoMessage(
					recipientId, videoMessageId, messageBody, videoFullKey,
					isGroupMessage, messageDurable, requireDelivery,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends a video message to a group of users.
		 *
		 * @param recipientId	the message destination group ID
		 * @param videoMessageId	the message ID to assign
		 * @param messageBody	the custom text to send
		 * @param videoFullKey	the video file storage key
		 * @param requireDelivery	whether a delivery receipt is expected
		 */
		public void sendVideoMessageToGroup(String recipientId, int videoMessageId,
				 							String messageBody, String videoFullKey,
					 						boolean requireDelivery,
											String additionalKey1, String additionalData1) {
			final boolean isGroupMessage = true;
			final boolean messageDurable = true;

			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.sendVideoMessage(
					recipientId, videoMessageId, messageBody, videoFullKey,
					isGroupMessage, messageDurable, requireDelivery,
					additionalKey1, additionalData1);
		}

		/**
		 * Sends a delivery receipt (message acknowledgement).
		 *
		 * @param messageId	the ID that was received in the message
		 * @param senderId	the original sender ID from the message
		 */
		public void sendMessageDeliveredAck(int messageId, String senderId) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// An acknowledgement goes to the original sender, matched by the message id received.
			AsyncMessageManager.INSTANCE.sendAck(messageId, senderId);
		}

		/**
		 * Requests a photo that was uploaded using image send from another user.
		 *
		 * @param storageKey	the cloud storage file ID to locate the photo
		 * @param cloudLikePath	a server-like path used when saving the file locally
		 */
		public void downloadImageFile(String storageKey, String cloudLikePath) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// 20 selects the image file type
			AsyncMessageManager.INSTANCE.sendTypedMessage(storageKey, cloudLikePath, 20);
		}

		/**
		 * Requests a video file that was uploaded using video send from another user.
		 *
		 * @param storageKey	the cloud storage file ID to locate the video
		 * @param cloudLikePath	a server-like path used when saving the file locally
		 */
		public void downloadVideoFile(String storageKey, String cloudLikePath) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// 30 selects the video file type
			AsyncMessageManager.INSTANCE.sendTypedMessage(storageKey, cloudLikePath, 30);
		}

		/**
		 * Requests from the service the mute states of the given users.
		 */
		public void getUserMutedStates(List<String> userIds) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// False marks the ids as users; getGroupMutedStates passes true. Results come back
			// asynchronously.
			AsyncMessageManager.INSTANCE.getMutedStates(userIds, false);
		}

		/**
		 * Requests from the service the mute states of the given groups.
		 */
		public void getGroupMutedStates(List<String> groupIds) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			AsyncMessageManager.INSTANCE.getMutedStates(groupIds, true);
		}

		/**
		 * Send mute state for one particular user.
		 */
		public void setMuteUser(boolean enabled, String userId, boolean mute) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// Forwards the negation of mute. For example, mute=true is passed as false. The third
			// argument false marks a user target.
			AsyncMessageManager.INSTANCE.setMute(userId, !mute, false, enabled);
		}

		/**
		 * Send mute state for one particular group.
		 */
		public void setMuteGroup(boolean enabled, String groupId, boolean mute) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// Same negation as setMuteUser; true marks a group target.
			AsyncMessageManager.INSTANCE.setMute(groupId, !mute, true, enabled);
		}

		/**
		 * Send block state for one particular user.
		 */
		public void setBlockUser(boolean enabled, String userId, boolean mute) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// The mute argument is negated before being forwarded as the block flag, as with
			// setMuteUser.
			AsyncMessageManager.INSTANCE.setBlock(userId, !mute, false, enabled);
		}

		/**
		 * Send block state for one particular group.
		 */
		public void setBlockGroup(boolean enabled, String groupId, boolean mute) {
			if (!CallManager.INSTANCE.isInitialized()) {
				throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
			}

			// Group form of setBlockUser, with the same negated flag and true for a group target.
			AsyncMessageManager.INSTANCE.setBlock(groupId, !mute, true, enabled);
		}

	}
}
