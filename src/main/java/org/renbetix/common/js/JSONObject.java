package org.renbetix.common.js;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.lang.BooleanUtils;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.MapUtils;
import org.renbetix.common.lang.NumberUtils;
import org.renbetix.common.lang.ObjectUtils;
import org.renbetix.common.lang.StringUtils;

/**
 * JSONObject的实现，内部包装一个Map，提供按键取值和放值的便捷方法。
 */
public class JSONObject
{
	/**
	 * Backing map. The Map constructor, getJSONObject and toMap share it without copying, so edits
	 * through any of them are seen by all.
	 */
	private Map map;

	/**
	 * 将String型JSON字符串转换为JSONObject
	 * 
	 * @param source JSON字符串
	 */
	public JSONObject(String source) throws ConvertException
	{
		this(JSONUtils.toMap(source));
	}

	/**
	 * 将Map对象包装为JSONObject，直接使用传入的map。
	 * 
	 * @param map 要包装的map
	 */
	public JSONObject(Map map)
	{
		this.map = map;
	}
	
	


	/**
	 * 将键值对数组转换成JSONObject对象。
	 * 
	 * @param keys 键值对数组
	 */
	public JSONObject(Object[][] keys)
	{
		this.map = MapUtils.toMap(keys);
	}

	/**
	 * 构造没有任何元素的JSONObject。
	 */
	public JSONObject()
	{
		// LinkedHashMap keeps insertion order, so keySet iterates keys in the order they were
		// first put.
		this.map = new LinkedHashMap();
	}

	/**
	 * 根据键值，获取String值，如果不为<code>null</code>，则返回String 键值对应的字符串对象
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public String getString(String key)
	{
		Object o = map.get(key);
		// A missing key and a key mapped to null both give null.
		return o==null?null:StringUtils.toString0(o);
	}

	/**
	 * 根据键值，获取int值。如果转换失败，则抛出RuntimeException
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public int getInt(String key)
	{
		try
		{
			// The checked ConvertException is rethrown as an unchecked RuntimeException with the
			// original as cause. getDouble, getLong and getBoolean do the same.
			return NumberUtils.toInt(this.map.get(key));
		}
		catch (ConvertException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据键值，获取double值。如果转换失败，则抛出RuntimeException
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public double getDouble(String key)
	{
		try
		{
			return NumberUtils.toDouble(this.map.get(key));
		}
		catch (ConvertException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据键值，获取long值。如果转换失败，则抛出RuntimeException
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public long getLong(String key)
	{
		try
		{
			return NumberUtils.toLong(this.map.get(key));
		}
		catch (ConvertException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据键值，获取boolean值
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public boolean getBoolean(String key)
	{
		try
		{
			return BooleanUtils.toBoolean0(this.map.get(key));
		}
		catch (ConvertException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * 根据键值，获取List对象，该对象是继承自Java的List的实例。
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public List getList(String key)
	{
		// Cast only. A value of another type throws ClassCastException, and a missing key gives
		// null.
		return (List) this.map.get(key);
	}

	/**
	 * 根据键值，获取Map对象，该对象是继承自Java的Map的实现。 
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public Map getMap(String key)
	{
		return (Map) this.map.get(key);
	}

	/**
	 * 根据键值获取JSONArray对象，List会被包装为新的JSONArray
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public JSONArray getJSONArray(String key)
	{
		Object obj = this.map.get(key);
		if (obj instanceof List)
		{
			return new JSONArray((List) obj);
		}
		else
		{
			return (JSONArray) obj;
		}
	}

	/**
	 * 根据键值获取JSONObject对象，Map会被包装为新的JSONObject。
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public JSONObject getJSONObject(String key)
	{
		Object obj = this.map.get(key);
		// A Map value is wrapped in a new JSONObject that shares it, so puts on the result change
		// this object's nested data. Each call creates a new wrapper.
		if (obj instanceof Map)
		{
			return new JSONObject((Map) obj);
		}
		else
		{
			return (JSONObject) obj;
		}
	}

	/**
	 * 根据键值, 获取原始的值对象。
	 * 
	 * @param key 键值对
	 * @return 键值对的值
	 */
	public Object getObject(String key)
	{
		return this.map.get(key);
	}

