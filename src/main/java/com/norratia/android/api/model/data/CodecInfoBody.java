package com.norratia.android.api.model.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * A codec report for the data host; the profile is sent as a JSON object.
 */
public class CodecInfoBody {
    public JsonElement profile;

    public CodecInfoBody(JSONObject profile) {
        // Round-trips the org.json object through its text into a Gson tree, so Gson writes it as
        // nested JSON; a null profile throws here.
        this.profile = JsonParser.parseString(profile.toString());
    }
}
