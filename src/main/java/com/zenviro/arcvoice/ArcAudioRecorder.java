package com.zenviro.arcvoice;

import com.zenviro.arcvoice.client.AsyncMessageManager;
import com.zenviro.arcvoice.client.CallManager;

import mobi.normerio.lib.im.AudioPlayback;

/**
 * Public SDK API endpoint for recording and playback of audio messages.
 */

public class ArcAudioRecorder {
 
	/**
	 * One shared recorder for the process; every getRecorderWithHandler call reuses this object.
	 */
	private static final ArcAudioRecorder instance = new ArcAudioRecorder(); 
    private ArcAudioRecorderHandler audioRecorderHandler;
	
	private ArcAudioRecorder() {
	}

	/**
	 * Replaces the handler on the shared instance, so a later call redirects callbacks for any
	 * recording or playback started through an earlier reference.
	 */
	protected static ArcAudioRecorder getRecorderWithHandler(ArcAudioRecorderHandler handler) {
		// The handler may be null; recording and playback are still forwarded with a null handler.
		instance.audioRecorderHandler = handler;
		return instance;
	}
	
	/**
	 * Starts recording audio. Fails through the handler while a call is active.
	 * 
	 * @param audioFileId - unique file id to use for the recording produced
	 */
	public void startRecordingAudio(String audioFileId) {
		// Recording is refused while a call is active, so the call and the recorder never compete
		// for the microphone from this entry point.
		if (CallManager.INSTANCE.isCallActive()) {
			// With no handler set, the refusal is silent and the caller gets no signal that
			// nothing was recorded.
			if (audioRecorderHandler != null) {
				audioRecorderHandler.onAudioRecordingFailed(
						audioFileId, ArcError.CANNOT_RECORD_WHILE_ON_CALL);
			}
			// Returning here means AsyncMessageManager never sees the request while a call is
			// active.
			return;
		}

		// The recording location is left to AsyncMessageManager, presumably the directory passed
		// to ArcVoice.register or ArcVoiceApp.register.
		AsyncMessageManager.INSTANCE.startRecording(audioFileId, audioRecorderHandler);
	}
	
	/**
	 * Starts recording audio. Fails through the handler while a call is active.
	 * 
	 * @param audioFileId - unique file id to use for the recording produced
	 * @param audioFileDirPath - full path to the audio file directory
	 */
	public void startRecordingAudio(String audioFileId, String audioFileDirPath) {
		// Same call-active guard as the single-argument overload, applied before any file path is
		// used.
		if (CallManager.INSTANCE.isCallActive()) {
			if (audioRecorderHandler != null) {
				audioRecorderHandler.onAudioRecordingFailed(
						audioFileId, ArcError.CANNOT_RECORD_WHILE_ON_CALL);
			}
			return;
		}

		// Unlike the single-argument overload, this names the target directory for this recording
		// explicitly.
		AsyncMessageManager.INSTANCE.startRecordingToFiles(
				audioFileId, audioFileDirPath, audioRecorderHandler);
	}
  
    /**
     * Stops recording audio.
     */
    public void stopRecordingAudio() {
    	// There is no call-active check here, so stopping is always forwarded.
    	AsyncMessageManager.INSTANCE.stopRecording();
    }

    /**
     * Starts playing the supplied file ID as an audio recording.
     */
    public void startPlayingAudioRecording(String audioFileId) {
    	// Playback has no call-active guard, unlike recording.
    	AudioPlayback.startPlaying(audioFileId, audioRecorderHandler);
    }

    /**
     * Stops playing the recording.
     */
    public void stopPlayingAudioRecording() {
    	AudioPlayback.stopPlaying();
    }
  
    /**
     * Returns the current recording volume.
     * 
     * @return: the current recording volume
     */
    public double getCurrentRecordingVolume() {
    	// The value and its scale come straight from AsyncMessageManager, unchanged.
    	return AsyncMessageManager.INSTANCE.getCurrentRecordingVolume();
    }
    
    /**
     * Sets the audio volume for audio playback.
     * 
     * @param volume : the playback volume
     */
    public void setAudioPlayVolume(double volume) {
    	// The volume is passed through unchecked; any range limits are those of AudioPlayback.
    	AudioPlayback.setVolume(volume);
    }
}
