/*
 * Keeps one record per message id. update reads the stored message, changes its read flag and
 * writes it back under the same id.
 */
package com.gd.platform.db;

import android.content.Context;

import com.gd.platform.dto.GDSystemMessageRecord;

import java.util.List;

/** The system messages received and whether each was read. */
public class GDSystemMessageRecordDb extends GDDb {
    public GDSystemMessageRecordDb(Context context, boolean storage) {
        super(context, storage, "system_message");
    }

    public void save(GDSystemMessageRecord message) {
        put(message.getMessageID(), message);
    }

    public void update(int messageID, int isRead) {
        // An id with no stored message is ignored, so update never creates a record.
        GDSystemMessageRecord message = get(messageID, GDSystemMessageRecord.class);
        if (message != null) {
            message.setIsRead(isRead);
            save(message);
        }
    }

    public List<GDSystemMessageRecord> query() {
        return all(GDSystemMessageRecord.class);
    }

    /** 1 when the message was read, else 0. */
    public int isRead(int messageID) {
        GDSystemMessageRecord message = get(messageID, GDSystemMessageRecord.class);
        // An unknown message counts as unread.
        return message == null ? 0 : message.getIsRead();
    }
}
