package com.gd.platform.holder;

import android.content.Context;
import android.view.View;

import com.gd.utils.ResLoader;

import java.lang.reflect.Field;

/**
 * Base of the list holders: each View field of the subclass gets the view whose id is named like
 * the field.
 */
public class GDViewHolder {
    public GDViewHolder(View convertView, Context context) {
        // This runs inside the super constructor, before the subclass's field initializers, so any
        // field given an initializer is overwritten afterwards.
        bindViews(this, convertView, context);
    }

    /** Fills owner's own View fields from root, by id name = field name. */
    public static void bindViews(Object owner, View root, Context context) {
        // getDeclaredFields covers only the runtime class's own fields, not those of its
        // superclasses.
        for (Field field : owner.getClass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    // findViewById gives null when no view has the id, and the field is then null.
                    field.set(owner, root.findViewById(ResLoader.getId(context, field.getName())));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
