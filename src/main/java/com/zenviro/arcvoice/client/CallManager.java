/*
 * Keeps one process-wide voice-call controller that the app drives and that the networking layer
 * calls back into. initialize stores identity and credentials and restarts the network client. It
 * then builds the push-to-talk client on a background thread. Call, join and mute requests are
 * checked against recording and permissions, then passed to that client or to the session manager.
 * Incoming offers, status lists, no-answer, disconnect and registration events update shared
 * volatile flags and are forwarded to the registered handler. reset clears all of this state and
 * stops the network client; it runs at the start of initialize and after a successful unregister.
 */
package com.zenviro.arcvoice.client;

import android.content.Context;
import android.media.AudioManager;

import com.zenviro.arcvoice.ArcError;
import com.zenviro.arcvoice.ArcRegion;
import com.zenviro.arcvoice.ArcSessionState;
import com.zenviro.arcvoice.ArcVoiceEventHandler;
import com.zenviro.arcvoice.MemberCallStatus;
import com.zenviro.arcvoice.UserState;
import com.zenviro.arcvoice.utils.ArcEventHooks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import mobi.normerio.app.ptt.client.PttClient;
import mobi.normerio.lib.audio.AudioEngine;
import mobi.normerio.lib.net.NetworkClient;
import mobi.normerio.lib.net.transport.WireMessageMapper;
import mobi.normerio.lib.phone.PhoneAddress;
import mobi.normerio.lib.phone.PhonePermissions;
import mobi.normerio.lib.serverproxy.ServerProxy;
import mobi.normerio.lib.session.SessionManager;
import mobi.normerio.lib.util.BoundedCache;
import mobi.tikl.wire.control.ControlMessages.AddressList;
import mobi.tikl.wire.control.ControlMessages.MemberStatus;

public enum CallManager {
    INSTANCE;

    public static final String TAG = "VoiceManager";

    /**
     * Holds group ids whose active-session query is still pending. An entry is added when a query
     * is sent and removed by whichever comes first, the result or the timeout, so only the first
     * of them can report a timeout.
     */
    private static final BoundedCache<String, Boolean> activeSessionQueryCache = new BoundedCache<String, Boolean>(
            256);

    public Context appContext;
    /**
     * Volatile because initialize's worker thread assigns it while call and mute methods read it
     * on other threads. It is null until that thread finishes and again after reset.
     */
    private volatile PttClient pttClient;
    private String gcmRegistrationId;
    private PhoneAddress selfAddress;
    private ArcVoiceEventHandler eventHandler;
    private ArcRegion region;
    private volatile String groupCallId = null;
    private volatile String remoteUserId = null;
    private volatile String incomingCallerId = null;
    /**
     * The incoming* fields hold the last offered one-to-one call until resumeUserCall accepts it
     * or a call ends. All four must be set for the accept to happen.
     */
    private volatile Integer incomingSessionId = null;
    private volatile String incomingKey = null;
    private volatile Integer incomingFlags = null;
    /**
     * The two active flags together drive isCallActive and getSessionState. Each start path sets
     * one, and every end, failure and no-answer path clears both.
     */
    private volatile boolean groupCallActive = false;
    private volatile boolean userCallActive = false;
    /**
     * Set by notifyRegistered and cleared only by initialize and reset, so the register event
     * fires at most once per initialization.
     */
    private volatile boolean registered = false;
    private boolean initialized = false;
    private String namespace;
    private String accountId;
    private byte[] authKey;
    private String authToken;
    /**
     * Seeded from the clock when the enum constant is created, so the sequence depends on process
     * start time.
     */
    private Random random = new Random(System.currentTimeMillis());
    /**
     * True while a server-side unregister is waiting for finishUnregister or its timeout. While it
     * is set, a second unregister is refused.
     */
    private boolean unregistering = false;

    public void initializeSimple(Context context, String namespace,
                                 String accountId, ArcRegion region, String phoneNumber,
                                 String regId, ArcVoiceEventHandler eventHandler) {
        // Delegates with no device id and no auth key or token. hexToBytes therefore returns null,
        // and the address gets no ':device' suffix.
        initialize(context, namespace, accountId, region, phoneNumber, null,
                regId, eventHandler, null, null);
    }

