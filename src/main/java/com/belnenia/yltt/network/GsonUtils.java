/*
 * Creates a Gson whose one extra rule turns any JSON value bound to JSONObject into an org.json
 * JSONObject by printing the parsed tree back to text and reparsing it. A value that is not an
 * object fails that reparse, and the error is rethrown as Gson's JsonParseException.
 */
package com.belnenia.yltt.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class GsonUtils {
    static public Gson newInstance() {
        GsonBuilder builder = new GsonBuilder();
        // Replies declared as Callback<JSONObject> arrive as org.json objects
        builder.registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
            @Override
            public JSONObject deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                try {
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    throw new JsonParseException(e);
                }
            }
        });
        // Each call builds a new Gson; RetrofitUtils uses one for its shared converter.
        return builder.create();
    }
}
