package com.zenviro.sdk;

import com.zenviro.arcvoice.ArcError;
import com.zenviro.arcvoice.ArcVoiceEventHandler;
import com.zenviro.arcvoice.MemberCallStatus;

import java.util.Map;

/**
 * The functions in ZenviroEventHandler are callbacks that the SDK will
 * use to notify your app of events that have occurred within the SDK.
 */
public abstract class ZenviroEventHandler extends ArcVoiceEventHandler
{
    /**
     * onRegister is called when your device has registered successfully
     * with the service. Your app must register before making or
     * receiving calls with the SDK.
     */
    @Override
    public abstract void onRegister();

    /**
     * onUnregister is called when your device has unregistered successfully
     * with the service.
     */
    @Override
    public void onUnregister()
    {
    }

    /**
     * Empty default, so subclasses need override it only if they handle unregister errors.
     */
    @Override
    public void onUnregisterFailure(ArcError arcError)
    {
    }

    /**
     * onCallConnected is called when a call has successfully connected.
     */
    @Override
    public abstract void onCallConnected();

    /**
     * onCallDisconnected is called when a call has ended.
     */
    @Override
    public abstract void onCallDisconnected();

    /**
     * onIncomingCallFromUser is called when an incoming call has arrived.
     * If your app wants to answer the call, call answerCallFromUser passing in
     * the specified userId.
     * @param userId user ID of the caller
     */
    @Override
    public abstract void onIncomingCallFromUser(String userId);

    /**
     * onOutgoingCallRinging is called when an outgoing call starts ringing.
     */
    @Override
    public abstract void onOutgoingCallRinging();

    /**
     * onCallStatusUpdate is called when the status of a call changes.
     * @param memberCallStatusMap call status of each member of the call
     */
    @Override
    public void onCallStatusUpdate(Map<String, MemberCallStatus> memberCallStatusMap)
    {
    }

    /**
     * onGroupCallActiveQuery is called when the result of a group-status
     * query comes back from the platform.
     * @param groupId group ID whose status was queried.
     * @param active true if the group is active and has active call participants
     */
    @Override
    public void onGroupCallActiveQuery(String groupId, boolean active)
    {
    }

    /**
     * onGroupCallActiveQueryFailure is called when a group-status
     * query fails.
     * @param groupId group ID whose query failed.
     * @param arcError error details
     */
    @Override
    public void onGroupCallActiveQueryFailure(String groupId, ArcError arcError)
    {
    }

    /**
     * onError is called when there is an error in the SDK that must be
     * brought to the attention of the application.
     * @param error Contains details on what went wrong.
     */
    @Override
    public abstract void onError(ArcError error);

    /**
     * onUserCallNoAnswer is called when a call to a user is not answered.
     * @param userId user ID of the callee
     */
    @Override
    public abstract void onUserCallNoAnswer(String userId);

    /**
     * onGroupCallNoAnswer is called when a group call is not answered.
     * @param groupId group ID of the call
     */
    @Override
    public abstract void onGroupCallNoAnswer(String groupId);
}
