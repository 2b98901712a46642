package com.zenviro.arcvoice;

import android.content.Context;

import com.zenviro.arcvoice.client.AsyncMessageManager;
import com.zenviro.arcvoice.client.CallManager;

/**
 * Public SDK API endpoint for all functionality related to group audio call sessions.
 * 
 * This class exposes an interface to register and conduct group calls.
 * If instead, user-to-user calls are required, please use ArcVoiceApp.
 * 
 */
public class ArcVoice {
	/**
	 * Kept equal to ArcVoiceApp.SDK_BUILD_VERSION; the two classes report the version separately.
	 */
	public static final String SDK_BUILD_VERSION = "2.0";
	public static final String ARC_VOICE_INITIALIZATION_ERROR = "ArcVoice has not been initialized. Please call register() first.";
	
	/**
	 * Created lazily without synchronization; first use should come from one thread.
	 */
	private static ArcVoice instance;
	
	private ArcVoice() {
	}
	
	public static ArcVoice getInstance() {
		// The instance holds no state of its own; all state lives in CallManager and
		// AsyncMessageManager.
		if (instance == null) {
			instance = new ArcVoice();
	    }

	    return instance;
	}
	
	/**
	 * Registers the user's information and hints that a session to join is forthcoming:
	 * company_id, api_key, username. 
	 * 
	 * @param mainContext: the main application context
	 * @param arcCompanyId: a unique identifier representing the caller's company
	 * @param arcApiKey: a unique key for calling authentication
	 * @param authUsername: the login username to authenticate against
	 * @param eventHandler: message dispatcher for all call-related/error events
	 */
	public void register(Context mainContext, String arcCompanyId, String arcApiKey, ArcRegion arcRegion, String authUsername, 
			ArcVoiceEventHandler eventHandler) {
		
		// Passes null where ArcVoiceApp passes a password. Unlike ArcVoiceApp.register, there is
		// no guard against registering twice.
		CallManager.INSTANCE.initializeSimple(mainContext, arcCompanyId, arcApiKey, 
				arcRegion, authUsername, null, eventHandler);    	
	}

	/**
	 * Registers the user's information and hints that a session to join is forthcoming:
	 * company_id, api_key, username.  This version also supports audio 
	 * messaging and callbacks for those messages.
	 * 
	 * @param mainContext: the main application context
	 * @param arcCompanyId: a unique identifier representing the caller's company
	 * @param arcApiKey: a unique key for calling authentication
	 * @param authUsername: the login username to authenticate against
	 * @param eventHandler: message dispatcher for all call-related/error events
	 * @param audioFileDirPath: the directory for storing audio files
	 * @param audioMessageEventHandler: message dispatcher for all audio-related messaging events
	 */
	public void register(Context mainContext, String arcCompanyId, String arcApiKey, ArcRegion arcRegion, String authUsername, 
			ArcVoiceEventHandler eventHandler, String audioFileDirPath, ArcFileEventHandler audioMessageEventHandler) {
		
		// Audio messaging is set up before CallManager initializes, so the file handler is in
		// place before registration callbacks can run. Null is passed where ArcVoiceApp passes a
		// messaging handler.
		AsyncMessageManager.INSTANCE.setup(audioFileDirPath, audioMessageEventHandler, null);
		CallManager.INSTANCE.initializeSimple(mainContext, arcCompanyId, arcApiKey, 
				arcRegion, authUsername, null, eventHandler);    	
	}
	
	/**
	 * Initiates the joining of an active call session.
	 * 
	 * @param sessionKey:  a globally unique call session ID that all participants know
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void joinSession(String sessionKey) {
		// Each call below repeats this guard. It throws an unchecked exception instead of
		// returning, so calls made before register() fail loudly.
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		// send to CallManager
		CallManager.INSTANCE.startGroupCall(sessionKey);
	}

	/**
	 * Terminates the call session.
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
	 * @return: true if muted, otherwise false
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public boolean isSelfMuted() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		return CallManager.INSTANCE.isSelfMuted();
	}

	/**
	 * Returns whether other users are being muted.
	 * 
	 * @return: true if group is muted, otherwise false
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public boolean areOthersMuted() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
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
		
		CallManager.INSTANCE.unmuteOthers();
	}

	/**
	 * Returns the ArcSessionState of the current session.
	 * 
	 * @return: the ArcSessionState
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public ArcSessionState getArcSessionState() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		// The guard throws before register(), unlike ArcVoiceApp.isConnected, which returns false.
		return CallManager.INSTANCE.getSessionState();
	}

	/**
	 * Returns an ArcAudioRecorder instance that can be used for audio
	 * recording and playback.
	 * 
	 * @return: the ArcAudioRecorder instance
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public ArcAudioRecorder getAudioRecorder(ArcAudioRecorderHandler handler) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		// Returns the shared recorder with its handler replaced by this argument.
		return ArcAudioRecorder.getRecorderWithHandler(handler);
	}
 
	/**
	 * Requests that the supplied file ID is uploaded to the ArcVoice servers.
	 * 
	 * @param audioFileId: the audio file ID
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void uploadArcAudioFile(String audioFileId) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
		
		// The call forwarded here is AsyncMessageManager.cancelFileTransfer with the file id.
		AsyncMessageManager.INSTANCE.cancelFileTransfer(audioFileId);
	}

	/**
	 * Requests that the supplied audio file ID is downloaded from the ArcVoice
	 * servers.
	 * 
	 * @param audioFileId: the audio file ID
	 * @param audioFileDirPath: the directory for storing audio files
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public void downloadArcAudioFile(String audioFileId, String audioFileDirPath) {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}
	
		// The directory is given per download and need not match the one passed at registration.
		AsyncMessageManager.INSTANCE.sendAudioRequest(audioFileId, audioFileDirPath);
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
		
		// Forwarded whether or not a call is active.
		CallManager.INSTANCE.setSpeakerMode(speaker);
	}

	/**
	 * Whether speaker mode is on.
	 * 
	 * @throws RuntimeException if register() has not been called
	 */
	public boolean isSpeakerOn() {
		if (!CallManager.INSTANCE.isInitialized()) {
			throw new RuntimeException(ARC_VOICE_INITIALIZATION_ERROR);
		}

		return CallManager.INSTANCE.isSpeakerOn();
	}
}
