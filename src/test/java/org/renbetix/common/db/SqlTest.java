/*
 * Tests the SQL builders. SqlWhere and SqlOrder accept only columns listed in a whitelist of SqlWE
 * or SqlOE entries, and throw CreateException for unknown keys, disallowed directions or dirty
 * values. The other builders render group, select and placeholder lists, and SqlParser splits a
 * query into its select and from parts.
 */
package org.renbetix.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.renbetix.common.db.member.SqlGroup;
import org.renbetix.common.db.member.SqlOE;
import org.renbetix.common.db.member.SqlOrder;
import org.renbetix.common.db.member.SqlSelect;
import org.renbetix.common.db.member.SqlWE;
import org.renbetix.common.db.member.SqlWE.Compare;
import org.renbetix.common.db.member.SqlWE.Relate;
import org.renbetix.common.db.member.SqlWE.Type;
import org.renbetix.common.db.member.SqlWhere;
import org.renbetix.common.exception.CreateException;
import org.renbetix.common.lang.DateUtils;

public class SqlTest {
    /**
     * name is matched with LIKE as a string, and age is compared with >= as a number, so a
     * non-numeric age like "ten" is rejected.
     */
    private static final SqlWE[] WHERES = { new SqlWE("name", Compare.like, Relate.AND, Type.STR),
            new SqlWE("age", Compare.moreOrEqual, Relate.AND, Type.NUM) };
    /**
     * age may sort either way, but id may sort only descending, so id asc is rejected.
     */
    private static final SqlOE[] ORDERS = { new SqlOE("age", SqlOE.Option.both), new SqlOE("id", SqlOE.Option.desc) };

    /**
     * LinkedHashMap keeps insertion order, which decides clause order in the generated SQL.
     */
    private static Map<String, Object> where(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** J16 */
    @Test
    public void buildsSqlFragmentsFromAllowedColumns() throws Exception {
        String sql = SqlWhere.create(WHERES, where("name", "wang", "age", "18")).getSql();
        // LIKE wraps the value in % on both sides.
        assertTrue(sql, sql.contains("name LIKE '%wang%'") && sql.contains("age >= 18"));
        // The extra "," splits the value, so a,b becomes two LIKE terms joined by OR inside
        // parentheses.
        SqlWE[] split = { new SqlWE("name", Compare.like, Relate.AND, Type.STR, ","), WHERES[1] };
        assertEquals("age >= 18 AND (name LIKE '%a%' OR name LIKE '%b%')",
                SqlWhere.create(split, where("age", "18", "name", "a,b")).getSql().trim().replaceAll(" +", " "));
        // A key listing several columns, separated by commas, searches each one for the value with
        // OR. getSql("t") prefixes every column with t.
        assertEquals("t.age >= 18 AND ( t.name LIKE '%7%' OR t.age LIKE '%7%' )",
                SqlWhere.create(WHERES, where("age", "18", "name,age", "7")).getSql("t").trim().replaceAll(" +", " "));
        // A date value is rendered as a quoted timestamp at midnight.
        assertEquals("d >= '2021-06-03 00:00:00'", new SqlWE("d", Compare.moreOrEqual, Relate.AND, DateUtils.toDate("2021-06-03")).getSql());
        SqlWhere w = new SqlWhere();
        w.add("x = 1");
        // Raw strings are kept as given, so this one supplies its own OR. The SqlWE added next
        // joins with its AND.
        w.add("OR y = 2");
        w.add(new SqlWE("z", Compare.equal, Relate.AND, 3));
        assertEquals("x = 1 OR y = 2 AND z = 3", w.getSql().trim().replaceAll(" +", " "));
        assertTrue(w.contains("z"));
        // A prefix set after the entries were added still applies to them.
        w.setPretab("t");
        assertEquals("t.z = 3", w.getSqlWE("z").getSql());
        w.remove("z");
        assertFalse(w.contains("z"));
        Map<String, String> orders = new LinkedHashMap<String, String>();
        orders.put("age", "asc");
        orders.put("id", "desc");
        // Directions come out upper-case, each followed by a space, with the terms joined by a
        // comma.
        assertEquals("age ASC ,id DESC ", SqlOrder.create(ORDERS, orders).getSql());
        assertEquals("t.a,t.b", new SqlGroup(new String[] { "a", "b" }).getSql("t").replace(" ", ""));
        assertTrue(new SqlSelect(new String[] { "a", "b" }).getSql().replace(" ", "").contains("a,b"));
        // getInQM(3) gives three comma-separated placeholders. getIn quotes each value and doubles
        // any embedded single quote.
        assertEquals("?,?,?", SQLUtils.getInQM(3));
        assertEquals("'a','O''B'", SQLUtils.getIn(new String[] { "a", "O'B" }));
    }

    @Test
    public void rejectsUnknownColumnsWrongDirectionsAndDirtyValues() {
        Map<String, String> asc = new LinkedHashMap<String, String>();
        asc.put("id", "asc");
        Map<String, String> unknown = new LinkedHashMap<String, String>();
        unknown.put("x", "asc");
        // The cases are unknown column x, a value with a quote and a semicolon, a non-numeric age,
        // id asc against a descending-only rule, and unknown column x in an order map.
        Object[] cases = { where("x", "1"), where("name", "a';drop"), where("age", "ten"), asc, unknown };
        for (Object c : cases) {
            try {
                // Identity checks separate the two order maps from the where maps.
                if (c == asc || c == unknown) {
                    SqlOrder.create(ORDERS, (Map<String, String>) c);
                } else {
                    SqlWhere.create(WHERES, (Map<String, Object>) c);
                }
                fail(c.toString());
            } catch (CreateException e) {
                // expected
            }
        }
        // isDirty flags an always-true clause and lets a plain word through.
        assertTrue(SQLUtils.isDirty("1 or 1=1"));
        assertFalse(SQLUtils.isDirty("wang"));
    }

    /** J16b */
    @Test
    public void splitsSelectAndFrom() {
        // Spaces around the commas are dropped from the extracted parts.
        Map m = SqlParser.parse("select a , b from t1 , t2 where a=1", null);
        assertEquals("a,b", m.get("sql_select"));
        assertEquals("t1,t2", m.get("sql_from"));
    }
}
