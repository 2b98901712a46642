/*
 * Converts the application's wire message objects to and from generated protocol buffer classes,
 * and lets an instance act as a ByteCodec by passing byte and int encoding to a WireCodec.
 * Decoding starts at fromJavaMessage: it finds which payload field a JavaEnvelope holds, hands it
 * to the matching fromProto overload, then stamps the result's clientId and timeStamp. Encoding
 * goes the other way: toJavaMessage or toProtoEnvelopeNoDevice starts an envelope with the
 * timestamp and version 0, and writeJavaMessage picks the payload field by the message's runtime
 * class. Nested values and phone addresses go through the same overload family. Optional fields
 * are read only when present and, on encode, skipped when they hold null, -1 or, for one parent
 * id, 0.
 */
package mobi.normerio.lib.net.transport;

import java.util.ArrayList;
import java.util.List;

import com.zenviro.sdk.ConnectionRecord;
import mobi.normerio.lib.aws.AwsEntry;
import mobi.normerio.lib.phone.PhoneAddress;
import mobi.normerio.lib.util.StringUtil;
import mobi.normerio.lib.wire.control.AccountInfo;
import mobi.normerio.lib.wire.control.AckPacket;
import mobi.normerio.lib.wire.control.AddressListPayload;
import mobi.normerio.lib.wire.control.AwsList;
import mobi.normerio.lib.wire.control.BareIdPayload;
import mobi.normerio.lib.wire.control.CallerPair;
import mobi.normerio.lib.wire.control.ChunkPacket;
import mobi.normerio.lib.wire.control.DeviceInfo;
import mobi.normerio.lib.wire.control.EntryListMessage;
import mobi.normerio.lib.wire.control.EventMessage;
import mobi.normerio.lib.wire.control.FlaggedPayload;
import mobi.normerio.lib.wire.control.FullListPayload;
import mobi.normerio.lib.wire.control.FullMessage;
import mobi.normerio.lib.wire.control.GeoPoint;
import mobi.normerio.lib.wire.control.GroupContactPacket;
import mobi.normerio.lib.wire.control.GroupFlagPacket;
import mobi.normerio.lib.wire.control.GroupMembersPacket;
import mobi.normerio.lib.wire.control.GroupNamePacket;
import mobi.normerio.lib.wire.control.GroupPacket;
import mobi.normerio.lib.wire.control.GroupStatusPacket;
import mobi.normerio.lib.wire.control.GroupTextMessage;
import mobi.normerio.lib.wire.control.IdCountPayload;
import mobi.normerio.lib.wire.control.IdMessage;
import mobi.normerio.lib.wire.control.IdOnlyPacket;
import mobi.normerio.lib.wire.control.IdPacket;
import mobi.normerio.lib.wire.control.JavaMessage;
import mobi.normerio.lib.wire.control.ListPayload;
import mobi.normerio.lib.wire.control.LocationPair;
import mobi.normerio.lib.wire.control.LocationPairWithFlag;
import mobi.normerio.lib.wire.control.MultiAddressPacket;
import mobi.normerio.lib.wire.control.NameOnlyPacket;
import mobi.normerio.lib.wire.control.NamedAddress;
import mobi.normerio.lib.wire.control.NamedPacket;
import mobi.normerio.lib.wire.control.NestedMessage;
import mobi.normerio.lib.wire.control.NumberedPacket;
import mobi.normerio.lib.wire.control.PairPayload;
import mobi.normerio.lib.wire.control.PhoneAddressesPayload;
import mobi.normerio.lib.wire.control.PhoneListMessage;
import mobi.normerio.lib.wire.control.PhoneListOnly;
import mobi.normerio.lib.wire.control.PhoneListWithNumbers;
import mobi.normerio.lib.wire.control.RequestPacket;
import mobi.normerio.lib.wire.control.RoutedPacket;
import mobi.normerio.lib.wire.control.SessionAck;
import mobi.normerio.lib.wire.control.SessionEndpoints;
import mobi.normerio.lib.wire.control.SessionEntry;
import mobi.normerio.lib.wire.control.SessionIdPacket;
import mobi.normerio.lib.wire.control.SessionInfo;
import mobi.normerio.lib.wire.control.SessionPacket;
import mobi.normerio.lib.wire.control.SessionReply;
import mobi.normerio.lib.wire.control.SessionRequest;
import mobi.normerio.lib.wire.control.ShortAccountInfo;
import mobi.normerio.lib.wire.control.SimplePacket;
import mobi.normerio.lib.wire.control.SingleValuePayload;
import mobi.normerio.lib.wire.control.StatusMessage;
import mobi.normerio.lib.wire.control.StatusPacket;
import mobi.normerio.lib.wire.control.StringListMessage;
import mobi.normerio.lib.wire.control.TextLinkPayload;
import mobi.normerio.lib.wire.control.TextMessage;
import mobi.normerio.lib.wire.control.TextPayload;
import mobi.normerio.lib.wire.control.TextUrlEntry;
import mobi.normerio.lib.wire.control.TextUrlPayload;
import mobi.normerio.lib.wire.control.TimedMessage;
import mobi.normerio.lib.wire.control.TitledPayload;
import mobi.normerio.lib.wire.control.ValueListMessage;
import mobi.normerio.lib.wire.control.ValuePacket;
import mobi.normerio.lib.wire.control.WireMessage;
import mobi.normerio.lib.wire.control.WrappedMessage;
import mobi.normerio.lib.wire.control.WrappedPayload;
import mobi.tikl.wire.control.ControlProtos.AccountInfoProto;
import mobi.tikl.wire.control.ControlProtos.AckPacketProto;
import mobi.tikl.wire.control.ControlProtos.AddressListPayloadProto;
import mobi.tikl.wire.control.ControlProtos.AwsEntryProto;
import mobi.tikl.wire.control.ControlProtos.AwsListProto;
import mobi.tikl.wire.control.ControlProtos.BareIdPayloadProto;
import mobi.tikl.wire.control.ControlProtos.CallerInfo;
import mobi.tikl.wire.control.ControlProtos.CallerInfoList;
import mobi.tikl.wire.control.ControlProtos.CallerPairProto;
import mobi.tikl.wire.control.ControlProtos.ChunkPacketProto;
import mobi.tikl.wire.control.ControlProtos.ConnectionRecordProto;
import mobi.tikl.wire.control.ControlProtos.DeviceInfoProto;
import mobi.tikl.wire.control.ControlProtos.EntryListMessageProto;
import mobi.tikl.wire.control.ControlProtos.EventMessageProto;
import mobi.tikl.wire.control.ControlProtos.FlaggedPayloadProto;
import mobi.tikl.wire.control.ControlProtos.FullListPayloadProto;
import mobi.tikl.wire.control.ControlProtos.FullMessageProto;
import mobi.tikl.wire.control.ControlProtos.GeoPointProto;
import mobi.tikl.wire.control.ControlProtos.GroupContactPacketProto;
import mobi.tikl.wire.control.ControlProtos.GroupFlagPacketProto;
import mobi.tikl.wire.control.ControlProtos.GroupMembersPacketProto;
import mobi.tikl.wire.control.ControlProtos.GroupNamePacketProto;
import mobi.tikl.wire.control.ControlProtos.GroupPacketProto;
import mobi.tikl.wire.control.ControlProtos.GroupStatusPacketProto;
import mobi.tikl.wire.control.ControlProtos.GroupTextMessageProto;
import mobi.tikl.wire.control.ControlProtos.IdCountPayloadProto;
import mobi.tikl.wire.control.ControlProtos.IdMessageProto;
import mobi.tikl.wire.control.ControlProtos.IdOnlyPacketProto;
import mobi.tikl.wire.control.ControlProtos.IdPacketProto;
import mobi.tikl.wire.control.ControlProtos.JavaEnvelope;
import mobi.tikl.wire.control.ControlProtos.JavaMessageProto;
import mobi.tikl.wire.control.ControlProtos.ListPayloadProto;
import mobi.tikl.wire.control.ControlProtos.LocationPairProto;
import mobi.tikl.wire.control.ControlProtos.LocationPairWithFlagProto;
import mobi.tikl.wire.control.ControlProtos.MultiAddressPacketProto;
import mobi.tikl.wire.control.ControlProtos.NameOnlyPacketProto;
import mobi.tikl.wire.control.ControlProtos.NamedAddressProto;
import mobi.tikl.wire.control.ControlProtos.NamedPacketProto;
import mobi.tikl.wire.control.ControlProtos.NestedMessageProto;
import mobi.tikl.wire.control.ControlProtos.NumberedPacketProto;
import mobi.tikl.wire.control.ControlProtos.PairPayloadProto;
import mobi.tikl.wire.control.ControlProtos.PhoneAddressesPayloadProto;
import mobi.tikl.wire.control.ControlProtos.PhoneListMessageProto;
import mobi.tikl.wire.control.ControlProtos.PhoneListOnlyProto;
import mobi.tikl.wire.control.ControlProtos.PhoneListWithNumbersProto;
import mobi.tikl.wire.control.ControlProtos.RequestPacketProto;
import mobi.tikl.wire.control.ControlProtos.RoutedPacketProto;
import mobi.tikl.wire.control.ControlProtos.ServerAddressProto;
import mobi.tikl.wire.control.ControlProtos.SessionAckProto;
import mobi.tikl.wire.control.ControlProtos.SessionEndpointsProto;
import mobi.tikl.wire.control.ControlProtos.SessionEntryProto;
import mobi.tikl.wire.control.ControlProtos.SessionIdPacketProto;
import mobi.tikl.wire.control.ControlProtos.SessionInfoProto;
import mobi.tikl.wire.control.ControlProtos.SessionPacketProto;
import mobi.tikl.wire.control.ControlProtos.SessionReplyProto;
import mobi.tikl.wire.control.ControlProtos.SessionRequestProto;
import mobi.tikl.wire.control.ControlProtos.ShortAccountInfoProto;
import mobi.tikl.wire.control.ControlProtos.SimplePacketProto;
import mobi.tikl.wire.control.ControlProtos.SingleValuePayloadProto;
import mobi.tikl.wire.control.ControlProtos.StatusMessageProto;
import mobi.tikl.wire.control.ControlProtos.StatusPacketProto;
import mobi.tikl.wire.control.ControlProtos.StringListMessageProto;
import mobi.tikl.wire.control.ControlProtos.TextLinkPayloadProto;
import mobi.tikl.wire.control.ControlProtos.TextMessageProto;
import mobi.tikl.wire.control.ControlProtos.TextPayloadProto;
import mobi.tikl.wire.control.ControlProtos.TextUrlEntryProto;
import mobi.tikl.wire.control.ControlProtos.TextUrlPayloadProto;
import mobi.tikl.wire.control.ControlProtos.TimedMessageProto;
import mobi.tikl.wire.control.ControlProtos.TitledPayloadProto;
import mobi.tikl.wire.control.ControlProtos.ValueListMessageProto;
import mobi.tikl.wire.control.ControlProtos.ValuePacketProto;
import mobi.tikl.wire.control.ControlProtos.WrappedMessageProto;
import mobi.tikl.wire.control.ControlProtos.WrappedPayloadProto;

/**
 * Instances hold only the codec used by the five ByteCodec overrides. Every conversion method is
 * static and keeps no state, so conversions need no instance and can run from any thread without
 * sharing data through this class.
 */
public final class WireMessageMapper implements ByteCodec {

    /**
     * Only the CodecConfig constructor assigns this field. An instance built with the no-argument
     * constructor keeps it null, so its byte and int methods need an instance made with a config.
     */
    private WireCodec codec;

    /**
     * Builds the WireCodec once. All later encodeByte, decodeByte, encodeInt, decodeInt and
     * transform calls on this instance go to that same codec.
     */
    public WireMessageMapper(CodecConfig config) {
        this.codec = new WireCodec(config);
    }

    /**
     * Each of the five overrides returns the WireCodec result unchanged. The mapper adds no
     * encoding of its own, so any change to the byte-level format belongs in WireCodec.
     */
    @Override
    public byte encodeByte(byte b) {
        return this.codec.encodeByte(b);
    }

    @Override
    public byte decodeByte(byte b) {
        return this.codec.decodeByte(b);
    }

    @Override
    public int encodeInt(int i) {
        return this.codec.encodeInt(i);
    }

