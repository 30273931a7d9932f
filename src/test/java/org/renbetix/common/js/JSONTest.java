/*
 * Pins the text the JSON helpers produce and accept. On output it covers key order and escaping
 * for maps, lists, arrays and beans. On input it covers unquoted keys, single quotes and trailing
 * text, and rejects malformed input with ConvertException. A second parser's output must be
 * readable by the first. Pretty-printing uses fixed indentation, and wrapper objects edit the
 * structure they were parsed from. Many checks write with one helper and read with another, so a
 * change to either format breaks a round trip here.
 */
package org.renbetix.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.lang.DateUtils;
import org.renbetix.common.text.CharsetUtils;

public class JSONTest {

    /**
     * Has two public read-write properties and one field reachable only through a private getter,
     * so tests can see which accessors serialization uses.
     */
    public static class Bean {
        private String name;
        private int age;
        /**
         * Given a value, so a "secret" key would show in the output if the private getter were
         * used.
         */
        private String secret = "s";

        public Bean() {
        }

        public Bean(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        private String getSecret() {
            return secret;
        }
    }

    /** J1: the app's directives field. */
    @Test
    public void serializesTheDirectivesList() {
        // LinkedHashMap keeps insertion order, so the expected string can list the keys in exactly
        // this order. The null value must still be written with its key.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("CODE", "中文");
        params.put("N", 12);
        params.put("NIL", null);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("api", "GP9001");
        d.put("params", params);
        List<Map<String, Object>> lst = new LinkedList<Map<String, Object>>();
        lst.add(d);
        assertEquals("[{\"api\":\"GP9001\",\"params\":{\"CODE\":\"中文\",\"N\":12,\"NIL\":null}}]", JSONUtils.toString(lst));
    }

    @Test
    public void serializesEscapesArraysAndBeans() {
        // The input holds a quote, a backslash, a newline and a tab. Each becomes a two-character
        // escape inside the surrounding quotes.
        assertEquals("\"a\\\"b\\\\c\\n\\t\"", JSONUtils.toString("a\"b\\c\n\t"));
        // Integer and Long both print as plain integers, so the element types cannot be told apart
        // in the text.
        assertEquals("[1,2,true,1.5]", JSONUtils.toString(new Object[] { 1, 2L, true, 1.5 }));
        // Primitive arrays are written the same way as Object arrays.
        assertEquals("[3,4]", JSONUtils.toString(new int[] { 3, 4 }));
        assertEquals("null", JSONUtils.toString(null));
        // a private getter is not a bean property
        String bean = JSONUtils.toString(new Bean("x", 3));
        assertTrue(bean, bean.contains("\"name\":\"x\"") && bean.contains("\"age\":3"));
        assertFalse(bean, bean.contains("secret"));
    }

    /** J2 */
    @Test
    public void parsesJsonText() throws Exception {
        // The parser accepts unquoted keys, single-quoted strings with an escaped quote, and text
        // after the closing brace. 12345678901 does not fit an int, so it must come back as a Long
        // while 1 and -3 stay Integer, since the equality checks below compare exact types.
        Map m = JSONUtils.toMap("{a:1, b:'x\\'y', c:[true,null,2.5,12345678901], d:{e:-3}} trailing");
        // Keys come back in text order, so the parsed map keeps insertion order.
        assertEquals(Arrays.asList("a", "b", "c", "d"), new LinkedList(m.keySet()));
        assertEquals(1, m.get("a"));
        assertEquals("x'y", m.get("b"));
        assertEquals(Arrays.asList(true, null, 2.5, 12345678901L), m.get("c"));
        assertEquals(-3, ((Map) m.get("d")).get("e"));
        assertEquals(Arrays.asList(1, "a"), JSONUtils.toList("[1,\"a\"]"));
        assertEquals("AG白银", JSONUtils.toObject("\"" + CharsetUtils.toUnicode("AG白银") + "\""));
        // round trip, exponents included
        assertEquals(m.toString(), JSONUtils.toMap(JSONUtils.toString(m)).toString());
        // Java writes doubles below 10^-3 or from 10^7 up in exponent form, which covers 0.0005
        // and 1.23456789125E10. The list must still come back equal.
        List nums = Arrays.asList(0.0005, 1.23456789125E10, -2.5E-3);
        assertEquals(nums, JSONUtils.toList(JSONUtils.toString(nums)));
        // a quoted key then a bare one; a key with a quote and a backslash comes back whole
        assertEquals(2, JSONUtils.toMap("{\"a\":1, b:2}").get("b"));
        Map k = new HashMap();
        k.put("a\"b\\c", 1);
        assertEquals(k, JSONUtils.toMap(JSONUtils.toString(k)));
    }

