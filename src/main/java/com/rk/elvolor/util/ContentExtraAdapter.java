/*
 * Wraps a ModelBase's fields together with its class's simple name when writing, and when reading
 * looks that name up in KINDS to pick the class to rebuild. The two methods must agree on the
 * "kind" and "data" keys.
 */
package com.rk.elvolor.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.rk.elvolor.model.groups.CountdownExtra;
import com.rk.elvolor.model.groups.EntryGroup;
import com.rk.elvolor.model.groups.LabeledItem;
import com.rk.elvolor.model.groups.ModelBase;

import java.lang.reflect.Type;

/**
 * Keeps the subtype of a content config's extra through JSON: writes {"kind": simple class name,
 * "data": fields} and restores the same class.
 */
public class ContentExtraAdapter implements JsonSerializer<ModelBase>, JsonDeserializer<ModelBase> {

    /**
     * Only these classes can be read back; a class missing here, or JSON written under an older
     * class name, fails with JsonParseException.
     */
    private static final Class<?>[] KINDS = {LabeledItem.class, EntryGroup.class, CountdownExtra.class};

    @Override
    public JsonElement serialize(ModelBase src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        result.addProperty("kind", src.getClass().getSimpleName());
        // Passing the concrete class rather than ModelBase writes the subclass's own fields.
        result.add("data", context.serialize(src, src.getClass()));
        return result;
    }

    @Override
    public ModelBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        // A missing kind stays null, matches no class and ends in the exception below.
        String kind = object.has("kind") ? object.get("kind").getAsString() : null;
        for (Class<?> type : KINDS) {
            if (type.getSimpleName().equals(kind)) {
                return context.deserialize(object.get("data"), type);
            }
        }
        throw new JsonParseException("Unknown extra kind: " + kind);
    }
}
