/*
 * Static helpers for Object arrays and, through reflection, arrays of any component type:
 * splitting two arrays into common and leftover elements, appending, concatenating, emptiness
 * checks, slicing, building arrays from collections, joining into text, lookup and
 * order-insensitive equality. Several methods treat a null array as empty. Where nothing needs to
 * change, append and concat return the input array itself rather than a copy. Element conversion
 * and formatting are handed to ObjectUtils, StringUtils, ListUtils, CollectionUtils and BeanUtils.
 * The class keeps no state of its own.
 */
package org.renbetix.common.lang;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.exception.ConvertException;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ArrayUtils {
	// Object-array entry point to getCross0.
	public static List[] getCross(Object[] objs1, Object[] objs2) {
		return getCross0(objs1, objs2);
	}

	// Returns three lists: elements found in both inputs, those left only in objs1, and those left
	// only in objs2. For example, [1,2,3] and [3,4,1] give [[1,3],[2],[4]].
	public static List[] getCross0(Object objs1, Object objs2) {
		List cross = new LinkedList();
		// A null argument acts as an empty array, so three lists are still returned.
		objs1 = objs1 == null ? new Object[0] : objs1;
		objs2 = objs2 == null ? new Object[0] : objs2;

		List objs1List = ListUtils.toList0(objs1);
		List objs2List = ListUtils.toList0(objs2);

		// Both loops run backwards so that removing at i or j never shifts an element not yet
		// visited. For one obj1, every equal element of objs2 is removed, so duplicates in objs2
		// collapse. A repeated obj1 matches only while objs2 still holds a copy.
		for (int i = objs1List.size() - 1; i >= 0; i--) {
			Object obj1 = objs1List.get(i);
			boolean find = false;
			for (int j = objs2List.size() - 1; j >= 0; j--) {
				Object obj2 = objs2List.get(j);

				if (obj2.equals(obj1)) {
					objs2List.remove(j);
					find = true;
				}
			}
			if (find) {
				// Walking objs1 backwards and inserting each match at index 0 leaves the common
				// elements in objs1 order.
				cross.add(0, obj1);// 保证顺序一致
				objs1List.remove(i);
			}
		}
		return new List[] { cross, objs1List, objs2List };
	}

	// A null t adds nothing: a null arr stays null and a non-null arr is returned as the same
	// instance. Otherwise a new array one slot longer is built with t last.
	public static Object[] append(Object[] arr, Object t) {
		Object[] rtn = null;
		if (arr == null) {
			if (t == null) {
				rtn = null;
			} else {
				rtn = new Object[] { t };
			}
		} else {
			if (t != null) {
				rtn = new Object[arr.length + 1];
				System.arraycopy(arr, 0, rtn, 0, arr.length);
				rtn[arr.length] = t;
			} else {
				rtn = arr;
			}
		}
		return rtn;
	}

	// An empty or null t returns arr itself, which may be null. Otherwise a null arr counts as
	// empty and a new array holds arr's elements followed by t's.
	public static Object[] concat(Object[] arr, Object[] t) {
		Object[] rtn = null;
		if (t == null || t.length == 0)
			rtn = arr;
		else {
			if (arr == null)
				arr = new Object[0];

			rtn = new Object[arr.length + t.length];

			System.arraycopy(arr, 0, rtn, 0, arr.length);
			System.arraycopy(t, 0, rtn, arr.length, t.length);
		}
		return rtn;
	}

	public static Object[] concat(Object[] arr, List t) {

		// A null list makes toArray0 return null, so arr comes back unchanged.
		return concat(arr, toArray(t));
	}
	
	public static boolean isEmpty(Object[] objs) {
		return objs == null || objs.length == 0;
	}

	// Array.getLength accepts primitive arrays too, but throws IllegalArgumentException for a
	// non-array argument.
	public static boolean isEmpty0(Object objs) {
		return objs == null || Array.getLength(objs) == 0;
	}

	// Returns true for a null or empty array, or when any element is null.
	public static boolean hasEmpty(Object[] objs0) {
		boolean has = true;
		if (!isEmpty(objs0)) {
			for (Object o : objs0) {
				if (o == null)
					return has;
			}
			return false;
		}
		return has;
	}

	// Returns null for an empty array or an offset past the end. An offset equal to the length
	// yields a zero-length array.
	public static Object subArray(Object[] arr, int offset, int length) {
		Object rtn = null;
		if (arr.length == 0 || arr.length < offset)
			return rtn;

		// The new array's component type is the runtime class of the first element, so that
		// element must not be null.
		Class cls = arr[0].getClass();

		// The length is clamped to what remains: with 5 elements, offset 3 and length 4, only 2
		// are copied.
		if (arr.length < offset + length) {
			length = arr.length - offset;
		}
		rtn = Array.newInstance(cls, length);
		System.arraycopy(arr, offset, rtn, 0, length);
		return rtn;
	}

	public static Object[] toArray(Collection collection, Class cls) {

		return (Object[]) toArray0(collection, cls);

	}

	// Builds an array of the given component type with one slot per element, converting each
	// element through ObjectUtils.toObject0. A null collection gives null.
	public static Object toArray0(Collection collection, Class cls) {
		if (collection == null)
			return null;

		Object args = Array.newInstance(cls, collection.size());

		Iterator iterator = collection.iterator();
		int index = 0;

		while (iterator.hasNext()) {
			Object temp = iterator.next();
			try {
				temp = ObjectUtils.toObject0(temp, cls);
				Array.set(args, index, temp);
				index++;
			} catch (Exception e) {
				// Any conversion failure stops the loop and is rethrown unchecked, so no partly
				// filled array is returned.
				throw new RuntimeException(e);
			}
		}
		return args;
	}
	

	// Turns each bean or Map into an Object[] row of its values in propNames order, and returns
	// the rows as an Object[].
	public static Object toArrays(Collection collection,Object[] propNames) {
		Collection rtn = new LinkedList();
		
		for(Object bean:collection){
			Object array= Array.newInstance(Object.class, propNames.length);
			for(int i=0;i<propNames.length;i++){
				Object propName=propNames[i];
				Object prop=null;
				if(bean instanceof Map){
					prop=((Map)bean).get(propName);
				}else{
					try {
						prop=BeanUtils.getProperty(bean,propName.toString());
					} catch (Exception e) {
						// A property that cannot be read leaves its slot null rather than failing
						// the whole row.
						continue;
					}
				}
				Array.set(array, i, prop);
			}
			rtn.add(array);
		}
		return rtn.toArray();
	}
	
	public static Object[] toArray(Collection collection) {

		return toArray(collection, Object.class);
	}


	// Returns null, not an empty string, for a null or empty array. A null delimiter means none,
	// and each element passes through StringUtils.null2Empty.
	public static String join(String[] arr, String delth) {
		if (arr == null || arr.length == 0)
			return null;

		if (delth == null)
			delth = "";

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			if (i != 0)
				sb.append(delth);

			sb.append(StringUtils.null2Empty(arr[i]));
		}
		return sb.toString();
	}

	// Reflective twin of join that accepts arrays of any component type, primitives included,
	// rendering each element with StringUtils.toString0.
	public static String join0(Object arr, String delth) {
		if (arr == null)
			return null;
		int len = Array.getLength(arr);
		if (len == 0)
			return null;

		if (delth == null)
			delth = "";

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			if (i != 0)
				sb.append(delth);

			sb.append(StringUtils.toString0(Array.get(arr, i)));
		}
		return sb.toString();
	}

	// Returns the first index whose element equals obj, or -1. Elements must be non-null because
	// equals is called on them.
	public static int getIdx(Object[] arr, Object obj) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(obj))
				return i;
		}
		return -1;
	}

	// Compares the arrays as multisets: same length and the same elements with the same counts, in
	// any order. For example, [a,a,b] against [a,b,b] fails on the second a.
	public static boolean equals(Object[] array1, Object[] array2) {
		if (array1 == null && array2 == null)
			return true;
		if (array1 == null || array2 == null)
			return false;

		if (array1.length != array2.length)
			return false;

		try {
			// Each matched element is removed from the list made from array2, so one element there
			// cannot satisfy two equal elements of array1.
			Collection collection1 = CollectionUtils.toCollection(array2);
			for (Object oj1 : array1) {
				if (!collection1.contains(oj1)) {
					return false;
				} else {
					collection1.remove(oj1);
				}
			}
			return collection1.size() == 0;
		} catch (ConvertException e) {
			throw new RuntimeException(e);
		}
	}

	// Shows that order is ignored: the call prints true.
	public static void main(String[] args) {
		System.out.println(equals(new Object[] { "1", "3", true }, new Object[] { "1", true, "3" }));
	}

}