    @Override
    public int decodeInt(int i) {
        return this.codec.decodeInt(i);
    }

    @Override
    public byte[] transform(byte[] bytes) {
        return this.codec.transform(bytes);
    }

    /**
     * Creates no codec. Such an instance is only useful for reaching the static conversions,
     * because every ByteCodec method here dereferences the codec field.
     */
    public WireMessageMapper() {
    }

    /**
     * Copies the country code and the number into a new PhoneAddress and is the inverse of
     * toPhoneAddress. Most address fields in this class are decoded through it, so a change to the
     * PhoneAddress layout starts here. An unset field arrives as its protobuf default value.
     */
    public static PhoneAddress fromPhoneAddress(CallerInfo address) {
        return new PhoneAddress(address.getCountryCode(), address.getNumber());
    }

    /**
     * Keeps the order of the callers list. An empty list yields a zero-length array, never null,
     * so callers can loop over the result without a null check.
     */
    public static PhoneAddress[] fromProto(CallerInfoList addresses) {
        int count = addresses.getCallersCount();
        PhoneAddress[] oAddresses = new PhoneAddress[count];
        for (int i = 0; i < count; i++) {
            oAddresses[i] = fromPhoneAddress(addresses.getCallers(i));
        }
        return oAddresses;
    }

    /**
     * Shared by the group, routed, named and member packet decoders and by PhoneListOnly. An empty
     * list gives a zero-length array. The result keeps the input's order, so index i of the result
     * is the address built from element i.
     */
    public static PhoneAddress[] toPhoneAddressArrayFromList(List<CallerInfo> addresses) {
        PhoneAddress[] oAddresses = new PhoneAddress[addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            oAddresses[i] = fromPhoneAddress(addresses.get(i));
        }
        return oAddresses;
    }

    /**
     * Calling add(i, ...) with i equal to the current size appends, so the list ends in the same
     * order as the input. Presizing the ArrayList only avoids regrowth while filling it.
     * PhoneListWithNumbers decoding uses this list form instead of an array.
     */
    public static List<PhoneAddress> toPhoneAddressListFromList(List<CallerInfo> bAddresses) {
        List<PhoneAddress> addresses = new ArrayList<>(bAddresses.size());
        for (int i = 0; i < bAddresses.size(); i++) {
            addresses.add(i, fromPhoneAddress(bAddresses.get(i)));
        }
        return addresses;
    }

    /**
     * Reads the public countryCode and number fields directly, so the address must be non-null.
     * Every address written by the toProto methods passes through here.
     */
    public static CallerInfo toPhoneAddress(PhoneAddress address) {
        CallerInfo.Builder oAddress = CallerInfo.newBuilder();
        oAddress.setCountryCode(address.countryCode);
        oAddress.setNumber(address.number);
        return oAddress.build();
    }

    /**
     * Loops over the array in order, so the array must be non-null. A zero-length array builds a
     * list with no callers, and fromProto(CallerInfoList) decodes that list back as an empty
     * array.
     */
    public static CallerInfoList toProto(PhoneAddress[] addresses) {
        CallerInfoList.Builder oAddresses = CallerInfoList.newBuilder();
        for (PhoneAddress address : addresses) {
            oAddresses.addCallers(toPhoneAddress(address));
        }
        return oAddresses.build();
    }

    /**
     * Returns a typed WireMessage for whichever payload the envelope carries. The has-checks run
     * in a fixed order, so if more than one field were set, the earliest in this chain would win.
     * An envelope with no recognised payload, for example one holding only a timestamp, ends in a
     * WireException.
     */
    public static WireMessage fromJavaMessage(JavaEnvelope message) throws WireException {
        WireMessage oMessage;
        // The envelope carries exactly one payload; the overload for its type converts it.
        if (message.hasGroupPacket()) {
            oMessage = fromProto(message.getGroupPacket());
        } else if (message.hasCallerPair()) {
            oMessage = fromProto(message.getCallerPair());
        } else if (message.hasIdMessage()) {
            oMessage = fromProto(message.getIdMessage());
        } else if (message.hasNamedPacket()) {
            oMessage = fromProto(message.getNamedPacket());
        } else if (message.hasRoutedPacket()) {
            oMessage = fromProto(message.getRoutedPacket());
        } else if (message.hasMultiAddressPacket()) {
            oMessage = fromProto(message.getMultiAddressPacket());
        } else if (message.hasFlaggedPayload()) {
            oMessage = fromProto(message.getFlaggedPayload());
        } else if (message.hasSessionIdPacket()) {
            oMessage = fromProto(message.getSessionIdPacket());
        } else if (message.hasAckPacket()) {
            oMessage = fromProto(message.getAckPacket());
        } else if (message.hasSessionEntry()) {
            oMessage = fromProto(message.getSessionEntry());
        } else if (message.hasStatusPacket()) {
            oMessage = fromProto(message.getStatusPacket());
        } else if (message.hasEventMessage()) {
            oMessage = fromProto(message.getEventMessage());
        } else if (message.hasSessionAck()) {
            oMessage = fromProto(message.getSessionAck());
        } else if (message.hasSessionInfo()) {
            oMessage = fromProto(message.getSessionInfo());
        } else if (message.hasAccountInfo()) {
            oMessage = fromProto(message.getAccountInfo());
        } else if (message.hasShortAccountInfo()) {
            oMessage = fromProto(message.getShortAccountInfo());
        } else if (message.hasPhoneListMessage()) {
            oMessage = fromProto(message.getPhoneListMessage());
        } else if (message.hasPhoneListOnly()) {
            oMessage = fromProto(message.getPhoneListOnly());
        } else if (message.hasGroupContactPacket()) {
            oMessage = fromProto(message.getGroupContactPacket());
        } else if (message.hasSessionRequest()) {
            oMessage = fromProto(message.getSessionRequest());
        } else if (message.hasIdOnlyPacket()) {
            oMessage = fromProto(message.getIdOnlyPacket());
        } else if (message.hasSessionEndpoints()) {
            oMessage = fromProto(message.getSessionEndpoints());
        } else if (message.hasLocationPair()) {
            oMessage = fromProto(message.getLocationPair());
        } else if (message.hasLocationPairWithFlag()) {
            oMessage = fromProto(message.getLocationPairWithFlag());
        } else if (message.hasListPayload()) {
            oMessage = fromProto(message.getListPayload());
        } else if (message.hasPairPayload()) {
            oMessage = fromProto(message.getPairPayload());
        } else if (message.hasWrappedPayload()) {
            oMessage = fromProto(message.getWrappedPayload());
        } else if (message.hasIdCountPayload()) {
            oMessage = fromProto(message.getIdCountPayload());
        } else if (message.hasBareIdPayload()) {
            oMessage = fromProto(message.getBareIdPayload());
        } else if (message.hasFullMessage()) {
            oMessage = fromProto(message.getFullMessage());
        } else if (message.hasTextUrlPayload()) {
            oMessage = fromProto(message.getTextUrlPayload());
        } else if (message.hasAddressListPayload()) {
            oMessage = fromProto(message.getAddressListPayload());
        } else if (message.hasSessionReply()) {
            oMessage = fromProto(message.getSessionReply());
        } else if (message.hasFullListPayload()) {
            oMessage = fromProto(message.getFullListPayload());
        } else if (message.hasTextPayload()) {
            oMessage = fromProto(message.getTextPayload());
        } else if (message.hasTextUrlEntry()) {
            oMessage = fromProto(message.getTextUrlEntry());
        } else if (message.hasTextLinkPayload()) {
            oMessage = fromProto(message.getTextLinkPayload());
        } else if (message.hasTitledPayload()) {
            oMessage = fromProto(message.getTitledPayload());
        } else if (message.hasDeviceInfo()) {
            oMessage = fromProto(message.getDeviceInfo());
        } else if (message.hasSessionPacket()) {
            oMessage = fromProto(message.getSessionPacket());
        } else if (message.hasPhoneListWithNumbers()) {
            oMessage = fromProto(message.getPhoneListWithNumbers());
        } else if (message.hasNumberedPacket()) {
            oMessage = fromProto(message.getNumberedPacket());
        } else if (message.hasStatusMessage()) {
            oMessage = fromProto(message.getStatusMessage());
        } else if (message.hasAwsList()) {
            oMessage = fromProto(message.getAwsList());
        } else if (message.hasRequestPacket()) {
            oMessage = fromProto(message.getRequestPacket());
        } else if (message.hasSimplePacket()) {
            oMessage = fromProto(message.getSimplePacket());
        } else if (message.hasGroupNamePacket()) {
            oMessage = fromProto(message.getGroupNamePacket());
        } else if (message.hasNameOnlyPacket()) {
            oMessage = fromProto(message.getNameOnlyPacket());
        } else if (message.hasGroupFlagPacket()) {
            oMessage = fromProto(message.getGroupFlagPacket());
        } else if (message.hasIdPacket()) {
            oMessage = fromProto(message.getIdPacket());
        } else if (message.hasChunkPacket()) {
            oMessage = fromProto(message.getChunkPacket());
        } else if (message.hasGroupMembersPacket()) {
            oMessage = fromProto(message.getGroupMembersPacket());
        } else if (message.hasSingleValuePayload()) {
            oMessage = fromProto(message.getSingleValuePayload());
        } else if (message.hasPhoneAddressesPayload()) {
            oMessage = fromProto(message.getPhoneAddressesPayload());
        } else if (message.hasNamedAddress()) {
            oMessage = fromProto(message.getNamedAddress());
        } else if (message.hasGroupStatusPacket()) {
            oMessage = fromProto(message.getGroupStatusPacket());
        } else if (message.hasTimedMessage()) {
            oMessage = fromProto(message.getTimedMessage());
        } else if (message.hasEntry()) {
            oMessage = fromProto(message.getEntry());
        } else if (message.hasValueListMessage()) {
            oMessage = fromProto(message.getValueListMessage());
        } else if (message.hasStringListMessage()) {
            oMessage = fromProto(message.getStringListMessage());
        } else if (message.hasTextMessage()) {
            oMessage = fromProto(message.getTextMessage());
        } else if (message.hasGroupTextMessage()) {
            oMessage = fromProto(message.getGroupTextMessage());
        } else if (message.hasEntryListMessage()) {
            oMessage = fromProto(message.getEntryListMessage());
        } else if (message.hasWrappedMessage()) {
            oMessage = fromProto(message.getWrappedMessage());
        } else {
            throw new WireException("Unknown ProtoBuf message");
        }
        // The client id from the envelope is not read. Every decoded message gets this fixed
        // string, whatever the sender put in the envelope.
        oMessage.clientId = "Deprecated";
        // Copied here because none of the per-type fromProto overloads sets a timestamp. Without
        // this line every decoded message would keep the timeStamp its constructor gives.
        oMessage.timeStamp = message.getTimeStamp();
        return oMessage;
    }

    /**
     * The envelope gets the message's timestamp, version 0 and a client id produced by
     * StringUtil.randomString(100). The message's own clientId field is not written. The payload
     * field is then chosen by writeJavaMessage before the envelope is built.
     */
    public static JavaEnvelope toJavaMessage(WireMessage message) throws WireException {
        JavaEnvelope.Builder envelope = JavaEnvelope.newBuilder()
                .setTimeStamp(message.timeStamp).setVersion(0);
        envelope.setClientId(StringUtil.randomString(100));
        writeJavaMessage(message, envelope);
        return envelope.build();
    }

    /**
     * Same as toJavaMessage except that the client id is set to an empty string instead of a
     * generated one. The timestamp and version 0 are set the same way.
     */
    public static JavaEnvelope toProtoEnvelopeNoDevice(WireMessage message)
            throws WireException {
        JavaEnvelope.Builder builder = JavaEnvelope.newBuilder().setClientId("").setTimeStamp(message.timeStamp).setVersion(0);
        writeJavaMessage(message, builder);
        return builder.build();
    }

