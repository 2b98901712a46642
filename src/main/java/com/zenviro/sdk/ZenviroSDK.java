package com.zenviro.sdk;

import android.content.Context;

import com.zenviro.arcvoice.ArcRegion;
import com.zenviro.arcvoice.ArcSessionState;
import com.zenviro.arcvoice.ArcVoiceApp;

/**
 * The ZenviroSDK is a class that simplifies interfacing to the ArcVoiceApp.
 * ArcVoiceApp is meant to be a singleton in an application. It is
 * used to manage the interface to the Voice Over IP (VoIP) phone
 * connection.
 *
 * The ZenviroSDK removes the need for instantiating a singleton object
 * of the ArcVoiceApp by wrapping the most-used functions within a common
 * class (ZenviroSDK). Note there are 2 abstract classes that must be subclassed
 * in order to receive event (ZenviroEventHandler) or messaging
 * (ZenviroMessagingHandler) callbacks so that your app is notified of
 * events in the SDK.
 */

public class ZenviroSDK
{
    public static final String SDK_BUILD_VERSION = "2.0";
    /**
     * Created on first use by getInstance and then reused for every later call.
     */
    private static ZenviroSDK instance;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static ZenviroSDK getInstance()
    {
        if (instance == null)
            instance = new ZenviroSDK();
        return instance;
    }

    private ZenviroSDK()
    {
    }

    /**
     * Register your device using the params provided. Once you receive
     * onRegister, your device may make and receive calls.
     *
     * @param appContext application context of your application that makes use
     *                   of the SDK.
     * @param applicationId The application ID that you have been given
     * @param accessToken The access token that you have been given
     * @param userId The user ID to register so that others can
     *               call you on your mobile device
     * @param zenviroEventHandler Use this event handler to receive events back
     *                            from the SDK that your app must take action on.
     * @param zenviroMessagingHandler Use this messaging handler to receive
     *                                messaging callbacks from the SDK.
     */
    public void register(
            Context appContext,
            String applicationId,
            String accessToken,
            String userId,
            ZenviroEventHandler zenviroEventHandler,
            ZenviroMessagingHandler zenviroMessagingHandler)
    {
        // Every method delegates to the ArcVoiceApp singleton, so all ZenviroSDK wrappers share
        // its state.
        ArcVoiceApp arcVoiceApp = ArcVoiceApp.getInstance();
        // The region is fixed to ArcRegion.VIRGINIA_TEST, and the remaining optional arguments are
        // passed as null. Success is reported through onRegister, not by the return of this call.
        arcVoiceApp.register(
                appContext,
                applicationId,
                accessToken,
                ArcRegion.VIRGINIA_TEST,
                userId,
                null,
                zenviroEventHandler,
                null,
                zenviroMessagingHandler,
                null,
                null,
                null
        );
    }

    /**
     * Unregisters the device from the platform. The device may not
     * make or receive calls until register is called again.
     */
    public void unregister()
    {
        // Always passes false, so callers of this wrapper cannot choose the other behaviour.
        ArcVoiceApp.getInstance().unregister(false);
    }

    /**
     * Start a phone call to the specified userId. When the onOutgoingCallRinging
     * event handler call is invoked, the phone has rung. onCallConnected
     * will be called once the called party has answered the phone.
     * @param userId user ID of the callee.
     */
    public void startCallWithUser(String userId)
    {
        ArcVoiceApp.getInstance().startCallWithUser(userId);
    }

    /**
     * Answer an incoming phone call from the specified userId. This is
     * called when the onIncomingCallFromUser event is called with a user ID,
     * indicating the user ID calling this device.
     * @param userId user ID of the caller. This must be provided
     *               from the callback.
     */
    public void answerCallFromUser(String userId)
    {
        ArcVoiceApp.getInstance().answerCallFromUser(userId);
    }

    /**
     * Join a group phone call with the specified group ID.
     * @param groupId group ID of the group-call that your device wants
     *                to join.
     */
    public void joinGroupCall(String groupId)
    {
        // A group call maps to a session that is keyed by groupId.
        ArcVoiceApp.getInstance().joinSession(groupId);
    }

    /**
     * End your current call and leave group call. Once the onCallDisconnected
     * is received, your call has ended.
     */
    public void leaveCall()
    {
        // Leaves whatever session is current, whether it is a one-to-one call or a group call.
        ArcVoiceApp.getInstance().leaveSession();
    }

    /**
     * Returns if your device is connected with the platform.
     * @return true if connected
     */
    public boolean isConnected()
    {
        return ArcVoiceApp.getInstance().isConnected();
    }

    /**
     * Enables or disables speakerphone functionality in the SDK.
     * @param active true to enable speakerphone, false to disable.
     */
    public void setSpeakerMode(boolean active)
    {
        ArcVoiceApp.getInstance().setSpeakerMode(active);
    }

    /**
     * Get the current state of your call within the SDK.
     * @return ArcSessionState value indicating the state of the call.
     */
    public ArcSessionState getCallState()
    {
        return ArcVoiceApp.getInstance().getArcSessionState();
    }

    /**
     * Get the current messaging object used for sending and receiving
     * messages to and from other devices within the platform.
     * @return Messaging object
     */
    public Messaging getMessaging()
    {
        return Messaging.getInstance();
    }

    /**
     * Thin messaging facade. Its constructor is private, so only the single instance handed out by
     * getMessaging() exists.
     */
    public static class Messaging
    {
        /**
         * Created eagerly when the class loads, so getInstance never returns null.
         */
        private static final Messaging instance = new Messaging();

        private static Messaging getInstance()
        {
            return instance;
        }

        private Messaging()
        {
        }

        /**
         * Sends a text message to the specified userId.
         *
         * @param messageId unique ID for a message that the application creates
         * @param userId The user ID to send the message to
         * @param text the body of the text message to send
         */
        public void sendTextMessageToUser(int messageId, String userId, String text)
        {
            // Argument order differs from this wrapper: userId comes before messageId. The flag is
            // fixed to false and the last two arguments to null.
            ArcVoiceApp.getInstance().getMessaging().sendTextMessageToUser(
                    userId,
                    messageId,
                    text,
                    false,
                    null,
                    null
            );
        }

        /**
         * Sends a delivery acknowledgement to the sender of the msgId
         * that the message has been received by the local app.
         *
         * @param msgId the unique ID of the message received by the
         *              local app.
         * @param userId user ID of the sender to send the
         *               delivery ack message to.
         */
        public void sendMessageDeliveredAck(int msgId, String userId)
        {
            ArcVoiceApp.getInstance().getMessaging().sendMessageDeliveredAck(msgId, userId);
        }
    }
}
