/*
 * Static helpers over lists whose elements are Maps or beans: a field is read with Map.get when
 * the element is a Map and with BeanUtils.getProperty otherwise. On this sit sorting by a field,
 * extracting one field into a list, array or keyed map, grouping by a field, merging fields from a
 * second list by a matching key, finding elements whose fields equal given values, swapping
 * neighbours, and converting arrays, collections and JSON text to lists. No state is kept. Most
 * methods build new LinkedLists, while sort, add, overlay and the move methods change the list
 * passed in.
 */
package org.renbetix.common.lang;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.js.JSONUtils;

public class ListUtils {
	/**
	 * 截取子列表
	 * @param list
	 * @param start
	 * @param pageSize
	 * @return
	 */
	public static List sub(List list,int start,int pageSize)
	{
		List ret=null;
		
		if(list!=null)
		{
			// subList returns a view backed by the input, so structural changes to the source
			// later invalidate it. The end is clamped: with size 5, start 3 and pageSize 10, the
			// result holds elements 3 and 4. A start past the size still throws.
			int endI=start+pageSize;
			ret=list.subList(start, Math.min(list.size(), endI));
		}
		
		return ret;
	}
	
	/**
	 * 排序
	 * @param list
	 */
	public static void sort(List list,String key,boolean asc) {
		 // Sorts in place and stably, so elements that ObjectUtils.compare calls equal keep their
		 // order. Descending order comes from swapping the arguments, not from negating the
		 // result.
		 Collections.sort(list, new Comparator<Object>(){
             @Override
             public int compare(Object obj1, Object obj2) {
            	 Object v1=obj1 instanceof Map?((Map)obj1).get(key):BeanUtils.getProperty(obj1,key);
            	 Object v2=obj2 instanceof Map?((Map)obj2).get(key):BeanUtils.getProperty(obj2,key); 
            	 return asc?ObjectUtils.compare(v1, v2):ObjectUtils.compare(v2, v1);
             }
       });
	}
	
	/**
	 * 添加元素到指定的List
	 * @param list
	 * @param objs
	 * @return
	 */
	public static List add(List list , Object[] objs)
	{ 
		for(Object o:objs)
		{
			list.add(o);
		} 
		return list;
	}
	
	/**
	 * 添加元素到指定的List
	 * @param list
	 * @param objs
	 * @return
	 */
	public static List add(List list , Object[] objs,int offset)
	{ 
		// Element i goes in at offset+i, so objs keeps its order: inserting [x,y] at 1 into [a,b]
		// gives [a,x,y,b]. An offset beyond the list size throws IndexOutOfBoundsException.
		int lenth=objs.length;
		for(int i=0;i<lenth;i++)
		{
			Object o=objs[i]; 
			list.add(offset+i, o);
		} 
		return list;
	}
	
	/**
	 * 提取某一元素的列表
	 * @param list
	 * @param key
	 * @return
	 */
	public static List extract(List list,String key)
	{
		return extract(list,key,false,false);
	}
	
	/**
	 * 某一元素的列表
	 * @param list
	 * @param key
	 * @param skipNull
	 * @return
	 */
	public static List extract(List list,String key,boolean skipNull,boolean distinct)
	{
		List ret = new LinkedList();  
		for(int i=0;i<list.size();i++){
 
			Object key0=null;
			Object obj=list.get(i);
			
			if(obj instanceof Map)
			{
				Map map = ((Map)obj);
				key0 = map.get(key) ;
			}
			else
			{
				// A bean whose property read throws is skipped, while a Map lacking the key
				// contributes null unless skipNull filters it.
				try {
					key0 = BeanUtils.getProperty(obj, key) ;
				} catch (Exception e) {
					continue;
				}
			} 
			
			if(skipNull&&ObjectUtils.isEpmty(key0))
			{
				continue;
			}
			
			// Duplicates are found with contains on the result, which compares with equals and
			// scans the whole result once per element.
			if(distinct&&ret.contains(key0))
				continue;
			
			ret.add(key0);
		}
		return ret;
	}
	