    /**
     * Fills the payload field of a builder the caller has already prepared with timestamp, version
     * and client id. The instanceof tests run top to bottom and the first match wins. If one of
     * these message classes extends another, the subclass must stay above its parent, or it would
     * be encoded as the parent. Package visibility lets other classes in this package supply their
     * own builder.
     */
    static void writeJavaMessage(WireMessage message, JavaEnvelope.Builder envelope)
            throws WireException {
        if (message instanceof TextMessage) {
            envelope.setTextMessage(toProto((TextMessage) message));
        } else if (message instanceof CallerPair) {
            envelope.setCallerPair(toProto((CallerPair) message));
        } else if (message instanceof IdMessage) {
            envelope.setIdMessage(toProto((IdMessage) message));
        } else if (message instanceof PhoneAddressesPayload) {
            envelope.setPhoneAddressesPayload(toProto((PhoneAddressesPayload) message));
        } else if (message instanceof StatusMessage) {
            envelope.setStatusMessage(toProto((StatusMessage) message));
        } else if (message instanceof AwsList) {
            envelope.setAwsList(toProto((AwsList) message));
        } else if (message instanceof AccountInfo) {
            envelope.setAccountInfo(toProto((AccountInfo) message));
        } else if (message instanceof ShortAccountInfo) {
            envelope.setShortAccountInfo(toProto((ShortAccountInfo) message));
        } else if (message instanceof PhoneListOnly) {
            envelope.setPhoneListOnly(toProto((PhoneListOnly) message));
        } else if (message instanceof SessionEntry) {
            envelope.setSessionEntry(toProto((SessionEntry) message));
        } else if (message instanceof SessionRequest) {
            envelope.setSessionRequest(toProto((SessionRequest) message));
        } else if (message instanceof SessionAck) {
            envelope.setSessionAck(toProto((SessionAck) message));
        } else if (message instanceof SessionEndpoints) {
            envelope.setSessionEndpoints(toProto((SessionEndpoints) message));
        } else if (message instanceof SessionIdPacket) {
            envelope.setSessionIdPacket(toProto((SessionIdPacket) message));
        } else if (message instanceof DeviceInfo) {
            envelope.setDeviceInfo(toProto((DeviceInfo) message));
        } else if (message instanceof SessionInfo) {
            envelope.setSessionInfo(toProto((SessionInfo) message));
        } else if (message instanceof EventMessage) {
            envelope.setEventMessage(toProto((EventMessage) message));
        } else if (message instanceof LocationPair) {
            envelope.setLocationPair(toProto((LocationPair) message));
        } else if (message instanceof LocationPairWithFlag) {
            envelope.setLocationPairWithFlag(toProto((LocationPairWithFlag) message));
        } else if (message instanceof GroupPacket) {
            envelope.setGroupPacket(toProto((GroupPacket) message));
        } else if (message instanceof RoutedPacket) {
            envelope.setRoutedPacket(toProto((RoutedPacket) message));
        } else if (message instanceof StatusPacket) {
            envelope.setStatusPacket(toProto((StatusPacket) message));
        } else if (message instanceof AckPacket) {
            envelope.setAckPacket(toProto((AckPacket) message));
        } else if (message instanceof IdOnlyPacket) {
            envelope.setIdOnlyPacket(toProto((IdOnlyPacket) message));
        } else if (message instanceof FlaggedPayload) {
            envelope.setFlaggedPayload(toProto((FlaggedPayload) message));
        } else if (message instanceof MultiAddressPacket) {
            envelope.setMultiAddressPacket(toProto((MultiAddressPacket) message));
        } else if (message instanceof RequestPacket) {
            envelope.setRequestPacket(toProto((RequestPacket) message));
        } else if (message instanceof SimplePacket) {
            envelope.setSimplePacket(toProto((SimplePacket) message));
        } else if (message instanceof NumberedPacket) {
            envelope.setNumberedPacket(toProto((NumberedPacket) message));
        } else if (message instanceof NamedPacket) {
            envelope.setNamedPacket(toProto((NamedPacket) message));
        } else if (message instanceof GroupNamePacket) {
            envelope.setGroupNamePacket(toProto((GroupNamePacket) message));
        } else if (message instanceof GroupTextMessage) {
            envelope.setGroupTextMessage(toProto((GroupTextMessage) message));
        } else if (message instanceof SessionReply) {
            envelope.setSessionReply(toProto((SessionReply) message));
        } else if (message instanceof GroupContactPacket) {
            envelope.setGroupContactPacket(toProto((GroupContactPacket) message));
        } else if (message instanceof NamedAddress) {
            envelope.setNamedAddress(toProto((NamedAddress) message));
        } else if (message instanceof NameOnlyPacket) {
            envelope.setNameOnlyPacket(toProto((NameOnlyPacket) message));
        } else if (message instanceof GroupFlagPacket) {
            envelope.setGroupFlagPacket(toProto((GroupFlagPacket) message));
        } else if (message instanceof GroupMembersPacket) {
            envelope.setGroupMembersPacket(toProto((GroupMembersPacket) message));
        } else if (message instanceof GroupStatusPacket) {
            envelope.setGroupStatusPacket(toProto((GroupStatusPacket) message));
        } else if (message instanceof TimedMessage) {
            envelope.setTimedMessage(toProto((TimedMessage) message));
        } else if (message instanceof SessionPacket) {
            envelope.setSessionPacket(toProto((SessionPacket) message));
        } else if (message instanceof ChunkPacket) {
            envelope.setChunkPacket(toProto((ChunkPacket) message));
        } else if (message instanceof IdPacket) {
            envelope.setIdPacket(toProto((IdPacket) message));
        } else if (message instanceof FullMessage) {
            envelope.setFullMessage(toProto((FullMessage) message));
        } else if (message instanceof TextPayload) {
            envelope.setTextPayload(toProto((TextPayload) message));
        } else if (message instanceof TextLinkPayload) {
            envelope.setTextLinkPayload(toProto((TextLinkPayload) message));
        } else if (message instanceof TextUrlPayload) {
            envelope.setTextUrlPayload(toProto((TextUrlPayload) message));
        } else if (message instanceof TextUrlEntry) {
            envelope.setTextUrlEntry(toProto((TextUrlEntry) message));
        } else if (message instanceof FullListPayload) {
            envelope.setFullListPayload(toProto((FullListPayload) message));
        } else if (message instanceof TitledPayload) {
            envelope.setTitledPayload(toProto((TitledPayload) message));
        } else if (message instanceof AddressListPayload) {
            envelope.setAddressListPayload(toProto((AddressListPayload) message));
        } else if (message instanceof WrappedPayload) {
            envelope.setWrappedPayload(toProto((WrappedPayload) message));
        } else if (message instanceof ListPayload) {
            envelope.setListPayload(toProto((ListPayload) message));
        } else if (message instanceof PairPayload) {
            envelope.setPairPayload(toProto((PairPayload) message));
        } else if (message instanceof IdCountPayload) {
            envelope.setIdCountPayload(toProto((IdCountPayload) message));
        } else if (message instanceof BareIdPayload) {
            envelope.setBareIdPayload(toProto((BareIdPayload) message));
        } else if (message instanceof SingleValuePayload) {
            envelope.setSingleValuePayload(toProto((SingleValuePayload) message));
        } else if (message instanceof NestedMessage) {
            // NestedMessage goes into the envelope field named entry, matching the hasEntry branch
            // of fromJavaMessage.
            envelope.setEntry(toProto((NestedMessage) message));
        } else if (message instanceof WrappedMessage) {
            envelope.setWrappedMessage(toProto((WrappedMessage) message));
        } else if (message instanceof ValueListMessage) {
            envelope.setValueListMessage(toProto((ValueListMessage) message));
        } else if (message instanceof StringListMessage) {
            envelope.setStringListMessage(toProto((StringListMessage) message));
        } else if (message instanceof EntryListMessage) {
            envelope.setEntryListMessage(toProto((EntryListMessage) message));
        } else if (message instanceof PhoneListWithNumbers) {
            envelope.setPhoneListWithNumbers(toProto((PhoneListWithNumbers) message));
        } else if (message instanceof PhoneListMessage) {
            envelope.setPhoneListMessage(toProto((PhoneListMessage) message));
        } else {
            // The exception text includes the message's toString, so the offending runtime class
            // and its contents show up in the error.
            throw new WireException(new StringBuilder("Unknown Java message:")
                    .append(message.toString()).toString());
        }
    }

    /**
     * Public and typed as WireMessage, so callers outside the envelope path can decode a caller
     * and callee pair on its own. Both addresses go through fromPhoneAddress.
     */
    public static WireMessage fromProto(LocationPairProto proto) {
        return new LocationPair(fromPhoneAddress(proto.getCaller()), fromPhoneAddress(proto.getCallee()));
    }

    /**
     * Same pair as LocationPair plus the accepted flag, passed to the constructor in caller,
     * callee, accepted order.
     */
    public static WireMessage fromProto(LocationPairWithFlagProto proto) {
        return new LocationPairWithFlag(fromPhoneAddress(proto.getCaller()),
                fromPhoneAddress(proto.getCallee()), proto.getAccepted());
    }

    /**
     * Both addresses must be non-null because toPhoneAddress reads their fields directly.
     */
    private static LocationPairProto toProto(LocationPair response) {
        LocationPairProto.Builder builder = LocationPairProto.newBuilder();
        builder.setCaller(toPhoneAddress(response.caller));
        builder.setCallee(toPhoneAddress(response.callee));
        return builder.build();
    }

    /**
     * Writes the accepted flag as well as both addresses, so the flag survives a round trip
     * through fromProto.
     */
    private static LocationPairWithFlagProto toProto(
            LocationPairWithFlag response) {
        LocationPairWithFlagProto.Builder builder = LocationPairWithFlagProto.newBuilder();
        builder.setCaller(toPhoneAddress(response.caller));
        builder.setCallee(toPhoneAddress(response.callee));
        builder.setAccepted(response.accepted);
        return builder.build();
    }

    /**
     * Passes type, code and value to the EventMessage constructor in that order. toProto reads the
     * same three through getters.
     */
    private static WireMessage fromProto(EventMessageProto proto) {
        return new EventMessage(proto.getEventType(), proto.getEventCode(), proto.getEventValue());
    }

    private static EventMessageProto toProto(EventMessage proto) {
        EventMessageProto.Builder builder = EventMessageProto.newBuilder();
        builder.setEventType(proto.getEventType());
        builder.setEventCode(proto.getEventCode());
        builder.setEventValue(proto.getEventValue());
        return builder.build();
    }

    /**
     * Status and status code are the only fields carried, in both directions.
     */
    private static StatusMessage fromProto(StatusMessageProto proto) {
        return new StatusMessage(proto.getStatus(), proto.getStatusCode());
    }

    private static StatusMessageProto toProto(StatusMessage proto) {
        StatusMessageProto.Builder builder = StatusMessageProto.newBuilder();
        builder.setStatus(proto.status);
        builder.setStatusCode(proto.statusCode);
        return builder.build();
    }

    /**
     * Each AwsEntryProto becomes an AwsEntry from its first, second and third fields in that
     * positional order. The list keeps the proto order and is sized up front. The valid flag is
     * copied onto the resulting AwsList.
     */
    public static AwsList fromProto(AwsListProto proto) {
        List<AwsEntryProto> bEntries = proto.getEntriesList();
        ArrayList<AwsEntry> entries = new ArrayList<>(bEntries.size());
        for (int i = 0; i < bEntries.size(); i++) {
            AwsEntryProto bEntry = bEntries.get(i);
            entries.add(new AwsEntry(bEntry.getFirst(), bEntry.getSecond(), bEntry.getThird()));
        }
        return new AwsList(entries, proto.getValid());
    }

    /**
     * Rebuilds one AwsEntryProto per entry from the first, second and third fields, so entries
     * must be non-null. The valid flag is written last but is independent of the entries.
     */
    private static AwsListProto toProto(AwsList proto) {
        AwsListProto.Builder builder = AwsListProto.newBuilder();
        for (AwsEntry entry : proto.entries) {
            builder.addEntries(AwsEntryProto.newBuilder().setFirst(entry.first).setSecond(entry.second).setThird(entry.third).build());
        }
        builder.setValid(proto.valid);
        return builder.build();
    }

    /**
     * Fills a default-constructed CallerPair field by field. The message id and both addresses are
     * the whole content.
     */
    public static CallerPair fromProto(CallerPairProto proto) {
        CallerPair pair = new CallerPair();
        pair.msgId = proto.getMsgId();
        pair.sender = fromPhoneAddress(proto.getSender());
        pair.receiver = fromPhoneAddress(proto.getReceiver());
        return pair;
    }

