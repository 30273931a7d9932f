/*
 * Covers the general-purpose helpers: type conversion, bean properties, reflection lookups, and
 * list, map and array utilities. It also covers string, number, date and byte helpers, file and
 * stream I/O, logging levels, per-thread values and progress output. Person is the shared bean;
 * its private setter and nested class show that lookups follow public accessors and name patterns.
 * map builds ordered maps from key-value pairs. Helpers that print are checked by redirecting
 * System.out through captureOut, and file tests work inside a per-test temporary folder.
 */
package org.renbetix.common.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.exception.NoFoundException;
import org.renbetix.common.fan.ProgressUtils;
import org.renbetix.common.file.FileUtils;
import org.renbetix.common.file.JarUtils;
import org.renbetix.common.file.SerializeUtils;
import org.renbetix.common.js.EscapeUtils;
import org.renbetix.common.js.JSONArray;
import org.renbetix.common.lang.handler.FindResourceHandler;
import org.renbetix.common.log.Log;
import org.renbetix.common.text.CharsetUtils;
import org.renbetix.common.text.WordUtils;

public class LangTest {
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Serializable so SerializeUtils can write it. friend gives fetch a nested path to follow.
     */
    public static class Person implements java.io.Serializable {
        private String name;
        private int age;
        private Date born;
        private Person friend;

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

        public Date getBorn() {
            return born;
        }

        public void setBorn(Date born) {
            this.born = born;
        }

        public Person getFriend() {
            return friend;
        }

        public void setFriend(Person friend) {
            this.friend = friend;
        }

        /**
         * Private and writing to name, so any lookup that treated it as a property would expose
         * "secret".
         */
        private void setSecret(String s) {
            name = s;
        }

        /**
         * Exists only so getInnerClasses has a nested class whose name ends in Handler.
         */
        public static class Inner1Handler {
        }
    }