	/**
	 * 把列表的指定元素组合成map 
	 * 例如 把user按id、username的方式组合成Map
	 * @param list
	 * @param key
	 * @param val
	 * @return
	 */
	public static Map extract2Map(List list,String key,String val)
	{
		// LinkedHashMap keeps keys in first-seen order; a later element with the same key replaces
		// the value but not its position. When val is null, the whole element becomes the value.
		Map ret = new LinkedHashMap(); 
		
		if(list!=null)
		{
			int count = list.size();
			for(int i=0;i<count;i++){
				Object obj=list.get(i);
				if(obj instanceof Map)
				{
					Map map = (Map) obj;
					Object mapKey = map.get(key) ;
					Object mapVal = map ; 
					
					if(val!=null)
					{
						mapVal = map.get(val) ; 
					}
					ret.put(mapKey, mapVal);
				}
				else
				{
					// Beans whose key or val property cannot be read are dropped from the map
					// without notice.
					try {
						Object mapKey = BeanUtils.getProperty(obj, key) ;
						Object mapVal = obj ;
						
						if(val!=null)
						{
							mapVal = BeanUtils.getProperty(obj, val) ;
						}
						ret.put(mapKey, mapVal);
					} catch (Exception e) {
					} 
					
				} 
			}
		}
		return ret;
	}
	
	public static Map extract2Map(List list,String key)
	{
		return extract2Map(list,key,null);
	}
	
	
	/**
	 * 把列表的指定元素组合成map list
	 * 例如 把user按sex = list[user]的方式组合成Map list   男有很多人，女有很多人，放到map中
	 * @param list
	 * @param key
	 * @param val
	 * @return
	 */
	public static Map extract2MapList(List list,String key,String val)
	{
		Map ret = new LinkedHashMap(); 
		
		if(list!=null)
		{
			int count = list.size();
			for(int i=0;i<count;i++){
				Object obj=list.get(i);
				if(obj instanceof Map)
				{
					Map map = (Map) obj;
					Object mapKey = map.get(key) ;
					Object mapVal = map ; 
					
					// Each distinct key gets one LinkedList the first time it is seen, and
					// elements then append in list order: users with sex M, F, M give {M=[u1,u3],
					// F=[u2]}.
					if(!ret.containsKey(mapKey))
						ret.put(mapKey , new LinkedList());
					
					List lst=(List) ret.get(mapKey);
					
					if(val!=null)
					{
						mapVal = map.get(val) ; 
					}
					lst.add(mapVal);
					
				}
				else
				{
					try {
						Object mapKey = BeanUtils.getProperty(obj, key) ;
						Object mapVal = obj ;
						
						if(!ret.containsKey(mapKey))
							ret.put(mapKey , new LinkedList());
						
						List lst=(List) ret.get(mapKey);
						
						if(val!=null)
						{
							mapVal = BeanUtils.getProperty(obj, val) ;
						}
						lst.add(mapVal);
					} catch (Exception e) {
					} 
					
				} 
			}
		}
		return ret;
	}
	
	public static Map extract2MapList(List list,String key)
	{
		return extract2MapList(list,key,null);
	}
	
	
	
	/**
	 * 覆盖相关数据
	 * @param target
	 * @param overlay
	 * @param key
	 * @return
	 */
	 
	public static List overlay(List<Map> target,List<Map> overlay,String key)
	{
		return overlay(target, overlay, key, new String[]{});
	}
	
	/**
	 *  
	 * @param target
	 * @param overlay
	 * @param key
	 * @param keys 需要注入的 keys not null
	 * @return
	 */
	 
	public static List overlay(List<Map> target,List<Map> overlay,String key,String[] keys)
	{
		return overlay(target, overlay, key, keys, null);
	}
	
	public static List overlay(List<Map> target,List<Map> overlay,String key,Map mapping)
	{
		// The mapping's own keys become the fields to copy, so only mapped fields are copied, each
		// under its mapped name.
		String keys[] = (String[]) ArrayUtils.toArray0(mapping.keySet(), String.class);
		
		return overlay(target, overlay, key, keys , mapping);
	}
	