    /**
     * Sender and receiver must both be non-null, since each goes through toPhoneAddress.
     */
    private static CallerPairProto toProto(CallerPair pair) {
        CallerPairProto.Builder builder = CallerPairProto.newBuilder();
        builder.setMsgId(pair.msgId);
        builder.setSender(toPhoneAddress(pair.sender));
        builder.setReceiver(toPhoneAddress(pair.receiver));
        return builder.build();
    }

    /**
     * Carries only the message id.
     */
    private static WireMessage fromProto(IdMessageProto proto) {
        return new IdMessage(proto.getMsgId());
    }

    private static IdMessageProto toProto(IdMessage message) {
        IdMessageProto.Builder builder = IdMessageProto.newBuilder();
        builder.setMsgId(message.msgId);
        return builder.build();
    }

    /**
     * One sender plus a recipients array sized from the repeated field's count. Zero recipients
     * give a zero-length array, not null.
     */
    private static WireMessage fromProto(
            PhoneAddressesPayloadProto proto) {
        PhoneAddress oAddress = fromPhoneAddress(proto.getSender());
        int count = proto.getRecipientsCount();
        PhoneAddress[] oAddresses = new PhoneAddress[count];
        for (int i = 0; i < count; i++) {
            oAddresses[i] = fromPhoneAddress(proto.getRecipients(i));
        }
        return new PhoneAddressesPayload(oAddress, oAddresses);
    }

    /**
     * Recipients are written in array order and the array must be non-null. An empty array writes
     * no recipients and decodes back to an empty array.
     */
    private static PhoneAddressesPayloadProto toProto(PhoneAddressesPayload payload) {
        PhoneAddressesPayloadProto.Builder builder = PhoneAddressesPayloadProto.newBuilder();
        builder.setSender(toPhoneAddress(payload.sender));
        for (PhoneAddress address : payload.recipients) {
            builder.addRecipients(toPhoneAddress(address));
        }
        return builder.build();
    }

    /**
     * Pairs a sender address with a group id string.
     */
    private static WireMessage fromProto(NamedAddressProto proto) {
        PhoneAddress oAddress = fromPhoneAddress(proto.getSender());
        String groupId = proto.getGroupId();
        return new NamedAddress(oAddress, groupId);
    }

    /**
     * The group id is set without a null check, so it must be non-null. Protobuf builder setters
     * reject null.
     */
    private static NamedAddressProto toProto(NamedAddress proto) {
        NamedAddressProto.Builder builder = NamedAddressProto.newBuilder();
        builder.setSender(toPhoneAddress(proto.sender));
        builder.setGroupId(proto.groupId);
        return builder.build();
    }

    /**
     * Required parts (message id, sender, recipients, text) are always assigned. Every other field
     * is assigned only when present on the wire, so absent ones keep whatever TextMessage's
     * constructor gives them. The location becomes a TextMessage.Location, not the GeoPoint used
     * by FullMessage. The context is decoded by the fromProto overload for its type.
     */
    public static TextMessage fromProto(TextMessageProto proto) {
        TextMessage message = new TextMessage();
        message.msgId = proto.getMsgId();
        message.sender = fromPhoneAddress(proto.getSender());
        int count = proto.getRecipientsCount();
        message.recipients = new PhoneAddress[count];
        for (int i = 0; i < count; i++) {
            message.recipients[i] = fromPhoneAddress(proto.getRecipients(i));
        }
        message.message = proto.getMessage();
        // The has-checks matter because protobuf getters return defaults such as 0, an empty
        // string or false for unset fields. Assigning those unconditionally would overwrite the -1
        // and null markers that toProto uses to decide what to leave off.
        if (proto.hasMediaType()) {
            message.mediaType = proto.getMediaType();
        }
        if (proto.hasUrl()) {
            message.url = proto.getUrl();
        }
        if (proto.hasMimeType()) {
            message.mimeType = proto.getMimeType();
        }
        if (proto.hasFileName()) {
            message.fileName = proto.getFileName();
        }
        if (proto.hasFileUrl()) {
            message.fileUrl = proto.getFileUrl();
        }
        if (proto.hasLength()) {
            message.length = proto.getLength();
        }
        if (proto.hasWidth()) {
            message.width = proto.getWidth();
        }
        if (proto.hasHeight()) {
            message.height = proto.getHeight();
        }
        if (proto.hasPreviewUrl()) {
            message.previewUrl = proto.getPreviewUrl();
        }
        if (proto.hasPreviewId()) {
            message.previewId = proto.getPreviewId();
        }
        if (proto.hasLocation()) {
            GeoPointProto bGeo = proto.getLocation();
            message.location = new TextMessage.Location(bGeo.getLatitude(), bGeo.getLongitude());
        }
        if (proto.hasFileId()) {
            message.fileId = proto.getFileId();
        }
        if (proto.hasDuration()) {
            message.duration = proto.getDuration();
        }
        // Encrypted, forwarded and silent are also guarded on decode, although toProto always
        // writes them, so messages from other senders that omit them still keep the constructor
        // values.
        if (proto.hasEncrypted()) {
            message.encrypted = proto.getEncrypted();
        }
        if (proto.hasForwarded()) {
            message.forwarded = proto.getForwarded();
        }
        if (proto.hasCaption()) {
            message.caption = proto.getCaption();
        }
        if (proto.hasRotation()) {
            message.rotation = proto.getRotation();
        }
        if (proto.hasSilent()) {
            message.silent = proto.getSilent();
        }
        if (proto.hasContext()) {
            message.context = fromProto(proto.getContext());
        }
        return message;
    }

    /**
     * Int fields equal to -1 and object fields equal to null are left off the wire; the three
     * booleans are always written. For example, a plain text message with mediaType -1, url null
     * and width -1 produces a proto holding only msgId, sender, recipients, message, encrypted,
     * forwarded and silent. Recipients and message text must be non-null.
     */
    private static TextMessageProto toProto(TextMessage message) {
        TextMessageProto.Builder builder = TextMessageProto.newBuilder();
        builder.setMsgId(message.msgId);
        builder.setSender(toPhoneAddress(message.sender));
        for (PhoneAddress address : message.recipients) {
            builder.addRecipients(toPhoneAddress(address));
        }
        builder.setMessage(message.message);
        // Because -1 means absent, an actual value of -1 for media type, length, width, height,
        // duration or rotation cannot be sent. It is dropped and the receiver sees the field as
        // missing.
        if (message.mediaType != -1) {
            builder.setMediaType(message.mediaType);
        }
        if (message.url != null) {
            builder.setUrl(message.url);
        }
        if (message.mimeType != null) {
            builder.setMimeType(message.mimeType);
        }
        if (message.fileName != null) {
            builder.setFileName(message.fileName);
        }
        if (message.fileUrl != null) {
            builder.setFileUrl(message.fileUrl);
        }
        if (message.length != -1) {
            builder.setLength(message.length);
        }
        if (message.width != -1) {
            builder.setWidth(message.width);
        }
        if (message.height != -1) {
            builder.setHeight(message.height);
        }
        if (message.previewUrl != null) {
            builder.setPreviewUrl(message.previewUrl);
        }
        if (message.previewId != null) {
            builder.setPreviewId(message.previewId);
        }
        // The nested GeoPointProto is built inline from the location's latitude and longitude,
        // mirroring the TextMessage.Location built on decode.
        if (message.location != null) {
            GeoPointProto.Builder bGeo = GeoPointProto.newBuilder();
            bGeo.setLatitude(message.location.latitude);
            bGeo.setLongitude(message.location.longitude);
            builder.setLocation(bGeo.build());
        }
        if (message.fileId != null) {
            builder.setFileId(message.fileId);
        }
        if (message.duration != -1) {
            builder.setDuration(message.duration);
        }
        // Written without a presence check, so a decoder sees hasEncrypted, hasForwarded and
        // hasSilent as true for any proto produced here.
        builder.setEncrypted(message.encrypted);
        builder.setForwarded(message.forwarded);
        if (message.caption != null) {
            builder.setCaption(message.caption);
        }
        if (message.rotation != -1) {
            builder.setRotation(message.rotation);
        }
        builder.setSilent(message.silent);
        if (message.context != null) {
            builder.setContext(toProto(message.context));
        }
        return builder.build();
    }

    /**
     * Follows the same field rules as the TextMessage decoder, but with a single group id instead
     * of a recipients list. The location still uses the TextMessage.Location type. A field added
     * to one of these two decoders usually needs the same edit in the other.
     */
    public static GroupTextMessage fromProto(GroupTextMessageProto proto) {
        GroupTextMessage media = new GroupTextMessage();
        media.msgId = proto.getMsgId();
        media.sender = fromPhoneAddress(proto.getSender());
        media.groupId = proto.getGroupId();
        media.message = proto.getMessage();
        if (proto.hasMediaType()) {
            media.mediaType = proto.getMediaType();
        }
        if (proto.hasUrl()) {
            media.url = proto.getUrl();
        }
        if (proto.hasMimeType()) {
            media.mimeType = proto.getMimeType();
        }
        if (proto.hasFileName()) {
            media.fileName = proto.getFileName();
        }
        if (proto.hasFileUrl()) {
            media.fileUrl = proto.getFileUrl();
        }
        if (proto.hasLength()) {
            media.length = proto.getLength();
        }
        if (proto.hasWidth()) {
            media.width = proto.getWidth();
        }
        if (proto.hasHeight()) {
            media.height = proto.getHeight();
        }
        if (proto.hasPreviewUrl()) {
            media.previewUrl = proto.getPreviewUrl();
        }
        if (proto.hasPreviewId()) {
            media.previewId = proto.getPreviewId();
        }
        if (proto.hasLocation()) {
            GeoPointProto bGeo = proto.getLocation();
            media.location = new TextMessage.Location(bGeo.getLatitude(), bGeo.getLongitude());
        }
        if (proto.hasFileId()) {
            media.fileId = proto.getFileId();
        }
        if (proto.hasDuration()) {
            media.duration = proto.getDuration();
        }
        if (proto.hasEncrypted()) {
            media.encrypted = proto.getEncrypted();
        }
        if (proto.hasForwarded()) {
            media.forwarded = proto.getForwarded();
        }
        if (proto.hasCaption()) {
            media.caption = proto.getCaption();
        }
        if (proto.hasRotation()) {
            media.rotation = proto.getRotation();
        }
        if (proto.hasSilent()) {
            media.silent = proto.getSilent();
        }
        if (proto.hasContext()) {
            media.context = fromProto(proto.getContext());
        }
        return media;
    }

    /**
     * Same sentinel rules as the TextMessage encoder: skip -1 ints and null objects, always write
     * the booleans. The group id and text are set unguarded, so they must be non-null.
     */
    private static GroupTextMessageProto toProto(GroupTextMessage message) {
        GroupTextMessageProto.Builder builder = GroupTextMessageProto.newBuilder();
        builder.setMsgId(message.msgId);
        builder.setSender(toPhoneAddress(message.sender));
        builder.setGroupId(message.groupId);
        builder.setMessage(message.message);
        if (message.mediaType != -1) {
            builder.setMediaType(message.mediaType);
        }
        if (message.url != null) {
            builder.setUrl(message.url);
        }
        if (message.mimeType != null) {
            builder.setMimeType(message.mimeType);
        }
        if (message.fileName != null) {
            builder.setFileName(message.fileName);
        }
        if (message.fileUrl != null) {
            builder.setFileUrl(message.fileUrl);
        }
        if (message.length != -1) {
            builder.setLength(message.length);
        }
        if (message.width != -1) {
            builder.setWidth(message.width);
        }
        if (message.height != -1) {
            builder.setHeight(message.height);
        }
        if (message.previewUrl != null) {
            builder.setPreviewUrl(message.previewUrl);
        }
        if (message.previewId != null) {
            builder.setPreviewId(message.previewId);
        }
        if (message.location != null) {
            GeoPointProto.Builder bGeo = GeoPointProto.newBuilder();
            bGeo.setLatitude(message.location.latitude);
            bGeo.setLongitude(message.location.longitude);
            builder.setLocation(bGeo.build());
        }
        if (message.fileId != null) {
            builder.setFileId(message.fileId);
        }
        if (message.duration != -1) {
            builder.setDuration(message.duration);
        }
        builder.setEncrypted(message.encrypted);
        builder.setForwarded(message.forwarded);
        if (message.caption != null) {
            builder.setCaption(message.caption);
        }
        if (message.rotation != -1) {
            builder.setRotation(message.rotation);
        }
        builder.setSilent(message.silent);
        if (message.context != null) {
            builder.setContext(toProto(message.context));
        }
        return builder.build();
    }