    /**
     * Arguments alternate key, value, key, value, so the count must be even. LinkedHashMap keeps
     * the pairs in the order given.
     */
    private static Map map(Object... kv) {
        Map m = new LinkedHashMap();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** J5 */
    @Test
    public void convertsValuesToTargetTypes() throws Exception {
        // The target type may be a Class, or a type name string such as "boolean" below.
        assertEquals(Integer.valueOf(12), ObjectUtils.toObject("12", Integer.class));
        assertEquals(Long.valueOf(7), NumberUtils.toLong("7"));
        assertEquals(new BigDecimal("1.50"), NumberUtils.toBigDecimal("1.50"));
        // 12.9 becomes 12, so the fraction is dropped rather than rounded.
        assertEquals(new java.math.BigInteger("12"), NumberUtils.toBigInteger(12.9d));
        assertEquals(Boolean.TRUE, ObjectUtils.toObject("true", "boolean"));
        // The lowercase nickname "jsonarray" maps to the JSONArray class.
        assertEquals(JSONArray.class, ClassUtils.getClassByNicktype("jsonarray"));
        Date d = (Date) ObjectUtils.toObject("2020-03-04", Date.class);
        // A date-only string gets midnight, and the default format adds the time part.
        assertEquals("2020-03-04 00:00:00", DateUtils.toString(d));
        // The map holds age as the string "30", which is parsed into the int property.
        Person p = ObjectUtils.toObject(map("name", "li", "age", "30"), Person.class);
        assertEquals("li", p.getName());
        assertEquals(30, p.getAge());
        // Converting back to a map gives age as the Integer 30, not a string.
        Map back = ObjectUtils.toObject(p, Map.class);
        assertEquals("li", back.get("name"));
        assertEquals(30, back.get("age"));
        List list = new java.util.LinkedList(Arrays.asList(1, 2, 2));
        // Converting to a Set drops the duplicate 2.
        assertEquals(new java.util.LinkedHashSet(Arrays.asList(1, 2)), ObjectUtils.toObject(list, Set.class));
        // Asking for a concrete class returns exactly that class, even though the source is a
        // LinkedList.
        assertEquals(ArrayList.class, ObjectUtils.toObject(list, ArrayList.class).getClass());
    }

    @Test
    public void badConversionsThrowConvertException() {
        // Neither value can be parsed into its target, and each must raise ConvertException rather
        // than any other exception.
        Object[][] cases = { { "abc", Integer.class }, { "x", Date.class } };
        for (Object[] c : cases) {
            try {
                ObjectUtils.toObject(c[0], (Class) c[1]);
                fail(c[0] + "->" + c[1]);
            } catch (ConvertException e) {
                // expected
            }
        }
    }

    /** J6 */
    @Test
    public void readsAndWritesBeanProperties() throws Exception {
        Person p = new Person();
        // The string "41" is converted to int when set and read back as the Integer 41.
        BeanUtils.setProperty(p, "age", "41");
        assertEquals(41, BeanUtils.getProperty(p, "age"));
        assertTrue(BeanUtils.hasProperty(p, "name"));
        Person q = (Person) BeanUtils.setBeanByClass(Person.class, map("name", "wang", "age", 5));
        assertEquals("wang", q.getName());
        Map m = BeanUtils.bean2Map(q);
        assertEquals(5, m.get("age"));
        q.setFriend(p);
        // fetch follows a dotted path through the getters: q's friend, then that friend's age.
        assertEquals(41, ObjectUtils.fetch(q, "friend.age"));
        Person c = (Person) BeanUtils.clone(q);
        assertEquals("wang", c.getName());
        Person target = new Person();
        // Only name is copied, so age keeps the int default 0.
        ObjectUtils.copyByIncludes(q, target, new String[] { "name" });
        assertEquals("wang", target.getName());
        assertEquals(0, target.getAge());
        // getStructs captures q's structure, and fromSturct builds a new Person from a map with
        // it.
        Person rebuilt = (Person) ObjectUtils.fromSturct(map("name", "zh", "age", 2), ObjectUtils.getStructs(q));
        assertEquals("zh", rebuilt.getName());
    }

    @Test
    public void accessorLookupFollowsJavaBeanRules() throws Exception {
        Set<String> getters = new java.util.HashSet<String>();
        // getClass is not in the expected set, so getGetMethods must leave out Object's getter as
        // well as non-public ones.
        for (Method m : BeanUtils.getGetMethods(Person.class)) {
            getters.add(m.getName());
        }
        assertEquals(new java.util.HashSet<String>(Arrays.asList("getName", "getAge", "getBorn", "getFriend")), getters);
        // a private setter is not a property
        assertNull(BeanUtils.getSetMethod(Person.class, "secret"));
        try {
            // An unknown property raises NoFoundException instead of being ignored.
            BeanUtils.setProperty(new Person(), "nothing", 1);
            fail();
        } catch (NoFoundException e) {
            // expected
        }
    }

    /** J7 */
    @Test
    public void reflectsOnClasses() throws Exception {
        // "*handler" matches Inner1Handler, so * is a wildcard and matching ignores case.
        assertEquals(Person.Inner1Handler.class, ClassUtils.getInnerClasses(Person.class, "*handler").get(0));
        // "*e" matches the fields ending in e, name and age, but not born or friend.
        assertEquals(2, ClassUtils.getFields(Person.class, "*e").length);
        // The signature is written as class#method(parameter types), with fully qualified types
        // and no spaces.
        Method m = ClassUtils.getMethod("org.renbetix.common.lang.StringUtils#removeEnd(java.lang.String,java.lang.String)");
        // removeEnd is static, so it is invoked with a null target.
        assertEquals("ab", m.invoke(null, "abc", "c"));
        // invoke boxes the int result of length to the Integer 3.
        assertEquals(3, ClassUtils.getMethod("java.lang.String#length()").invoke("abc"));
        // The JUnit jar is located through the Test class, and its entry list must include the
        // runner class.
        assertTrue(JarUtils.getJarEntrys(Test.class).toString().contains("org/junit/runner/JUnitCore.class"));
        Person p = new Person();
        // The field is set and read directly, bypassing any accessor.
        ClassUtils.setField(p, "name", "f");
        assertEquals("f", ClassUtils.getFieldValue(p, "name"));
        // The classpath is scanned for the package, and the result holds fully qualified class
        // names.
        Set names = ClassUtils.getClassNamesByPackageName("org.renbetix.common.buffer");
        assertTrue(names.toString(), names.contains("org.renbetix.common.buffer.ByteBuffer"));
        final List<String> found = new ArrayList<String>();
        ClassUtils.findResource("/org/junit/runner/JUnitCore.class", new FindResourceHandler() {
            public void handleJar(String resName, JarFile jar, JarEntry entry) {
                found.add(resName);
            }

            public void handleFile(String resPath, String filePath) {
                found.add(resPath);
            }
        });
        // This search uses a wildcard and records only directory hits, so ByteBuffer.class must be
        // found as a file under the resource path. The JUnit class must be reported by its dotted
        // name without .class.
        ClassUtils.findResource("/org/renbetix/common/buffer/*.class", new FindResourceHandler() {
            public void handleJar(String resName, JarFile jar, JarEntry entry) {
            }

            public void handleFile(String resPath, String filePath) {
                found.add(resPath);
            }
        });
        assertTrue(found.toString(), found.contains("org.junit.runner.JUnitCore") && found.contains("/org/renbetix/common/buffer/ByteBuffer.class"));
    }

    /** J8 */
    @Test
    public void handlesListsMapsAndArrays() throws Exception {
        // Three rows in the id order 3, 1, 2.
        List rows = new ArrayList(Arrays.asList(map("id", 3, "n", "c"), map("id", 1, "n", "a"), map("id", 2, "n", "b")));
        // Sorts the list in place by the id key, ascending.
        ListUtils.sort(rows, "id", true);
        assertEquals(Arrays.asList(1, 2, 3), ListUtils.extract(rows, "id"));
        // With both flags true, the null and the duplicate 1.5 are dropped, leaving one value.
        assertEquals(Arrays.asList(1.5), ListUtils.extract(Arrays.asList(map("p", 1.5), map("p", null), map("p", 1.5)), "p", true, true));
        // extract2Map keys each row by its id.
        assertEquals("b", ((Map) ListUtils.extract2Map(rows, "id").get(2)).get("n"));
        assertEquals("c", ((Map) ListUtils.fetch(rows, "id", 3)).get("n"));
        // An end past the three rows is clamped, giving the two rows after index 0.
        assertEquals(2, ListUtils.sub(rows, 1, 5).size());
        // After the sort the ids are 1, 2, 3. Moving index 2 up swaps it with index 1, so id 3
        // becomes second.
        ListUtils.moveUp(rows, 2);
        assertEquals(3, ((Map) rows.get(1)).get("id"));
        // The third argument is returned when the key is missing.
        assertEquals("v", MapUtils.get(new HashMap(), "k", "v"));
        assertEquals("k", MapUtils.reverseKeyValue(map("k", "v")).get("v"));
        assertEquals("a,b", ArrayUtils.join(new String[] { "a", "b" }, ","));
        assertArrayEquals(new Object[] { 1, 2, 3 }, ArrayUtils.concat(new Object[] { 1 }, new Object[] { 2, 3 }));
        // getCross returns an array of results whose first element holds the values common to both
        // inputs.
        assertEquals(Arrays.asList(2), ArrayUtils.getCross(new Object[] { 1, 2 }, new Object[] { 2, 3 })[0]);
    }

    @Test
    public void sortsMixedMapAndBeanRows() {
        Person p = new Person();
        p.setAge(5);
        // One row is a map and one is a bean, and sort must read age from either.
        List rows = new ArrayList(Arrays.asList(map("age", 9), p));
        ListUtils.sort(rows, "age", true);
        assertEquals(p, rows.get(0));
        // a difference beyond the type's range keeps the order
        assertTrue(ObjectUtils.compare((short) 30000, (short) -30000) > 0);
        assertTrue(ObjectUtils.compare(Integer.MAX_VALUE, -2) > 0);
    }

    /** J9 */
    @Test
    public void transformsStringsAndWords() {
        // A whitespace-only string counts as empty.
        assertTrue(StringUtils.isEmpty("  "));
        // The second argument is returned because the first is empty.
        assertEquals("x", StringUtils.e2d("", "x"));
        assertEquals("UserName", WordUtils.split2Camel("USER_NAME"));
        assertArrayEquals(new String[] { "user", "Name" }, WordUtils.splitByCamel("userName"));
        assertEquals("Abc", WordUtils.firstToUpperCase("abc"));
        // Pads 7 on the left with "0" to a width of 4.
        assertEquals("0007", StringUtils.fillEmptyWithStr(7, 4, "0"));
        String s = "a b中";
        // The space becomes %20, and 中 becomes %u followed by four lowercase hex digits.
        assertEquals("a%20b%u4e2d", EscapeUtils.escape(s));
        assertEquals(s, EscapeUtils.unescape(EscapeUtils.escape(s)));
        // Every character is escaped, including the ASCII a, with four lowercase hex digits.
        assertEquals("\\u0061\\u0100\\u4e2d", CharsetUtils.toUnicode("a\u0100中"));
        assertEquals("AG白银é", CharsetUtils.gbk2Utf8("AG白银é"));
    }

    /** J10 */
    @Test
    public void doesDecimalArithmetic() {
        // Plain double addition of 0.1 and 0.2 gives 0.30000000000000004, so the exact 0.3 shows
        // decimal arithmetic.
        assertEquals(0.3, MathUtils.add(0.1, 0.2), 0);
        // The third argument is the scale: 1/3 to two places is 0.33.
        assertEquals(0.33, MathUtils.divide(1, 3, 2), 0);
        // 1.005 as a double lies slightly below 1.005, yet the expected result is 1.01.
        assertEquals(1.01, MathUtils.divide(1.005, 1), 0);
        assertEquals("1.50", NumberUtils.format(1.5, 2));
        assertTrue(NumberUtils.isNumberString("-1.5"));
        assertFalse(NumberUtils.isIntString("1.5"));
        Set picks = new java.util.HashSet();
        for (int i = 0; i < 200; i++) {
            // After 200 draws of two items from three, all three pairs must appear and nothing
            // else may.
            picks.add(MathUtils.combinations(Arrays.asList(1, 2, 3), 2));
            assertTrue(NumberUtils.getRandomNum(12).matches("\\d{12}"));
        }
        assertEquals(new java.util.HashSet(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(1, 3), Arrays.asList(2, 3))), picks);
        // 3 counts as between 1 and 3, so the upper bound is inclusive.
        assertTrue(MathUtils.between(3, 1, 3));
    }

