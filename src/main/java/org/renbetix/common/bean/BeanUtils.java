package org.renbetix.common.bean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.renbetix.common.exception.AmbiguousException;
import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.exception.InvokeException;
import org.renbetix.common.exception.NoFoundException;
import org.renbetix.common.exception.UnSupportException;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.ObjectUtils;
import org.renbetix.common.lang.StringUtils;
import org.renbetix.common.text.WordUtils;

/**
 * 关于通用的JavaBean相关的操作
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class BeanUtils {
	// Per-class caches, filled on first lookup and never cleared by this class.
	private static Map<Class, Method[]> cacheSetMethods = new HashMap<Class, Method[]>();
	private static Map<Class, Method[]> cacheGetMethods = new HashMap<Class, Method[]>();

	/**
	 * 设置bean对象的指定属性值。
	 * 
	 * @param bean
	 *            要设置的对象。
	 * @param field
	 *            字段。
	 * @param value
	 *            新值。
	 * @throws UnSupportException
	 * @throws InvokeException
	 * @throws NoFoundException
	 *             没有可用的方法。
	 * @throws AmbiguousException
	 * @see Method
	 */
	public static void setProperty(Object bean, String field, Object value)
			throws UnSupportException, InvokeException, NoFoundException,
			AmbiguousException {
		Method method = getSetMethod(bean.getClass(), field);
		if (method == null) {
			throw new NoFoundException("未找到" + bean.getClass().getName() + "#"
					+ field + "的set方法");
		}
		setProperty(bean, method, value);
	}

	/**
	 * 设置属性
	 * 
	 * @param bean
	 * @param method
	 * @param value
	 * @throws UnSupportException
	 * @throws InvokeException
	 */
	public static void setProperty(Object bean, Method method, Object value)
			throws UnSupportException, InvokeException {
		try {
			// The value is converted to the setter's first parameter type; conversion and
			// invocation failures are both wrapped as InvokeException.
			Object valueTmp = ObjectUtils.toObject(value,
					method.getParameterTypes()[0]);
			method.invoke(bean, valueTmp);
		} catch (Exception e) {
			throw new InvokeException(e);
		}
	}

	// AmbiguousException is rethrown unchecked so callers get a plain boolean.
	public static boolean hasProperty(Object bean, String field) {
		try {
			return getSetMethod(bean.getClass(), field) != null;
		} catch (AmbiguousException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object getProperty(Object bean, String field) {
		Method method = getGetMethod(bean.getClass(), field);
		// A missing getter fails with RuntimeException rather than NoFoundException.
		if (method == null) {
			throw new RuntimeException("没有发现" + bean.getClass().getName() + "#"
					+ field + "对应的get方法");
		}
		Object value;
		try {
			value = method.invoke(bean);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return value;
	}

	/**
	 * get setter method of field in class object.
	 * 
	 * @param cls
	 * @param field
	 * @return
	 * @throws AmbiguousException
	 */
	public static Method getSetMethod(Class cls, String field)
			throws AmbiguousException {
		return getSetMethod(cls, field, null);
	}

	/**
	 * get setter method of field with specific parameter type in class object.
	 * 
	 * @param cls
	 * @param field
	 * @param paramType
	 * @return
	 * @throws AmbiguousException
	 */
	public static Method getSetMethod(Class cls, String field, Class paramType)
			throws AmbiguousException {
		Method res = null;
		String name = "set" + WordUtils.firstToUpperCase(field);
		Method[] ms = ClassUtils.getMethods(cls, name,
				paramType == null ? null : new Class[] { paramType }, 1, null,
				new int[] { Modifier.PUBLIC });
		// More than one candidate is rejected rather than picked arbitrarily.
		if (ms == null || ms.length == 0) {
			res = null;
		} else if (ms.length > 1) {
			throw new AmbiguousException("无法识别多个" + cls.getName() + "#" + name
					+ "方法");
		} else {
			res = ms[0];
		}
		return res;
	}

	/**
	 * get setter methods of class.
	 * 
	 * @param cls
	 * @return
	 */
	public static Method[] getSetMethods(Class cls) {
		// containsKey is tested rather than get, so a null lookup result is cached too and not
		// searched again.
		if (!cacheSetMethods.containsKey(cls)) {
			Method[] ms = ClassUtils.getMethods(cls, "set*", null, 1, null,
					new int[] { Modifier.PUBLIC });
			cacheSetMethods.put(cls, ms);
		}
		return cacheSetMethods.get(cls);
	}

	/**
	 * get getter method of field in class object.
	 * 
	 * @param cls
	 * @param field
	 * @return
	 */
	public static Method getGetMethod(Class cls, String field) {
		return getGetMethod(cls, field, null);
	}

	/**
	 * get getter method of field with specific return type in class object.
	 * 
	 * @param cls
	 * @param field
	 * @param returnType
	 * @return
	 */
	public static Method getGetMethod(Class cls, String field, Class returnType) {
		Method res = null;
		String name = "get" + WordUtils.firstToUpperCase(field);
		String[] names = { name };
		Method[] getMethods = ClassUtils.getMethods0(cls, names, null, 0,
				returnType, new int[] { Modifier.PUBLIC });
		if (getMethods == null || getMethods.length == 0) {
			res = null;
		} else if (getMethods.length > 1) {
			// Unlike the setter lookup, ambiguity here is an unchecked RuntimeException.
			throw new RuntimeException("无法识别多个" + cls.getName() + "#"
					+ StringUtils.toString(names) + "方法");
		} else {
			res = getMethods[0];
		}
		return res;
	}

	/**
	 * get getter methods of class.
	 * 
	 * @param cls
	 * @return
	 */
	public static Method[] getGetMethods(Class cls) {
		if (!cacheGetMethods.containsKey(cls)) {
			Method[] ms = ClassUtils.getMethods(cls, "get*", null, 0, null,
					new int[] { Modifier.PUBLIC });
			cacheGetMethods.put(cls, ms);
		}
		return cacheGetMethods.get(cls);
	}

	/**
	 * get field class.
	 * 
	 * @param cls
	 * @param field
	 * @return
	 * @throws NoFoundException
	 */
	public static Class getPropertyClass(Class cls, String field)
			throws NoFoundException {
		return ClassUtils.getFieldClass(cls, field);
	}

	/**
	 * create and set.
	 * 
	 * @param cls
	 * @param properties
	 * @return
	 * @throws UnSupportException
	 */
	public static Object setBeanByClass(Class cls, Map properties)
			throws UnSupportException {
		try {
			// Needs a no-argument constructor; any failure, including one from setBean, becomes
			// UnSupportException.
			Object bean = cls.newInstance();
			return setBean(bean, properties);
		} catch (Exception e) {
			throw new UnSupportException(e);
		}
	}

	/**
	 * create list elements and set their properties by setter methods.
	 * 
	 * @param cls
	 * @param properties
	 * @return
	 * @throws UnSupportException
	 * @see {@link #setBean(Object, Map)}
	 */
	public static List setBeansByClass(Class cls, List properties)
			throws UnSupportException {
		// Works in place: each Map element is replaced by its bean and the same list is returned.
		// Elements must be Maps.
		for (int i = 0; i < properties.size(); i++) {
			Object subObj = properties.get(i);
			properties.set(i, setBeanByClass(cls, (Map) subObj));
		}
		return properties;
	}

	/**
	 * set properties by setter methods.
	 * 
	 * @param bean
	 * @param properties
	 * @return
	 * @throws UnSupportException
	 */
	public static Object setBean(Object bean, Map properties) {
		if (properties != null) {
			// Map targets take the entries as they are, without conversion.
			if (Map.class.equals(bean.getClass())
					|| Map.class.isAssignableFrom(bean.getClass())) {
				((Map) bean).putAll(properties);
			} else {
				// Keys must be Strings; keys without a setter, or with more than one, are skipped
				// silently.
				for (String field : (Set<String>) properties.keySet()) {
					Object fieldValue = properties.get(field);
					Method setMethod;
					try {
						setMethod = getSetMethod(bean.getClass(), field);
						if (setMethod == null) {
							continue;
						}
					} catch (AmbiguousException e1) {
						continue;
					}
					Object invokeValue;
					try {
						// A conversion failure is reported with class, setter name and the
						// rejected value.
						invokeValue = ObjectUtils.toObject(fieldValue,
								setMethod.getParameterTypes()[0]);
					} catch (ConvertException e) {
						e.printStackTrace();
						throw new UnSupportException("无法进行方法的值转换:"
								+ bean.getClass().getName() + "#"
								+ setMethod.getName() + "<-->" + fieldValue
								+ ":" + e.getMessage());
					}
					// setBean declares no exceptions, so UnSupportException and InvokeException
					// from this call pass through unchecked.
					setProperty(bean, setMethod, invokeValue);
				}
			}
		}
		return bean;
	}

	public static Map bean2Map(Object bean) {
		if (bean == null) {
			return null;
		}
		Map props = new LinkedHashMap();
		Class cls = bean.getClass();
		// Only properties backed by a field and a getter are read; a getter that throws drops that
		// property instead of failing the whole conversion. Entries keep field order.
		Field[] fields = ClassUtils.getExtendFields(cls);
		for (Field field : fields) {
			Method getMethod = BeanUtils.getGetMethod(cls, field.getName());
			if (getMethod != null) {
				Object value;
				try {
					value = getMethod.invoke(bean);
				} catch (Exception e) {
					continue;
				}
				props.put(field.getName(), value);
			}
		}
		return props;
	}

	// Null elements give null entries in the result.
	public static List<Map> beans2Maps(Object[] objs) {
		List<Map> maps = new LinkedList<Map>();
		for (Object obj : objs) {
			maps.add(bean2Map(obj));
		}
		return maps;
	}

	public static Object clone(Object obj) {
		Object res;
		try {
			// Copies through the first public constructor, called with no arguments; any failure,
			// such as a constructor needing arguments, returns null. Values are shared by
			// reference, and only properties with a field, a getter and a setter are carried over.
			Constructor constructor = obj.getClass().getConstructors()[0];
			res = constructor.newInstance();
			setBean(res, bean2Map(obj));
		} catch (Exception e) {
			res = null;
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 比较bean对象的指定的方法结果是否一致
	 * 
	 * @param bean
	 * @param bean1
	 * @param field
	 * @return
	 * @throws NoFoundException
	 * @throws AmbiguousException
	 * @throws InvokeException
	 */
	public static boolean compareProperty(Object bean, Object bean1,
			String field) throws NoFoundException, AmbiguousException,
			InvokeException {
		return compareProperty(bean, bean1, field, field);
	}

	/**
	 * 比较bean对象的指定的方法结果是否一致
	 * 
	 * @param bean
	 * @param bean1
	 * @param field
	 * @param field1
	 * @return
	 * @throws NoFoundException
	 * @throws AmbiguousException
	 * @throws InvokeException
	 */
	public static boolean compareProperty(Object bean, Object bean1,
			String field, String field1) throws NoFoundException,
			AmbiguousException, InvokeException {

		Object value = getProperty(bean, field);
		Object value1 = getProperty(bean1, field1);
		// Two nulls count as equal, exactly one null as unequal; otherwise value.equals(value1)
		// decides.
		return ((value == null && value1 != null) || (value != null && value1 == null)) ? false
				: (value == null || value.equals(value1));
	}

}