    /**
     * Builds the phone address directly from the CallerInfo instead of calling fromPhoneAddress,
     * with the same result. Every other field is read unconditionally, so an optional string the
     * sender left out, such as account, comes back as the protobuf default rather than null.
     */
    private static DeviceInfo fromProto(DeviceInfoProto msg) {
        CallerInfo bAddress = msg.getPhone();
        DeviceInfo oMsg = new DeviceInfo();
        oMsg.phone = new PhoneAddress(bAddress.getCountryCode(), bAddress
                .getNumber());
        oMsg.deviceId = msg.getDeviceId();
        oMsg.model = msg.getModel();
        oMsg.manufacturer = msg.getManufacturer();
        oMsg.osVersion = msg.getOsVersion();
        oMsg.appVersion = msg.getAppVersion();
        oMsg.language = msg.getLanguage();
        oMsg.country = msg.getCountry();
        oMsg.versionCode = msg.getVersionCode();
        oMsg.account = msg.getAccount();
        oMsg.c2dmRegistrationId = msg.getC2dmRegistrationId();
        oMsg.installId = msg.getInstallId();
        oMsg.referrer = msg.getReferrer();
        return oMsg;
    }

    /**
     * The version is always 0. Only account, registration id, install id and referrer are guarded
     * against null. The other strings are set directly and must be non-null, because protobuf
     * builder setters throw NullPointerException on null.
     */
    private static DeviceInfoProto toProto(DeviceInfo proto) {
        DeviceInfoProto.Builder builder = DeviceInfoProto.newBuilder();
        builder.setVersion(0);
        builder.setPhone(toPhoneAddress(proto.phone));
        builder.setDeviceId(proto.deviceId);
        builder.setModel(proto.model);
        builder.setManufacturer(proto.manufacturer);
        builder.setOsVersion(proto.osVersion);
        builder.setAppVersion(proto.appVersion);
        builder.setLanguage(proto.language);
        builder.setCountry(proto.country);
        builder.setVersionCode(proto.versionCode);
        if (proto.account != null) {
            builder.setAccount(proto.account);
        }
        if (proto.c2dmRegistrationId != null) {
            builder.setC2dmRegistrationId(proto.c2dmRegistrationId);
        }
        if (proto.installId != null) {
            builder.setInstallId(proto.installId);
        }
        if (proto.referrer != null) {
            builder.setReferrer(proto.referrer);
        }
        return builder.build();
    }

    /**
     * Reason and detail are read without presence checks, so a null reason on the sending side
     * arrives as the protobuf default string, not null.
     */
    private static SessionInfo fromProto(SessionInfoProto proto) {
        SessionInfo message = new SessionInfo();
        message.accepted = proto.getAccepted();
        message.reason = proto.getReason();
        message.errorCode = proto.getErrorCode();
        message.detail = proto.getDetail();
        return message;
    }

    /**
     * The accepted flag and error code are always written. Reason and detail are skipped when
     * null, so the encoder accepts a SessionInfo that carries only a result.
     */
    private static SessionInfoProto toProto(SessionInfo proto) {
        SessionInfoProto.Builder builder = SessionInfoProto.newBuilder();
        builder.setAccepted(proto.accepted);
        if (proto.reason != null) {
            builder.setReason(proto.reason);
        }
        builder.setErrorCode(proto.errorCode);
        if (proto.detail != null) {
            builder.setDetail(proto.detail);
        }
        return builder.build();
    }

    /**
     * Copies all ten account fields unconditionally. Any the sender omitted take protobuf defaults
     * instead of staying null.
     */
    private static AccountInfo fromProto(AccountInfoProto info) {
        AccountInfo plist = new AccountInfo();
        plist.alive = info.getAlive();
        plist.accountId = info.getAccountId();
        plist.userName = info.getUserName();
        plist.nickname = info.getNickname();
        plist.email = info.getEmail();
        plist.avatarUrl = info.getAvatarUrl();
        plist.statusText = info.getStatusText();
        plist.plan = info.getPlan();
        plist.region = info.getRegion();
        plist.locale = info.getLocale();
        return plist;
    }

    /**
     * Sets the same ten fields in a different order from the decoder. That is harmless, since
     * protobuf serializes by field number, not by call order. None is guarded, so every
     * non-primitive field must be non-null.
     */
    private static AccountInfoProto toProto(AccountInfo plist) {
        AccountInfoProto.Builder builder = AccountInfoProto.newBuilder();
        builder.setLocale(plist.locale);
        builder.setRegion(plist.region);
        builder.setPlan(plist.plan);
        builder.setAvatarUrl(plist.avatarUrl);
        builder.setStatusText(plist.statusText);
        builder.setAlive(plist.alive);
        builder.setUserName(plist.userName);
        builder.setEmail(plist.email);
        builder.setNickname(plist.nickname);
        builder.setAccountId(plist.accountId);
        return builder.build();
    }

    /**
     * Four fields, copied one to one in each direction.
     */
    private static ShortAccountInfo fromProto(ShortAccountInfoProto info) {
        ShortAccountInfo plist = new ShortAccountInfo();
        plist.alive = info.getAlive();
        plist.tier = info.getTier();
        plist.premium = info.getPremium();
        plist.verified = info.getVerified();
        return plist;
    }

    private static ShortAccountInfoProto toProto(ShortAccountInfo plist) {
        ShortAccountInfoProto.Builder builder = ShortAccountInfoProto.newBuilder();
        builder.setAlive(plist.alive);
        builder.setTier(plist.tier);
        builder.setPremium(plist.premium);
        builder.setVerified(plist.verified);
        return builder.build();
    }

    /**
     * A PhoneListOnly has two shapes: a list of structured addresses, or a list of plain number
     * strings. If the proto holds at least one address, the address form is used and any numbers
     * are ignored. Otherwise the numbers form is used, even when it is empty.
     */
    private static PhoneListOnly fromProto(PhoneListOnlyProto plist) {
        CallerInfo bAddress = plist.getOwner();
        PhoneAddress oAddress = new PhoneAddress(
                bAddress.getCountryCode(), bAddress.getNumber());
        PhoneListOnly oMsg;
        if (plist.getAddressesCount() > 0) {
            PhoneAddress[] oNumbers = toPhoneAddressArrayFromList(plist
                    .getAddressesList());
            oMsg = new PhoneListOnly(oAddress, oNumbers);
        } else {
            String[] msnNumbers = new String[plist.getNumbersCount()];
            // Passing an array of exactly the list's size makes toArray fill and return that same
            // array, so msnNumbers holds the values without using the return value.
            plist.getNumbersList().toArray(msnNumbers);
            oMsg = new PhoneListOnly(oAddress, msnNumbers);
        }
        return oMsg;
    }

    /**
     * A non-null addresses field selects the address form even when it is empty, and the numbers
     * are then not written. Otherwise numbers must be non-null. For example, an empty addresses
     * array encodes to neither list, and fromProto decodes that as the numbers form with zero
     * numbers.
     */
    private static PhoneListOnlyProto toProto(PhoneListOnly proto) {
        PhoneListOnlyProto.Builder builder = PhoneListOnlyProto.newBuilder();
        builder.setOwner(toPhoneAddress(proto.owner));
        if (proto.addresses != null) {
            for (PhoneAddress address : proto.addresses) {
                builder.addAddresses(toPhoneAddress(address));
            }
        } else {
            for (String number : proto.numbers) {
                builder.addNumbers(number);
            }
        }
        return builder.build();
    }

    /**
     * Builds the owner address inline and reads the group id. The optional context is decoded only
     * when present, so otherwise it keeps the constructor's value.
     */
    private static GroupContactPacket fromProto(GroupContactPacketProto proto) {
        CallerInfo bAddress = proto.getOwner();
        PhoneAddress oAddress = new PhoneAddress(
                bAddress.getCountryCode(), bAddress.getNumber());
        String groupId = proto.getGroupId();
        GroupContactPacket oPacket = new GroupContactPacket(oAddress, groupId);
        if (proto.hasContext()) {
            oPacket.context = fromProto(proto.getContext());
        }
        return oPacket;
    }

    /**
     * The owner and group id are required. The context is written only when non-null, mirroring
     * the hasContext check on decode.
     */
    private static GroupContactPacketProto toProto(GroupContactPacket proto) {
        GroupContactPacketProto.Builder builder = GroupContactPacketProto.newBuilder();
        builder.setOwner(toPhoneAddress(proto.owner));
        builder.setGroupId(proto.groupId);
        if (proto.context != null) {
            builder.setContext(toProto(proto.context));
        }
        return builder.build();
    }

    /**
     * Reads every field whatever the direct flag says. For a non-direct entry, sessionId, destHost
     * and destPort come back as protobuf defaults. For a direct entry, candidates comes back as a
     * zero-length array.
     */
    private static SessionEntry fromProto(SessionEntryProto proto) {
        SessionEntry entry = new SessionEntry();
        entry.direct = proto.getDirect();
        entry.sessionId = proto.getSessionId();
        entry.destHost = proto.getDestHost();
        entry.destPort = proto.getDestPort();
        String[] numbers = new String[proto.getCandidatesCount()];
        // The presized array is filled and returned by toArray, so candidates ends up as exactly
        // the wire list in order.
        entry.candidates = proto.getCandidatesList().toArray(numbers);
        return entry;
    }

    /**
     * The direct flag chooses which half is written. Direct entries carry session id, host and
     * port, and destHost must then be non-null. Other entries carry only the candidate list, which
     * must then be non-null. Fields of the unused half are dropped even if set.
     */
    private static SessionEntryProto toProto(SessionEntry proto) {
        SessionEntryProto.Builder builder = SessionEntryProto.newBuilder().setDirect(proto.direct);
        if (proto.direct) {
            builder.setSessionId(proto.sessionId);
            builder.setDestHost(proto.destHost);
            builder.setDestPort(proto.destPort);
        } else {
            for (String number : proto.candidates) {
                builder.addCandidates(number);
            }
        }
        return builder.build();
    }

    /**
     * Session id plus source and destination addresses, passed to the constructor in that order.
     * The inverse is the SessionEndpoints toProto further down.
     */
    private static SessionEndpoints fromProto(SessionEndpointsProto message) {
        int sessionId = message.getSessionId();
        CallerInfo source = message.getSource();
        CallerInfo dest = message.getDestination();
        return new SessionEndpoints(sessionId, fromPhoneAddress(source), fromPhoneAddress(dest));
    }

    /**
     * The callees array is sized from the repeated field's count, so an empty list gives a
     * zero-length array. Server host, token and port are read unconditionally.
     */
    public static SessionRequest fromProto(SessionRequestProto proto) {
        SessionRequest sr = new SessionRequest();
        sr.sessionId = proto.getSessionId();
        sr.caller = fromPhoneAddress(proto.getCaller());
        int size = proto.getCalleesCount();
        sr.callees = new PhoneAddress[size];
        for (int i = 0; i < size; i++) {
            sr.callees[i] = fromPhoneAddress(proto.getCallees(i));
        }
        sr.serverHost = proto.getServerHost();
        sr.token = proto.getToken();
        sr.serverPort = proto.getServerPort();
        return sr;
    }

    /**
     * Callees, server host and token are all written unguarded and must be non-null. Callees keep
     * their array order on the wire.
     */
    public static SessionRequestProto toProto(SessionRequest message) {
        SessionRequestProto.Builder builder = SessionRequestProto.newBuilder();
        builder.setSessionId(message.sessionId);
        builder.setCaller(toPhoneAddress(message.caller));
        for (PhoneAddress address : message.callees) {
            builder.addCallees(toPhoneAddress(address));
        }
        builder.setServerHost(message.serverHost);
        builder.setToken(message.token);
        builder.setServerPort(message.serverPort);
        return builder.build();
    }

