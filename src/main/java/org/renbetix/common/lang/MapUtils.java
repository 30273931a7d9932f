/*
 * Converts between Maps and other shapes (two-column arrays, JSON text, beans) and adds small map
 * helpers: a defaulting get, a key/value swap, copying and an emptiness test. toMap0 is the
 * general entry point. It tries the conversions in a fixed order and, when none applies, builds a
 * map from the getters of each field.
 */
package org.renbetix.common.lang;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.js.JSONUtils;

public class MapUtils {
	/**
	 * 取map中key对应的非空值，否则返回默认值
	 * @param map
	 * @param key
	 * @param newValue 默认值
	 * @return
	 */
	
	public static Object get(Map map,Object key, Object newValue) {
		// The default is returned both when the key is absent and when ObjectUtils.isEmpty judges
		// its value empty.
		Object ret = newValue;
		if(map.containsKey(key))
		{
			Object _ret = map.get(key);
			if(!ObjectUtils.isEmpty(_ret))
				ret = _ret;
		}
		return ret;
	}

	/**
	 * 互换key与values  new value key = old value key...
	 */
	public static Map reverseKeyValue(Map m0) {
		Map m =null;
		try {
			// The result is a new instance of m0's own class, so that class needs an accessible
			// no-arg constructor. When two keys share a value, the key that comes later in
			// iteration order wins.
			m = m0.getClass().newInstance(); 
			for (Object key : m0.keySet()) {
				Object value = m0.get(key);
				m.put(value, key);
			}
			return m;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Array to Map
	 * @param arr
	 * @return
	 */
	public static Map toMapByArray(Object arr) {
		Map ret = new LinkedHashMap();
		int len = Array.getLength(arr);
		for (int i = 0; i < len; i++) {
			Object obj = Array.get(arr, i);
			// Each element must itself be an array with at least two slots: [["a",1],["b",2]]
			// gives {a=1, b=2}. A repeated first slot keeps the last value.
			ret.put(Array.get(obj, 0), Array.get(obj, 1));
		}
		return ret;
	}
	
	public static Map toMap(Object[][] arr)
	{
		return toMapByArray(arr);
	}
	
	public static Map toMap(String json) throws ConvertException
	{
		try {
			return JSONUtils.toMap(json);
		} catch (Exception e) {
			throw new ConvertException(e);
		}
	}
	
	public static Map toMap0(Object obj) throws ConvertException {
		Map ret=null;
		
		if(obj==null) {
			ret= null;
		}
		else
		{
			Class cls=obj.getClass();
			 
			if(ClassUtils.isMap(cls))
			{
				// A Map input is returned as the same instance, not copied.
				ret = (Map) obj;
			}
			else if(cls.isArray())
			{
				ret = toMapByArray(obj);
			}
			else if(ClassUtils.isString(cls))
			{  
				ret= toMap((String)obj);
			}
			else
			{
				// A conversion method found by ClassUtils.getToMethod is preferred over reading
				// fields; a failure while invoking it becomes a ConvertException.
				Method method = ClassUtils.getToMethod(obj.getClass(), Map.class);
				if(method!=null)
				{
					try {
						ret=(Map) method.invoke(obj);
					} catch (Exception e) {
						throw new ConvertException(e);
					}
				}
				else
				{
					Field[] fields = ClassUtils.getExtendFields(cls);
					ret=new HashMap();
					for (Field f : fields) {
						String key=f.getName();
						try {
							// Only fields for which BeanUtils.getGetMethod finds a getter are put,
							// under the field name. The result is a HashMap, so field order is not
							// kept.
							method = BeanUtils.getGetMethod(obj.getClass(), key);
							if(method!=null)
								ret.put(key, method.invoke(obj));
						} catch (Exception e) {
							throw new ConvertException(e);
						}
					} 
				}
			}
		}
		return ret;
	}


	/**
	 * 数据拷贝
	 * @param mapTo
	 * @param mapFrom
	 * @param ignoreExist1 为true时覆盖mapTo中已存在的key，否则只拷贝mapTo中没有的key
	 */
	public static Map copy(Map mapTo,Map mapFrom,boolean ignoreExist1) {
		for (Object key : mapFrom.keySet()) {
			boolean put=true;
			if(!ignoreExist1)
			{
				// With ignoreExist1 false, a key already in mapTo keeps its value even when that
				// value is null.
				put=!mapTo.containsKey(key);
			} 
			
			if(put)
				mapTo.put(key,  mapFrom.get(key));
			
		}
		return mapTo;
	}

	/**
	 * 逆向操作 map to array<br/>
	 * { "b": 1, "a": 1} to [["b",1],["a",1]]
	 * @param map
	 * @return
	 */
	public static Object[][] toArrays(Map map) {
		// One row per key, each row holding key then value in keySet iteration order; main's
		// two-entry map prints a length of 2.
		int lenth1 = map.keySet().size();
		int[] dims = new int[] { lenth1, 2 };
		Object[][] arr = (Object[][]) Array
				.newInstance(Object.class, dims);
		int i = 0;
		for (Object key : map.keySet()) {
			arr[i][0] = key;
			arr[i][1] = map.get(key);
			i++;
		}
		return arr;
	} 
	
	public static void main(String[] args) { 
		Map map = new HashMap();
		map.put("a", 1);
		map.put("b", 2);
		 
		System.out.println(toArrays(map).length);
	}

	/**
	 * 是否为空可为null
	 * @param map
	 * @return
	 */
	public static boolean isEmpty(Map map) {
		return map==null||map.keySet().size()==0;
	}
}