    public void initialize(Context context, String namespace, String accountId,
                           ArcRegion region, String userId, String deviceId, String regId,
                           ArcVoiceEventHandler eventHandler, String hexAuthKey,
                           String authToken) {
        // reset runs first so that no call flag, credential or client from an earlier
        // initialization survives. It also stops the network client, which is started again below.
        reset();
        appContext = context;
        this.eventHandler = eventHandler;
        this.namespace = namespace;
        this.accountId = accountId;
        // buildAddress reads the namespace field, so it must run after that field is assigned
        // above.
        selfAddress = buildAddress(userId, deviceId);
        this.region = region;

        registered = false;
        initialized = true;

        this.gcmRegistrationId = regId;

        this.authKey = hexToBytes(hexAuthKey);
        this.authToken = authToken;

        NetworkClient.getInstance().start();

        // The server proxy, audio engine and event hooks are set up before pttClient is assigned,
        // so a non-null client means they are ready. initialize returns before this thread
        // finishes.
        Thread t = new Thread() {
            @Override
            public void run() {
                initServerProxy();
                AudioEngine.getInstance().init(appContext);
                ArcEventHooks.INSTANCE.onStart();
                pttClient = new PttClient();
            }
        };
        t.start();
    }

    public void registerGCM(String regId) {
        this.gcmRegistrationId = regId;
        // Connection errors are swallowed; the new registration id is stored either way.
        try {
            NetworkClient.getInstance().connect();
        } catch (Exception e) {
        }
    }

    public String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    /**
     * Rejects the call while an async message is recording or permissions are missing, reporting
     * an error without touching call state. Otherwise it marks a user call active and dials.
     */
    public void startCallWithUser(String userId) {
        if (AsyncMessageManager.INSTANCE.isRecording()) {
            if (eventHandler != null) {
                eventHandler.onError(ArcError.CANNOT_CALL_WHILE_RECORDING);
            }
            return;
        }

        if (!PhonePermissions.hasPermissions(appContext)) {
            if (eventHandler != null) {
                eventHandler.onError(ArcError.INVALID_PERMISSIONS);
            }
            return;
        }

        userCallActive = true;
        this.remoteUserId = userId;
        // The client is built on initialize's background thread; a call before then fails.
        if (pttClient != null) {
            pttClient.callUser(userId);
        } else {
            // notifyCallFailed clears the active flag just set and reports CALL_FAILED.
            notifyCallFailed();
        }
    }

    public void resumeUserCall(String userId) {
        if (AsyncMessageManager.INSTANCE.isRecording()) {
            if (eventHandler != null) {
                eventHandler.onError(ArcError.CANNOT_CALL_WHILE_RECORDING);
            }
            return;
        }

        if (!PhonePermissions.hasPermissions(appContext)) {
            if (eventHandler != null) {
                eventHandler.onError(ArcError.INVALID_PERMISSIONS);
            }
            return;
        }

        // Accepts the stored offer only when it came from this same user and its session id, key
        // and flags are all present. They are cleared afterwards so the same offer cannot be
        // accepted twice.
        if (incomingCallerId != null && incomingCallerId.equals(userId)
                && incomingKey != null && incomingFlags != null
                && incomingSessionId != null) {
            AudioManager am = (AudioManager) INSTANCE.appContext
                    .getSystemService(Context.AUDIO_SERVICE);
            SessionManager.INSTANCE.setAudioManager(am);
            SessionManager.INSTANCE.acceptCall(incomingSessionId, incomingKey, incomingFlags, true, false);
            incomingSessionId = null;
            incomingKey = null;
            incomingFlags = null;
            incomingCallerId = null;
        }

        // The call is marked active even when no stored offer matched, in which case nothing is
        // accepted here.
        userCallActive = true;
        this.remoteUserId = userId;
    }

