/*
 * Converts between a JSON array of name/value records and Java maps, in both directions. Reading
 * goes through parseProperties(String): each record becomes one map entry, and an object-valued
 * record is flattened by parseProperties(JSONObject). parseFromMap builds that same record layout
 * back from a map. A single lazily created instance is shared through getInstance().
 */
package com.quatalix.edp.common.util;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final String JSON_KEY_PROPERTY_NAME = "name";
    private static final String JSON_VALUE_PROPERTY_NAME = "value";
    private static JsonParser instance;

    private JsonParser() {
    }

    /**
     * Returns null when no record has that name; a nested object comes back as a Map of strings.
     */
    public Object getValue(String propertyName, String jsonText) throws JSONException {
        return parseProperties(jsonText).get(propertyName);
    }

    public Map<String, String> parse(String record) throws JSONException {
        return parseProperties(new JSONObject(record));
    }

    /**
     * Null or empty text yields an empty map. For example,
     * [{"name":"a","value":1},{"name":"b","value":{"x":2}}] gives {a=1, b={x="2"}}. A repeated
     * name keeps the later record's value.
     */
    public Map<String, Object> parseProperties(String jsonText) throws JSONException {
        Map<String, Object> properties = new HashMap<>();
        if (jsonText != null && !jsonText.isEmpty()) {
            JSONArray fields = new JSONArray(jsonText);
            for (int i = 0; i < fields.length(); i++) {
                // Every array element must be an object holding both name and value, or the cast
                // or get fails.
                JSONObject record = (JSONObject) fields.get(i);
                if (record.get(JSON_VALUE_PROPERTY_NAME) instanceof JSONObject) {
                    properties.put(record.getString(JSON_KEY_PROPERTY_NAME), parseProperties((JSONObject) record.get(JSON_VALUE_PROPERTY_NAME)));
                } else {
                    properties.put(record.getString(JSON_KEY_PROPERTY_NAME), record.get(JSON_VALUE_PROPERTY_NAME));
                }
            }
        }
        return properties;
    }

    /**
     * Only one level deep: each value, nested or not, is stored as its toString() text.
     */
    public Map<String, String> parseProperties(JSONObject record) throws JSONException {
        Map<String, String> properties = new HashMap<>();
        Iterator<String> iterator = record.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            properties.put(key, record.get(key).toString());
        }
        return properties;
    }
    public String parseFromMap(List<Map<String, Object>> maps)  {
        return new JSONArray(maps).toString();
    }

    /**
     * Inverse of parseProperties(String): each entry becomes {"name":key,"value":value}, in the
     * map's iteration order; ImmutableMap.of throws on a null key or value.
     */
    public String parseFromMap(Map<String,Object> map)  {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Map<String,Object> entryMap = ImmutableMap.of(
                    JSON_KEY_PROPERTY_NAME, entry.getKey(),
                    JSON_VALUE_PROPERTY_NAME, entry.getValue());
            jsonArray.put(entryMap);
        }
        return jsonArray.toString();
    }
    
    public static JsonParser getInstance() {
        if (instance == null) {
            instance = new JsonParser();
        }
        return instance;
    }
}
