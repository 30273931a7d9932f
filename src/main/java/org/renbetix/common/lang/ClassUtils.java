package org.renbetix.common.lang;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.renbetix.common.code.describer.CNull;
import org.renbetix.common.exception.AmbiguousException;
import org.renbetix.common.exception.HandleException;
import org.renbetix.common.exception.InvokeException;
import org.renbetix.common.exception.NoFoundException;
import org.renbetix.common.exception.UnSupportException;
import org.renbetix.common.file.FileUtils;
import org.renbetix.common.js.JSONArray;
import org.renbetix.common.js.JSONObject;
import org.renbetix.common.lang.handler.FindResourceHandler;
import org.renbetix.common.regex.RegexUtils;

/**
 * Static reflection and classpath helpers. Field and method lookups walk the superclass chain but
 * stop before Object, so members declared on Object are never returned.
 */
public class ClassUtils {

	public static ClassLoader cl;
	

	/**
	 * Switches all four lookup caches below on or off; when false every lookup rescans the class
	 * hierarchy.
	 */
	public static boolean cache = true;//是否为查询方法开启缓存

	/**
	 * Each cache maps a Class to results for it; the getFields0 and getMethods0 caches hold a
	 * second map keyed by the stringified query arguments.
	 */
	private static Map caches_getFields0 = new HashMap();//缓存指定类的字段;
	private static Map caches_getExtendFields = Collections.synchronizedMap(new HashMap());
	private static Map caches_getMethods0 = new HashMap();//方法缓存;
	private static Map caches_getExtendMethods = Collections.synchronizedMap(new HashMap());

	// 用于别名类型转换;
	public static Map nicktypes = MapUtils.toMap(new Object[][] { { "string", String.class }, { "int", int.class },
			{ "long", long.class }, { "boolean", boolean.class }, { "double", double.class }, { "float", float.class }, { "char", char.class }, { "byte", byte.class },
			{ "date", Date.class }, { "map", Map.class }, { "list", List.class }, { "object", Object.class }, { "jsonobject", JSONObject.class }, { "jsonarray", JSONArray.class } });
	/**
	 * Searched by getEncapClass through each wrapper's static TYPE field; Void is not listed, so
	 * void.class gets no wrapper here.
	 */
	private static Class[] encapClasses = { Integer.class, Long.class, Double.class, Float.class, Boolean.class, Byte.class, Character.class, Short.class };

	/**
	 * 使用当前调用线程的线程加载器加载一个类;
	 * @param className 指定类的全限定名;
	 * @return 加载的类;
	 * @throws ClassNotFoundException
	 */
	public static Class forName(String className) throws ClassNotFoundException {
		// Resolves through the calling thread's context class loader rather than the loader of
		// ClassUtils, so the result depends on which thread calls.
		return Thread.currentThread().getContextClassLoader().loadClass(className);
	}