    /** J11 */
    @Test
    public void parsesAndFormatsDates() throws Exception {
        // A bare year is filled out to its first day at midnight.
        assertEquals("2020-01-01 00:00:00", DateUtils.format2YMDHms("2020"));
        Date d = DateUtils.toDate("2021-02-03 04:05:06");
        assertEquals("2021-02-03", DateUtils.getFormatYMD().format(d));
        assertEquals("04:05", DateUtils.toString(d, "HH:mm"));
        // The result is the first time minus the second, in milliseconds: one second gives 1000.
        assertEquals(1000L, DateUtils.compare("2021-02-03 04:05:07", "2021-02-03 04:05:06"));
        Calendar c = Calendar.getInstance();
        // The birth date is 20 years and 10 days back, so the birthday has passed by 10 days and
        // the age must be exactly 20.
        c.add(Calendar.YEAR, -20);
        c.add(Calendar.DAY_OF_YEAR, -10);
        assertEquals(20, DateUtils.caculateAge(DateUtils.toString(c.getTime())));
        // The weekday name is returned in Chinese.
        assertEquals("星期三", DateUtils.getWeekInZhcn(DateUtils.toDate("2021-02-03")));
    }

    /** J12 */
    @Test
    public void convertsIntsAndBytes() {
        // Bytes are big-endian: 258 = 1 * 256 + 2, so the last two bytes are 1 and 2.
        assertArrayEquals(new byte[] { 0, 0, 1, 2 }, ByteUtils.intTo4Bytes(258));
        assertEquals(258, ByteUtils.bytes4ToInt(new byte[] { 0, 0, 1, 2 }));
        // The two-byte form must round trip through bytesToInt.
        assertEquals(0x1234, ByteUtils.bytesToInt(ByteUtils.intTo2Bytes(0x1234)));
        assertArrayEquals(new byte[] { 2, 3 }, ByteUtils.subByteArray(new byte[] { 1, 2, 3, 4 }, 1, 2));
    }

