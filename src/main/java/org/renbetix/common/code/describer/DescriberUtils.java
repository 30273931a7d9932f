/*
 * Reads the descriptor annotations on a method, its parameter types and its return type, and turns
 * them into ParamDescriber and ReturnDescriber objects. filterParams uses these to validate a
 * call's arguments and replace each one with its checked value. toMap builds a nested map that
 * describes the method's comment, its parameters and its return value. Both go through
 * getParamDesc or getReturnDesc. Those call the ParamDescriber and ReturnDescriber constructors,
 * which use the getX helpers here to read each annotation attribute by name, with a default when
 * the member is absent.
 */
package org.renbetix.common.code.describer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.exception.ValidateFaildException;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.StringUtils;

public class DescriberUtils {

	/**
	 * 过滤参数
	 * 
	 * @param m
	 * @param params
	 */
	public static void filterParams(Method m, List params)
			throws ValidateFaildException {
		// The method is left unchecked when it has no MethodDesc, takes no parameters or declares
		// no ParamDesc entries. In those cases the params list is not touched.
		MethodDesc methodDesc = m.getAnnotation(MethodDesc.class);
		Class<?>[] clses = m.getParameterTypes();
		if (methodDesc != null && clses.length != 0
				&& methodDesc.params().length != 0) {
			ParamDesc[] pds = methodDesc.params();
			// This checks the supplied argument count against the ParamDesc count, not against the
			// parameter types. A mismatch throws a plain RuntimeException, because it is outside
			// the try that wraps validation failures.
			if (params.size() != pds.length) {
				throw new RuntimeException(m.getDeclaringClass().getName()
						+ "#" + m.getName() + "的ParamDesc参数不匹配");
			}
			for (int i = 0; i < params.size(); i++) {
				try {
					// pds, clses and params are indexed in parallel. The value returned by valide
					// replaces the argument in params.
					params.set(i, getParamDesc(pds[i], clses[i]).valide(params.get(i)));
				} catch (Exception e) {
					// The loop stops at the first failing argument. Arguments before it have
					// already been replaced in params.
					throw new ValidateFaildException(e);
				}
			}
		}
	}

	/**
	 * The declared parameter class always becomes the type. If that class carries ClassDesc, it
	 * also becomes subKeyFrom, so nested subs resolve their keys against its fields, and its
	 * comment fills an empty comment. readKeyFrom is not called here.
	 */
	public static ParamDescriber getParamDesc(ParamDesc pd, Class<?> cls) {
		ParamDescriber pdes = new ParamDescriber(pd);
		ClassDesc cd = cls.getAnnotation(ClassDesc.class);
		if (cd != null) {
			pdes.subKeyFrom = cls;
			if (StringUtils.isEmpty(pdes.comment)) {
				pdes.comment = cd.comment();
			}
		}
		pdes.type = cls;
		return pdes;
	}
	/**
	 * This mirrors getParamDesc for return types. A void return yields null, which toMap leaves as
	 * a null "return" entry.
	 */
	public static ReturnDescriber getReturnDesc(ReturnDesc pd, Class<?> cls) {
		if (!cls.equals(void.class)) {
			ReturnDescriber pdes = new ReturnDescriber(pd);
			ClassDesc cd = cls.getAnnotation(ClassDesc.class);
			if (cd != null) {
				pdes.subKeyFrom = cls;
				if (StringUtils.isEmpty(pdes.comment)) {
					pdes.comment = cd.comment();
				}
			}
			pdes.type = cls;
			return pdes;
		}
		return null;
	}

	/**
	 * Returns null when the method has no MethodDesc. Unlike filterParams, a mismatch between the
	 * ParamDesc count and the parameter count does not throw; it just leaves "params" as an empty
	 * list.
	 */
	public static Map toMap(Method m) {
		MethodDesc md = m.getAnnotation(MethodDesc.class);
		if (md == null) {
			return null;
		}
		Map desource = new HashMap();
		desource.put("comment", md.comment());
		List paramss = new LinkedList();
		desource.put("params", paramss);
		Class<?>[] clses = m.getParameterTypes();
		ParamDesc[] pds = md.params();
		if(pds.length==clses.length) {
			for (int i = 0; i < clses.length; i++) {
				paramss.add(DescriberUtils.getParamDesc(pds[i], clses[i]).toMap());
			}
		}
		// The "return" key is always present and stays null unless a describer is produced below.
		desource.put("return", null);
		ReturnDesc returnnull = md.returns();
		if(returnnull!=null && !returnnull.equals(CNull.class)) {
			ReturnDescriber returnDesc = getReturnDesc(returnnull, m.getReturnType());
			if(returnDesc!=null) {
				desource.put("return", returnDesc.toMap());
			}
		}
		return desource;
	}

	public static String getName(Object obj) {
		return (String) getAnnotationValue(obj, "name", -1);
	}
	
	/**
	 * Each accessor reads one attribute by name, so ParamDesc, ReturnDesc and nested descriptor
	 * annotations can share them even when some lack a member. The third argument is what is
	 * returned when the member is absent.
	 */
	public static int getIdx(Object obj) {
		return (Integer) getAnnotationValue(obj, "idx", -1);
	}
	
	public static String getComment(Object obj) {
		return (String) getAnnotationValue(obj, "comment", null);
	}
	
	public static boolean getUnnull(Object obj) {
		return (Boolean) getAnnotationValue(obj, "unnull", false);
	}
	
	public static String getValidate(Object obj) {
		return (String) getAnnotationValue(obj, "validate", null);
	}
	
	public static int getLength(Object obj) {
		return (Integer) getAnnotationValue(obj, "length", -1);
	}
	
	public static String getMessage(Object obj) {
		return (String) getAnnotationValue(obj, "message", null);
	}
	
	public static String getKey(Object obj) {
		return (String) getAnnotationValue(obj, "key", null);
	}
	
	public static Class getKeyFrom(Object obj) {
		return (Class) getAnnotationValue(obj, "keyFrom", null);
	}
	
	public static Class getSubKeyFrom(Object obj) {
		return (Class) getAnnotationValue(obj, "subKeyFrom", null);
	}
	
	public static Class getType(Object obj) {
		return (Class) getAnnotationValue(obj, "type", null);
	}
	
	public static boolean getVfield(Object obj) {
		return (Boolean) getAnnotationValue(obj, "vfield", true);
	}
	
	public static boolean getFilter(Object obj) {
		return (Boolean) getAnnotationValue(obj, "filter", true);
	}
	
	public static Object getSubs(Object obj) {
		return getAnnotationValue(obj, "subs", null);
	}
	
	public static boolean getEach(Object obj) {
		return (Boolean) getAnnotationValue(obj, "each", true);
	}
	
	public static boolean getSubAllkeyFrom(Object obj) {
		return (Boolean) getAnnotationValue(obj, "subAllkeyFrom", false);
	}
	
	/**
	 * Finds a member with this name through ClassUtils.getMethod and invokes it on obj. On an
	 * annotation this reads the attribute. A CNull.class value marks "not set" and becomes null,
	 * so getKeyFrom on keyFrom = CNull.class returns null. Reflection errors are rethrown
	 * unchecked.
	 */
	public static Object getAnnotationValue(Object obj, String name, Object defaultValue) {
		try {
			Method m = ClassUtils.getMethod(obj.getClass(), name);
			if (m != null) {
				defaultValue = m.invoke(obj);
				if (CNull.class.equals(defaultValue)) {
					defaultValue = null;
				}
			}
			return defaultValue;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
