/*
 * Tests the JsonParser singleton on name/value arrays, plain objects and maps. Top-level values
 * keep their JSON type, while values nested one level deeper are turned into text.
 */
package com.quatalix.edp.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonParserTest {
    private final JsonParser parser = JsonParser.getInstance();

    @Test
    void parsePropertiesReadsNameValueArray() {
        Map<String, Object> properties = parser.parseProperties(
                "[{\"name\":\"a\",\"value\":\"x\"},{\"name\":\"n\",\"value\":{\"k\":1,\"o\":{\"p\":2}}}]");
        // Nested values become strings: the number 1 becomes "1" and the object o becomes its
        // compact JSON text. Null and empty input give an empty map rather than an error.
        assertEquals(Map.of("a", "x", "n", Map.of("k", "1", "o", "{\"p\":2}")), properties);
        assertTrue(parser.parseProperties((String) null).isEmpty());
        assertTrue(parser.parseProperties("").isEmpty());
        // An array element that is not an object fails with a ClassCastException instead of being
        // skipped.
        assertThrows(ClassCastException.class, () -> parser.parseProperties("[1]"));
    }

    @Test
    void getValueByName() {
        String json = "[{\"name\":\"a\",\"value\":5}]";
        // The value comes back as the Integer 5, not the text "5", and a name that is absent gives
        // null.
        assertEquals(5, parser.getValue("a", json));
        assertNull(parser.getValue("b", json));
    }

    @Test
    void parseRecordToTextMap() {
        assertEquals(Map.of("a", "1", "b", "x", "c", "{\"d\":true}"), parser.parse("{\"a\":1,\"b\":\"x\",\"c\":{\"d\":true}}"));
    }

    @Test
    void parseFromMapIsReadBack() {
        Map<String, Object> map = Map.of("a", "x", "b", 2);
        // The round trip succeeds because the number 2 keeps its Integer type when read back at
        // top level.
        assertEquals(map, parser.parseProperties(parser.parseFromMap(map)));
    }

    @Test
    void parseFromListGivesArrayOfObjects() {
        // A list is written as an array of its maps as plain objects, not as name/value pairs.
        assertEquals("[{\"a\":1},{\"b\":\"x\"}]", parser.parseFromMap(List.of(Map.<String, Object>of("a", 1), Map.<String, Object>of("b", "x"))));
    }
}
