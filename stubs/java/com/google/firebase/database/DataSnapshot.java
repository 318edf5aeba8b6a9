// Stand-in for Firebase's DataSnapshot: one node of the JSON document.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    /** The node's children, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            // Keys sort as plain strings here, while Firebase sorts integer keys numerically
            // first.
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String key : keys) {
                children.add(new DataSnapshot(object.opt(key)));
            }
        }
        return children;
    }

    /** A new object of the class, its fields filled through the setters named after the node's keys. */
    public <T> T getValue(Class<T> valueType) {
        if (!(node instanceof JSONObject)) {
            return null;
        }
        try {
            T value = valueType.newInstance();
            JSONObject object = (JSONObject) node;
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                // Only setters taking one String are filled, whereas Firebase also maps other
                // types and public fields.
                if (name.startsWith("set") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == String.class) {
                    String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (object.has(key)) {
                        method.invoke(value, object.getString(key));
                    }
                }
            }
            return value;
        } catch (Exception e) {
            throw new RuntimeException("cannot convert to " + valueType.getName(), e);
        }
    }
}
