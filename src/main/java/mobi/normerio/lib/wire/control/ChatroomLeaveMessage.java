/*
 * Carries one chatroom leave control message: its id, session key, source and leave reason, held
 * in public mutable fields that the single constructor fills.
 */
package mobi.normerio.lib.wire.control;

import mobi.normerio.lib.phone.SourceType;

public final class ChatroomLeaveMessage extends ChatroomMessageBase {
    public int msgId;
    public String sessionKey;
    /**
     * The constructor always overwrites this default, even with a null argument.
     */
    public SourceType source = new SourceType("us", "You forgot to initialize ChatroomLeaveM.Source");
    public ChatroomLeaveReason reason;

    public ChatroomLeaveMessage(int msgId, String sessionKey, SourceType source, ChatroomLeaveReason reason) {
        this.msgId = msgId;
        this.sessionKey = sessionKey;
        this.source = source;
        this.reason = reason;
    }
    // for serialization
    private static final long serialVersionUID = 1L;
}
