/*
 * Saving replaces the whole list, keyed by position, so query returns the area codes in the order
 * last saved, or an empty list.
 */
package com.gd.platform.db;

import android.content.Context;

import com.gd.platform.dto.GDPhoneAreaCodeInfo;

import java.util.List;

/** The phone area codes offered for binding a phone. */
public class GDPhoneAreaDB extends GDDb {
    public GDPhoneAreaDB(Context context, boolean storage) {
        super(context, storage, "phone_area");
    }

    public void save(List<GDPhoneAreaCodeInfo> codes) {
        putAll(codes);
    }

    public List<GDPhoneAreaCodeInfo> query() {
        return all(GDPhoneAreaCodeInfo.class);
    }
}
