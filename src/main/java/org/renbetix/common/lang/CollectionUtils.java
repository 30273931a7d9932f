/*
 * Helpers for raw collections: building them from arrays, JSON strings or existing collections,
 * reading by position, and finding elements whose named property, read from a Map key or a bean
 * property, matches a value. toCollection0 decides how to convert by the runtime class of its
 * input, and the lookup methods only read the collection.
 */
package org.renbetix.common.lang;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.js.JSONUtils;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CollectionUtils {

	public static void addAll(Collection collection, Object[] objects) {
		for (Object object : objects) {
			collection.add(object);
		}
	}

	// Uses reflection so primitive arrays work too, with Array.get boxing each element into a new
	// LinkedList.
	public static Collection toCollectionByArray(Object value)
			 {
		List rtn = new LinkedList();
		int length = Array.getLength(value);
		for (int i = 0; i < length; i++) {
			rtn.add(Array.get(value, i));
		}
		return rtn;
	}

	public static Collection toCollection(String value)
			throws ConvertException {
		return JSONUtils.toList(value);
	}

	public static Collection toCollection(Object[] value)
			throws ConvertException {
		return toCollection0(value);
	}

	// Null gives null. A collection is returned as the same instance, an array is copied into a
	// new list, and a string is parsed as a JSON list. Anything else raises ConvertException.
	public static Collection toCollection0(Object value)
			throws ConvertException {
		if (value == null)
			return null;

		Class cls = value.getClass();
		Collection rtn = null;

		if (ClassUtils.isCollection(cls))
			rtn = (Collection) value;
		else if (cls.isArray())
			rtn = toCollectionByArray(value);
		else if (ClassUtils.isString(cls)) {
			rtn = toCollection((String) value);
		} else
			throw new ConvertException("不支持到Collection的转换:" + cls.getName());

		return rtn;
	}


	// Walks the iterator to position index, so the cost is linear. A negative index or one past
	// the last element throws ArrayIndexOutOfBoundsException.
	public static Object get(Collection bean, int index) {

		int idx = -1;
		Iterator it = bean.iterator();
		while (it.hasNext()) {
			Object v = it.next();
			idx++;
			if (idx == index) {
				return v;
			}
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	// Returns the first element whose key value equals val, reading Maps by key and other objects
	// through BeanUtils. Returns null when nothing matches.
	public static Object fetch(Collection collection, String key, Object val) {
		Iterator iterator = collection.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();

			Object val0;
			if (obj instanceof Map) {
				val0 = ((Map) obj).get(key);
			} else {
				val0 = BeanUtils.getProperty(obj, key);
			}
			if (val.equals(val0))
				return obj;
		}
		return null;
	}

	// Collects every matching element in iteration order and skips null elements; the result is a
	// new list, empty when nothing matches.
	public static Collection fetchs(Collection collection, String key,
			String val) {
		List list = new LinkedList();
		Iterator iterator = collection.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj != null) {
				if (obj instanceof Map) {
					Object val0 = ((Map) obj).get(key);
					if (ObjectUtils.equal(val0, val))
						list.add(obj);
				} else {
					Object val0 = BeanUtils.getProperty(obj, key);
					if (ObjectUtils.equal(val0, val))
						list.add(obj);
				}
			}
		}
		return list;
	}
	
	public static boolean isEmpty(Collection collection){
		return collection==null||collection.size()==0;
	}

	// Asks for index 9 of a four-element set, so it ends in ArrayIndexOutOfBoundsException.
	public static void main(String[] args) {
		Set set = new LinkedHashSet();
		set.add("SS1");
		set.add("SS2");
		set.add("SS3");
		set.add("SS4");
		System.out.println(get(set, 9));
	}
}
