package org.renbetix.common.js;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.ObjectUtils;
import org.renbetix.common.lang.StringUtils;

/**
 * JSONArray的实现，内部包装一个List
 * 
 */
public class JSONArray
{
	/**
	 * Backing list. The List constructor, getJSONArray and toList share it without copying, so
	 * edits through any of them are seen by all.
	 */
	private List list;

	/**
	 * 将JSON字符串转换为JSONArray对象。JSONArray提供了比较方便方法以得到其中对象。
	 * 
	 * @param source JSON字符串。
	 */
	public JSONArray(String source) throws ConvertException
	{
		this(JSONUtils.toList(source));
	}

	/**
	 * 将List对象包装为JSONArray，直接使用传入的list。
	 * 
	 * @param list 要包装的list
	 */
	public JSONArray(List list)
	{
		this.list = list;
	}
	

	/**
	 * 将Object[]中的元素依次加入新生成的JSONArray。
	 * 
	 * @param array 要转换的数组对象
	 */
	public JSONArray(Object[] array)
	{
		// LinkedList makes get(index) linear in the index, so indexed loops over large arrays are
		// quadratic.
		list = new LinkedList();
		for (int i = 0; i < array.length; i++)
		{
			list.add(array[i]);
		}
	}
 
	/**
	 * 生成一个空的JSONArray对象
	 *
	 */
	public JSONArray()
	{
		list = new LinkedList();
	}

	/**
	 * 返回String类型值。
	 * 
	 * @param index 要获得的对象位置
	 * @return 对应的String字符串对象
	 */
	public String getString(int index)
	{
		return StringUtils.toString0(list.get(index));
	}

	/**
	 * 返回int类型值。
	 * 
	 * @param index 要得到的对象位置
	 * @return 类型为int的值，如果转换失败，则会抛出RuntimeException
	 */
	public int getInt(int index)
	{
		// Only an Integer element works. A Long or Double throws ClassCastException, and null
		// throws NullPointerException. add(int) stores an Integer, which this accepts.
		return ((Integer) list.get(index)).intValue();
	}

	/**
	 * 返回double类型值。
	 * 
	 * @param index 要获得的对象位置
	 * @return 类型为double的值，如果转换失败，则会抛出RuntimeException
	 */
	public double getDouble(int index)
	{
		return ((Number) list.get(index)).doubleValue();
	}

	/**
	 * 返回boolean类型值。
	 * 
	 * @param index 要获得的对象位置
	 * @return 对应的boolean值
	 */
	public boolean getBoolean(int index)
	{
		return ((Boolean) list.get(index)).booleanValue();
	}

	/**
	 * 返回List实现类的对象。
	 * 
	 * @param index 要获得的对象位置
	 * @return List对象
	 */
	public List getList(int index)
	{
		return (List) list.get(index);
	}

	/**
	 * 返回Map实现类的对象。
	 * 
	 * @param index 要获得的对象位置
	 * @return Map对象
	 */
	public Map getMap(int index)
	{
		return (Map) list.get(index);
	}

