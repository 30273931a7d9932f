package org.renbetix.common.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncrptUtils.toMD5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncrptUtils.toSHA1("abc"));
        for (String s : new String[] { "a", "ab", "abc", "hello, world" }) {
            String std = Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.US_ASCII));
            assertEquals(std, EncrptUtils.toBase64(s));
            assertEquals(s, EncrptUtils.fromBase64(std));
            assertEquals(s, EncrptUtils.decode(std));
        }
    }

    /** J26 */
    @Test
    public void generatesAndChecksIdNumbers() {
        String id = IDGen.genID18("男", "110101", "19900307");
        assertEquals(18, id.length());
        assertTrue(id, id.startsWith("11010119900307"));
        assertEquals(1, (id.charAt(16) - '0') % 2);
        assertTrue(id, IDGen.validateID18(id));
        assertFalse(IDGen.validateID18(id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0')));
        String id15 = IDCardUtils.from18to15(id);
        assertEquals("110101900307" + id.substring(14, 17), id15);
        assertEquals(id, IDCardUtils.from15to18(id15));
        assertNull(IDCardUtils.from15to18("12345"));
    }

    @Test
    public void convertedIdsPassTheCheckIncludingX() {
        boolean sawX = false;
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
        String d = DateGen.genDate("2020-01-01", "2020-12-31", "yyyy-MM-dd");
        assertTrue(d, d.compareTo("2020-01-01") >= 0 && d.compareTo("2020-12-31") < 0);
        int n = NumberGen.between(5, 10);
        assertTrue(n >= 5 && n < 10);
        assertTrue(StringGen.genString(8, StringGen.TYPE_09).matches("\\d{8}"));
        assertTrue(StringGen.genString(4, StringGen.TYPE_09az).matches("[0-9a-z]{4}"));
        assertEquals(3, StringGen.genString(3, StringGen.TYPE_ZHCN).length());
        String name = CompanyNameGen.genCompanyName("110100", CompanyNameGen.IDX_BUSSINESSRANGE_IT, "公司");
        assertTrue(name, name.startsWith("北京市") && name.endsWith("公司"));
        for (int i = 0; i < 20; i++) {
            String other = CompanyNameGen.genCompanyName("330100", -1, null);
            assertFalse(other, other.contains("null"));
        }
    }
}