	/**
	 * 将JSONObject对象转换为JSON字符串。
	 * 
	 * @return 返回JSONOjbect转换后的JSON字符串
	 */
	public String toString()
	{
		return JSONUtils.toString(this.map);
	}
	/**
	 * 返回JSONObject内部使用的Map对象。
	 * 
	 * @return 返回自己的Map对象
	 */
	public Map toMap()
	{
		return this.map;
	}

	/**
	 * 将JSONObject中元素转换为Java中对应的对象。
	 * 
	 * @param clazz 返回对象的Class类型 
	 * @return 转换结果
	 * @throws ConvertException 当传入的clazz对象无法转化时，抛出异常
	 */
	public Object toOject(Class clazz) throws ConvertException
	{
		return ObjectUtils.toObject(map, clazz);
	}

	/**
	 * 加入一个List值到JSONObject中。请确保List对象可以被转换为JSONArray。 用法等同于put方法。
	 * 
	 * @param key 键值
	 * @param value 要加入的List
	 */
	public void put(String key, List value)
	{
		this.map.put(key, value);
	}

	/**
	 * 加入一个Map值到JSONObject中。请确保Map对象可以转换为JSONObject。用法等同于put方法。
	 * 
	 * @param key 键值
	 * @param value 要加入的Map
	 */
	public void put(String key, Map value)
	{
		this.map.put(key, value);
	}

	/**
	 * 加入一个JSONObject对象
	 * 
	 * @param key 键 
	 * @param value 值 
	 */
	public void put(String key, JSONObject value)
	{
		this.map.put(key, value);
	}

	/**
	 * 加入一个JSONArray对象
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public void put(String key, JSONArray value)
	{
		this.map.put(key, value);
	}

	/**
	 * 加入一个String对象
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public void put(String key, String value)
	{
		this.map.put(key, value);
	}

	/**
	 * 加入一个Number对象
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public void put(String key, Number value)
	{
		this.map.put(key, value);
	}

	/**
	 * 加入一个boolean值
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public void put(String key, boolean value)
	{
		// The value is autoboxed to Boolean, which getBoolean reads back.
		this.map.put(key, value);
	}

	/**
	 * 加入一个任意类型的对象。请确保该值可以转换为JSON字符串
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public void _put(String key, Object value)
	{
		this.map.put(key, value);
	}

	/**
	 * 移除JSONOjbect中对应的键。
	 * 
	 * @param key 键
	 */
	public void remove(String key)
	{
		this.map.remove(key);
	}

	/**
	 * 移除与给定对象相等的键
	 * 
	 * @param value 作为键的对象
	 */
	public void removeObject(Object value)
	{
		// Map.remove takes a key, so this removes the entry whose key equals the argument, not an
		// entry holding that value.
		this.map.remove(value);
	}

	/**
	 * 返回JSONObject中size的大小。
	 * 
	 * @return JSONObject中元素数目
	 */
	public int size()
	{
		return this.map.size();
	}

	/**
	 * 判断某个key是否存在
	 * 
	 * @param key 键值对
	 * @return true, 如果存在 false, 如果不存在
	 */
	public boolean containsKey(String key)
	{
		return this.map.containsKey(key);
	}

	/**
	 * 获得所有键
	 * 
	 * @return 返回内部Map所有键对应的set对象
	 */
	public Set keySet()
	{
		// This is a live view: removing a key from the set removes that entry from this object.
		return this.map.keySet();
	}
	/**
	 * 根据传入对象转换为JSONObject
	 * @param obj JSON字符串、Map或普通对象
	 * @throws ConvertException
	 */
	public static JSONObject toJSONObject(Object obj) throws ConvertException{
		
		// Null input throws NullPointerException here, whereas JSONArray.toJSONArray returns null.
		Class clazz = obj.getClass();
		
		if(ClassUtils.isString(clazz)){
			return new JSONObject((String)obj);
		}else if(ClassUtils.isMap(clazz)){
			// A Map is wrapped without copying, so later changes to it show through this object.
			return new JSONObject((Map)obj);
		}else{
			return new JSONObject(MapUtils.toMap0(obj));
		}
		
	}
}
