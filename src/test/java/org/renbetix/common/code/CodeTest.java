/*
 * Tests the code-generation and describer library. ClassModel renders Java source, which
 * CharSequenceCompiler compiles in memory so reflection can call the generated accessors and
 * method. JsModel renders JavaScript, which is compared character for character. ExpressionCall
 * compiles and runs a method body with named or positional arguments, optionally cached.
 * DescriberUtils reads @MethodDesc on Api to trim, check and describe call parameters, throwing
 * ValidateFaildException when a rule fails.
 */
package org.renbetix.common.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.renbetix.common.code.compile.CharSequenceCompiler;
import org.renbetix.common.code.compile.ExpressionCall;
import org.renbetix.common.code.describer.DescriberUtils;
import org.renbetix.common.code.describer.MethodDesc;
import org.renbetix.common.code.describer.ParamDesc;
import org.renbetix.common.code.describer.ReturnDesc;
import org.renbetix.common.code.describer.SubDesc;
import org.renbetix.common.code.model.Constance;
import org.renbetix.common.code.model.java.AnnotationModel;
import org.renbetix.common.code.model.java.ClassModel;
import org.renbetix.common.code.model.java.MethodModel;
import org.renbetix.common.code.model.java.VariableModel;
import org.renbetix.common.code.model.javascript.BlockModel;
import org.renbetix.common.code.model.javascript.FunctionModel;
import org.renbetix.common.code.model.javascript.JsModel;
import org.renbetix.common.code.model.javascript.ParamModel;
import org.renbetix.common.exception.ValidateFaildException;

public class CodeTest {

    /** J17: the generated class compiles, and its generated accessors work. */
    @Test
    public void generatesCompilableJavaSource() throws Exception {
        ClassModel cm = new ClassModel("Person", "gen.model");
        cm.addImport("java.util.Date");
        cm.addAnnnotation(new AnnotationModel("SuppressWarnings", "\"unused\""));
        // GENERATE_ALL gives name both a getter and a setter, both used by reflection below.
        // GENERATE_GET on born gives only a getter, hence no setBorn.
        VariableModel name = new VariableModel("name", "String", Constance.AccsessType.PRIVATE, VariableModel.GENERATE_ALL);
        name.addAnnnotation(new AnnotationModel("Deprecated"));
        cm.addVariable(name);
        cm.addVariable(new VariableModel("born", "Date", Constance.AccsessType.PRIVATE, VariableModel.GENERATE_GET));
        MethodModel hello = new MethodModel("hello", "String", Constance.AccsessType.PUBLIC);
        hello.addParam(new org.renbetix.common.code.model.java.ParamModel("who", "String", "对象"));
        // The body is inserted as given, tabs included, and may refer to the class's fields.
        hello.setMethodBody("\t\treturn \"hi \" + who + \" from \" + name;");
        cm.addMethod(hello);
        String src = cm.generateClassString();
        assertTrue(src, src.startsWith("package gen.model;") && src.contains("@SuppressWarnings(\"unused\")")
                && src.contains("\t@Deprecated\n\tprivate String name;"));
        assertFalse(src, src.contains("setBorn"));
        // The test's class loader lets the generated class resolve the types it imports. UTF-8 is
        // passed because the model carries non-ASCII text, such as the parameter note.
        Class c = new CharSequenceCompiler<Object>(getClass().getClassLoader(), Arrays.asList("-encoding", "UTF-8"))
                .compile("gen.model.Person", src, null);
        Object p = c.getDeclaredConstructor().newInstance();
        c.getMethod("setName", String.class).invoke(p, "li");
        assertEquals("li", c.getMethod("getName").invoke(p));
        assertEquals("hi x from li", c.getMethod("hello", String.class).invoke(p, "x"));
    }

