/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: one node of the
 * JSON tree.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(object.opt(keys.next())));
            }
        }
        return children;
    }

    /** A new instance of the class whose public fields take the values of the keys of their name. */
    public <T> T getValue(Class<T> type) {
        try {
            T value = type.getConstructor().newInstance();
            JSONObject object = (JSONObject) node;
            for (Field field : type.getFields()) {
                if (object.has(field.getName())) {
                    field.set(value, object.get(field.getName()));
                }
            }
            return value;
        } catch (ReflectiveOperationException | JSONException | RuntimeException e) {
            throw new IllegalStateException("Cannot convert " + node + " to " + type.getName(), e);
        }
    }
}