    /** J13 */
    @Test
    public void readsAndWritesFiles() throws Exception {
        File dir = tmp.newFolder("d");
        String path = new File(dir, "sub/a.txt").getPath();
        // makeFile creates the missing sub directory.
        FileUtils.makeFile(path, "你好");
        assertEquals("你好", FileUtils.read2String(path));
        // A bare name with no directory is accepted too, and the returned File is deleted right
        // away.
        assertTrue(FileUtils.makeFile("bare-name.txt", "x").delete());
        FileUtils.append(path, "!".getBytes("UTF-8"));
        assertEquals("你好!", new String(FileUtils.read2Bytes(path), "UTF-8"));
        FileUtils.copyFile(path, new File(dir, "b.log").getPath());
        assertEquals(2, FileUtils.getSubFilePathes(dir.getPath(), true).size());
        // The filter is a regex applied to paths, so only b.log matches.
        assertEquals(1, FileUtils.getSubFilePathes(dir.getPath(), new String[] { ".*\\.log" }, true).size());
        assertEquals("txt", FileUtils.getFileExtension(path));
        assertEquals("a", FileUtils.getFilePureName(path));
        FileUtils.cuteFile(path, 1); // drops the "!"
        assertEquals("你好", FileUtils.read2String(path));
        try { // more than the file holds: a failure, the file as it was and no copy left
            FileUtils.cuteFile(path, 100);
            fail();
        } catch (RuntimeException expected) {
        }
        assertEquals("你好", FileUtils.read2String(path));
        assertEquals(2, FileUtils.getSubFilePathes(dir.getPath(), true).size());
        // Only the last byte is non-zero, so a lost or short final read fails the comparison.
        byte[] big = new byte[5000];
        big[4999] = 9;
        assertArrayEquals(big, IOUtils.getBytes(new ByteArrayInputStream(big)));
        assertEquals("中", IOUtils.getString(new ByteArrayInputStream("中".getBytes("UTF-8")), "UTF-8"));
        Person p = new Person();
        p.setName("s");
        // A plain ObjectInputStream reads the bytes back, so toBytes writes standard Java
        // serialization.
        Object copy = new java.io.ObjectInputStream(new ByteArrayInputStream(SerializeUtils.toBytes(p))).readObject();
        assertEquals("s", ((Person) copy).getName());
        // clearDir removes the directory itself, not only its contents.
        FileUtils.clearDir(dir);
        assertFalse(dir.exists());
    }