    @Test
    public void expressionThatDoesNotCompileIsReported() throws Exception {
        try {
            // A body naming an unknown variable fails to compile, and the failure is reported as
            // IllegalArgumentException naming the variable.
            ExpressionCall.call("return undefinedName;", null, null, new Object[0], false);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("undefinedName"));
        }
    }

    /** J18 */
    @Test
    public void generatesJavaScript() {
        JsModel js = new JsModel();
        js.setJsComment("demo");
        js.addVariable(new org.renbetix.common.code.model.javascript.VariableModel("count", "0", "计数"));
        FunctionModel f = new FunctionModel("add", "加");
        f.addParam(new ParamModel("n", "增量"));
        // A parameter with an empty name is left out: the expected output lists only n, both in
        // the doc block and in the signature.
        f.addParam(new ParamModel(""));
        f.addNewVariableLine("t", "2*n", null);
        f.addBlockLine("count+=t;");
        js.addFunction(f);
        js.addBlock(new BlockModel("add(2);"));
        String out = js.generateJsString();
        // The expected layout is the comment block, each variable with its note after //, a doc
        // block per function with @param lines, each body line on its own line, and then the
        // top-level blocks.
        assertEquals("/*\n * demo\n */\n\nvar count=0;//计数\n\n\n/**\n * 加\n * @param n 增量\n */\nfunction add(n){\n\nvar t=2*n;\ncount+=t;\n\n}\n\n\nadd(2);\n", out);
    }

    /** J19 */
    @Test
    public void compilesAndRunsAnExpression() throws Exception {
        // Names a and b bind in order to 40 and 2. They arrive as Object, so the body casts them
        // before adding.
        assertEquals(42, ExpressionCall.call("return (Integer) a + (Integer) b;", null, new String[] { "a", "b" }, new Object[] { 40, 2 }, false));
        // one cached text, called with no argument and then with one
        assertEquals("n", ExpressionCall.call("return \"n\";", null, null, new Object[0], true));
        assertEquals("n", ExpressionCall.call("return \"n\";", null, null, new Object[] { 1 }, true));
        // Imports are passed separately. With no names given, the first argument is reached as
        // $arg0.
        assertEquals("[x]", ExpressionCall.call("return new ArrayList(Arrays.asList($arg0)).toString();",
                new String[] { "java.util.ArrayList", "java.util.Arrays" }, null, new Object[] { "x" }, true));
    }

    public static class Api {
        /**
         * The user map is required; name is required and capped at 3 characters; mobile must be 1
         * followed by ten digits.
         */
        @MethodDesc(comment = "保存用户", params = @ParamDesc(name = "user", comment = "用户", unnull = true, subs = {
                @SubDesc(key = "name", comment = "名称", unnull = true, length = 3),
                @SubDesc(key = "mobile", comment = "手机", validate = "1\\d{10}") }), returns = @ReturnDesc(name = "id", comment = "编号"))
        public int save(Map user) {
            return 1;
        }

        @MethodDesc(comment = "查找", params = @ParamDesc(name = "code", comment = "代码", length = 3))
        public void find(String code) {
        }
    }

    /**
     * save() gives the annotated method that DescriberUtils reads.
     */
    private static Method save() throws Exception {
        return Api.class.getMethod("save", Map.class);
    }

    /**
     * Builds the one-element parameter list filterParams expects, holding a map made from
     * alternating keys and values.
     */
    private static List args(Object... kv) {
        Map m = new HashMap();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return new ArrayList(Arrays.asList(m));
    }

    /** J20 */
    @Test
    public void validatesAndDescribesAnnotatedParameters() throws Exception {
        // The name is too long, and extra is a key the annotation doesn't describe.
        List params = args("name", "张三丰大侠", "mobile", "13800000000", "extra", 1);
        DescriberUtils.filterParams(save(), params);
        // filterParams edits the list in place: name is cut to 3 characters and extra is dropped,
        // since only described keys remain. The TreeMap sorts keys so the string is stable.
        assertEquals("{mobile=13800000000, name=张三丰}", new java.util.TreeMap((Map) params.get(0)).toString());
        List code = new ArrayList(Arrays.asList("abcdef"));
        DescriberUtils.filterParams(Api.class.getMethod("find", String.class), code);
        // A plain string parameter is cut to its length limit as well, so abcdef becomes abc.
        assertEquals(Arrays.asList("abc"), code);
        Map desc = DescriberUtils.toMap(save());
        assertEquals("保存用户", desc.get("comment"));
        Map p = (Map) ((List) desc.get("params")).get(0);
        assertEquals("用户", p.get("comment"));
        // toMap nests each sub-description under subs in the parameter entry.
        assertEquals(2, ((List) p.get("subs")).size());
        assertEquals("编号", ((Map) desc.get("return")).get("comment"));
    }

    @Test
    public void rejectsMissingAndMalformedValues() throws Exception {
        // The three failures are a missing required name, a mobile too short for the pattern, and
        // a null user map.
        List[] bad = { args("mobile", "13800000000"), args("name", "a", "mobile", "12"), new ArrayList(Arrays.asList((Object) null)) };
        for (List b : bad) {
            try {
                DescriberUtils.filterParams(save(), b);
                fail(b.toString());
            } catch (ValidateFaildException e) {
                // expected
            }
        }
    }
}