	/**
	 * 获取某个级别上的内部类;
	 * @param clazz 绑定的类;
	 * @param name 内部类的名字(不区分大小写);
	 * @return 该类对应名字的内部类,不存在则返回 null;
	 */
	public static Class getInnerClass(Class clazz, String name) {
		// Only directly declared member classes are searched; the match ignores case on the simple
		// name and the first hit in getDeclaredClasses order wins.
		Class[] cs = clazz.getDeclaredClasses();
		Class c = null;
		for (int i = 0, len = cs.length; i < len; i++) {
			c = cs[i];
			if (c.getSimpleName().equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * 获取某个级别上多个内部类;
	 * @param clazz 绑定的类;
	 * @param regex 内部类名称的正则表达式(空表示所有);
	 * @return 该类对应名字内部类集合, 内部类的名称不带外部类名称;
	 */
	public static List getInnerClasses(Class clazz, String regex) {
		Class[] cs = clazz.getDeclaredClasses();
		Class c = null;
		List list = new LinkedList();
		for (int i = 0, len = cs.length; i < len; i++) {
			c = cs[i];
			// The wildcard pattern is turned into a regex: "." is escaped and "*" becomes ".*",
			// e.g. "*Handler" becomes ".*Handler".
			if (RegexUtils.matches(c.getSimpleName(), regex == null ? null : regex.replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*"), true)) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * 获取该类中某一特定字段,存在多个同名则无法确定,仅取第一个;
	 * @param clazz 需要获得字段的类;
	 * @param fieldName 指定字段名;
	 * @return 该类对应名称的字段,不存在则返回 null;
	 */
	public static Field getField(Class clazz, String fieldName) {
		// The name is used as a getFields0 pattern, so "*" in it acts as a wildcard; the first
		// result is the field declared nearest to clazz.
		Field[] fs = getFields0(clazz, new String[] { fieldName }, null, null);
		return (fs == null || fs.length == 0) ? null : fs[0];
	}

	/**
	 * 获取clazz及父类中的所有字段集合;
	 * @param clazz 需要获得字段的类;
	 * @return 该类中的字段;
	 */
	public static Field[] getFields(Class clazz) {
		return getFields0(clazz, null, null, null);
	}

	/**
	 * 获取clazz及父类中对应字段名称的字段集合;
	 * @param clazz 需要获得字段的类;
	 * @param fieldNamePattern 字段名称的正则表达式,区分大小写,使用全名称匹配;
	 * (为null默认选择所有);
	 * @return 该类中符合条件的字段;
	 */
	public static Field[] getFields(Class clazz, String fieldNamePattern) {
		return getFields0(clazz, new String[] { fieldNamePattern }, null, null);
	}

	public static Field[] getFields(Class clazz, String fieldNamePattern, Class fieldType, int[] modifiers) {
		return getFields0(clazz, new String[] { fieldNamePattern }, fieldType, modifiers);
	}

	/**
	 * Creates the per-class inner map on first use, then stores value under key.
	 */
	private static synchronized void cache_update(Map caches, Class clazz, Object key, Object value) {
		if (!caches.containsKey(clazz)) {
			caches.put(clazz, new HashMap());
		}
		Map caches0 = (Map) caches.get(clazz);
		caches0.put(key, value);
	}

	/**
	 * Returns CNull.class, not null, when the key is absent, so a stored null can be told apart
	 * from a miss; creates the empty per-class map as a side effect.
	 */
	private static synchronized Object cache_return(Map caches, Class clazz, Object key) {
		if (!caches.containsKey(clazz)) {
			caches.put(clazz, new HashMap());
		}
		Map caches0 = (Map) caches.get(clazz);
		return caches0.containsKey(key) ? caches0.get(key) : CNull.class;
	}

	/**
	 * 获取clazz及父类中符合条件的字段;
	 * <p>
	 * 不指定任何条件,返回所有覆盖实体级的字段(使用字段名做唯一校验,不受scope影响)
	 * </p>
	 * @param clazz 需要获得字段的类;
	 * @param regexAry 字段名称的正则表达式,区分大小写;(为null默认选择所有);
	 * @param fieldType 字段类型
	 * @param modifiers 字段修饰符
	 * @return 该类中符合条件的字段;
	 */
	public static Field[] getFields0(Class clazz, String[] regexAry, Class fieldType, int[] modifiers) {
		String key = null;
		if (cache) {
			// The key is the string form of all query arguments, so two calls share an entry only
			// if their arguments print the same.
			key = StringUtils.toString(new Object[] { clazz, regexAry, fieldType, modifiers });
			Object obj = cache_return(caches_getFields0, clazz, key);
			if (obj != CNull.class) return (Field[]) obj;
		}
		Set set = new LinkedHashSet();
		Set mark = new LinkedHashSet();
		// getExtendFields already includes superclass fields and this loop visits each superclass
		// again; mark keeps only the first field per name, the one declared nearest to the
		// starting class.
		do {
			Field[] fs = getExtendFields(clazz);
			for (Field f : fs) {
				if (mark.contains(f.getName())) {
					continue;
				}
				if (regexAry != null && regexAry.length > 0) {//常规匹配
					boolean match = false;
					for (String pattern : regexAry) {
						// Each pattern must match the whole name, case-sensitively. A null pattern
						// matches everything; "$" and "." are escaped and "*" becomes ".*", e.g.
						// "this$*" becomes "this\$.*".
						if (f.getName().matches(pattern == null ? ".*" : pattern.replaceAll("\\$", "\\\\\\$").replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*"))) {
							match = true;
							break;
						}
					}
					if (!match) {
						continue;//当前字段不符合条件;
					}
				}
				// Accepts a field whose type equals fieldType, is its primitive or wrapper
				// counterpart, or is a supertype of it; a field typed Object matches any non-array
				// fieldType.
				if (fieldType != null && !isEqualImpl(fieldType, f.getType())) {
					continue;//字段类型不符合条件;
				}
				if (modifiers != null && !hasModifiers(f.getModifiers(), modifiers)) {
					continue;//字段修饰符不符合条件;
				}
				set.add(f);
				mark.add(f.getName());
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null && !clazz.equals(Object.class));
		Field[] ary = (Field[]) ArrayUtils.toArray(set, Field.class);
		if (cache) cache_update(caches_getFields0, clazz, null, ary);
		return ary;
	}

	/**
	 * 获取clazz及父类中符合条件的字段,使用字段名称唯一校验;
	 * @param clazz 需要获得字段的类;
	 * @return 该类中符合条件的字段;
	 */
	public static Field[] getExtendFields(Class clazz) {
		// Results are cached under the class passed in, so each subclass keeps its own array even
		// where superclasses overlap.
		if (cache && caches_getExtendFields.containsKey(clazz)) return (Field[]) caches_getExtendFields.get(clazz);
		Class clazz0 = clazz;// 缓存键使用传入的类;
		Set set = new LinkedHashSet();
		// Fields are deduplicated by name, so a field hides any same-named field further up the
		// chain; the inner scan makes this quadratic in the field count.
		while (clazz != null && !(clazz == Object.class)) {
			Field[] fs = clazz.getDeclaredFields();
			for (Field f : fs) {
				boolean isnotexist = true;
				for (Iterator iterator = set.iterator(); iterator.hasNext();) {
					Field element = (Field) iterator.next();
					if (f.getName().equals(element.getName())) {
						isnotexist = false;
						break;
					}
				}
				if (isnotexist) set.add(f);
			}
			clazz = clazz.getSuperclass();
		}
		Field[] ary = (Field[]) ArrayUtils.toArray(set, Field.class);
		if (cache) caches_getExtendFields.put(clazz0, ary);
		return ary;
	}

	/**
	 * 避开安全管理器的字段获取方法;
	 * @param clazz 对其取字段的类;
	 * @return 字段集合;
	 */
	public static Field[] getFieldsForce(Class clazz) {
		try {
			// Calls the non-public getDeclaredFields0 of Class directly; any reflective failure,
			// such as NoSuchMethodException, is rethrown as a RuntimeException.
			Method getDeclaredFields0_Method = Class.class.getDeclaredMethod("getDeclaredFields0", boolean.class);
			getDeclaredFields0_Method.setAccessible(true);
			return (Field[]) getDeclaredFields0_Method.invoke(clazz, false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 避开安全管理器的字段获取方法;
	 * @param clazz 对其取字段的类;
	 * @return 字段;
	 */
	public static Field getFieldForce(Class clazz, String fieldName) {
		return getFieldForce(clazz, fieldName, true);
	}

	/**
	 * 避开安全管理器的字段获取方法;
	 * @param clazz 对其取字段的类;
	 * @param setAccessible 是否解除权限设定;
	 * @return 字段;
	 */
	public static Field getFieldForce(Class clazz, String fieldName, boolean setAccessible) {
		Field[] fs = getFieldsForce(clazz);
		for (Field field : fs) {
			// Returns the first field with an exact, case-sensitive name match, made accessible
			// when setAccessible is true; null when none matches.
			if (!field.getName().equals(fieldName)) continue;
			else if (setAccessible) field.setAccessible(true);
			return field;
		}
		return null;
	}

	/**
	 * 为对象的字段直接赋值;
	 * @param obj 为某个实例赋值或static字段;
	 * @param fieldName 对象字段名称;
	 * @param fieldValue 赋值的值;
	 * @throws NoFoundException
	 * @throws InvokeException
	 * @throws UnSupportException
	 */
	public static void setField(Object obj, String fieldName, Object fieldValue) throws NoFoundException, InvokeException, UnSupportException {
		// Looks up through superclasses with the name treated as a wildcard pattern;
		// NoFoundException when nothing matches.
		Field field = getField(obj.getClass(), fieldName);
		if (field == null) throw new NoFoundException("未找到成员" + obj.getClass().getName() + "#" + fieldName);
		setField(obj, field, fieldValue);
	}

	/**
	 * 为对象的字段直接赋值;
	 * @param obj 某个实例,静态字段可以为null;
	 * @param field 对象字段;
	 * @param fieldValue 赋值的值;
	 * @throws UnSupportException 如果是非static字段并且obj==null;
	 * @throws InvokeException 赋值失败时;
	 */
	public static void setField(Object obj, Field field, Object fieldValue) throws UnSupportException, InvokeException {
		// Access is unlocked before the static check, so the Field stays accessible even when the
		// call then throws.
		if(!field.isAccessible()){
			field.setAccessible(true);//解锁访问;
		}
		if (obj == null && !Modifier.isStatic(field.getModifiers())) {
			throw new UnSupportException("非静态成员" + field.getDeclaringClass().getName() + "#" + field.getName() + "不能静态方式设置");// 非static字段,实例不能为null;
		}
		try {
			field.set(obj, ObjectUtils.toObject(fieldValue, field.getType()));// 静态字段可以不传实例obj(赋值时转换为字段类型);
		} catch (Exception e) {
			// Any failure, including a failed conversion or a type mismatch, becomes an
			// InvokeException carrying only the original message.
			throw new InvokeException(e.getMessage());
		}
	}

	/**
	 * 为类型的静态成员直接赋值;
	 * @param clazz 需要赋值的类;
	 * @param fieldName 被赋值的成员属性名;
	 * @param fieldValue 被赋值的值;
	 * @throws UnSupportException
	 * @throws InvokeException
	 * @throws NoFoundException 
	 */
	public static void setStaticField(Class clazz, String fieldName, Object fieldValue) throws UnSupportException, InvokeException, NoFoundException {
		Field field = getField(clazz, fieldName);
		if (field == null) throw new NoFoundException("未找到成员" + clazz.getName() + "#" + fieldName);
		// The null instance means an instance field makes setField throw UnSupportException.
		setField(null, field, fieldValue);
	}

	/**
	 * 为实例对象一次性设置多个属性值;
	 * @param obj 某个字段当前的实例;如果存在非静态字段,不能为null;
	 * @param properties 某类中字段名称对应多个字段值Map集合;
	 * @throws UnSupportException 
	 * @throws InvokeException 
	 */
	public static void setFields(Object obj, Map properties) throws UnSupportException, InvokeException {
		setFields(obj, obj.getClass(), properties);
	}

	/**
	 * 为对象的静态字段设置多个属性值;
	 * @param clazz 某类Class类实例;
	 * @param properties 某类中字段名称对应多个字段值Map集合;
	 * @throws InvokeException 
	 * @throws UnSupportException 
	 */
	public static void setStaticFields(Class clazz, Map properties) throws InvokeException, UnSupportException {
		setFields(null, clazz, properties);
	}

	/**
	 * 为对象的字段设置多个属性值;
	 * @param obj 某个字段当前的实例;如果存在非静态字段,不能为null;
	 * @param clazz 需要赋值的类的class类实例;
	 * @param properties 某类中字段名称对应多个字段值Map集合;
	 * @throws UnSupportException 
	 * @throws InvokeException 
	 */
	public static void setFields(Object obj, Class clazz, Map properties) throws UnSupportException, InvokeException {
		// Inherited fields are included. Map keys must be Strings; each key sets at most one
		// field, and a key that names no field is ignored.
		Field[] fs = getExtendFields(clazz);
		for (Iterator iterator = properties.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			Object fieldValue = properties.get(key);
			for (int j = 0; j < fs.length; j++) {
				if (fs[j].getName().equals(key)) {
					setField(obj, fs[j], fieldValue);
				}
			}
		}
	}

	/**
	 * 获取实例字段值;
	 * @param obj 对字段所在的实例;静态字段实例可以为null;
	 * @param field 被获取字段;
	 * @return 字段值;
	 * @throws InvokeException
	 * @throws NoFoundException
	 */
	public static Object getFieldValue(Object obj, Field field) throws InvokeException, NoFoundException {
		if(!field.isAccessible()){
			field.setAccessible(true);
		}
		try {
			// obj may be null only for a static field; for an instance field get throws, which
			// surfaces as InvokeException.
			return field.get(obj);
		} catch (Exception e) {
			throw new InvokeException(e.getMessage());
		}
	}

	/**
	 * 获取实例字段值;
	 * @param obj 对字段所在的实例;
	 * @param fieldName 被获取字段名称;
	 * @return 字段值;
	 * @throws InvokeException
	 * @throws NoFoundException 找不到该字段异常
	 */
	public static Object getFieldValue(Object obj, String fieldName) throws InvokeException, NoFoundException {
		Field field = getField(obj.getClass(), fieldName);
		if (field == null) throw new NoFoundException(obj.getClass().getName() + " 未找到成员" + fieldName);
		return getFieldValue(obj, field);
	}

	/**
	 * 获取静态字段值;
	 * @param clazz 类;
	 * @param fieldName javabean字段名称(解除访问权限);
	 * @return
	 * @throws InvokeException
	 * @throws NoFoundException 
	 */
	public static Object getStaticFieldValue(Class clazz, String fieldName) throws InvokeException, NoFoundException {
		Field field = getField(clazz, fieldName);
		if (field == null) throw new NoFoundException(clazz.getName() + " 未找到成员" + fieldName);
		if(!field.isAccessible()){
			field.setAccessible(true);//解除访问;
		}
		try {
			// For an instance field the null target makes get throw, reported as InvokeException.
			return field.get(null);//设置静态字段取值;
		} catch (Exception e) {
			throw new InvokeException(e.getMessage());
		}
	}

	/**
	 * 获取字段类型;(存在多个同名字段,只获取第一个字段的类型)
	 * @param clazz 绑定的类;
	 * @param fieldName 字段名;
	 * @return
	 * @throws NoFoundException 
	 */
	public static Class getFieldClass(Class clazz, String fieldName) throws NoFoundException {
		Field f = getField(clazz, fieldName);
		if (f == null) throw new NoFoundException(clazz.getName() + " 未找到成员" + fieldName);
		return f.getType();
	}

	/**
	 * 根据字符参数获取方法;
	 * <p>
	 * 例:getMethod("org.renbetix.common.lang.ClassUtils#forName(java.lang.String)");
	 * </p>
	 * <p>
	 * 例:getMethod("org.renbetix.common.lang.ClassUtils#getInnerClass");
	 * </p>
	 * @param signature Class#methodName(pTy1[,pTy2[,pTy3[,..]]])
	 * @return
	 * @throws ClassNotFoundException
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(String signature) throws ClassNotFoundException, AmbiguousException {
		boolean isMatchAll = false;
		// Without a parameter list the method is matched by name alone; "()" is appended so the
		// index arithmetic below always finds "(". Example: "a.B#run" becomes "a.B#run()".
		if (signature.indexOf("(") < 0) {
			isMatchAll = true;// 匹配所有方法;
			signature += "()";// 做统一化处理;
		}
		// Text before "#" is the class name and text up to "(" the method name; a signature
		// without "#" makes substring throw.
		String clazzName = signature.substring(0, signature.indexOf("#"));
		String methodName = signature.substring(signature.indexOf("#") + 1, signature.indexOf("("));
		Class clazz = forName(clazzName);
		Method method = null;
		if (!isMatchAll) {
			String pty_str = signature.substring(signature.indexOf("(") + 1, signature.length() - 1);
			// Parameter types are comma-separated names loaded as written, without trimming,
			// through the context class loader; primitive names such as int cannot be loaded that
			// way.
			String[] typeAry_txt = pty_str.length() == 0 ? new String[0] : pty_str.split(",");
			Class[] typeAry = new Class[typeAry_txt.length];
			for (int i = 0; i < typeAry_txt.length; i++) {
				typeAry[i] = forName(typeAry_txt[i]);
			}
			method = getMethod(clazz, methodName, typeAry);
		} else {
			method = getMethod(clazz, methodName);
		}
		return method;
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName) throws AmbiguousException {
		return getMethod0(clazz, methodName, null, -1, null, null, false);
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param isRegex 方法名是否使用正则表达式
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, boolean isRegex) throws AmbiguousException {
		return getMethod0(clazz, methodName, null, -1, null, null, isRegex);
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param modifiers
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, int[] modifiers) throws AmbiguousException {
		return getMethod0(clazz, methodName, null, -1, null, modifiers, false);
	}

	/**
	 * 有参方法信息绑定;
	 * <p>
	 * 例:getMethod(ClassUtils.class,"getInnerClass",new Class[]{Class.class,String.class})
	 * </p>
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param paramTypes 对应方法参数类型;
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, Class[] paramTypes) throws AmbiguousException {
		return getMethod0(clazz, methodName, paramTypes, -1, null, null, false);
	}

	/**
	 * 有参方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param paramTypes 对应方法参数类型;
	 * @param modifiers
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, Class[] paramTypes, int[] modifiers) throws AmbiguousException {
		return getMethod0(clazz, methodName, paramTypes, -1, null, modifiers, false);
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param paramsCount 对应方法的参数个数;(-1无效)
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, int paramsCount) throws AmbiguousException {
		return getMethod0(clazz, methodName, null, paramsCount, null, null, false);
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param paramsCount 对应方法的参数个数;(-1无效)
	 * @param isRegex 方法名是否使用正则表达式
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, int paramsCount, boolean isRegex) throws AmbiguousException {
		return getMethod0(clazz, methodName, null, paramsCount, null, null, isRegex);
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param paramsCount 对应方法的参数个数;(-1无效)
	 * @param modifiers
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, int paramsCount, int[] modifiers) throws AmbiguousException {
		return getMethod0(clazz, methodName, null, paramsCount, null, modifiers, false);
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param paramsCount 对应方法的参数个数;(-1无效)
	 * @param modifiers
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, int paramsCount, Class returnType, int[] modifiers) throws AmbiguousException {
		return getMethod0(clazz, methodName, null, paramsCount, returnType, modifiers, false);
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;
	 * @param paramsTypes 对应方法的参数类型;
	 * @param modifiers
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod(Class clazz, String methodName, Class[] paramsTypes, Class returnType, int[] modifiers) throws AmbiguousException {
		return getMethod0(clazz, methodName, paramsTypes, -1, returnType, modifiers, false);
	}

	/**
	 * 方法信息绑定;
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;(支持正则表达式)
	 * @param paramsCount 方法的参数个数;(-1无效);
	 * @param modifiers
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod0(Class clazz, String methodName, Class[] paramsTypes, int paramsCount, Class returnType, int[] modifiers) throws AmbiguousException {
		return getMethod0(clazz, methodName, paramsTypes, paramsCount, returnType, modifiers, false);
	}

	/**
	 * 方法信息绑定(如果出现多个方法则报错,因为无法确定用户需求赋值具体的哪个方法);
	 * @param clazz 目标类;
	 * @param methodName 对应方法名称;(支持正则表达式)
	 * @param paramsTypes
	 * @param paramsCount
	 * @param returnType
	 * @param modifiers
	 * @param isRegex 名字是否以正则方式匹配;
	 * @return
	 * @throws AmbiguousException 
	 */
	public static Method getMethod0(Class clazz, String methodName, Class[] paramsTypes, int paramsCount, Class returnType, int[] modifiers, boolean isRegex)
			throws AmbiguousException {
		// More than one match is reported as AmbiguousException rather than picking one; no match
		// gives null.
		Method[] ms0 = getMethods0(clazz, new String[] { methodName }, paramsTypes, paramsCount, returnType, modifiers, isRegex);
		if (ms0.length > 1) throw new AmbiguousException("无法识别" + clazz.getName() + "#" + methodName + "多个方法");
		else return ms0 == null || ms0.length == 0 ? null : ms0[0];
	}

	/**
	 * 获取class中所有方法数组;
	 * @param clazz 需要获得方法的类;
	 * @return 该类中所有方法;
	 */
	public static Method[] getMethods(Class clazz) {
		return getMethods0(clazz, null, null, -1, null, null);
	}

	/**
	 * 获取指定类中所有符合方法名称的方法集合；
	 * @param clazz 指定的类；
	 * @param methodName 指定的方法名称(可以使用正则表达式)；
	 * @param paramsTypes 指定的参数类型集合;
	 * @param return0 指定的返回值类型;
	 * @return 符合条件的方法数组；
	 */
	public static Method[] getMethods(Class clazz, String methodName, Class[] paramsTypes, Class return0) {
		return getMethods(clazz, methodName, paramsTypes, -1, return0, null);
	}

	/**
	 * 获取指定类中所有符合方法名称的方法集合；
	 * @param clazz 指定的类；
	 * @param methodName 指定的方法名称(可以使用正则表达式)；
	 * @param paramsTypes 指定的参数类型集合;
	 * @return 符合条件的方法数组；
	 */
	public static Method[] getMethods(Class clazz, String methodName, Class[] paramsTypes, int[] modifiers) {
		return getMethods(clazz, methodName, paramsTypes, -1, null, modifiers);
	}

	/**
	 * 获取指定类中所有符合方法名称的方法集合；
	 * @param clazz 指定的类；
	 * @param methodName 指定的方法名称(可以使用正则表达式)；
	 * @param paramsCount 方法参数的个数;(-1无效)
	 * @param paramsTypes 指定的参数类型集合;
	 * @param return0 指定的返回值类型;
	 * @return 符合条件的方法数组；
	 */
	public static Method[] getMethods(Class clazz, String methodName, Class[] paramsTypes, int paramsCount, Class return0, int[] modifiers) {
		return getMethods0(clazz, new String[] { methodName }, paramsTypes, paramsCount, return0, modifiers);
	}

	/**
	 * 获取指定类中所有符合方法名称的方法集合；
	 * @param clazz 指定的类；
	 * @param methodNameExpList 指定的方法名称(可以使用正则表达式)；
	 * @param paramsCount 方法参数的个数;(-1无效)
	 * @param paramsTypes 指定的参数类型集合;
	 * @param return0 指定的返回值类型;
	 * @return 符合条件的方法数组；
	 */
	public static Method[] getMethods0(Class clazz, String[] methodNameExpList, Class[] paramsTypes, int paramsCount, Class return0, int[] modifiers) {
		return getMethods0(clazz, methodNameExpList, paramsTypes, paramsCount, return0, modifiers, false);
	}

	/**
	 * 获取指定类中所有符合方法名称的方法集合；
	 * @param clazz 指定的类；
	 * @param methodNameExpList 指定的方法名称(可以使用正则表达式)；
	 * @param paramsCount 方法参数的个数;(-1无效)
	 * @param paramsTypes 指定的参数类型集合;
	 * @param return0 指定的返回值类型;
	 * @return 符合条件的方法数组；
	 */
	public static Method[] getMethods0(Class clazz, String[] methodNameExpList, Class[] paramsTypes, int paramsCount, Class return0, int[] modifiers, boolean methodNameUseRegex) {
		String key = null;
		if (cache) {
			// All seven arguments form the key, including the regex flag.
			key = StringUtils.toString(new Object[] { clazz, methodNameExpList, paramsTypes, paramsCount, return0, modifiers, methodNameUseRegex });
			Object obj = cache_return(caches_getMethods0, clazz, key);
			if (obj != CNull.class) return (Method[]) obj;
		}
		Set set = new LinkedHashSet();
		Set mark = new LinkedHashSet();
		// Methods are identified by name plus printed parameter types, so overloads are kept and
		// an override hides the inherited method; the one nearest the starting class wins.
		do {
			Method[] ms = getExtendMethods(clazz);
			for (Method m : ms) {
				Class[] pts = m.getParameterTypes();
				StringBuilder sb = new StringBuilder();
				sb.append(m.getName()).append("#").append(StringUtils.toString(pts));
				if (mark.contains(sb.toString())) {
					continue;
				}
				if (methodNameExpList != null && methodNameExpList.length > 0) {
					boolean match = false;
					for (String methodName : methodNameExpList) {
						// Unless methodNameUseRegex is set, the name is rewritten as a wildcard
						// pattern ("$" and "." escaped, "*" turned into ".*"); the flag is also
						// passed on to RegexUtils.matches.
						if (RegexUtils.matches(m.getName(), methodName == null ? null : methodNameUseRegex ? methodName : methodName.replaceAll("\\$", "\\\\\\$").replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*"),
								methodNameUseRegex)) {
							match = true;
							break;
						}
					}
					if (!match) {
						continue;// 不包含;
					}
				}
				// paramsTypes must line up one by one with the method's parameters, each the same
				// type, its primitive or wrapper counterpart, or a subtype; e.g. {Integer.class}
				// matches m(Number) and m(int).
				if (paramsTypes != null && !isEqualImpl(paramsTypes, pts)) {
					continue;// 不符合条件
				}
				// A negative paramsCount, normally -1, turns the count filter off.
				if (paramsCount >= 0 & pts.length != paramsCount) {
					continue;// 不包含;
				}
				if (modifiers != null && !hasModifiers(m.getModifiers(), modifiers)) {
					continue;// 不包含;
				}
				// The method's return type is the first argument here, so it must equal return0,
				// be its primitive or wrapper counterpart, or be a subtype of it.
				if (return0 != null && !isEqualImpl(m.getReturnType(), return0)) {
					continue;// 不是同一类;
				}
				set.add(m);
				mark.add(sb.toString());
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null && !(clazz == Object.class));
		Method[] ary = (Method[]) ArrayUtils.toArray(set, Method.class);
		if (cache) {
			cache_update(caches_getMethods0, clazz, null, ary);
		}
		return ary;
	}

	/**
	 * Returns declared methods of any visibility from clazz and its superclasses, excluding
	 * Object, one per name and parameter list, nearest declaration first. Interfaces are not
	 * walked, so methods declared only on interfaces are not included.
	 */
	public static Method[] getExtendMethods(Class clazz) {
		if (cache && caches_getExtendMethods.containsKey(clazz)) {
			return (Method[]) caches_getExtendMethods.get(clazz);
		}
		Class clazz0 = clazz;// 缓存键使用传入的类;
		Set set = new LinkedHashSet();
		while (clazz != null && !(clazz == Object.class)) {
			Method[] ms = clazz.getDeclaredMethods();
			for (Method m : ms) {
				boolean not_exist = true;
				for (Iterator iterator = set.iterator(); iterator.hasNext();) {
					Method mobj = (Method) iterator.next();
					if (m.getName().equals(mobj.getName()) && StringUtils.toString(m.getParameterTypes()).equals(StringUtils.toString(mobj.getParameterTypes()))) {
						not_exist = false;
						break;
					}
				}
				if (not_exist) set.add(m);
			}
			clazz = clazz.getSuperclass();
		}
		Method[] ary = (Method[]) ArrayUtils.toArray(set, Method.class);
		if (cache) {
			caches_getExtendMethods.put(clazz0, ary);
		}
		return ary;
	}

	/**
	 * Only public constructors are considered; the first whose parameters accept paramTypes one by
	 * one (same type, primitive or wrapper counterpart, or supertype) is returned, null if none. A
	 * null paramTypes asks for the no-argument constructor.
	 */
	public static Constructor getConstructor(Class clazz, Class[] paramTypes) {
		if (paramTypes == null) {
			paramTypes = new Class[] {};
		}
		Constructor[] cons = clazz.getConstructors();
		Constructor c0 = null;
		for (int i = 0, len = cons.length; i < len; i++) {
			c0 = cons[i];
			if (ClassUtils.isEqualImpl(paramTypes, c0.getParameterTypes())) {
				return c0;
			}
		}
		return null;
	}

	/**
	 * 获取类型数组;
	 * @param objAry 实例数组;
	 * @return 类型数组;
	 */
	public static Class[] getClassesByObjs(Object... objAry) {
		// A null array gives null; a null element makes getClass throw.
		Class[] types = null;
		if (objAry != null) {
			types = new Class[objAry.length];
			for (int i = 0; i < types.length; i++) {
				types[i] = objAry[i].getClass();
			}
		}
		return types;
	}

	/**
	 * 获取类型数组;
	 * @param nameAry 类型全名称数组;
	 * @return 类型数组;
	 * @throws ClassNotFoundException
	 */
	public static Class[] getClassesByNames(String[] nameAry) throws ClassNotFoundException {
		Class[] clazz = new Class[nameAry.length];
		for (int i = 0; i < nameAry.length; i++) {
			// Uses Class.forName, i.e. the loader of ClassUtils, not the context loader used by
			// forName above.
			clazz[i] = Class.forName(nameAry[i]);
		}
		return clazz;
	}

	/**
	 * 获取类型名称数组;
	 * @param clazzAry 类型数组;
	 * @return 名称Name数组;
	 */
	public static String[] getClassNames(Class[] clazzAry) {
		String[] names = new String[clazzAry.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = clazzAry[i].getName();
		}
		return names;
	}

	/**
	 * 根据指定类型获取该类的无参方法 to<类型>;
	 * @param clazz 指定类
	 * @param retType 指定 to 的类型
	 * @return 方法
	 */
	public static Method getToMethod(Class clazz, Class retType) {
		// The method name is "to" plus the simple name of retType, e.g. String gives toString; it
		// must take no arguments and return retType or a subtype.
		String name = ClassUtils.toSimpleName(retType.getName());
		Method m;
		try {
			m = ClassUtils.getMethod(clazz, "to" + name, 0, retType, new int[] { Modifier.PUBLIC });
		} catch (AmbiguousException e) {
			throw new RuntimeException(e);
		}
		return m;
	}

	/**
	 * 获取类型类名(不包含包名)
	 * @param clazzName 带包名的类型名
	 * @return 类名
	 */
	public static String toSimpleName(String clazzName) {
		// A name without a dot is returned whole; nested class names keep their "$" part, e.g.
		// "a.Outer$Inner" gives "Outer$Inner".
		return clazzName.substring(clazzName.lastIndexOf(".") + 1);
	}

	/**
	 * 获取某些特殊类名的Class类实例(可以是其别名)；
	 * @param nicktype 类型名称；如string、int、long、boolean、double、float、char、byte、date 等
	 * @return Class类结果；
	 * @throws ClassNotFoundException 
	 */
	public static Class getClassByNicktype(String nicktype) throws ClassNotFoundException {
		Class clazz = null;
		boolean isJavaArray = false;
		// Only one trailing "[]" is removed; "int[]" yields int[].class, taken from a one-element
		// int array.
		if (nicktype.endsWith("[]")) {
			nicktype = nicktype.substring(0, nicktype.length() - 2);
			isJavaArray = true;
		}
		// Aliases are matched case-sensitively; anything else is loaded by full name with
		// Class.forName.
		if (nicktypes.containsKey(nicktype)) {
			clazz = (Class) nicktypes.get(nicktype);
		}
		if (clazz == null) {
			clazz = Class.forName(nicktype);
		}
		return isJavaArray ? Array.newInstance(clazz, 1).getClass() : clazz;
	}

	/**
	 * 根据基础类型得到其封装包装类;
	 * @param primitiveType
	 * @return
	 */
	public static Class getEncapClass(Class primitiveType) {
		if (!primitiveType.isPrimitive()) return null;// 不是基础类型;
		for (int i = 0, len = encapClasses.length; i < len; i++) {
			Class ec = encapClasses[i];
			boolean isEquals;
			try {
				// Each wrapper's TYPE field holds its primitive class, e.g. Integer.TYPE is
				// int.class.
				isEquals = ec.getField("TYPE").get(null).equals(primitiveType);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if (isEquals) return ec;
		}
		return null;
	}

	/**
	 * 获取class类型的所有接口;
	 * @param cl 类型
	 * @return
	 */
	public static Set getInterfaces(Class cl) {
		// Collects cl itself when it is an interface, every interface it implements, their
		// superinterfaces recursively, and the same for each superclass, in discovery order.
		Set set = new LinkedHashSet();
		while (cl != null) {
			if (cl.isInterface()) {
				set.add(cl);
			}
			Class[] ary = cl.getInterfaces();
			if (ary != null && ary.length > 0) {
				for (int i = 0; i < ary.length; i++) {
					set.add(ary[i]);
					// 递归扫描所有继承接口;
					Set ss1 = getInterfaces(ary[i]);
					if (ss1 != null && ss1.size() > 0) {
						set.addAll(ss1);
					}
				}
			}
			cl = cl.getSuperclass();
		}
		return set;
	}

	/**
	 * 是否包含修饰符
	 * @param modifiers
	 * @return
	 */
	public static boolean matchModifiers(int... modifiers) {
		// An empty argument list yields true.
		for (int m : modifiers) {
			if (!matchModifier(m)) {
				return false;
			}
		}
		return true;
	}

	/** 成员的修饰符 own 是否含有 modifiers 中的每一个 */
	private static boolean hasModifiers(int own, int[] modifiers) {
		for (int m : modifiers) {
			if ((own & m) != m) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否包含修饰符(包含所有静态方法或非静态方法修饰符)
	 * @param modifier
	 * @return
	 */
	public static boolean matchModifier(int modifier) {
		// True when any one of the listed modifier bits is set; 0 gives false.
		if (Modifier.isPublic(modifier) || Modifier.isPrivate(modifier) || Modifier.isStatic(modifier) || Modifier.isFinal(modifier) || Modifier.isProtected(modifier)
				|| Modifier.isAbstract(modifier) || Modifier.isInterface(modifier) || Modifier.isNative(modifier) || Modifier.isStrict(modifier) || Modifier.isTransient(modifier)
				|| Modifier.isVolatile(modifier)) return true;
		else return false;
	}

	/**
	 * 获取当前的父级类加载器,root为根;
	 * @return
	 */
	public static Set getClassLoaders() {
		Set set = new LinkedHashSet();
		// Context loader first, then each parent in turn; the walk ends at the first null parent,
		// which stands for the bootstrap loader and is not added.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		set.add(loader);
		do {
			loader = loader.getParent();
			if (loader != null) {
				set.add(loader);
			} else {
				break;
			}
		} while (true);
		return set;
	}

	/**
	 * 类路径查找正则表达式转换;
	 * <p>
	 * **表示所有路径;*表示一个路径层级内的任意名称;
	 * </p>
	 * @param classpathRegex
	 * @return
	 */
	public static String getClasspathRegex(String classpathRegex) {
		return classpathRegex.replaceAll("(\\*\\*/)", "@").replaceAll("\\.", "\\\\.").replaceAll("\\*", "[^/]*").replaceAll("@", ".*").replaceAll("\\$", "\\\\\\$");
	}

	/**
	 * 获取通配符之前的包路径(按照类路径查找规定的表达式格式);
	 * @param classpathRegex
	 * @return
	 */
	public static String getPackagepath(String classpathRegex) {
		int starIdx = classpathRegex.indexOf("*");
		if (starIdx > 0) {
			classpathRegex = classpathRegex.substring(0, classpathRegex.substring(0, starIdx).lastIndexOf("/"));
		} else if (starIdx == 0) {
			classpathRegex = "/";
		} else {
			int firstDice = classpathRegex.lastIndexOf("/");
			if (firstDice > 0) {
				classpathRegex = classpathRegex.substring(0, firstDice);
			}
		}
		return classpathRegex;
	}

	/**
	 * 将资源名称转换成类名;
	 * @param resName
	 * @return
	 */
	public static String resName2ClassName(String resName) {
		// Example: "/org/a/B.class" becomes "org.a.B".
		return StringUtils.removeEnd(StringUtils.removeStart(resName, "/").replaceAll("/", "."), ".class");
	}

	/**
	 * 在当前所有类加载器中查找资源并读取为字符串;
	 * 
	 * @param resName
	 *            资源名称
	 * @return
	 * @throws NoFoundException
	 */
	public static String readResouceText(String resName) throws NoFoundException {
		InputStream in;
		for (Iterator iterator = getClassLoaders().iterator(); iterator.hasNext();) {
			ClassLoader loader = (ClassLoader) iterator.next();
			in = loader.getResourceAsStream(resName);
			// The first loader in getClassLoaders order that has the resource wins.
			if (in != null) {
				return IOUtils.getString(in);
			}
		}
		throw new NoFoundException("未找到资源:" + resName);
	}

	/**
	 * 在类路径(ClassPath)及其中的 Jar 中扫描资源;
	 * 
	 * @param classpath
	 *            表达式;
	 * @param handler
	 *            匹配回调函数
	 * @throws HandleException
	 */
	public static void findResource(String classpath, FindResourceHandler handler) throws HandleException {
		String regex = classpath == null ? null : getClasspathRegex(classpath);
		String packagepath = getPackagepath(classpath);
		// ClassLoader resource names have no leading "/", so it is removed; a packagepath of "/"
		// becomes the empty name.
		String resDir = StringUtils.removeStart(packagepath.replaceAll("\\.", "/"), "/");
		Set loaders = ClassUtils.getClassLoaders();
		try {
			// Standard loaders include their parents' results in getResources, and every loader in
			// the chain is queried, so the handler can see one resource more than once.
			for (Iterator iterator = loaders.iterator(); iterator.hasNext();) {
				ClassLoader loader = (ClassLoader) iterator.next();
				Enumeration enumeration_rtn = loader.getResources(resDir);
				while (enumeration_rtn.hasMoreElements()) {
					java.net.URL rtn_url = (java.net.URL) enumeration_rtn.nextElement();
					if ("jar".equals(rtn_url.getProtocol())) {
						URLConnection connect = rtn_url.openConnection();
						if (connect instanceof JarURLConnection) {
							JarFile jar = ((JarURLConnection) connect).getJarFile();
							// Every entry of the jar is visited, not only those under resDir; the
							// regex is the only filter, and without a classpath every file entry
							// is passed on.
							Enumeration es = jar.entries();
							while (es.hasMoreElements()) {
								JarEntry entry = (JarEntry) es.nextElement();
								if (!entry.isDirectory()) {
									// The entry path, with a leading "/", is matched like a file path; the
									// handler gets it in dotted form without ".class".
									String resName = StringUtils.removeEnd(entry.getName().replaceAll("[\\\\/]", "."), ".class");
									if (regex != null && !("/" + entry.getName()).matches(regex)) {
										continue;// 不包含;
									}
									handler.handleJar(resName, jar, entry);
								}
							}
						}
					} else if ("file".equals(rtn_url.getProtocol())) {
						File rtn_file = new File(URLDecoder.decode(rtn_url.getPath().replace("+", "%2B"), "UTF-8"));
						if (rtn_file.exists()) {
							// Cutting rootLen characters leaves the path below the matched
							// directory; prefixing packagepath and using "/" separators gives it
							// the shape of the classpath expression, e.g. root ".../classes/org/a"
							// and file ".../classes/org/a/x/B.class" give "/org/a/x/B.class".
							int rootLen = rtn_file.getPath().length();
							Set filePathSet = FileUtils.getSubFilePathes(rtn_file.getAbsolutePath(), null, true);
							String resPath;
							for (Iterator iterator2 = filePathSet.iterator(); iterator2.hasNext();) {
								String filepath = (String) iterator2.next();
								resPath = packagepath + filepath.substring(rootLen).replaceAll("\\\\", "/");
								if (regex != null && !resPath.matches(regex)) {
									continue;// 不包含;
								}
								handler.handleFile(resPath, filepath);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// I/O failures from loaders or jars are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通过类路径获取资源名称(包含包名);
	 * <p>
	 * @param classpath 类路径表达式(如:/com/example/dao/impl/*Impl.class);表达式规则见 {@link #getClasspathRegex(String)};</p>
	 * @param extension 扩展名;
	 * @return 包名.类名 | 资源路径；
	 */
	public static Set getResNamesByClasspath(String classpath, String extension) {
		// Same scan as findResource, collecting names instead of calling a handler. Jar entries
		// come back dotted with "." plus extension removed; directory files come back as slash
		// paths with the extension kept.
		String regex = classpath == null ? null : getClasspathRegex(classpath);
		String packagepath = getPackagepath(classpath);
		String resDir = StringUtils.removeStart(packagepath.replaceAll("\\.", "/"), "/");
		Set loaders = ClassUtils.getClassLoaders();
		Set set = new LinkedHashSet();
		try {
			for (Iterator iterator = loaders.iterator(); iterator.hasNext();) {
				ClassLoader loader = (ClassLoader) iterator.next();
				Enumeration e = loader.getResources(resDir);
				while (e.hasMoreElements()) {
					java.net.URL url = (java.net.URL) e.nextElement();
					if ("jar".equals(url.getProtocol())) {
						URLConnection connect = url.openConnection();
						if (connect instanceof JarURLConnection) {
							JarFile jarFile = ((JarURLConnection) connect).getJarFile();
							for (Enumeration es = jarFile.entries(); es.hasMoreElements();) {
								JarEntry en = (JarEntry) es.nextElement();
								if (!en.isDirectory()) {
									String resName = en.getName().replaceAll("[\\\\/]", ".");
									resName = StringUtils.removeEnd(resName, "." + extension);
									if (regex != null && !("/" + en.getName()).matches(regex)) {
										continue;// 不包含;
									}
									set.add(resName);
								}
							}
						}
					} else if ("file".equals(url.getProtocol())) {
						// The directory path comes from FileUtils.getPath rather than URL.getPath
						// as in findResource.
						File dir = new File(FileUtils.getPath(url));
						if (dir.exists()) {
							int rootLen = dir.getPath().length();
							Set filePathSet = FileUtils.getSubFilePathes(dir.getAbsolutePath(), null, true);
							for (Iterator iterator2 = filePathSet.iterator(); iterator2.hasNext();) {
								String filepath = (String) iterator2.next();
								String resPath = packagepath + filepath.substring(rootLen).replaceAll("\\\\", "/");
								if (regex != null && !resPath.matches(regex)) {
									continue;// 不包含;
								}
								set.add(resPath);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return set;
	}

	public static void main(String[] args) {
		System.out.println(getClassNamesByFilepath("/org/renbetix/eos/*/rpc/*RPC.class", "D:/WOR_HOME/ECLIPSE_WORKSPACE/eos/trunk/WebRoot/WEB-INF/classes"));
	}

	/**
	 * 获取某一目录下所有类名(包含包名)(会被递归查询)
	 * @param classpath 类路径表达式(为null表示所有);
	 * @param dirPath 目录路径;
	 * @return 包名.类名 | 文件路径;目录不存在返回 null;
	 */
	public static Set<String> getClassNamesByFilepath(String classpath, String dirPath) {
		// Stays null when dirPath does not exist; callers must check.
		Set<String> set = null;
		File file = new File(dirPath);
		if (file.exists()) {
			set = new LinkedHashSet();
			Set filePaths = FileUtils.getSubFilePathes(file.getAbsolutePath(), null, true);
			String rootPath = file.getAbsolutePath();
			int rootLen = rootPath.length();
			classpath = classpath == null ? null : getClasspathRegex(classpath);
			for (Iterator iterator = filePaths.iterator(); iterator.hasNext();) {
				String filePath = (String) iterator.next();
				// itemPath keeps its leading separator, e.g. "/org/a/B.class", so the expression
				// should start with "/" as in getClassNamesByPackageName.
				String itemPath = filePath.substring(rootLen).replaceAll("\\\\", "/");
				if (classpath != null && !itemPath.matches(classpath)) {
					continue;
				}
				set.add(resName2ClassName(itemPath));
			}
		}
		return set;
	}

	/**
	 * 获取某个Jar中所有类名(包含包名)
	 * @param classpath 类路径表达式(为null表示所有);
	 * @param jar jar文件;
	 * @return 包名.类名 | 文件路径;
	 */
	public static Set<String> getClassNamesByJarFile(String classpath, JarFile jar) {
		Set<String> set = new LinkedHashSet();
		classpath = classpath == null ? null : getClasspathRegex(classpath);
		for (Enumeration es = jar.entries(); es.hasMoreElements();) {
			JarEntry en = (JarEntry) es.nextElement();
			if (!en.isDirectory()) {
				String resName = StringUtils.removeEnd(en.getName().replaceAll("[\\\\/]", "."), ".class");
				if (classpath != null && !("/" + en.getName()).matches(classpath)) {
					continue;// 不包含;
				}
				set.add(resName2ClassName(resName));
			}
		}
		return set;
	}
	
	/**
	 * Uses the context class loader of the calling thread.
	 */
	public static Set<String> getClassNamesByClasspath(String classpath) {
		return getClassNamesByClasspath(Thread.currentThread().getContextClassLoader(), classpath);
	}

	/**
	 * 获取所有在类路径（classpath）上的类(使用类路径表达法)(会被递归查询)
	 * @param classpath 类路径表达式(如:/com/example/dao/impl/*Impl.class);
	 * @return 包名.类名 | 资源路径；
	 */
	public static Set<String> getClassNamesByClasspath(ClassLoader cl, String classpath) {
		String regex = classpath == null ? null : getClasspathRegex(classpath);
		String packagepath = getPackagepath(classpath);
		String resDir = StringUtils.removeStart(packagepath.replaceAll("\\.", "/"), "/");
		// Only the given loader is queried, unlike findResource which walks the whole parent
		// chain.
		Set loaders = new LinkedHashSet();
		loaders.add(cl);
		Set set = new LinkedHashSet();
		try {
			for (Iterator iterator = loaders.iterator(); iterator.hasNext();) {
				ClassLoader loader = (ClassLoader) iterator.next();
				Enumeration e = loader.getResources(resDir);
				while (e.hasMoreElements()) {
					java.net.URL url = (java.net.URL) e.nextElement();
					if ("jar".equals(url.getProtocol())) {
						URLConnection connect = url.openConnection();
						if (connect instanceof JarURLConnection) {
							JarFile jarFile = ((JarURLConnection) connect).getJarFile();
							for (Enumeration es = jarFile.entries(); es.hasMoreElements();) {
								JarEntry en = (JarEntry) es.nextElement();
								if (!en.isDirectory()) {
									String resName = en.getName().replaceAll("[\\\\/]", ".");
									resName = StringUtils.removeEnd(resName, ".class");
									if (regex != null && !("/" + en.getName()).matches(regex)) {
										continue;// 不包含;
									}
									set.add(resName2ClassName(resName));
								}
							}
						}
					} else if ("file".equals(url.getProtocol())) {
						File dir = new File(FileUtils.getPath(url));
						if (dir.exists()) {
							int rootLen = dir.getPath().length();
							Set filePathSet = FileUtils.getSubFilePathes(dir.getAbsolutePath(), null, true);
							for (Iterator iterator2 = filePathSet.iterator(); iterator2.hasNext();) {
								String filepath = (String) iterator2.next();
								String resPath = packagepath + filepath.substring(rootLen).replaceAll("\\\\", "/");
								if (regex != null && !resPath.matches(regex)) {
									continue;// 不包含;
								}
								// Converted to a class name, e.g. "/org/a/B.class" to "org.a.B".
								set.add(resName2ClassName(resPath));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return set;
	}

	/**
	 * 获取类的包名称;
	 * @param className 类全名称(包.类名);
	 * @return
	 */
	public static String getPackageNameByClassName(String className) {
		int lastIdx = className.lastIndexOf(".");
		// A name without a dot, in the default package, gives null.
		return lastIdx < 0 ? null : className.substring(0, lastIdx);
	}

	/**
	 * 获取包中所有类名({@link #getClassNamesByClasspath})
	 * @param packageName 包名称;
	 * @return
	 */
	public static Set getClassNamesByPackageName(String packageName) {
		return getClassNamesByPackageName(Thread.currentThread().getContextClassLoader(), packageName);
	}

	/**
	 * 获取包中所有类名({@link #getClassNamesByClasspath})
	 * @param cl 类加载器;
	 * @param packageName 包名称;
	 * @return
	 */
	public static Set getClassNamesByPackageName(ClassLoader cl, String packageName) {
		return getClassNamesByClasspath(cl, "/" + packageName.replaceAll("\\.", "/") + "/**/*.class");
	}

	/**
	 * 是否等于
	 * @param clazz
	 * @param clazz2
	 * @return
	 */
	public static boolean isEqual(Class clazz, Class clazz2) {
		// Primitive and wrapper count as equal in both directions, e.g. int.class and
		// Integer.class.
		if (clazz.equals(clazz2)) return true;// 同一类;
		else if (clazz.isPrimitive() && clazz2.equals(getEncapClass(clazz))) return true;// 如果传递进来的是基础类型,基础类型和对应的encap封装类型可以等同;
		else if (clazz2.isPrimitive() && clazz.equals(getEncapClass(clazz2))) {
			return true;// 同理
		} else return false;
	}

	/**
	 * 是否相同或者继承自(包括间接继承和直接继承,顶层所有类是Object);
	 * @param clazz
	 * @param clazz2
	 * @return 类一致或者第一个参数包含于第二个(Object包含一切对象)则返回true,否则false;
	 */
	public static boolean isEqualImpl(Class clazz, Class clazz2) {
		do {
			// Arrays are compared one dimension at a time, so both need the same depth; at the
			// element level clazz must equal clazz2, be its primitive or wrapper counterpart, or
			// be a subtype. Integer[] against Number[] is true, Number[] against Integer[] false.
			boolean isArray = clazz.isArray();
			if (isArray != clazz2.isArray()) return false;
			else if (isArray) {
				clazz = clazz.getComponentType();
				clazz2 = clazz2.getComponentType();
			} else return isEqual(clazz, clazz2) ? true : clazz2.isAssignableFrom(clazz);
		} while (true);
	}

	/**
	 * 方法参数逐个比较;(参数类型一致/父类/对应封装类)
	 * @param pt1
	 * @param pt2
	 * @return
	 */
	public static boolean isEqualImpl(Class[] pt1, Class[] pt2) {
		// Arrays of different length never match; two empty arrays match.
		if (pt1.length == pt2.length) {
			for (int i = 0; i < pt1.length; i++) {
				if (!isEqualImpl(pt1[i], pt2[i])) {
					return false;
				}
			}
		} else return false;
		return true;
	}

	/**
	 * 执行某一无参方法;
	 * @param m 被执行的方法;
	 * @return 返回值;
	 * @throws InvokeException
	 */
	public static Object invoke(Object instance, Method m) throws InvokeException {
		return invoke(instance, m, new Object[] {});
	}

	/**
	 * 执行某种方法;
	 * @param m 被执行的方法;
	 * @param args 方法需要的参数;
	 * @return 返回值;
	 * @throws InvokeException
	 */
	public static Object invoke(Object instance, Method m, Object[] args) throws InvokeException {
		try {
			// Reflection failures, including an exception thrown by the invoked method itself, are
			// wrapped in InvokeException.
			return m.invoke(instance, args);
		} catch (Exception e) {
			throw new InvokeException(e);
		}
	}

	public static boolean isClass(Class clazz) {
		return clazz.equals(Class.class);
	}

	public static boolean isString(Class clazz) {
		return clazz.equals(String.class);
	}

	public static boolean isChar(Class clazz) {
		return clazz.equals(char.class) || clazz.equals(Character.class);
	}

	public static boolean isNumber(Class clazz) {
		// Covers every Number subclass, such as BigDecimal and BigInteger, plus the numeric
		// primitives; char and boolean are not numbers here.
		return Number.class.isAssignableFrom(clazz) || isInt(clazz) || isLong(clazz) || isDouble(clazz) || isByte(clazz) || isFloat(clazz) || isShort(clazz);
	}

	public static boolean isByte(Class clazz) {
		return clazz.equals(byte.class) || clazz.equals(Byte.class);
	}

	public static boolean isShort(Class clazz) {
		return clazz.equals(short.class) || clazz.equals(Short.class);
	}

	public static boolean isInt(Class clazz) {
		return clazz.equals(int.class) || clazz.equals(Integer.class);
	}

	public static boolean isLong(Class clazz) {
		return clazz.equals(long.class) || clazz.equals(Long.class);
	}

	public static boolean isDouble(Class clazz) {
		return clazz.equals(double.class) || clazz.equals(Double.class);
	}

	public static boolean isFloat(Class clazz) {
		return clazz.equals(float.class) || clazz.equals(Float.class);
	}

	public static boolean isBigInteger(Class clazz) {
		return clazz.equals(BigInteger.class);
	}

	public static boolean isBigDecimal(Class clazz) {
		return clazz.equals(BigDecimal.class);
	}

	public static boolean isBoolean(Class clazz) {
		return clazz.equals(boolean.class) || clazz.equals(Boolean.class);
	}

	public static boolean isDate(Class clazz) {
		return Date.class.isAssignableFrom(clazz);
	}

	public static boolean isMap(Class clazz) {
		return Map.class.isAssignableFrom(clazz);
	}

	public static boolean isCollection(Class clazz) {
		return Collection.class.isAssignableFrom(clazz);
	}

	public static boolean isList(Class clazz) {
		return List.class.isAssignableFrom(clazz);
	}

	public static boolean isSet(Class clazz) {
		return Set.class.isAssignableFrom(clazz);
	}

	public static boolean isVoid(Class clazz) {
		return clazz.equals(void.class) || clazz.equals(Void.class);
	}

	
	/**
	 * 去除路径资源开头 classpath:/
	 * @param resPath
	 * @return 非空返回路径，p为空路径返回 null
	 */
	public static String removePreClasspath(String resPath) {
		// A null path is returned as null. Every occurrence of "classpath:/" is removed, and the
		// path is trimmed only when it contains the prefix.
		if(resPath==null) resPath=null;
		else if(resPath.indexOf("classpath:/")>=0)//带classpath相对路径;
		{
			resPath=resPath.trim().replaceAll("classpath:/", "");
		}
		
		return resPath;
	}
	
	/**
	 * 资源开头添加 classpath:/
	 * @param path
	 * @return 添加前缀后的路径，path为空时返回 classpath:/
	 */
	public static String addPreClasspath(String path) {
		if(path==null) 
		{path = "";}
		
		// The prefix is added only when "classpath:/" occurs nowhere in the path; a null path
		// gives "classpath:/".
		return path.indexOf("classpath:/")<0?"classpath:/"+path.trim():path;
	}
	
	/**
	 * 是否是classpath开头的路径.
	 * @param path
	 * @return
	 */
	public static boolean isClasspath(String path) {
		// A null path throws; "classpath:" is accepted even without the slash.
		path=path.trim();
		return path.startsWith("classpath:");
	}
	
	/**
	 * classpath路径转成文件路径。
	 * @param path
	 * @return
	 */
	public static String classpath2Filepath(String path) {
		// Resolved through the loader of ClassUtils, not the context loader; null when the
		// resource is missing. The result is the URL's path component, which URL.getPath does not
		// decode.
		URL uri=ClassUtils.class.getClassLoader().getResource(removePreClasspath(path));
		return uri==null?null:uri.getPath();
	}
}