    @Test
    public void rejectsMalformedJson() {
        // Each text is malformed: an unclosed object, an unquoted key that is not ASCII, and an
        // unterminated string. Each must raise ConvertException, because any other exception
        // escapes the catch and fails the test.
        for (String bad : new String[] { "{\"a\":1", "{中:1}", "[\"open" }) {
            try {
                JSONUtils.toObject(bad);
                fail(bad);
            } catch (ConvertException e) {
                // expected
            }
        }
    }

    /** J2b */
    @Test
    public void secondParserReadsTheSameText() throws Exception {
        // The list is written by JSONUtils2 and parsed by JSONUtils, so the two must agree on the
        // text.
        Map m = JSONUtils2.toMap("{\"a\":1,\"b\":[\"x\",2]}");
        assertEquals(2, m.size());
        assertEquals(Arrays.asList("x", 2), JSONUtils.toList(JSONUtils2.toString(m.get("b"))));
        // The Date must come out as yyyy-MM-dd HH:mm:ss text, the int array as numbers, and the
        // char array as one-character strings.
        m.put("d", DateUtils.toDate("2021-06-03 10:20:30"));
        m.put("i", new int[] { 3, 4 });
        m.put("c", new char[] { 'a', 'b' });
        Map back = JSONUtils.toMap(JSONUtils2.toString(m));
        assertEquals("2021-06-03 10:20:30", back.get("d"));
        assertEquals(Arrays.asList(3, 4), back.get("i"));
        assertEquals(Arrays.asList("a", "b"), back.get("c"));
        // a nested array is followed by more items; a brace inside a nested string ends nothing
        assertEquals(Arrays.asList(Arrays.asList(1), 2), JSONUtils2.toList2("[[1],2]"));
        assertEquals(1, JSONUtils2.toMap("{\"a\":{\"b\":\"}\"},\"c\":1}").get("c"));
        // a millisecond time is past the int range
        assertEquals(1608281234567L, JSONUtils2.toMap("{\"t\":1608281234567}").get("t"));
        // 1608281234567 is above Integer.MAX_VALUE, 2147483647, so both list readers must also
        // return it as a Long, whether it is followed by another item or stands alone.
        assertEquals(Arrays.asList(1608281234567L, 2), JSONUtils2.toList("[1608281234567,2]"));
        assertEquals(Arrays.asList(1608281234567L), JSONUtils2.toList2("[1608281234567]"));
    }

    /** J3 */
    @Test
    public void prettyPrintsJson() throws Exception {
        String src = "{\"a\":1,\"bb\":[1,2],\"c\":{\"d\":\"e\"}}";
        // Each nested level adds the indent string once. Keys are padded before the colon: "a",
        // "c" and the nested "d" get two spaces and "bb" gets one, so the colons line up.
        String pretty = JSONUtils.format(src, "  ");
        assertEquals("{\n  \"a\"  : 1,\n  \"bb\" : [\n    1,\n    2\n  ],\n  \"c\"  : {\n    \"d\"  : \"e\"\n  }\n}", pretty);
        // Formatting only adds whitespace, so the pretty text must parse to the same map.
        assertEquals(JSONUtils.toMap(src).toString(), JSONUtils.toMap(pretty).toString());
    }

    /** J4 */
    @Test
    public void wrapperObjectsShareTheirBacking() throws Exception {
        JSONObject o = new JSONObject("{\"n\":5,\"s\":\"t\",\"b\":true,\"l\":[1,2],\"m\":{\"k\":\"v\"}}");
        assertEquals(5, o.getInt("n"));
        assertEquals("t", o.getString("s"));
        assertTrue(o.getBoolean("b"));
        assertEquals(2, o.getJSONArray("l").size());
        // getDouble converts the stored Integer 2 to 2.0.
        assertEquals(2.0, o.getJSONArray("l").getDouble(1), 0);
        assertEquals("v", o.getJSONObject("m").getString("k"));
        // The add made through the returned array shows in getList and in toString. The array
        // therefore writes into the parent's own list.
        o.getJSONArray("l").add(3);
        assertEquals(3, o.getList("l").size());
        o.put("x", "y");
        o.remove("n");
        // After the removal and the put, the remaining keys keep their parsed order and x comes
        // last.
        assertEquals("{\"s\":\"t\",\"b\":true,\"l\":[1,2,3],\"m\":{\"k\":\"v\"},\"x\":\"y\"}", o.toString());
        // "7" is a JSON string while age is an int, so toOject converts the value while setting
        // it.
        Bean b = (Bean) new JSONObject("{\"name\":\"z\",\"age\":\"7\"}").toOject(Bean.class);
        assertEquals("z", b.getName());
        assertEquals(7, b.getAge());
        JSONArray a = new JSONArray("[{\"name\":\"p\",\"age\":1}]");
        // toOjects returns an array with one Bean per element.
        assertEquals("p", ((Bean) a.toOjects(Bean.class)[0]).getName());
    }
}
