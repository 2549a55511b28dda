/*
 * Unit tests for CJPayJsonParser, run under Robolectric so that org.json behaves as on a device.
 * fromJsonString and fromJsonObject are checked to fill the public fields of CJPayJsonModel
 * classes, and toJsonObject to write them back. The nested Item, Model and NoDefault classes are
 * the fixtures. The last test sets the static CJPayJsonParser.patchRedirect, which every later
 * parser call would see, so it resets that field in a finally block.
 */
package com.android.ttcjpaysdk.base.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CJPayJsonParserTest {

    /**
     * Smallest nested model, used as a list element and as a single object field.
     */
    public static class Item implements CJPayJsonModel {
        public String name;
    }

    public static class Model implements CJPayJsonModel {
        public int count;
        public boolean ok;
        public double rate;
        public String title;
        public List<Item> items = new ArrayList<>();
        public List<String> tags = new ArrayList<>();
        public Map<String, String> extra = new HashMap<>();
        public Item item;
        public JSONObject raw;
        public final Item fixed = new Item();
        String hidden;
        @CJPayIgnore
        public String secret;
    }

    /**
     * Has no no-argument constructor, so the parser cannot create an instance of it.
     */
    public static class NoDefault implements CJPayJsonModel {
        public NoDefault(int unused) {
        }
    }

    @Test
    public void fromJsonStringFillsModel() {
        Model m = CJPayJsonParser.fromJsonString(
                "{\"count\":3,\"ok\":true,\"rate\":1.5,\"title\":\"t\",\"items\":[{\"name\":\"a\"}]}", Model.class);
        assertEquals(3, m.count);
        assertTrue(m.ok);
        assertEquals(1.5, m.rate, 0);
        assertEquals("t", m.title);
        assertEquals("a", m.items.get(0).name);
    }

    @Test
    public void fromJsonStringGivesDefaultInstanceForBadText() {
        // Both truncated text and the empty string must still give a Model with default values,
        // not null.
        for (String bad : new String[]{"{\"count\":", ""}) {
            Model m = CJPayJsonParser.fromJsonString(bad, Model.class);
            assertNotNull(m);
            assertEquals(0, m.count);
        }
    }

    @Test
    public void fromJsonObjectFillsEachKindOfField() throws Exception {
        JSONObject json = new JSONObject("{\"items\":[{\"name\":\"a\"},{\"name\":\"b\"}],\"tags\":[\"x\",\"y\"],"
                + "\"extra\":{\"k\":\"v\",\"o\":{\"n\":1}},\"item\":{\"name\":\"i\"},\"raw\":{\"r\":2}}");
        Model m = CJPayJsonParser.fromJsonObject(json, Model.class);
        assertEquals(2, m.items.size());
        assertEquals("b", m.items.get(1).name);
        assertEquals(Arrays.asList("x", "y"), m.tags);
        assertEquals("v", m.extra.get("k"));
        // A nested object stored in a String map comes back as its JSON text.
        assertEquals("{\"n\":1}", m.extra.get("o"));
        assertEquals("i", m.item.name);
        assertEquals(2, m.raw.getInt("r"));

        // An object field whose JSON value is a string holding JSON text is parsed into an Item as
        // well.
        Model fromText = CJPayJsonParser.fromJsonObject(new JSONObject("{\"item\":\"{\\\"name\\\":\\\"s\\\"}\"}"), Model.class);
        assertEquals("s", fromText.item.name);
    }

    @Test
    public void fromJsonObjectSkipsWrongTypesNullsAndFieldsItMayNotSet() throws Exception {
        // Each key tests one skip: "abc" for an int, a string for a JSONObject, the text "null"
        // for a String, null and "null" list elements, the final fixed field, and the
        // package-private hidden field.
        JSONObject json = new JSONObject("{\"count\":\"abc\",\"raw\":\"text\",\"ok\":true,\"title\":\"null\","
                + "\"tags\":[\"x\",null,\"null\"],\"fixed\":{\"name\":\"f\"},\"hidden\":\"h\"}");
        Model m = CJPayJsonParser.fromJsonObject(json, Model.class);
        assertEquals(0, m.count);
        assertNull(m.raw);
        assertTrue(m.ok);
        assertNull(m.title);
        assertEquals(Collections.singletonList("x"), m.tags);
        assertNull(m.fixed.name);
        assertNull(m.hidden);
    }

    @Test
    public void fromJsonObjectWithoutObjectOrConstructor() {
        // A null object still gives a default Model, but a class the parser cannot construct gives
        // null.
        assertNotNull(CJPayJsonParser.fromJsonObject(null, Model.class));
        assertNull(CJPayJsonParser.fromJsonObject(new JSONObject(), NoDefault.class));
    }

    @Test
    public void toJsonObjectWritesEachKindOfField() throws Exception {
        Model m = new Model();
        m.count = 4;
        m.title = "t";
        Item item = new Item();
        item.name = "a";
        m.items.add(item);
        m.tags.add("x");
        m.extra.put("k", "v");
        m.item = item;
        m.raw = new JSONObject("{\"r\":1}");
        JSONObject json = CJPayJsonParser.toJsonObject(m);
        assertEquals(4, json.getInt("count"));
        assertEquals("t", json.getString("title"));
        assertEquals("a", json.getJSONArray("items").getJSONObject(0).getString("name"));
        assertEquals("x", json.getJSONArray("tags").getString(0));
        assertEquals("v", json.getJSONObject("extra").getString("k"));
        assertEquals("a", json.getJSONObject("item").getString("name"));
        assertEquals(1, json.getJSONObject("raw").getInt("r"));
    }

    @Test
    public void toJsonObjectLeavesOutIgnoredNullAndEmptyFields() {
        // A fresh Model has a null title, an empty extra map and empty lists; empty lists are
        // written but the empty map is left out.
        Model m = new Model();
        m.secret = "s";
        JSONObject json = CJPayJsonParser.toJsonObject(m);
        assertFalse(json.has("secret"));
        assertFalse(json.has("title"));
        assertFalse(json.has("extra"));
        assertTrue(json.has("items"));
        m.items = null;
        json = CJPayJsonParser.toJsonObject(m);
        // A list is left out only once it is null.
        assertFalse(json.has("items"));
        assertTrue(json.has("tags"));
        assertNull(CJPayJsonParser.toJsonObject(null));
    }

    @Test
    public void patchRedirectReplacesOnlyTheMethodItTakes() throws Exception {
        final Model patched = new Model();
        // patchRedirect is static, so this redirect stays in force for every call until the
        // finally block clears it.
        CJPayJsonParser.patchRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean supports(String methodId, Object[] params) {
                return "778f11139747267f379d25716dfe960b".equals(methodId);
            }

            @Override
            public Object dispatch(String methodId, Object[] params) {
                return patched;
            }
        };
        try {
            // fromJsonString returns the dispatched object itself, while fromJsonObject, with a
            // different method id, still parses normally.
            assertSame(patched, CJPayJsonParser.fromJsonString("{\"count\":1}", Model.class));
            assertEquals(1, CJPayJsonParser.fromJsonObject(new JSONObject("{\"count\":1}"), Model.class).count);
        } finally {
            CJPayJsonParser.patchRedirect = null;
        }
    }
}
