/*
 * Keeps one entry per user id with the server that user entered; saving replaces the previous
 * entry, and queryByUid returns null when there is none.
 */
package com.gd.platform.db;

import android.content.Context;

import com.gd.platform.dto.GDUserServer;

/** The server each user last entered. */
public class GDUserServerRecordDb extends GDDb {
    public GDUserServerRecordDb(Context context, boolean storage) {
        super(context, storage, "user_server");
    }

    public void save(GDUserServer userServer) {
        put(userServer.getUserId(), userServer);
    }

    public GDUserServer queryByUid(String uid) {
        return get(uid, GDUserServer.class);
    }
}
