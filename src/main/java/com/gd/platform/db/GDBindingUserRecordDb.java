/*
 * Keeps one binding record per user id; saving again for the same user replaces the earlier
 * record, and query returns null when none is stored.
 */
package com.gd.platform.db;

import android.content.Context;

import com.gd.platform.dto.GDBindingUserRecord;

/** The accounts bound to each user. */
public class GDBindingUserRecordDb extends GDDb {
    public GDBindingUserRecordDb(Context context, boolean storage) {
        super(context, storage, "binding_user");
    }

    public void save(GDBindingUserRecord record) {
        put(record.getUserId(), record);
    }

    public GDBindingUserRecord query(String userId) {
        return get(userId, GDBindingUserRecord.class);
    }
}
