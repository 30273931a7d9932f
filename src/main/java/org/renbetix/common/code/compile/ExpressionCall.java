/*
 * Runs a snippet of Java source as the body of a generated public method named handle, which takes
 * one Object parameter per argument, returns Object and declares Exception. Each call without a
 * cache hit builds a class model, compiles it into a fresh uniquely named class, then instantiates
 * it and invokes handle reflectively. The counter, random generator, compiler and cache are static
 * and shared by all calls.
 */
package org.renbetix.common.code.compile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.renbetix.common.code.model.Constance;
import org.renbetix.common.code.model.java.ClassModel;
import org.renbetix.common.code.model.java.MethodModel;
import org.renbetix.common.code.model.java.ParamModel;

/**
 * 动态编译执行表达式
 */
public class ExpressionCall {

	private static final String PACKAGE_NAME = "javaxtools.compiler.test.runtime";
	private static final String TARGET_VERSION = "1.6";
	private static int classNameSuffix = 0;

	private static final Random random = new Random();

	private static final CharSequenceCompiler<Object> compiler = new CharSequenceCompiler<Object>(
			ExpressionCall.class.getClassLoader(),
			Arrays.asList(new String[] { "-encoding", Utils.ENCODING }));

	/**
	 * Keyed by argument count and source text, so on a cache hit the imports and argument names of the later
	 * call have no effect.
	 */
	private static Map<String, Class> cached = new HashMap<String, Class>();

	/**
	 * 使用默认编译器执行
	 */
	public static Object call(String javaSourceCode, String[] imports,
			String[] argNames, Object[] argValues, boolean cache)
			throws Exception {
		return call(compiler, javaSourceCode, imports, argNames, argValues,
				cache);
	}

	/**
	 * 执行
	 * 
	 * @param tmpCompiler
	 * @param javaSourceCode
	 * @param imports
	 * @param argNames
	 * @param argValues
	 * @param cache
	 *            是否使用cache
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object call(CharSequenceCompiler tmpCompiler,
			String javaSourceCode, String[] imports, String[] argNames,
			Object[] argValues, boolean cache) throws Exception {

		Class cls = null;
		// For one argument and the source "return $arg0;" the key is "1:return $arg0;".
		String cacheKey = argValues.length + ":" + javaSourceCode;
		if (cache) {
			cls = cached.get(cacheKey);
		}
		if (cls == null) {
			String packName = PACKAGE_NAME + digits();
			// The counter plus a random hex suffix keep class names distinct, e.g. "C_0_" followed
			// by hex digits, then "C_1_..." on the next compile.
			String className = "C_" + (classNameSuffix++) + digits();
			String qualifiedName = packName + '.' + className;
			ClassModel classModel = new ClassModel(className, packName);
			MethodModel methodModel = new MethodModel("handle", "Object",
					Constance.AccsessType.PUBLIC);
			methodModel.setMethodBody(javaSourceCode);
			methodModel.setMethodException("Exception");
			for (int i = 0; i < argValues.length; i++) {
				// When argNames is given it needs at least argValues.length entries; otherwise
				// parameters are named $arg0, $arg1 and so on.
				String name = argNames != null ? argNames[i] : ("$arg" + i);
				methodModel.addParam(new ParamModel(name, "Object"));
			}
			classModel.addMethod(methodModel);
			if (imports != null) {
				for (String impt : imports) {
					classModel.addImport(impt);
				}
			}

			cls = tmpCompiler.compile(qualifiedName,
					classModel.generateClassString(), null);
			// Only the compiled class is cached; a new instance is still created on every call.
			if (cache) {
				cached.put(cacheKey, cls);
			}
		}
		Object runnable = cls.newInstance();
		// Arguments are passed in argValues order to the generated handle(Object...) method.
		Class[] argTypes = new Class[argValues.length];
		Arrays.fill(argTypes, Object.class);
		return cls.getMethod("handle", argTypes).invoke(runnable, argValues);
	}

	private static String digits() {
		// Long.toHexString prints the bits as unsigned, so a negative value gives 16 hex digits
		// and a smaller positive one fewer.
		return "_" + Long.toHexString(random.nextLong());
	}

	public static class Tester {
		public static void main(String[] args) throws Exception {
			// Runs the same source ten times with caching on, so only the first pass compiles, and
			// the printed cost, in microseconds, covers all ten calls.
			long startTime = System.nanoTime();
			for (int i = 0; i < 10; i++) {
				System.out.println(
						call("return \"我是第\"+$arg0+\"个\"+System.currentTimeMillis();",
								null, null, new Object[] { i }, true));
			}
			long endTime = System.nanoTime();
			System.out.printf("COST:" + ((endTime - startTime) / 1000.0));
		}
	}
}
