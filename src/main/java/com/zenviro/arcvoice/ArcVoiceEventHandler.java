package com.zenviro.arcvoice;

import java.util.Map;

/**
 * Callbacks for registration and call events.
 */

public abstract class ArcVoiceEventHandler {

	/**
	 * Called when the session is successfully registered with the server.
	 */
	public abstract void onRegister();
	
	/**
	 * Called when an error occurs.
	 * 
	 * @param error
	 */
	public abstract void onError(ArcError error);

	/**
	 * Called when a remote user tries to call this user.
	 * 
	 * @param userId: the calling user
	 */
	public abstract void onIncomingCallFromUser(String userId);

	/**
	 * Called when this user's outgoing call is ringing.
	 */
	public abstract void onOutgoingCallRinging();

	/**
	 * Called when a call session is connected.
	 */
	public abstract void onCallConnected();

	/**
	 * Called when a call session is terminated.
	 */
	public abstract void onCallDisconnected();

	/**
	 * Called when this user's call to a remote user is not answered.
	 * @param userId 
	 */
	public abstract void onUserCallNoAnswer(String userId);

	/**
	 * Called when this user's call to a group is not answered.
	 */
	public abstract void onGroupCallNoAnswer(String groupId);

	/**
	 * Called when a remote group tries to call this session.
	 *
	 * @param sessionKey: the group caller identifier
	 */
	public void onIncomingGroupCall(String sessionKey, String sessionLabel) {
	}

	/**
	 * Callback to advise if audio session is being used.
	 *
	 * @param sessionKey  the group key checked for activeness
	 * @param active  the current active status of this group
	 */
	public void onGroupCallActiveQuery(String sessionKey, boolean active) {
	}

	/**
	 * Error code callback for if an active group query failed.
	 * 
	 * @param groupId: the corresponding group session ID
	 * @param error
	 */
	public void onGroupCallActiveQueryFailure(String groupId, ArcError error) {
	}

	/**
	 * Callback for retrieving the current state of all
	 * group session member statuses.
	 * 
	 * @param map: a map of user states
	 */
	public void onCallStatusUpdate(Map<String, MemberCallStatus> map) {
	}

	/**
	 * Called when the service is successfully unregistered.
	 */
	public void onUnregister() {
	}

	/**
	 * Called when the service fails to unregister.
	 * 
	 * @param error
	 */
	public void onUnregisterFailure(ArcError error) {
	}
}
