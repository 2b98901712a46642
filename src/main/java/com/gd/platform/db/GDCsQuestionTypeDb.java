/*
 * Saving replaces the whole list, keyed by position, so query returns the question types in the
 * order last saved, or an empty list.
 */
package com.gd.platform.db;

import android.content.Context;

import com.gd.platform.dto.GDQuestionType;

import java.util.List;

/** The question types of the customer service form. */
public class GDCsQuestionTypeDb extends GDDb {
    public GDCsQuestionTypeDb(Context context, boolean storage) {
        super(context, storage, "cs_question_type");
    }

    public void save(List<GDQuestionType> types) {
        putAll(types);
    }

    public List<GDQuestionType> query() {
        return all(GDQuestionType.class);
    }
}