	/**
	 * target 目标数组
	 * @param target
	 * @param overlay
	 * @param key
	 * @param keys 如果keys为空数组则会拷贝所有overlayin 的key
	 * @param mapping 名称映射 如果mapping 为空 不映射
	 * @return
	 */
	public static List overlay(List<Map> target,List<Map> overlay,String key,String[] keys,Map mapping)
	{
		for(Map map : target)
		{
			// CollectionUtils.fetch finds the overlay map whose key field equals this target's key
			// field; targets without a match are left unchanged.
			Map overlayMap = (Map) CollectionUtils.fetch(overlay, key, map.get(key));
			if(overlayMap == null)
				continue;
			
			// When keys is empty every target gets the key set of its own matched overlay map.
			String[] useKeys = keys;
			if(ArrayUtils.isEmpty(keys)){
				useKeys = (String[]) ArrayUtils.toArray0(overlayMap.keySet(),String.class);
			}
			
			for(int i=0,len = useKeys.length;i < len ;i++)
			{
				String orignKey = useKeys[i];
				Object targetKey = orignKey;
				//mapping key 映射
				if(mapping != null)
				{
					if(mapping.containsKey(orignKey))
						targetKey = mapping.get(orignKey);
				}
				// Writes into the target map itself, so the caller's maps change. With mapping
				// {"name":"userName"}, the overlay's name value lands under userName, and unmapped
				// keys keep their names. A listed key absent from the overlay map writes null.
				map.put(targetKey, overlayMap.get(orignKey));
			}
		}
		 
		return target;
	}
	
	
	
	public static Object[] extract2Array(List list,String key)
	{
		return extract2Array(list, key,Object.class);
	}
	
	public static Object[] extract2Array(List list,String key,Class clz)
	{
		// Uses extract without skipNull or distinct, so null values and repeats stay in the array.
		return ArrayUtils.toArray(extract(list, key),clz);
	}
	
	public static Object extract2Array0(List list,String key,Class clz)
	{
		return ArrayUtils.toArray0(extract(list, key),clz);
	}
	
	public static Object[] extract2Array(List list,String key,boolean skipNull,boolean distinct,Class clz)
	{
		return ArrayUtils.toArray(extract(list, key,skipNull,distinct),clz);
	}
	
	/**
	 * 上移
	 * @param list
	 * @param index
	 */
	public static void moveUp(List list,int index)
	{
		_moveUp(list,index,index - 1);
	}
	
	/**
	 * 下移
	 * @param list
	 * @param index
	 */
	public static void moveDown(List list,int index)
	{
		_moveUp(list,index,index + 1);
	}
	
	/**
	 * Swaps the elements at _index and index. Either index outside 0..size-1 makes it a no-op, so
	 * moveUp at 0 and moveDown at the last index do nothing.
	 */
	private static void _moveUp(List list,int _index,int index)
	{  
		if(list!=null)
		{
			int size = list.size();
			if(_index>size - 1 || index > size -1)
				return ;
			if(_index < 0 || index < 0)
				return ;
			
			Object obj = list.get(_index);
			Object preObj = list.get(index);
			list.set(_index, preObj);
			list.set(index, obj);
		}
	}
	
	public static List toList(Object[] objs)
	{
		return toList0(objs);
	}
	
	/**
	 * Dispatches on the runtime type: null gives null, a Collection is copied, a String is parsed
	 * as JSON by JSONUtils, and any array, primitive arrays included, is read element by element
	 * through reflection. Anything else throws.
	 */
	public static List toList0(Object objs)
	{
		List ret = null;
		if(objs==null)
		{
			ret= null;
		}
		else if(objs instanceof java.util.Collection)
		{
			ret= toList((Collection) objs);
		}
		else if(objs instanceof String)
		{  
			ret= JSONUtils.toList((String)objs);
		}
		else if(objs.getClass().isArray())
		{ 
			List l = new LinkedList(); 
			int length = Array.getLength(objs);
			for (int i = 0; i < length; i++) {
			    Object object =Array.get(objs, i);
			    l.add(object);
			} 
			ret=l;
		}
		else
		{ 
			throw new RuntimeException("无法转换");
		} 
		return ret;
	}
	