    /**
     * Like SessionRequest but with a group id in place of callees, plus an optional context
     * decoded only when present.
     */
    public static SessionReply fromProto(SessionReplyProto proto) {
        SessionReply message = new SessionReply();
        message.sessionId = proto.getSessionId();
        message.caller = fromPhoneAddress(proto.getCaller());
        message.groupId = proto.getGroupId();
        message.serverHost = proto.getServerHost();
        message.token = proto.getToken();
        message.serverPort = proto.getServerPort();
        if (proto.hasContext()) {
            message.context = fromProto(proto.getContext());
        }
        return message;
    }

    /**
     * The context is the only optional part. The group id, server host and token must be non-null.
     */
    public static SessionReplyProto toProto(SessionReply message) {
        SessionReplyProto.Builder builder = SessionReplyProto.newBuilder();
        builder.setSessionId(message.sessionId);
        builder.setCaller(toPhoneAddress(message.caller));
        builder.setGroupId(message.groupId);
        builder.setServerHost(message.serverHost);
        builder.setToken(message.token);
        builder.setServerPort(message.serverPort);
        if (message.context != null) {
            builder.setContext(toProto(message.context));
        }
        return builder.build();
    }

    /**
     * Carries the result value together with the same server host, token and port fields as the
     * request and reply.
     */
    public static SessionAck fromProto(SessionAckProto proto) {
        SessionAck sr = new SessionAck();
        sr.sessionId = proto.getSessionId();
        sr.caller = fromPhoneAddress(proto.getCaller());
        sr.result = proto.getResult();
        sr.serverHost = proto.getServerHost();
        sr.token = proto.getToken();
        sr.serverPort = proto.getServerPort();
        return sr;
    }

    /**
     * Every field is written unguarded, so caller, server host and token must be non-null.
     */
    public static SessionAckProto toProto(SessionAck proto) {
        SessionAckProto.Builder builder = SessionAckProto.newBuilder();
        builder.setSessionId(proto.sessionId);
        builder.setCaller(toPhoneAddress(proto.caller));
        builder.setResult(proto.result);
        builder.setServerHost(proto.serverHost);
        builder.setToken(proto.token);
        builder.setServerPort(proto.serverPort);
        return builder.build();
    }

    /**
     * Inverse of the SessionEndpoints decoder. Source and destination must both be non-null.
     */
    private static SessionEndpointsProto toProto(SessionEndpoints proto) {
        SessionEndpointsProto.Builder builder = SessionEndpointsProto.newBuilder();
        builder.setSessionId(proto.sessionId);
        builder.setSource(toPhoneAddress(proto.source));
        builder.setDestination(toPhoneAddress(proto.destination));
        return builder.build();
    }

    /**
     * The only content is the session id, read through the packet's getter on encode.
     */
    private static WireMessage fromProto(SessionIdPacketProto proto) {
        return new SessionIdPacket(proto.getSessionId());
    }

    private static SessionIdPacketProto toProto(SessionIdPacket proto) {
        SessionIdPacketProto.Builder builder = SessionIdPacketProto.newBuilder();
        builder.setSessionId(proto.getSessionId());
        return builder.build();
    }

    /**
     * Message id, group id, sender and targets go to the constructor. An empty target list yields
     * a zero-length array. The name is assigned only when present, otherwise the constructor's
     * value stays.
     */
    public static GroupPacket fromProto(GroupPacketProto proto) {
        int msgId = proto.getMsgId();
        String groupId = proto.getGroupId();
        PhoneAddress oPhone = fromPhoneAddress(proto.getSender());
        PhoneAddress[] oTargets = toPhoneAddressArrayFromList(proto.getTargetsList());
        GroupPacket result = new GroupPacket(msgId, groupId, oPhone, oTargets);
        if (proto.hasName()) {
            result.name = proto.getName();
        }
        return result;
    }

    /**
     * Null targets are written as no targets. They decode back as a zero-length array, not null,
     * so a null-targets packet does not round-trip exactly. The name is skipped when null.
     */
    private static GroupPacketProto toProto(GroupPacket proto) {
        GroupPacketProto.Builder builder = GroupPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        builder.setGroupId(proto.groupId);
        builder.setSender(toPhoneAddress(proto.sender));
        if (proto.targets != null) {
            for (PhoneAddress oTarget : proto.targets) {
                builder.addTargets(toPhoneAddress(oTarget));
            }
        }
        if (proto.name != null) {
            builder.setName(proto.name);
        }
        return builder.build();
    }

    /**
     * Same first four fields as GroupPacket. The optional nested group is decoded by the overload
     * for its type, only when present.
     */
    public static RoutedPacket fromProto(RoutedPacketProto proto) {
        int msgId = proto.getMsgId();
        String groupId = proto.getGroupId();
        PhoneAddress oPhone = fromPhoneAddress(proto.getSender());
        PhoneAddress[] oTargets = toPhoneAddressArrayFromList(proto.getTargetsList());
        RoutedPacket result = new RoutedPacket(msgId, groupId, oPhone, oTargets);
        if (proto.hasGroup()) {
            result.group = fromProto(proto.getGroup());
        }
        return result;
    }

    /**
     * Targets and the nested group are both optional on encode: null targets write none and a null
     * group is left off. The group id and sender must be non-null.
     */
    private static RoutedPacketProto toProto(RoutedPacket proto) {
        RoutedPacketProto.Builder builder = RoutedPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        builder.setGroupId(proto.groupId);
        builder.setSender(toPhoneAddress(proto.sender));
        if (proto.targets != null) {
            for (PhoneAddress oTarget : proto.targets) {
                builder.addTargets(toPhoneAddress(oTarget));
            }
        }
        if (proto.group != null) {
            builder.setGroup(toProto(proto.group));
        }
        return builder.build();
    }

    /**
     * Message id, group id and a numeric code, plus an optional nested group decoded only when
     * present.
     */
    public static StatusPacket fromProto(StatusPacketProto proto) {
        int msgId = proto.getMsgId();
        String groupId = proto.getGroupId();
        int code = proto.getCode();
        StatusPacket result = new StatusPacket(msgId, groupId, code);
        if (proto.hasGroup()) {
            result.group = fromProto(proto.getGroup());
        }
        return result;
    }

    /**
     * The nested group is written only when non-null. The group id is required.
     */
    private static StatusPacketProto toProto(StatusPacket proto) {
        StatusPacketProto.Builder builder = StatusPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        builder.setGroupId(proto.groupId);
        builder.setCode(proto.code);
        if (proto.group != null) {
            builder.setGroup(toProto(proto.group));
        }
        return builder.build();
    }

    /**
     * Just a message id and a group id.
     */
    public static AckPacket fromProto(AckPacketProto proto) {
        int messageId = proto.getMsgId();
        String groupId = proto.getGroupId();
        return new AckPacket(messageId, groupId);
    }

    private static AckPacketProto toProto(AckPacket proto) {
        AckPacketProto.Builder builder = AckPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        builder.setGroupId(proto.groupId);
        return builder.build();
    }

    /**
     * Adds the sender's address to the id pair.
     */
    public static IdOnlyPacket fromProto(IdOnlyPacketProto proto) {
        int messageId = proto.getMsgId();
        String groupId = proto.getGroupId();
        PhoneAddress iPhone = fromPhoneAddress(proto.getSender());
        return new IdOnlyPacket(messageId, groupId, iPhone);
    }

    private static IdOnlyPacketProto toProto(IdOnlyPacket proto) {
        IdOnlyPacketProto.Builder builder = IdOnlyPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        builder.setGroupId(proto.groupId);
        builder.setSender(toPhoneAddress(proto.sender));
        return builder.build();
    }

    /**
     * The nested group is converted without a presence check. If the sender left it out, the
     * protobuf getter returns an empty default message, which becomes a NamedPacket with an empty
     * group id and no participants.
     */
    public static FlaggedPayload fromProto(FlaggedPayloadProto proto) {
        int messageId = proto.getMsgId();
        String groupId = proto.getGroupId();
        PhoneAddress iPhone = fromPhoneAddress(proto.getSender());
        NamedPacket group = fromProto(proto.getGroup());
        return new FlaggedPayload(messageId, groupId, iPhone, group);
    }

    /**
     * The group is written unconditionally, so it must be non-null. It is encoded through the
     * NamedPacket toProto.
     */
    private static FlaggedPayloadProto toProto(FlaggedPayload proto) {
        FlaggedPayloadProto.Builder builder = FlaggedPayloadProto.newBuilder();
        builder.setMsgId(proto.msgId);
        builder.setGroupId(proto.groupId);
        builder.setSender(toPhoneAddress(proto.sender));
        builder.setGroup(toProto(proto.group));
        return builder.build();
    }

    /**
     * Carries a message id, a group id and a numeric code, and no addresses.
     */
    public static MultiAddressPacket fromProto(MultiAddressPacketProto message) {
        int messageId = message.getMsgId();
        String groupId = message.getGroupId();
        int code = message.getCode();
        return new MultiAddressPacket(messageId, groupId, code);
    }

    private static MultiAddressPacketProto toProto(MultiAddressPacket proto) {
        MultiAddressPacketProto.Builder builder = MultiAddressPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        builder.setGroupId(proto.groupId);
        builder.setCode(proto.code);
        return builder.build();
    }

    /**
     * Message id and group id only.
     */
    public static RequestPacket fromProto(RequestPacketProto message) {
        int messageId = message.getMsgId();
        String groupId = message.getGroupId();
        return new RequestPacket(messageId, groupId);
    }

    private static RequestPacketProto toProto(RequestPacket proto) {
        RequestPacketProto.Builder builder = RequestPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        builder.setGroupId(proto.groupId);
        return builder.build();
    }

    /**
     * The group id is the only field.
     */
    public static SimplePacket fromProto(SimplePacketProto message) {
        String groupId = message.getGroupId();
        return new SimplePacket(groupId);
    }

    private static SimplePacketProto toProto(SimplePacket proto) {
        SimplePacketProto.Builder builder = SimplePacketProto.newBuilder();
        builder.setGroupId(proto.groupId);
        return builder.build();
    }

    /**
     * The group id and code are required. The details are decoded only when present, otherwise
     * they keep the constructor's value.
     */
    public static NumberedPacket fromProto(NumberedPacketProto message) {
        String groupId = message.getGroupId();
        int code = message.getCode();
        NumberedPacket result = new NumberedPacket(groupId, code);
        if (message.hasDetails()) {
            result.details = fromProto(message.getDetails());
        }
        return result;
    }

    /**
     * Details are optional and written only when non-null.
     */
    private static NumberedPacketProto toProto(NumberedPacket proto) {
        NumberedPacketProto.Builder builder = NumberedPacketProto.newBuilder();
        builder.setGroupId(proto.groupId);
        builder.setCode(proto.code);
        if (proto.details != null) {
            builder.setDetails(toProto(proto.details));
        }
        return builder.build();
    }

    /**
     * Participants become an array, zero-length when the list is empty. The revision is passed to
     * the constructor. The name is optional and set only when present.
     */
    public static NamedPacket fromProto(NamedPacketProto proto) {
        String groupId = proto.getGroupId();
        PhoneAddress[] oTargets = toPhoneAddressArrayFromList(proto.getParticipantsList());
        NamedPacket result = new NamedPacket(groupId, oTargets, proto.getRevision());
        if (proto.hasName()) {
            result.name = proto.getName();
        }
        return result;
    }

    /**
     * Null participants write none and decode back as an empty array. The name is skipped when
     * null. The group id and revision are always set.
     */
    private static NamedPacketProto toProto(NamedPacket proto) {
        NamedPacketProto.Builder builder = NamedPacketProto.newBuilder();
        builder.setGroupId(proto.groupId);
        builder.setRevision(proto.revision);
        if (proto.participants != null) {
            for (PhoneAddress oTarget : proto.participants) {
                builder.addParticipants(toPhoneAddress(oTarget));
            }
        }
        if (proto.name != null) {
            builder.setName(proto.name);
        }
        return builder.build();
    }

    /**
     * Group id and name, both required in each direction.
     */
    public static GroupNamePacket fromProto(GroupNamePacketProto proto) {
        String groupId = proto.getGroupId();
        String name = proto.getName();
        return new GroupNamePacket(groupId, name);
    }

    private static GroupNamePacketProto toProto(GroupNamePacket proto) {
        GroupNamePacketProto.Builder builder = GroupNamePacketProto.newBuilder();
        builder.setGroupId(proto.groupId);
        builder.setName(proto.name);
        return builder.build();
    }