    public void startGroupCall(String groupId) {
        if (AsyncMessageManager.INSTANCE.isRecording()) {
            if (eventHandler != null) {
                eventHandler.onError(ArcError.CANNOT_CALL_WHILE_RECORDING);
            }
            return;
        }

        if (!PhonePermissions.hasPermissions(appContext)) {
            if (eventHandler != null) {
                eventHandler.onError(ArcError.INVALID_PERMISSIONS);
            }
            return;
        }

        groupCallActive = true;
        this.groupCallId = groupId;
        if (pttClient != null) {
            pttClient.callGroup(groupId);
        } else {
            notifyCallFailed();
        }
    }

    /**
     * Makes the same checks as startGroupCall, but joins an existing session named by topic and
     * session id instead of starting one.
     */
    public void joinGroupCall(String groupId, String topic, String sessionId) {
        if (AsyncMessageManager.INSTANCE.isRecording()) {
            if (eventHandler != null) {
                eventHandler.onError(ArcError.CANNOT_CALL_WHILE_RECORDING);
            }
            return;
        }

        if (!PhonePermissions.hasPermissions(appContext)) {
            if (eventHandler != null) {
                eventHandler.onError(ArcError.INVALID_PERMISSIONS);
            }
            return;
        }

        groupCallActive = true;
        this.groupCallId = groupId;
        if (pttClient != null) {
            pttClient.joinGroup(groupId, topic, sessionId);
        } else {
            notifyCallFailed();
        }
    }

    /**
     * Local state is cleared first, so isCallActive turns false even when pttClient is still null
     * and no hangUp happens.
     */
    public void endCall() {
        groupCallActive = false;
        userCallActive = false;
        groupCallId = null;
        remoteUserId = null;
        incomingSessionId = null;
        incomingKey = null;
        incomingFlags = null;
        incomingCallerId = null;
        if (pttClient != null) {
            pttClient.hangUp();
        }
    }

    /**
     * Does nothing when no call is active. Otherwise it clears only the two active flags, leaving
     * the stored ids, and ends the session through the session manager with the given reason
     * rather than hanging up the client.
     */
    public void endCallWithCode(int imReason) {
        if (isCallActive()) {
            groupCallActive = false;
            userCallActive = false;
            SessionManager.INSTANCE.endSession(imReason, false);
        }
    }

    public boolean isCallActive() {
        return groupCallActive || userCallActive;
    }

    public boolean isSelfMuted() {
        return SessionManager.INSTANCE.isSelfMuted();
    }

    public boolean areOthersMuted() {
        return SessionManager.INSTANCE.areOthersMuted();
    }

    /**
     * The four mute methods are no-ops until the client exists, even though the mute state itself
     * lives in the session manager.
     */
    public void muteSelf() {
        if (pttClient != null) {
            SessionManager.INSTANCE.muteSelf();
        }
    }

    public void unmuteSelf() {
        if (pttClient != null) {
            SessionManager.INSTANCE.unmuteSelf();
        }
    }

    public void muteOthers() {
        if (pttClient != null) {
            SessionManager.INSTANCE.muteOthers();
        }
    }

    public void unmuteOthers() {
        if (pttClient != null) {
            SessionManager.INSTANCE.unmuteOthers();
        }
    }

    public void setSpeakerMode(boolean isSpeakerMode) {
        SessionManager.INSTANCE.setSpeakerMode(isSpeakerMode);
    }

    public boolean isSpeakerOn() {
        return SessionManager.INSTANCE.isSpeakerOn();
    }

    public PhoneAddress getSelfAddress() {
        return selfAddress;
    }

    public void updateCallStatus(List<MemberStatus> memberStatuses,
                                 AddressList disconnectedAddresses) {

        // A fresh status map is built on every update and handed to the handler.
        final HashMap<String, MemberCallStatus> statusMap = buildCallStatusMap(
                memberStatuses, disconnectedAddresses);

        if (eventHandler != null) {
            eventHandler.onCallStatusUpdate(statusMap);
        }
    }

    public void notifyCallConnected() {
        if (eventHandler != null) {
            eventHandler.onCallConnected();
        }
    }

    public void notifyOutgoingRinging() {
        if (eventHandler != null) {
            eventHandler.onOutgoingCallRinging();
        }
    }