	public static List toList(Collection<?> col)
	{
		List l = new LinkedList(); 
		for (Object object :col) { 
		    l.add(object);
		} 
		return l;
	}

	/**
	 * 字符串到List
	 * 例：
	 * 	String str = ",a,b,c,";
	 * 
			System.out.println(ToList(str, ","));
	 * @param str
	 * @param split
	 * @return
	 */
	public static List toList(String str, String split) { 
		// split is a regular expression for String.split, which keeps leading empty strings and
		// drops trailing ones: ",a,b,c," with "," gives ["", "a", "b", "c"].
		return toList(str.split(split)) ;
	}

	public static List format(List list, Class clz) {
		int i=0;
		List l=new LinkedList(); 
		try {
			for(i=0;i<list.size();i++)
			{ 
				// The first element ObjectUtils.toObject fails on aborts the loop and is rethrown
				// as a RuntimeException, so no partial list is returned.
				l.add(ObjectUtils.toObject(list.get(i), clz));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return l;
	}
	
	/**
	  * 查询data
	 * @param data 数据源 {key0:{v1:...,v0:...},key1:{v1:...,v0:...}}
	 * @param k0
	 * @param v0
	 * @return
	 */
	public static List fetchs(List data, Object k0,Object v0){ 
		return fetchs(data, new Object[]{k0}, new Object[]{v0}); 
	}
	
	/**
	 *  查询data
	 * @param data 数据源 {key0:{v1:...,v0:...},key1:{v1:...,v0:...}}
	 * @param keys {v1,v2}
	 * @param values
	 * @return
	 */
	public static List fetchs(List data,Object[] keys,Object[] values)
	{ 
		List ret = new LinkedList();
		for(Object item : data ){
			// An item matches only if every keys[i] field equals values[i] by ObjectUtils.equal,
			// and values must be at least as long as keys. Null items never match, and an empty
			// keys array matches every non-null item.
			boolean linked=true;
			if(item!=null)
			{
				for (int i = 0; i < keys.length; i++) {
					Object k=keys[i];
					Object v=values[i];
					if(item instanceof Map)
					{
						if(!ObjectUtils.equal(((Map)item).get(k), v))
	         				linked=false;
					}
					else
					{
						// Bean fields are looked up by k.toString(), while Map items are looked up
						// by the key object itself.
						if(!ObjectUtils.equal(BeanUtils.getProperty(item,k.toString()),v))
	         				linked=false; 
					}
					
					if(!linked)
						break;
				} 
				
				if(linked)
					ret.add(item);
			}
		}
		
		return ret;
	}
	
	
	/**
	 * 查询data
	 * @param data 数据源 {key0:{v1:...,v0:...},key1:{v1:...,v0:...}}
	 * @param k0
	 * @param v0
	 * @return
	 */
	public static Object fetch(List data, Object k0,Object v0){ 
		return fetch0(data, new Object[]{k0}, new Object[]{v0});
	}
	
	
	/**
	 * 查询data
	 * @param data 数据源 {key0:{v1:...,v0:...},key1:{v1:...,v0:...}}
	 * @param keys {v1,v2}
	 * @param values
	 * @return
	 */
	public static Object fetch0(List data,Object[] keys,Object[] values)
	{ 
		// Same test as fetchs, but returns the first matching item, or null when none match.
		for(Object item : data ){
			boolean linked=true;
			if(item!=null)
			{
				for (int i = 0; i < keys.length; i++) {
					Object k=keys[i];
					Object v=values[i];
					if(item instanceof Map)
					{
						if(!ObjectUtils.equal(((Map)item).get(k), v))
	         				linked=false;
					}
					else
					{
						if(!ObjectUtils.equal(BeanUtils.getProperty(item,k.toString()),v))
	         				linked=false; 
					}
					
					if(!linked)
						break;
				} 
				
				if(linked)
					return item;
			}
		}
		
		return null;
	}
	
	
}