	/**
	 * 返回JSONArray类型的数组。List会被包装为新的JSONArray。
	 * 
	 * @param index 要获得的对象位置
	 * @return JSONArray对象
	 */
	public JSONArray getJSONArray(int index)
	{
		Object obj = list.get(index);
		// A List element is wrapped, not copied, so edits through the result change this array's
		// element. A null element yields null, and any other type throws ClassCastException.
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
	 * 返回JSONObject类型的对象。Map会被包装为新的JSONObject。
	 * 
	 * @param index 要获得的对象位置
	 * @return JSONObject对象
	 */
	public JSONObject getJSONObject(int index)
	{
		Object obj = list.get(index);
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
	 * 返回指定位置的原始对象。
	 * 
	 * @param index 要获得的对象位置
	 * @return 任何的Java对象
	 */
	public Object getObject(int index)
	{
		return list.get(index);
	}

	/**
	 * 将JSONArray中的对象以转换后继的JSON字符串方式返回。此方法每次被调用时，都会自动转换一次，
	 * 这样做是为了确保得到的对象是最后的对象结果。
	 * 
	 * @return JSONArray转换后的JSON字符串
	 */
	public String toString()
	{
		// Serialised on every call, so the text reflects changes made after construction,
		// including those through the shared list.
		return JSONUtils.toString(list);
	}

	/**
	 * 将JSONArray中的每个元素转换为给定Class类型的对象。
	 * 
	 * @param clazz 目标Class类型
	 * @return 转换后的对象数组
	 * @throws ConvertException 如果转换失败
	 */
	public Object[] toOjects(Class clazz) throws ConvertException
	{
		return ObjectUtils.toObjects(list.toArray(), clazz);
	}

	/**
	 * 将JSONArray中的元素按给定的Class类型数组逐个转换。
	 * 
	 * @param clazzs 各元素对应的Class类型
	 * @return 转换后的对象数组
	 * @throws ConvertException 如果转换失败
	 */
	public Object[] toOjects(Class[] clazzs) throws ConvertException
	{
		return ObjectUtils.toObjects(list.toArray(), clazzs);
	}

	/**
	 * 将一个对象转换为JSONArray对象，该对象可以是JSONArray、数组、String(JSON字符串)、List或其他Collection。
	 * @param obj 传入的对象，为<code>null</code>时返回<code>null</code>
	 * @return JSONArray对象
	 * @throws ConvertException 如果不支持该类型的转换
	 */
	public static JSONArray toJSONArray(Object obj) throws ConvertException
	{
		// Null input gives null, unlike JSONObject.toJSONObject.
		if (obj == null) return null;
		Class objClass = obj.getClass();

		if (objClass.equals(JSONArray.class))
		{ return (JSONArray) obj; }
		// Elements are copied one by one, and Array.get boxes primitives, e.g. int[]{1,2} becomes
		// Integer 1 and Integer 2.
		if (objClass.isArray())
		{
			List list = new LinkedList();
			int length = Array.getLength(obj);
			for (int i = 0; i < length; i++)
			{
				list.add(Array.get(obj, i));
			}
			return new JSONArray(list);
		}
		if (ClassUtils.isString(objClass))
		{ return new JSONArray((String) obj); }
		// A List is wrapped without copying. Other Collections are copied into a new LinkedList in
		// iteration order.
		if (ClassUtils.isList(objClass))
		{ return new JSONArray((List) obj); }
		if (ClassUtils.isCollection(objClass))
		{
			List list = new LinkedList();
			Collection c = (Collection) obj;
			list.addAll(c);
			return new JSONArray(list);
		}
		throw new ConvertException("不支持到JSONArray的转换:" + objClass.getName());
	}

	/**
	 * 获得JSONArray中元素的数量
	 * 
	 * @return JSONArray中元素的数量
	 */
	public int length()
	{
		return list.size();
	}

	/**
	 * 将一个String类型的值添加到JSONArray最后。
	 * 
	 * @param string 要添加的String值
	 */
	public void add(String string)
	{
		list.add(string);
	}

	/**
	 * 将一个int类型的值添加到JSONArray最后。
	 * 
	 * @param i 要添加的int值
	 */
	public void add(int i)
	{
		list.add(Integer.valueOf(i));
	}

	/**
	 * 将一个double类型的值添加到JSONArray最后。
	 * 
	 * @param d 要添加的double值
	 */
	public void add(double d)
	{
		list.add(Double.valueOf(d));
	}

	/**
	 * 将一个boolean类型的值添加到JSONArray最后。
	 * 
	 * @param b 要添加的boolean值
	 */
	public void add(boolean b)
	{
		list.add(Boolean.valueOf(b));
	}

	/**
	 * 将一个JSONArray的值添加到JSONArray最后。
	 * 
	 * @param array 要添加的JSONArray值
	 */
	public void add(JSONArray array)
	{
		list.add(array);
	}

	/**
	 * 将一个JSONObject的值添加到JSONArray最后。
	 * 
	 * @param object 要添加的JSONObject值
	 */
	public void add(JSONObject object)
	{
		list.add(object);
	}

	/**
	 * 将一个任意类型的值添加到JSONArray最后。请注意，
	 * 传入的值可能无法被转换为JSON字符串。
	 * 
	 * @param value 要添加的value值
	 */
	public void _add(Object value)
	{
		list.add(value);
	}

	/**
	 * 将一个String类型的值添加到JSONArray指定位置。
	 * 
	 * @param index 指定位置，参数在0到length()之间
	 * @param value 要添加的值
	 */
	public void add(int index, String value)
	{
		list.add(index, value);
	}

	/**
	 * 将一个int类型的值添加到JSONArray指定位置。
	 * 
	 * @param index 指定位置，参数在0到length()之间
	 * @param value 要添加的值
	 */
	public void add(int index, int value)
	{
		list.add(index, Integer.valueOf(value));
	}

	/**
	 * 将一个double类型的值添加到JSONArray指定位置。 参数在0到length()之间
	 * 
	 * @param index 指定位置
	 * @param value 要添加的double值
	 */
	public void add(int index, double value)
	{
		list.add(index, Double.valueOf(value));
	}

	/**
	 * 将一个boolean类型的值添加到JSONArray指定位置。
	 * 
	 * @param index 指定位置，参数在0到length()之间
	 * @param value 要添加的boolean值
	 */
	public void add(int index, boolean value)
	{
		list.add(index, Boolean.valueOf(value));
	}

	/**
	 * 将一个JSONArray类型的值添加到JSONArray指定位置。
	 * 
	 * @param index 指定位置，参数在0到length()之间
	 * @param value 要添加的JSONArray值
	 */
	public void add(int index, JSONArray value)
	{
		list.add(index, value);
	}

	/**
	 * 将一个JSONObject类型的值添加到JSONArray指定位置。参数在0到length()之间
	 * 
	 * @param index 指定位置
	 * @param value 要添加的JSONObject值
	 */
	public void add(int index, JSONObject value)
	{
		list.add(index, value);
	}

	/**
	 * 移除JSONArray中指定位置的元素
	 * 
	 * @param index 指定位置，参数在0到length()-1之间
	 */
	public void remove(int index)
	{
		// Later elements shift down by one. An index outside 0 to size()-1 throws
		// IndexOutOfBoundsException.
		list.remove(index);
	}

	/**
	 * 移除JSONArray中与value值相同的元素第一个元素。
	 * 
	 * @param value 要移除的对象值
	 */
	public void removeObject(Object value)
	{
		// Matches with equals and removes only the first match. An int passed here is boxed and
		// matched as a value, not used as an index.
		list.remove(value);
	}

	/**
	 * 返回JSONArray内部使用的List对象。
	 * 
	 * @return 内部的List对象
	 */
	public List toList()
	{
		return list;
	}

	/**
	 * 返回JSONArray中size的大小。
	 * 
	 * @return JSONArray中元素数目
	 */
	public int size()
	{
		return list.size();
	}
}
