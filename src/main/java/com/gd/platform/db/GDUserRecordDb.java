/*
 * Stores users keyed by user id. save and update are the same replace-by-id write, and querying by
 * a user uses only that user's id.
 */
package com.gd.platform.db;

import android.content.Context;

import com.gd.platform.dto.GDUserRecordInfo;

import java.util.List;

/** The users who signed in on this device. */
public class GDUserRecordDb extends GDDb {
    public GDUserRecordDb(Context context, boolean storage) {
        super(context, storage, "user_record");
    }

    public void save(GDUserRecordInfo user) {
        put(user.getUserId(), user);
    }

    public void update(GDUserRecordInfo user) {
        save(user);
    }

    public GDUserRecordInfo query(GDUserRecordInfo user) {
        return get(user.getUserId(), GDUserRecordInfo.class);
    }

    public List<GDUserRecordInfo> query() {
        return all(GDUserRecordInfo.class);
    }

    /** Deletes the users shown under userName or showName; returns how many. */
    public int delete(String userName, String showName) {
        int count = 0;
        for (GDUserRecordInfo user : query()) {
            // Both names are compared only with the stored userName. Each match is deleted by id
            // and its row count added, so two matching users give 2.
            if (userName.equals(user.getUserName()) || showName.equals(user.getUserName())) {
                count += remove(user.getUserId());
            }
        }
        return count;
    }
}