    /**
     * Clears the same fields as endCall, but only notifies the handler and does not hang up the
     * client.
     */
    public void notifyCallDisconnected() {
        groupCallActive = false;
        userCallActive = false;
        groupCallId = null;
        remoteUserId = null;
        incomingSessionId = null;
        incomingKey = null;
        incomingFlags = null;
        incomingCallerId = null;
        if (eventHandler != null) {
            eventHandler.onCallDisconnected();
        }
    }

    public void notifyRegistered() {
        // With the registered guard, repeated acknowledgements report onRegister once. With no
        // handler, registered stays false, so a later call can still fire it.
        if (eventHandler != null && !registered) {
            registered = true;
            eventHandler.onRegister();
        }
    }

    public void notifyUserNoAnswer() {
        if (remoteUserId != null) {
            // The id is copied before the field is cleared so the handler receives the user who
            // did not answer.
            String remoteUserId = this.remoteUserId;
            groupCallActive = false;
            userCallActive = false;
            this.remoteUserId = null;
            if (eventHandler != null) {
                eventHandler.onUserCallNoAnswer(remoteUserId);
            }
        }
    }

    public void notifyGroupNoAnswer() {
        if (groupCallId != null) {
            String groupId = this.groupCallId;
            groupCallActive = false;
            userCallActive = false;
            this.groupCallId = null;
            if (eventHandler != null) {
                eventHandler.onGroupCallNoAnswer(groupId);
            }
        }
    }

    /**
     * Unlike the other end paths, this leaves remoteUserId and any stored incoming offer in place.
     */
    public void notifyCallFailed() {
        groupCallActive = false;
        userCallActive = false;
        groupCallId = null;
        if (eventHandler != null) {
            eventHandler.onError(ArcError.CALL_FAILED);
        }
    }

    private void initServerProxy() {
        ServerProxy.INSTANCE.init();
    }

    private HashMap<String, MemberCallStatus> buildCallStatusMap(
            List<MemberStatus> memberStatuses,
            AddressList disconnectedAddresses) {
        // A LinkedHashMap keeps members in the order received. Disconnected entries are put
        // afterwards, so an id in both lists ends up DISCONNECTED but keeps its first position.
        // For example, members [alice speaking, bob] plus disconnected [bob] give alice=SPEAKING,
        // bob=DISCONNECTED.
        final LinkedHashMap<String, MemberCallStatus> callStatusMap = new LinkedHashMap<String, MemberCallStatus>();


        if (memberStatuses != null) {
            for (MemberStatus memberStatus : memberStatuses) {
                PhoneAddress memberAddress = WireMessageMapper
                        .toPhoneAddress(memberStatus.getAddress());
                // toUserId returns null for addresses outside this namespace, so all such members
                // collapse under a single null key.
                String memberId = toUserId(memberAddress);

                if (memberStatus.getSpeaking()) {
                    MemberCallStatus callStatus = new MemberCallStatus(
                            memberId,
                            UserState.SPEAKING);
                    callStatusMap.put(memberId, callStatus);
                } else {
                    MemberCallStatus callStatus = new MemberCallStatus(
                            memberId,
                            UserState.CONNECTED);
                    callStatusMap.put(memberId, callStatus);
                }
            }
        }

        if (disconnectedAddresses != null) {
            PhoneAddress[] discUsers = WireMessageMapper
                    .toPhoneAddressArray(disconnectedAddresses);
            for (PhoneAddress discUser : Arrays.asList(discUsers)) {
                String discUserId = toUserId(discUser);
                MemberCallStatus callStatus = new MemberCallStatus(discUserId,
                        UserState.DISCONNECTED);
                callStatusMap.put(discUserId, callStatus);
            }
        }

        return callStatusMap;
    }

    public String getSelfId() {
        return toUserId(selfAddress);
    }

    public PhoneAddress getSelfPhone() {
        if (selfAddress != null) {
            // Keeps only the text before the first ':', dropping the device suffix, and rebuilds
            // it with the same scheme as buildAddress. For example, "ns/alice:dev1" becomes
            // "ns/alice".
            String [] elements = selfAddress.address.split(":");
            return mobi.normerio.lib.phone.PhoneAddressFactory.create("xy", elements[0]);
        } else {
            return null;
        }
    }