    /**
     * Carries only the group id.
     */
    public static NameOnlyPacket fromProto(NameOnlyPacketProto proto) {
        return new NameOnlyPacket(proto.getGroupId());
    }

    public static NameOnlyPacketProto toProto(NameOnlyPacket proto) {
        NameOnlyPacketProto.Builder builder = NameOnlyPacketProto.newBuilder();
        builder.setGroupId(proto.groupId);
        return builder.build();
    }

    /**
     * Group id plus the active flag.
     */
    public static GroupFlagPacket fromProto(GroupFlagPacketProto proto) {
        return new GroupFlagPacket(proto.getGroupId(), proto.getActive());
    }

    public static GroupFlagPacketProto toProto(GroupFlagPacket proto) {
        GroupFlagPacketProto.Builder builder = GroupFlagPacketProto.newBuilder();
        builder.setGroupId(proto.groupId);
        builder.setActive(proto.active);
        return builder.build();
    }

    /**
     * Participants become an array, zero-length when empty. The name is read without a presence
     * check, so an omitted name arrives as the protobuf default.
     */
    public static GroupMembersPacket fromProto(GroupMembersPacketProto message) {
        PhoneAddress[] oTargets = toPhoneAddressArrayFromList(message.getParticipantsList());
        return new GroupMembersPacket(message.getGroupId(), oTargets, message.getName());
    }

    /**
     * Participants are optional (null writes none), but the name is set unguarded and must be
     * non-null.
     */
    public static GroupMembersPacketProto toProto(GroupMembersPacket proto) {
        GroupMembersPacketProto.Builder builder = GroupMembersPacketProto.newBuilder();
        builder.setGroupId(proto.groupId);
        if (proto.participants != null) {
            for (PhoneAddress oTarget : proto.participants) {
                builder.addParticipants(toPhoneAddress(oTarget));
            }
        }
        builder.setName(proto.name);
        return builder.build();
    }

    /**
     * Group id and code, plus an optional nested group decoded only when present.
     */
    public static GroupStatusPacket fromProto(GroupStatusPacketProto proto) {
        GroupStatusPacket result = new GroupStatusPacket(proto.getGroupId(), proto.getCode());
        if (proto.hasGroup()) {
            result.group = fromProto(proto.getGroup());
        }
        return result;
    }

    /**
     * The nested group is written only when non-null.
     */
    public static GroupStatusPacketProto toProto(GroupStatusPacket proto) {
        GroupStatusPacketProto.Builder builder = GroupStatusPacketProto.newBuilder();
        builder.setGroupId(proto.groupId);
        builder.setCode(proto.code);
        if (proto.group != null) {
            builder.setGroup(toProto(proto.group));
        }
        return builder.build();
    }

    /**
     * The constructor takes message id, session id, group id, sender and receiver in that order,
     * and toProto writes the same five.
     */
    public static SessionPacket fromProto(SessionPacketProto proto) {
        return new SessionPacket(proto.getMsgId(), proto.getSessionId(), proto.getGroupId(),
                fromPhoneAddress(proto.getSender()), fromPhoneAddress(proto.getReceiver()));
    }

    public static SessionPacketProto toProto(SessionPacket proto) {
        SessionPacketProto.Builder builder = SessionPacketProto.newBuilder();
        builder.setMsgId(proto.msgId).setSessionId(proto.sessionId).setGroupId(proto.groupId).setSender(
                toPhoneAddress(proto.sender)).setReceiver(toPhoneAddress(proto.receiver));
        return builder.build();
    }

    /**
     * Same as SessionPacket without a group id: message id, session id, sender, receiver.
     */
    public static TimedMessage fromProto(TimedMessageProto proto) {
        return new TimedMessage(proto.getMsgId(), proto.getSessionId(),
                fromPhoneAddress(proto.getSender()), fromPhoneAddress(proto.getReceiver()));
    }

    public static TimedMessageProto toProto(TimedMessage proto) {
        TimedMessageProto.Builder builder = TimedMessageProto.newBuilder();
        builder.setMsgId(proto.msgId).setSessionId(proto.sessionId).setSender(
                toPhoneAddress(proto.sender)).setReceiver(toPhoneAddress(proto.receiver));
        return builder.build();
    }

    /**
     * Carries only the message id.
     */
    public static IdPacket fromProto(IdPacketProto proto) {
        return new IdPacket(proto.getMsgId());
    }

    public static IdPacketProto toProto(IdPacket proto) {
        IdPacketProto.Builder builder = IdPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        return builder.build();
    }

    /**
     * Carries only the message id, the same shape as IdPacket but with its own envelope field.
     */
    public static ChunkPacket fromProto(ChunkPacketProto proto) {
        return new ChunkPacket(proto.getMsgId());
    }

    public static ChunkPacketProto toProto(ChunkPacket proto) {
        ChunkPacketProto.Builder builder = ChunkPacketProto.newBuilder();
        builder.setMsgId(proto.msgId);
        return builder.build();
    }

    /**
     * Item id, sender and caption go to the constructor. Every other field is optional and
     * assigned only when present. The location is decoded as a GeoPoint. Each nested payload (URL
     * entry, titled, text, link, URL, address list) goes through the fromProto overload for its
     * type.
     */
    public static FullMessage fromProto(FullMessageProto proto) {
        FullMessage payload = new FullMessage(proto.getItemId(), fromPhoneAddress(proto.getSender()), proto.getCaption());
        if (proto.hasParentId()) {
            payload.parentId = proto.getParentId();
        }
        if (proto.hasLocation()) {
            payload.location = fromProto(proto.getLocation());
        }
        if (proto.hasItemType()) {
            payload.itemType = proto.getItemType();
        }
        if (proto.hasUrlEntry()) {
            payload.urlEntry = fromProto(proto.getUrlEntry());
        }
        if (proto.hasTitledPayload()) {
            payload.titledPayload = fromProto(proto.getTitledPayload());
        }
        if (proto.hasTextPayload()) {
            payload.textPayload = fromProto(proto.getTextPayload());
        }
        if (proto.hasLinkPayload()) {
            payload.linkPayload = fromProto(proto.getLinkPayload());
        }
        if (proto.hasUrlPayload()) {
            payload.urlPayload = fromProto(proto.getUrlPayload());
        }
        if (proto.hasAddressList()) {
            payload.addressList = fromProto(proto.getAddressList());
        }
        return payload;
    }

    /**
     * The item type and parent id are written without checks, so any proto built here reports both
     * as present and the decoder always assigns them. The location and the six nested payloads are
     * skipped when null.
     */
    public static FullMessageProto toProto(FullMessage proto) {
        FullMessageProto.Builder builder = FullMessageProto.newBuilder();
        builder.setItemId(proto.itemId);
        builder.setSender(toPhoneAddress(proto.sender));
        builder.setCaption(proto.caption);
        builder.setItemType(proto.itemType);
        builder.setParentId(proto.parentId);
        if (proto.location != null) {
            builder.setLocation(toProto(proto.location));
        }
        if (proto.urlEntry != null) {
            builder.setUrlEntry(toProto(proto.urlEntry));
        }
        if (proto.titledPayload != null) {
            builder.setTitledPayload(toProto(proto.titledPayload));
        }
        if (proto.textPayload != null) {
            builder.setTextPayload(toProto(proto.textPayload));
        }
        if (proto.linkPayload != null) {
            builder.setLinkPayload(toProto(proto.linkPayload));
        }
        if (proto.urlPayload != null) {
            builder.setUrlPayload(toProto(proto.urlPayload));
        }
        if (proto.addressList != null) {
            builder.setAddressList(toProto(proto.addressList));
        }
        return builder.build();
    }

    /**
     * Latitude and longitude only. This GeoPoint form is used by FullMessage, while the two text
     * message types build TextMessage.Location.
     */
    public static GeoPoint fromProto(GeoPointProto proto) {
        return new GeoPoint(proto.getLatitude(), proto.getLongitude());
    }

    public static GeoPointProto toProto(GeoPoint proto) {
        GeoPointProto.Builder builder = GeoPointProto.newBuilder();
        builder.setLatitude(proto.latitude);
        builder.setLongitude(proto.longitude);
        return builder.build();
    }

    /**
     * A single text string.
     */
    public static TextPayload fromProto(TextPayloadProto proto) {
        return new TextPayload(proto.getText());
    }

    public static TextPayloadProto toProto(TextPayload proto) {
        TextPayloadProto.Builder builder = TextPayloadProto.newBuilder();
        builder.setText(proto.text);
        return builder.build();
    }

    /**
     * Text, URL and MIME type, all required on encode.
     */
    public static TextUrlPayload fromProto(TextUrlPayloadProto proto) {
        return new TextUrlPayload(proto.getText(), proto.getUrl(), proto.getMimeType());
    }

    public static TextUrlPayloadProto toProto(TextUrlPayload proto) {
        TextUrlPayloadProto.Builder builder = TextUrlPayloadProto.newBuilder();
        builder.setText(proto.text);
        builder.setUrl(proto.url);
        builder.setMimeType(proto.mimeType);
        return builder.build();
    }

    /**
     * Text and URL, both required on encode.
     */
    public static TextLinkPayload fromProto(TextLinkPayloadProto proto) {
        return new TextLinkPayload(proto.getText(), proto.getUrl());
    }

    public static TextLinkPayloadProto toProto(TextLinkPayload proto) {
        TextLinkPayloadProto.Builder builder = TextLinkPayloadProto.newBuilder();
        builder.setText(proto.text);
        builder.setUrl(proto.url);
        return builder.build();
    }

    /**
     * Same three fields as TextUrlPayload but a separate type, used for FullMessage's URL entry
     * and its own envelope field.
     */
    public static TextUrlEntry fromProto(TextUrlEntryProto proto) {
        return new TextUrlEntry(proto.getText(), proto.getUrl(), proto.getMimeType());
    }

    public static TextUrlEntryProto toProto(TextUrlEntry proto) {
        TextUrlEntryProto.Builder builder = TextUrlEntryProto.newBuilder();
        builder.setText(proto.text);
        builder.setUrl(proto.url);
        builder.setMimeType(proto.mimeType);
        return builder.build();
    }

    /**
     * Passes text, title, URL and thumbnail URL to the constructor in that order.
     */
    public static TitledPayload fromProto(TitledPayloadProto proto) {
        return new TitledPayload(proto.getText(), proto.getTitle(), proto.getUrl(), proto
                .getThumbnailUrl());
    }

    /**
     * All four strings are set unguarded and must be non-null.
     */
    public static TitledPayloadProto toProto(TitledPayload proto) {
        TitledPayloadProto.Builder builder = TitledPayloadProto.newBuilder();
        builder.setText(proto.text);
        builder.setTitle(proto.title);
        builder.setUrl(proto.url);
        builder.setThumbnailUrl(proto.thumbnailUrl);
        return builder.build();
    }

    /**
     * Each link is decoded with the TextUrlPayload overload, in order. An empty link list gives an
     * empty list, not null.
     */
    public static FullListPayload fromProto(FullListPayloadProto proto) {
        List<TextUrlPayload> result = new ArrayList<>();
        for (TextUrlPayloadProto entry : proto.getLinksList()) {
            result.add(fromProto(entry));
        }
        return new FullListPayload(proto.getText(), proto.getTitle(), result);
    }

    /**
     * Null links write none and decode back as an empty list. Text and title must be non-null.
     */
    public static FullListPayloadProto toProto(FullListPayload proto) {
        FullListPayloadProto.Builder builder = FullListPayloadProto.newBuilder();
        builder.setText(proto.text);
        builder.setTitle(proto.title);
        if (proto.links != null) {
            for (TextUrlPayload entry : proto.links) {
                builder.addLinks(toProto(entry));
            }
        }
        return builder.build();
    }

    /**
     * Wraps one nested list payload, converted by the overload for its type in each direction.
     */
    public static ListPayload fromProto(ListPayloadProto proto) {
        return new ListPayload(fromProto(proto.getList()));
    }

    public static ListPayloadProto toProto(ListPayload proto) {
        ListPayloadProto.Builder builder = ListPayloadProto.newBuilder();
        builder.setList(toProto(proto.list));
        return builder.build();
    }