    /**
     * Runs r with System.out redirected to a buffer and returns what it printed. The finally block
     * restores the old stream even if r throws, so the capture never leaks into other tests.
     */
    private static String captureOut(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    /** J28 */
    @Test
    public void logsOnlyEnabledLevels() {
        String out = captureOut(new Runnable() {
            public void run() {
                // Log levels are global. Only warn and error are on while the messages are logged,
                // and the last call turns all four back on for later tests.
                Log.setLevel("warn", "error");
                Log.info("hidden");
                Log.warn("shown");
                Log.setLevel("debug", "info", "warn", "error");
            }
        });
        assertFalse(out, out.contains("hidden"));
        // The level tag "[WARN]" sits directly before the message text.
        assertTrue(out, out.contains("[WARN]shown"));
    }

    /** J29 */
    @Test
    public void keepsValuesPerThread() throws Exception {
        // A value stored with put belongs to the thread that stored it.
        ThreadUtils.put("k", "main");
        final Object[] seen = new Object[1];
        Thread t = new Thread() {
            public void run() {
                seen[0] = ThreadUtils.get("k");
            }
        };
        t.start();
        t.join();
        // The other thread sees null, not the main thread's value.
        assertNull(seen[0]);
        assertEquals("main", ThreadUtils.get("k"));
        // clear removes the key, so contains reports false afterwards.
        ThreadUtils.clear("k");
        assertFalse(ThreadUtils.contains("k"));
    }

    /** J30 */
    @Test
    public void printsProgress() {
        String out = captureOut(new Runnable() {
            public void run() {
                ProgressUtils.showProgress("load", 1, 3);
            }
        });
        // 1 of 3 is 33.33% to two decimals, printed after the bracketed label. trim ignores any
        // surrounding whitespace.
        assertEquals("[load]:33.33%", out.trim());
    }
}