    /**
     * Takes the text after namespace + "/" and before the next ':'. With namespace "ns",
     * "ns/alice:dev1" splits into ["", "alice:dev1"] and yields "alice". An address without that
     * prefix splits into one element and gives null.
     */
    public String toUserId(PhoneAddress user) {
        String userId = null;
        if (user != null) {
            final String[] split = user.address.split(namespace + "/");
            if (split.length > 1) {
                userId = split[1].split(":")[0];
            }
        }
        return userId;
    }

    /**
     * Applies the same namespace split as toUserId to a raw address string.
     */
    public String toUserIdFromString(String user) {
        String userId = null;
        if (user != null) {
            final String[] split = user.split(namespace + "/");
            if (split.length > 1) {
                userId = split[1].split(":")[0];
            }
        }
        return userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public byte[] getAuthKey() {
        return authKey;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Replaces both credentials, then reconnects, swallowing any connection error.
     */
    public void updateAuthentication(String hexAuthKey, String authToken) {
        this.authKey = hexToBytes(hexAuthKey);
        this.authToken = authToken;

        try {
            NetworkClient.getInstance().connect();
        } catch (Exception e) {
        }
    }

    /**
     * Reads two hex digits per byte, high nibble first: "0aff" gives {0x0a, (byte) 0xff}, that is
     * 10 and -1. Null input gives null. The length must be even, since an odd length makes
     * charAt(i + 1) throw.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }

        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
                    .digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public ArcRegion getRegion() {
        return region;
    }

    public PhoneAddress toAddress(String userId) {
        return buildAddress(userId, null);
    }

    /**
     * Builds namespace + "/" + userId and adds ":" + deviceId only for a non-empty device id. In
     * namespace "ns", ("alice", "dev1") gives "ns/alice:dev1" and ("alice", null) gives
     * "ns/alice"; toUserId turns either back into "alice".
     */
    public PhoneAddress buildAddress(String userId, String deviceId) {
        String url = namespace + "/" + userId;
        if (deviceId != null && !deviceId.isEmpty()) {
            url += ":" + deviceId;
        }
        return mobi.normerio.lib.phone.PhoneAddressFactory.create("xy", url);
    }

    /**
     * This callback and the next two are accepted and discarded.
     */
    public void ignoreUserUpdate(String user) {
        // ignored
    }

    public void ignoreTick() {
        // ignored
    }

    public void ignoreSessionUpdate(String sessionId) {
        // ignored
    }

    public void onIncomingUserCall(PhoneAddress from, int sessionId,
                                   String key, int flags) {
        String callerId = toUserId(from);

        // Offers from this device's own user id are dropped. Any other offer replaces the stored
        // one, ready for resumeUserCall with the same caller id.
        if (!getSelfId().equals(callerId)) {
            incomingCallerId = callerId;
            incomingSessionId = sessionId;
            incomingKey = key;
            incomingFlags = flags;

            if (eventHandler != null) {
                eventHandler.onIncomingCallFromUser(callerId);
            }
        }
    }

    public void onIncomingGroupCall(String topic, PhoneAddress from, String sessionId,
                                    String serverHost) {
        String callerId = toUserId(from);

        // Group invites from self are dropped. Unlike user offers, nothing is stored;
        // joinGroupCall receives the topic and session id from the app.
        if (!getSelfId().equals(callerId)) {
            if (eventHandler != null) {
                eventHandler.onIncomingGroupCall(topic, callerId);
            }
        }
    }

    /**
     * Checks in priority order. With no active flag the state is DISCONNECTED. Once the client
     * exists, DIALING wins over CONNECTED. Anything else, including an active flag before the
     * client is built, reports CONNECTING.
     */
    public ArcSessionState getSessionState() {
        if (!groupCallActive && !userCallActive) {
            return ArcSessionState.DISCONNECTED;
        }
        if (pttClient != null) {
            if (SessionManager.INSTANCE.isDialing()) {
                return ArcSessionState.DIALING;
            }
            if (SessionManager.INSTANCE.isConnected()) {
                return ArcSessionState.CONNECTED;
            }
        }

        return ArcSessionState.CONNECTING;
    }

    /**
     * Fails at once if not registered or if an unregister is already in progress. With
     * waitForServer, the request goes to the server and onUnregisterTimeout is scheduled with a
     * delay of 15000. Without it, finishUnregister(true) runs immediately.
     */
    public void unregister(boolean waitForServer) {
        if (!registered) {
            if (eventHandler != null) {
                eventHandler.onUnregisterFailure(ArcError.NOT_REGISTERED);
            }
            return;
        }
        if (unregistering) {
            if (eventHandler != null) {
                eventHandler.onUnregisterFailure(ArcError.UNREGISTER_FAILURE);
            }
            return;
        }

        if (waitForServer) {
            NetworkClient.getInstance().unregister();

            unregistering = true;

            mobi.normerio.lib.system.Scheduler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    onUnregisterTimeout();
                }
            }, 15000);
        } else {
            finishUnregister(true);
        }
    }

    private void onUnregisterTimeout() {
        // Reports TIMEOUT only if finishUnregister has not run yet. finishUnregister clears
        // unregistering, and a successful one also clears registered through reset, so a late
        // timer does nothing.
        if (registered && unregistering) {
            if (eventHandler != null) {
                eventHandler.onUnregisterFailure(ArcError.TIMEOUT);
            }
            unregistering = false;
        }
    }

    public void finishUnregister(boolean success) {
        unregistering = false;
        // The handler is told before reset nulls it. On failure, registered stays true so
        // unregister can be tried again.
        if (eventHandler != null) {
            if (success) {
                eventHandler.onUnregister();
            } else {
                eventHandler.onUnregisterFailure(ArcError.UNREGISTER_FAILURE);
            }
        }
        if (success) {
            reset();
        }
    }

    /**
     * Hangs up any live client before dropping it and finally stops the network client.
     * initialized turns false, so isInitialized then reports false until the next initialize.
     */
    private void reset() {
        initialized = false;
        appContext = null;
        if (pttClient != null) {
            pttClient.hangUp();
        }
        pttClient = null;
        selfAddress = null;
        eventHandler = null;
        region = null;
        namespace = null;
        accountId = null;
        groupCallId = null;
        groupCallActive = false;
        userCallActive = false;
        registered = false;
        authKey = null;
        authToken = null;
        incomingSessionId = null;
        incomingKey = null;
        incomingFlags = null;
        incomingCallerId = null;
        NetworkClient.getInstance().stop();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int nextRandomInt() {
        return random.nextInt();
    }

    /**
     * A null or empty id fails at once with INVALID_GROUP_ID. Otherwise the timeout is armed and
     * the id marked pending before the query goes out, so even an immediate reply finds the entry
     * to remove.
     */
    public void queryGroupCallActive(final String groupId) {
        if (groupId != null && !groupId.equals("")) {
            mobi.normerio.lib.system.Scheduler.runDelayed(new Runnable() {
                @Override
                public void run() {
                    onActiveQueryTimeout(groupId);
                }
            }, 15000);

            activeSessionQueryCache.put(groupId, true);

            NetworkClient.getInstance().queryActiveSession(groupId);
        } else {
            if (eventHandler != null) {
                eventHandler.onGroupCallActiveQueryFailure(groupId,
                        ArcError.INVALID_GROUP_ID);
            }
        }
    }

    /**
     * Clearing the pending mark keeps the later timeout silent. The result is forwarded even if
     * the timeout already fired.
     */
    public void onGroupCallActiveResult(String groupId, boolean active) {
        activeSessionQueryCache.remove(groupId);

        if (eventHandler != null) {
            eventHandler.onGroupCallActiveQuery(groupId, active);
        }
    }

    private void onActiveQueryTimeout(String groupId) {
        // remove returns non-null only if no result arrived first, so a timeout after a result
        // reports nothing.
        if (activeSessionQueryCache.remove(groupId) != null) {
            if (eventHandler != null) {
                eventHandler.onGroupCallActiveQueryFailure(groupId,
                        ArcError.TIMEOUT);
            }
        }
    }

    public boolean isServiceConnected() {
        return NetworkClient.getInstance().isConnected();
    }

}
