/*
 * Checks the library's encoding helpers and random test-data generators under JUnit 4. Each output
 * is compared with a fixed expected string, with the result of the inverse helper, or with a
 * property that must hold over many random draws. Digests and Base64 are pinned to literals. The
 * RSA demo is judged by what it prints to standard output. ID numbers are built, validated,
 * corrupted and converted between 18 and 15 digits. The random generators are sampled 2000 times
 * so that every value of a small range should appear.
 */
package org.renbetix.common.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.TreeSet;

import org.junit.Test;
import org.renbetix.common.apps.IDCardUtils;
import org.renbetix.common.encrpt.EncrptUtils;
import org.renbetix.common.fan.datagen.DateGen;
import org.renbetix.common.fan.datagen.IDGen;
import org.renbetix.common.fan.datagen.NumberGen;
import org.renbetix.common.fan.datagen.StringGen;
import org.renbetix.common.fan.datagen.name.CompanyNameGen;

public class DataGenTest {

    /** J21 */
    @Test
    public void digestsAndBase64() {
        // Both expected values are lowercase hex with two digits per byte: 16 bytes give 32
        // characters for MD5, and 20 bytes give 40 for SHA-1.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncrptUtils.toMD5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncrptUtils.toSHA1("abc"));
        // Inputs of 1, 2 and 3 bytes cover Base64 with two padding characters, with one, and with
        // none. Each encoding must also decode back through both fromBase64 and decode.
        for (String s : new String[] { "a", "ab", "abc", "hello, world" }) {
            // US_ASCII is enough for the reference encoding because all four inputs are plain
            // ASCII.
            String std = Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.US_ASCII));
            assertEquals(std, EncrptUtils.toBase64(s));
            assertEquals(s, EncrptUtils.fromBase64(std));
            assertEquals(s, EncrptUtils.decode(std));
        }
        // Non-ASCII text is pinned to fixed encodings, so these lines fail if toBase64 changes the
        // charset it encodes with.
        assertEquals("55m96ZO2", EncrptUtils.toBase64("白银"));
        assertEquals("w6k=", EncrptUtils.toBase64("é"));
        // the RSA round trip prints the text it started from
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        // The true flag makes the PrintStream flush on every println.
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            EncrptUtils.testKey(new String[0]);
        } catch (Exception e) {
            // A checked exception from testKey becomes an AssertionError, which fails the test
            // with the cause attached.
            throw new AssertionError(e);
        } finally {
            System.setOut(out);
        }
        // Only the tail of the captured text is compared, so any earlier lines testKey prints are
        // ignored. The expected text ends with "hehe" repeated 16 times, 64 characters.
        assertTrue(printed.toString().endsWith("解码结果:" + "hehe".repeat(16)));
    }

    /** J26 */
    @Test
    public void generatesAndChecksIdNumbers() {
        String id = IDGen.genID18("男", "110101", "19900307");
        assertEquals(18, id.length());
        assertTrue(id, id.startsWith("11010119900307"));
        // Index 16 is the last sequence digit, and it must be odd for the sex passed in: for
        // example, a digit 7 gives 7 % 2 = 1.
        assertEquals(1, (id.charAt(16) - '0') % 2);
        assertTrue(id, IDGen.validateID18(id));
        // Only the final character is changed: '0' becomes '1' and anything else becomes '0'.
        // Validation must then fail, which proves the check character is really computed.
        assertFalse(IDGen.validateID18(id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0')));
        String id15 = IDCardUtils.from18to15(id);
        // The 15-character form keeps six region digits, the date without its century, and the
        // three sequence digits at indexes 14 to 16. The check character is dropped.
        assertEquals("110101900307" + id.substring(14, 17), id15);
        // Converting back must restore the century and recompute the same check character.
        assertEquals(id, IDCardUtils.from15to18(id15));
        // Input of the wrong length gives null rather than an exception.
        assertNull(IDCardUtils.from15to18("12345"));
        for (int i = 0; i < 2000; i++) {
            // With every argument null, the generator chooses its own sex, region and date.
            String rnd = IDGen.genID18(null, null, null);
            assertTrue(rnd, IDGen.validateID18(rnd));
            LocalDate.parse(rnd.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE); // throws for a day the month lacks
        }
    }

    @Test
    public void convertedIdsPassTheCheckIncludingX() {
        // sawX records whether any converted number ends in X, so the test proves that X is both
        // produced and accepted by validation.
        boolean sawX = false;
        // Sequences 100 to 199 keep each input exactly 15 characters long.
        for (int seq = 100; seq < 200; seq++) {
            String id18 = IDCardUtils.from15to18("110101900307" + seq);
            sawX |= id18.endsWith("X");
            assertTrue(id18, IDGen.validateID18(id18));
        }
        assertTrue(sawX);
    }

    /** J27 */
    @Test
    public void generatesRandomTestData() {
        // every value of each range turns up, and nothing outside it
        TreeSet<String> minutes = new TreeSet<String>();
        TreeSet<Object> nums = new TreeSet<Object>(), digits = new TreeSet<Object>();
        for (int i = 0; i < 2000; i++) {
            // The window runs from 00:00:30 to 01:40:30. The assertions below require minutes
            // 00:00 through 01:39, 100 values, and never 01:40.
            minutes.add(DateGen.genDate("2020-01-01 00:00:30", "2020-01-01 01:40:30", "HH:mm"));
            // The expected set is 5 to 9, so the upper bound of between is exclusive.
            nums.add(NumberGen.between(5, 10));
            for (char c : StringGen.genString(8, StringGen.TYPE_09).toCharArray()) {
                digits.add(c);
            }
        }
        assertEquals(100, minutes.size());
        assertEquals("00:00", minutes.first());
        assertEquals("01:39", minutes.last());
        assertEquals(new TreeSet<Object>(Arrays.asList(5, 6, 7, 8, 9)), nums);
        // A TreeSet orders the characters, so its string form lists all ten digits in order only
        // when every one of them appeared.
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", digits.toString());
        assertTrue(StringGen.genString(4, StringGen.TYPE_09az).matches("[0-9a-z]{4}"));
        String zh = StringGen.genString(3, StringGen.TYPE_ZHCN);
        assertEquals(3, zh.length());
        // split("") breaks the generated string into single characters, and each must be an
        // element of cZHCN.
        assertTrue(zh, Arrays.asList(StringGen.cZHCN).containsAll(Arrays.asList(zh.split(""))));
        String name = CompanyNameGen.genCompanyName("110100", CompanyNameGen.IDX_BUSSINESSRANGE_IT, "公司");
        // \W matches any character outside [a-zA-Z_0-9], so it accepts two to four Chinese
        // characters between the region prefix and the business word.
        assertTrue(name, name.matches("北京市\\W{2,4}(软件开发|硬件集成|网络工程|设计|科技)公司"));
        for (int i = 0; i < 20; i++) {
            // With a range index of -1 and a null type, the name must not contain the text "null",
            // which concatenating a null value would produce.
            String other = CompanyNameGen.genCompanyName("330100", -1, null);
            assertFalse(other, other.contains("null"));
        }
    }
}