    /**
     * Item id and parent id, both always present in this type.
     */
    public static PairPayload fromProto(PairPayloadProto proto) {
        return new PairPayload(proto.getItemId(), proto.getParentId());
    }

    public static PairPayloadProto toProto(PairPayload proto) {
        PairPayloadProto.Builder builder = PairPayloadProto.newBuilder();
        builder.setItemId(proto.itemId);
        builder.setParentId(proto.parentId);
        return builder.build();
    }

    /**
     * The audience list keeps wire order and is empty, never null, when no addresses are sent. The
     * parent id is assigned only when present, otherwise the constructor's value stays.
     */
    public static AddressListPayload fromProto(AddressListPayloadProto proto) {
        List<PhoneAddress> oList = new ArrayList<>();
        for (CallerInfo bAddress : proto.getAudienceList()) {
            oList.add(fromPhoneAddress(bAddress));
        }
        AddressListPayload payload = new AddressListPayload(proto.getItemId(), oList, proto
                .getListType());
        if (proto.hasParentId()) {
            payload.parentId = proto.getParentId();
        }
        return payload;
    }

    /**
     * A parent id of 0 is treated as absent and left off the wire, so 0 cannot be sent as a real
     * parent. For example, parentId 0 encodes with no parent field, and the decoder then keeps the
     * constructor's value. The audience must be non-null.
     */
    public static AddressListPayloadProto toProto(AddressListPayload proto) {
        AddressListPayloadProto.Builder builder = AddressListPayloadProto.newBuilder();
        builder.setItemId(proto.itemId);
        builder.setListType(proto.listType);
        if (0L != proto.parentId) {
            builder.setParentId(proto.parentId);
        }
        for (PhoneAddress address : proto.audience) {
            builder.addAudience(toPhoneAddress(address));
        }
        return builder.build();
    }

    /**
     * Each item is a full FullMessage decoded by its own overload, so every nested field rule of
     * FullMessage applies per item.
     */
    public static WrappedPayload fromProto(WrappedPayloadProto proto) {
        List<FullMessage> items = new ArrayList<>();
        for (FullMessageProto entry : proto.getItemsList()) {
            items.add(fromProto(entry));
        }
        return new WrappedPayload(proto.getItemId(), items);
    }

    /**
     * Null items write none and decode back as an empty list. The item id is always set.
     */
    public static WrappedPayloadProto toProto(WrappedPayload proto) {
        WrappedPayloadProto.Builder builder = WrappedPayloadProto.newBuilder();
        builder.setItemId(proto.itemId);
        if (proto.items != null) {
            for (FullMessage entry : proto.items) {
                builder.addItems(toProto(entry));
            }
        }
        return builder.build();
    }

    /**
     * Carries only the item id.
     */
    public static IdCountPayload fromProto(IdCountPayloadProto proto) {
        return new IdCountPayload(proto.getItemId());
    }

    public static IdCountPayloadProto toProto(IdCountPayload proto) {
        IdCountPayloadProto.Builder builder = IdCountPayloadProto.newBuilder();
        builder.setItemId(proto.itemId);
        return builder.build();
    }

    /**
     * Item id plus a numeric code.
     */
    public static BareIdPayload fromProto(BareIdPayloadProto proto) {
        return new BareIdPayload(proto.getItemId(), proto.getCode());
    }

    public static BareIdPayloadProto toProto(BareIdPayload proto) {
        BareIdPayloadProto.Builder builder = BareIdPayloadProto.newBuilder();
        builder.setItemId(proto.itemId);
        builder.setCode(proto.code);
        return builder.build();
    }

    /**
     * The server block is optional. hasServer records its presence separately from its two
     * strings, so a server block holding neither URL nor site decodes as hasServer true with both
     * strings null.
     */
    public static JavaMessage fromProto(JavaMessageProto proto) {
        boolean isOn = proto.getEnabled();
        boolean hasServer = false;
        String serverUrl = null;
        String site = null;
        if (proto.hasServer()) {
            hasServer = true;
            ServerAddressProto bServer = proto.getServer();
            if (bServer.hasServerUrl()) {
                serverUrl = bServer.getServerUrl();
            }
            if (bServer.hasSite()) {
                site = bServer.getSite();
            }
        }
        return new JavaMessage(isOn, hasServer, serverUrl, site);
    }

    /**
     * When hasServer is set, a server block is written even if both strings are null, so the
     * empty-block case above survives a round trip.
     */
    private static JavaMessageProto toProto(JavaMessage proto) {
        JavaMessageProto.Builder builder = JavaMessageProto.newBuilder();
        builder.setEnabled(proto.enabled);
        if (proto.hasServer) {
            ServerAddressProto.Builder bServer = ServerAddressProto.newBuilder();
            if (proto.serverUrl != null) {
                bServer.setServerUrl(proto.serverUrl);
            }
            if (proto.site != null) {
                bServer.setSite(proto.site);
            }
            builder.setServer(bServer.build());
        }
        return builder.build();
    }

    /**
     * Fills a default-constructed payload with the single state value.
     */
    public static SingleValuePayload fromProto(SingleValuePayloadProto proto) {
        SingleValuePayload payload = new SingleValuePayload();
        payload.state = proto.getState();
        return payload;
    }

    private static SingleValuePayloadProto toProto(SingleValuePayload proto) {
        SingleValuePayloadProto.Builder builder = SingleValuePayloadProto.newBuilder();
        builder.setState(proto.state);
        return builder.build();
    }

    /**
     * Private key and value pair, used only by the nested message and string list converters in
     * this class.
     */
    private static ValuePacket fromProto(ValuePacketProto proto) {
        return new ValuePacket(proto.getKey(), proto.getValue());
    }

    private static ValuePacketProto toProto(ValuePacket proto) {
        ValuePacketProto.Builder builder = ValuePacketProto.newBuilder();
        builder.setKey(proto.key);
        builder.setValue(proto.value);
        return builder.build();
    }

    /**
     * The value packet is read unconditionally and passed to the constructor. Label, description,
     * extra and origin are assigned only when present, otherwise they keep the constructor's
     * values.
     */
    public static NestedMessage fromProto(NestedMessageProto input) {
        ValuePacket pxValue = fromProto(input.getValuePacket());
        NestedMessage packet = new NestedMessage(pxValue);
        if (input.hasLabel()) {
            packet.label = input.getLabel();
        }
        if (input.hasDescription()) {
            packet.description = input.getDescription();
        }
        if (input.hasExtra()) {
            packet.extra = input.getExtra();
        }
        if (input.hasOrigin()) {
            packet.origin = input.getOrigin();
        }
        return packet;
    }

    /**
     * The value packet must be non-null. The four optional strings are written only when non-null,
     * mirroring the decoder's has-checks.
     */
    private static NestedMessageProto toProto(NestedMessage nested) {
        NestedMessageProto.Builder output = NestedMessageProto.newBuilder();
        output.setValuePacket(toProto(nested.valuePacket));
        if (nested.label != null) {
            output.setLabel(nested.label);
        }
        if (nested.description != null) {
            output.setDescription(nested.description);
        }
        if (nested.extra != null) {
            output.setExtra(nested.extra);
        }
        if (nested.origin != null) {
            output.setOrigin(nested.origin);
        }
        return output.build();
    }

    /**
     * A message id around one nested message, which is decoded with all of NestedMessage's
     * optional-field rules.
     */
    public static WrappedMessage fromProto(WrappedMessageProto input) {
        NestedMessage nestedPacket = fromProto(input.getEntry());
        return new WrappedMessage(input.getMsgId(), nestedPacket);
    }

    private static WrappedMessageProto toProto(WrappedMessage packet) {
        WrappedMessageProto.Builder output = WrappedMessageProto.newBuilder();
        output.setMsgId(packet.msgId);
        output.setEntry(toProto(packet.entry));
        return output.build();
    }

    /**
     * The wire field code maps to the object's resultCode. The entry is decoded by the overload
     * for its type.
     */
    public static ValueListMessage fromProto(ValueListMessageProto input) {
        return new ValueListMessage(input.getMsgId(), fromProto(input.getEntry()), input.getCode());
    }

    /**
     * Writes resultCode back as code. The entry must be non-null.
     */
    private static ValueListMessageProto toProto(ValueListMessage result) {
        ValueListMessageProto.Builder output = ValueListMessageProto.newBuilder();
        output.setMsgId(result.msgId);
        output.setCode(result.resultCode);
        output.setEntry(toProto(result.entry));
        return output.build();
    }

    /**
     * The values keep wire order. An empty list gives an empty ArrayList, not null.
     */
    public static StringListMessage fromProto(StringListMessageProto input) {
        ArrayList<ValuePacket> values = new ArrayList<>();
        for (ValuePacketProto value : input.getValuesList()) {
            values.add(fromProto(value));
        }
        return new StringListMessage(input.getMsgId(), values);
    }

    /**
     * The values list must be non-null. Each element is encoded with the private ValuePacket
     * converter.
     */
    private static StringListMessageProto toProto(StringListMessage result) {
        StringListMessageProto.Builder output = StringListMessageProto.newBuilder();
        output.setMsgId(result.msgId);
        for (ValuePacket value : result.values) {
            output.addValues(toProto(value));
        }
        return output.build();
    }

    /**
     * Appends into the messages and keywords lists that the EntryListMessage constructor provides,
     * so decoding relies on that constructor creating both lists. Order is kept for each list.
     */
    public static EntryListMessage fromProto(EntryListMessageProto input) {
        EntryListMessage entryList = new EntryListMessage(input.getMsgId());
        for (NestedMessageProto message : input.getMessagesList()) {
            entryList.messages.add(fromProto(message));
        }
        for (String keyword : input.getKeywordsList()) {
            entryList.keywords.add(keyword);
        }
        return entryList;
    }

    /**
     * Both lists are looped over unguarded and must be non-null. Each message goes through the
     * NestedMessage encoder.
     */
    private static EntryListMessageProto toProto(EntryListMessage input) {
        EntryListMessageProto.Builder builder = EntryListMessageProto.newBuilder();
        builder.setMsgId(input.msgId);
        for (NestedMessage message : input.messages) {
            builder.addMessages(toProto(message));
        }
        for (String keyword : input.keywords) {
            builder.addKeywords(keyword);
        }
        return builder.build();
    }

    /**
     * Contacts come back as a list through toPhoneAddressListFromList, empty when none were sent.
     */
    public static PhoneListWithNumbers fromProto(PhoneListWithNumbersProto proto) {
        List<PhoneAddress> contacts = toPhoneAddressListFromList(proto.getContactsList());
        return new PhoneListWithNumbers(contacts);
    }

    /**
     * Null contacts write nothing and decode back as an empty list.
     */
    public static PhoneListWithNumbersProto toProto(PhoneListWithNumbers proto) {
        PhoneListWithNumbersProto.Builder builder = PhoneListWithNumbersProto.newBuilder();
        if (proto.contacts != null) {
            for (PhoneAddress address : proto.contacts) {
                builder.addContacts(toPhoneAddress(address));
            }
        }
        return builder.build();
    }

    /**
     * Each record pairs an address with a timestamp. The list is presized and keeps wire order.
     */
    public static PhoneListMessage fromProto(PhoneListMessageProto proto) {
        List<ConnectionRecordProto> entries = proto.getRecordsList();
        ArrayList<ConnectionRecord> oEntries = new ArrayList<>(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            ConnectionRecordProto entry = entries.get(i);
            oEntries.add(new ConnectionRecord(fromPhoneAddress(entry.getAddress()), entry
                    .getTimestamp()));
        }
        return new PhoneListMessage(oEntries);
    }

    /**
     * Null records write nothing and decode back as an empty list. Each record's address must be
     * non-null, since it goes through toPhoneAddress.
     */
    public static PhoneListMessageProto toProto(PhoneListMessage proto) {
        PhoneListMessageProto.Builder builder = PhoneListMessageProto.newBuilder();
        if (proto.records != null) {
            for (ConnectionRecord entry : proto.records) {
                ConnectionRecordProto.Builder bEntry = ConnectionRecordProto.newBuilder();
                bEntry.setAddress(toPhoneAddress(entry.address));
                bEntry.setTimestamp(entry.timestamp);
                builder.addRecords(bEntry.build());
            }
        }
        return builder.build();
    }
}
