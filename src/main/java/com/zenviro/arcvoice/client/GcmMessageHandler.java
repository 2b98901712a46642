/*
 * Turns a base64 push payload into a PushMessage and acts on it. handleEncodedMessage decodes
 * without line wrapping and parses, then dispatchMessage handles the first field present, checked
 * in the order missed chat, notice, chatroom missed chat, join session. Both missed-chat kinds
 * reconnect the network client. A join-session push is copied into a JoinSessionInfo and handed to
 * the network client to join. Parse and connect errors are swallowed, so a bad push has no visible
 * effect.
 */
package com.zenviro.arcvoice.client;

import android.util.Base64;

import java.net.SocketException;

import mobi.normerio.lib.net.NetworkClient;
import mobi.normerio.lib.net.transport.WireMessageMapper;
import mobi.normerio.lib.phone.PhoneAddress;
import mobi.normerio.lib.util.Base64Codec;
import mobi.normerio.lib.wire.control.JoinSessionInfo;
import mobi.tikl.wire.control.ControlMessages.ChatroomMissedChat;
import mobi.tikl.wire.control.ControlMessages.JoinSession;
import mobi.tikl.wire.control.ControlMessages.MissedChat;
import mobi.tikl.wire.control.ControlMessages.Notice;
import mobi.tikl.wire.control.ControlMessages.PushMessage;

public enum GcmMessageHandler {
    INSTANCE;

    private static final String TAG = "AsyncMessageManager";

    public void handleEncodedMessage(String encodedMsg) {
        if (encodedMsg != null) {
            byte[] msgBytes = Base64Codec.decode(encodedMsg,
                    Base64.NO_WRAP);

            // Any exception from parsing or handling is caught, so a malformed push is dropped
            // silently. Null input is ignored before decoding.
            try {
                PushMessage msg = PushMessage.parseFrom(msgBytes);
                dispatchMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Because of the else-if chain, a message carrying several fields is handled only for the
     * first one present in this order.
     */
    private void dispatchMessage(PushMessage msg) {
        if (msg.hasMissedChat()) {// missedChat
            handleMissedChat(msg.getMissedChat());
        } else if (msg.hasNotice()) {// notice
            handleNotice(msg.getNotice());
        } else if (msg.hasChatroomMissedChat()) {// chatroomPushMissedChat
            handleChatroomMissedChat(msg
                    .getChatroomMissedChat());
        } else if (msg.hasJoinSession()) {
            handleJoinSession(msg.getJoinSession());
        }
    }

    private void handleMissedChat(MissedChat missedChatMsg) {
        PhoneAddress src = WireMessageMapper
                .toPhoneAddress(missedChatMsg.getSource());
        PhoneAddress[] dests = WireMessageMapper
                .toPhoneAddressArrayFromList(missedChatMsg.getDestinations());

        // Reconnecting is the only action taken, and connection errors are swallowed.
        try {
            NetworkClient.getInstance().connect();
        } catch (Exception e) {
        }
    }

    private void handleChatroomMissedChat(ChatroomMissedChat chatroomMissedChatMsg) {
        PhoneAddress src = WireMessageMapper
                .toPhoneAddress(chatroomMissedChatMsg.getSource());
        final String topic = chatroomMissedChatMsg.getTopic();
        final String msgId = chatroomMissedChatMsg.getMsgId();

        // Reconnects only when the push names a topic; with a null topic nothing happens.
        if (topic != null) {
            try {
                NetworkClient.getInstance().connect();
            } catch (Exception e) {
            }
        }
    }

    private void handleNotice(Notice noticeMsg) {
        final String pushTime = noticeMsg.getMessage();
    }

    private void handleJoinSession(JoinSession m) {
        PhoneAddress from = WireMessageMapper.toPhoneAddress(m.getFrom());
        String topic = m.getTopic();
        String sessionId = m.getSessionId();
        String serverHost = m.getServerHost();
        int serverPort = m.getServerPort();

        // A join push without a topic is ignored. Otherwise the session info is filled from the
        // push, and the initiator is copied only when the message carries one.
        if (topic != null) {
            JoinSessionInfo session = new JoinSessionInfo();
            session.sessionId = m.getSessionId();
            session.serverHost = m.getServerHost();
            session.serverPort = m.getServerPort();
            session.from = from;
            session.topic = m.getTopic();

            if (m.hasInitiator()) {
                session.initiator = WireMessageMapper.toPhoneAddress(m.getInitiator());
            }

            try {
                NetworkClient.getInstance().joinSession(session);
            } catch (SocketException e) {
                // join failures are ignored
            }
        }
    }
}
