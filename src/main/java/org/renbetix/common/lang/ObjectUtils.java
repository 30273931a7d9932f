/*
 * Static helpers for converting, comparing, copying and inspecting arbitrary objects. The central
 * path is toObject. It returns null input as is, or a primitive type's zero from DEFAULTS. It
 * passes values already of the target type through and converts arrays element by element.
 * Otherwise it dispatches on the target type to sibling utilities, falling back to a Map-producing
 * method, a single-argument constructor, or bean population from a Map. getStructs records an
 * object graph's runtime classes as nested maps, and fromSturct uses such a record to rebuild
 * typed objects from plain maps and lists. The other methods stand alone and share only DEFAULTS.
 */
package org.renbetix.common.lang;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.exception.AmbiguousException;
import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.exception.InvokeException;
import org.renbetix.common.exception.NoFoundException;
import org.renbetix.common.js.JSONArray;
import org.renbetix.common.js.JSONObject;

public class ObjectUtils
{
    /**
     * Linear search using equal, so a null obj matches a null element; a null array yields false.
     */
    public static boolean in(Object obj, Object[] objs) {
        boolean f = false;

        if (objs != null)
            for (int i = 0; i < objs.length; i++) {
                if (!equal(obj, objs[i]))
                    continue;
                f = true;

                break;
            }
        return f;
    }

    /**
     * Linear search for an exact value match; the array must not be null, since its length is read
     * directly.
     */
    public static boolean in(int obj, int[] objs) {
        boolean f = false;
        for (int i = 0; i < objs.length; i++)
        {
            if ((obj != objs[i]) && (obj != objs[i]))
                continue;
            f = true;

            break;
        }

        return f;
    }

    /**
     * Same search as the int overload, for long values.
     */
    public static boolean in(long obj, long[] objs) {
        boolean f = false;
        for (int i = 0; i < objs.length; i++)
        {
            if ((obj != objs[i]) && (obj != objs[i]))
                continue;
            f = true;

            break;
        }

        return f;
    }

    /**
     * Copies obj by serializing it into a byte buffer and reading it back, so every object reached
     * must be Serializable. On an IOException (including NotSerializableException) or
     * ClassNotFoundException the trace is printed and null is returned.
     */
    public static Object deepClone(Object obj)
    {
        Object rsObj = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());

            ObjectInputStream in = new ObjectInputStream(bis);
            rsObj = in.readObject();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return rsObj;
    }

    /**
     * Resolves the target class from its name through ClassUtils.getClassByNicktype, then converts
     * as the Class overload does.
     */
    public static Object toObject(Object value, String className)
            throws ConvertException, ClassNotFoundException
    {
        return toObject(value, ClassUtils.getClassByNicktype(className));
    }

    public static <T> T toObject(Object value, Class<T> type)
            throws ConvertException {
        return toObject(value, type, true);
    }

    public static <T> T toObject(Object value, Class<T> type, boolean removeSpace)
            throws ConvertException
    {
        Object r = toObject0(value, type);
        // A null result for a primitive target becomes that type's zero: toObject(null, int.class)
        // returns 0, while toObject(null, Integer.class) returns null.
        return (r == null) && (type.isPrimitive()) ? defaultValue(type) : (T)r;
    }

    /**
     * Converts without the primitive-default step, so null input yields null. Values already
     * assignable to type are returned unchanged, without copying.
     */
    public static <T> T toObject0(Object value, Class<T> type)
            throws ConvertException {
        Object r = value;
        if (value == null) {
            r = null;
        } else if (!type.isAssignableFrom(value.getClass())) {
            // Array targets accept arrays and collections, converting each element through
            // toObject to the component type. For example, a List of the strings "1" and "2"
            // converted to Integer[] gives a two-element array whose elements each went through
            // toObject as Integer.
            if (type.isArray()) {
                Class format = type.getComponentType();
                if (value.getClass().isArray())
                {
                    // When ClassUtils.isEqual treats both component types as equal, r keeps the
                    // original array.
                    if (!ClassUtils.isEqual(value.getClass().getComponentType(), type.getComponentType()))
                    {
                        Class<?> encapClass = type.isPrimitive() ? ClassUtils.getEncapClass(type) : null;
                        int length = Array.getLength(value);
                        // Elements go through toObject rather than toObject0, so null elements
                        // bound for a primitive array get that type's zero instead of making
                        // Array.set throw.
                        Object pojo = Array.newInstance(format, length);
                        for (int j = 0; j < length; j++)
                            Array.set(pojo, j, toObject(Array.get(value, j), format));
                        r = pojo;
                    }
                } else if (ClassUtils.isCollection(value.getClass())) {
                    Collection vs = (Collection)value;
                    // The array is sized from vs.size() and filled in iteration order.
                    Object pojo = Array.newInstance(format, vs.size());
                    int j = 0;
                    for (Iterator iterator = vs.iterator(); iterator.hasNext(); ) { Object v = iterator.next();
                        Array.set(pojo, j++, toObject(v, format)); }
                    r = pojo;
                } else {
                    throw new ConvertException("不支持" + format.getName() + "[]类型由" + value.getClass().getName() + "的转换");
                }
            } else {
                // Non-array targets are checked in a fixed order, so a type matching several
                // predicates takes the first matching branch.
                if (ClassUtils.isEqual(value.getClass(), type))
                    return (T) value;
                if (ClassUtils.isString(type))
                    r = StringUtils.toString0(value);
                else if (ClassUtils.isNumber(type))
                    r = NumberUtils.toNumber(value, type);
                else if (ClassUtils.isBoolean(type))
                    r = BooleanUtils.toBoolean0(value);
                else if (ClassUtils.isDate(type))
                    r = DateUtils.toDate0(value);
                else if (ClassUtils.isChar(type))
                    r = CharUtils.toChar0(value);
                else if (ClassUtils.isMap(type))
                    r = MapUtils.toMap0(value);
                else if (ClassUtils.isCollection(type)) {
                    r = CollectionUtils.toCollection0(value);
                    // A collection of another kind is copied into the target type: a new instance
                    // of a class, a LinkedHashSet for a Set interface, a LinkedList for the others.
                    if (!type.isInstance(r))
                        try {
                            Collection c = type.isInterface() ? (ClassUtils.isSet(type) ? new LinkedHashSet() : new LinkedList()) : (Collection) type.newInstance();
                            c.addAll((Collection) r);
                            r = c;
                        } catch (Exception e) {
                            // Reached when a class target has no usable no-argument constructor or
                            // when addAll fails.
                            throw new ConvertException(e);
                        }
                }
                else {
                    // A method found by getToMethod for Map takes precedence over constructors.
                    // Its Map is then converted to the target type, as a Map source is below.
                    Method method = ClassUtils.getToMethod(value.getClass(), Map.class);
                    if (method != null)
                        try {
                            // Any exception from the invocation or from the nested conversion is
                            // wrapped in ConvertException.
                            r = toObject(method.invoke(value), type);
                        } catch (Exception e) {
                            throw new ConvertException(e);
                        }
                    else {
                        // Next, a constructor of type taking the value's class is tried. Its
                        // result is returned directly, and any failure, including one thrown by
                        // the constructor, becomes a ConvertException whose text includes the
                        // cause's message.
                        Constructor constructor = ClassUtils.getConstructor(type, new Class[] { value.getClass() });
                        if (constructor != null)
                            try {
                                return (T) constructor.newInstance(value);
                            } catch (Exception e) {
                                throw new ConvertException("构造函数初始化异常:" + type.getName() + "(" + value.getClass().getName() + ")." + e.getMessage());
                            }
                        // Last, a Map source fills a new instance made by the no-argument
                        // constructor via BeanUtils.setBean. Any other source type cannot be
                        // converted and raises ConvertException.
                        if (ClassUtils.isMap(value.getClass())) {
                            Map map = (Map)value;
                            try {
                                T bean = type.newInstance();
                                return (T) BeanUtils.setBean(bean, map);
                            } catch (Exception e) {
                                throw new ConvertException("不支持Map到该类型的转化" + type.getName() + "." + e.getMessage());
                            }
                        }
                        throw new ConvertException("不支持到" + value.getClass().getName() + "到" + type.getName() + "的转换");
                    }
                }
            }
        }
        return (T) r;
    }

    /**
     * Zero values for the eight primitive types, keyed by Class objects such as int.class. The
     * static initializer fills it once, and it is read-only afterwards.
     */
    private static final Map<Class<?>, Object> DEFAULTS;

    /**
     * Typed helper so each entry's value must match its key's class at compile time.
     */
    private static <T> void put(Map<Class<?>, Object> r, Class<T> key, T value) {
        r.put(key, value);
    }

    /**
     * Returns the zero for a primitive class and null for any other class, wrapper classes
     * included.
     */
    public static <T> T defaultValue(Class<T> cls) {
        return (T) DEFAULTS.get(cls);
    }

    static {
        Map r = new HashMap();
        put(r, Boolean.TYPE, Boolean.valueOf(false));
        put(r, Character.TYPE, Character.valueOf('\000'));
        put(r, Byte.TYPE, Byte.valueOf((byte) 0));
        put(r, Short.TYPE, Short.valueOf((short) 0));
        put(r, Integer.TYPE, Integer.valueOf(0));
        put(r, Long.TYPE, Long.valueOf(0L));
        put(r, Float.TYPE, Float.valueOf(0.0F));
        put(r, Double.TYPE, Double.valueOf(0.0D));
        // Wrapped as unmodifiable, so any later put on DEFAULTS throws
        // UnsupportedOperationException.
        DEFAULTS = Collections.unmodifiableMap(r);
    }

    /**
     * Converts in place: each slot of objects is overwritten and the same array is returned. The
     * caller's array type must accept the converted values, or an ArrayStoreException follows.
     */
    public static Object[] toObjects(Object[] objects, Class c) throws ConvertException
    {
        for (int i = 0; i < objects.length; i++) {
            objects[i] = toObject(objects[i], c);
        }
        return objects; }

    /**
     * Pairs objects[i] with cs[i], so cs must be at least as long as objects.
     */
    public static Object[] toObjects(Object[] objects, Class[] cs) throws ConvertException {
        for (int i = 0; i < objects.length; i++) {
            objects[i] = toObject(objects[i], cs[i]);
        }
        return objects; }

    public static Object[] toObjects(Collection vs) {
        return vs.toArray();
    }

    /**
     * Works on the array returned by toArray, so the collection itself is not changed.
     */
    public static Object[] toObjects(Collection vs, Class c) throws ConvertException {
        return toObjects(vs.toArray(), c);
    }

    /**
     * Walks a dotted path one segment at a time: a Map is read by key, a Collection by the segment
     * parsed as an index, and anything else as a bean property. For "a.0.b" on a Map, it reads key
     * "a", then element 0 of that collection, then property b of the element. A null at any step
     * returns null, and a non-numeric segment on a collection throws NumberFormatException.
     */
    public static Object fetch(Object target, String name) throws NoFoundException, AmbiguousException, InvokeException
    {
        String[] names = name.split("\\.");
        int length = names.length;
        for (int i = 0; i < length; i++) {
            String n = names[i];
            if (target == null)
                return null;
            Class tc = target.getClass();
            if (ClassUtils.isMap(tc)) {
                Map m = (Map)target;
                target = m.get(n);
            }
            else if (ClassUtils.isCollection(tc)) {
                Collection c = (Collection)target;
                target = CollectionUtils.get(c, Integer.valueOf(n));
            }
            else {
                target = BeanUtils.getProperty(target, n);
            }
        }

        return target;
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
     * f.equals(s) decides.
     */
    public static boolean equal(Object f, Object s) {
        return f == s ? true : f != null ? f.equals(s) : false;
    }

    /**
     * Both arguments must be non-null. When both are numbers they are compared by their
     * StringUtils.toString0 text, so different wrapper classes can match; otherwise f.equals(s)
     * decides.
     */
    public static boolean same(Object f, Object s)
    {
        Class fc = f.getClass();
        Class sc = s.getClass();
        return (ClassUtils.isNumber(fc)) && (ClassUtils.isNumber(sc)) ? StringUtils.toString0(f).equals(StringUtils.toString0(s)) : f.equals(s);
    }

    /**
     * Only null and Strings can be empty here; every other object gives false, unlike isEmpty.
     */
    public static boolean isEpmty(Object t)
    {
        return t == null ? true : t instanceof String ? StringUtils.isEmpty((String)t) : false;
    }

    public static Object n2d(Object value, Object defaultValue)
    {
        return value != null ? value : defaultValue;
    }

    /**
     * Returns the first non-null argument in order, or null when all are null or none are given.
     */
    public static Object unnull(Object... values)
    {
        for (Object value : values)
            if (value != null)
                return value;
        return null;
    }

    /**
     * Null is empty. Arrays, strings, maps and collections are judged by their own utilities, and
     * any other object is not empty.
     */
    public static boolean isEmpty(Object obj)
    {
        boolean r = true;
        if (obj != null) {
            Class type = obj.getClass();
            if (type.isArray())
                r = ArrayUtils.isEmpty0(obj);
            else if (ClassUtils.isString(type))
                r = StringUtils.isEmpty((String)obj);
            else if (ClassUtils.isMap(type))
                r = MapUtils.isEmpty((Map)obj);
            else if (ClassUtils.isCollection(type))
                r = CollectionUtils.isEmpty((Collection)obj);
            else if (obj != null)
                r = false;
        }
        return r;
    }

    /**
     * Orders null before any non-null value and treats two nulls as equal. Otherwise the runtime
     * class of x selects the comparison, and most branches cast y to that class, so mixed classes
     * raise ClassCastException unless equals already returned true. The long, double, float and
     * short branches are reduced to -1, 0 or 1. The fallback number, char and byte branches return
     * the raw difference; for example, compare('a', 'c') gives -2.
     */
    public static int compare(Object x, Object y)
    {
        int r = -1;
        if ((x != null) || (y == null)) {
            if ((x != null) && (y == null))
                r = 1;
            else if ((x == null) && (y == null))
                r = 0;
            else if (x.equals(y)) {
                r = 0;
            } else {
                Class type = x.getClass();
                if (ClassUtils.isString(type))
                    r = ((String)x).compareTo((String)y);
                else if (ClassUtils.isNumber(type)) {
                    if (ClassUtils.isInt(type))
                        r = ((Integer)x).compareTo((Integer)y);
                    else if (ClassUtils.isLong(type)) {
                        // Only the sign of compareTo is kept, and a negative result leaves r at
                        // its initial -1.
                        long rs = ((Long)x).compareTo((Long)y);
                        if (rs == 0L)
                            r = 0;
                        else if (rs > 0L)
                            r = 1;
                    }
                    else if (ClassUtils.isDouble(type)) {
                        // The sign of the difference decides, and a negative difference leaves r
                        // at -1.
                        double rs = ((Double)x).doubleValue() - ((Double)y).doubleValue();
                        if (rs == 0.0D)
                            r = 0;
                        else if (rs > 0.0D)
                            r = 1;
                    }
                    else if (ClassUtils.isFloat(type)) {
                        float rs = ((Float)x).floatValue() - ((Float)y).floatValue();
                        if (rs == 0.0F)
                            r = 0;
                        else if (rs > 0.0F)
                            r = 1;
                    }
                    else if (ClassUtils.isShort(type)) {
                        int rs = ((Short)x).shortValue() - ((Short)y).shortValue();
                        if (rs == 0)
                            r = 0;
                        else if (rs > 0)
                            r = 1;
                    } else {
                        try {
                            // Remaining number classes are compared as ints from
                            // NumberUtils.toInt, returning the raw difference; conversion failures
                            // become RuntimeException.
                            r = NumberUtils.toInt(x).intValue() - NumberUtils.toInt(y).intValue();
                        }
                        catch (Exception ce) {
                            throw new RuntimeException(ce);
                        }
                    }
                }
                else if (ClassUtils.isChar(type))
                    r = ((Character)x).charValue() - ((Character)y).charValue();
                else if (ClassUtils.isByte(type))
                    r = ((Byte)x).byteValue() - ((Byte)y).byteValue();
                else {
                    // Types outside strings, numbers, chars and bytes cannot be ordered and raise
                    // RuntimeException.
                    throw new RuntimeException("无法比较" + type.getName());
                }
            }
        }
        return r;
    }

    /**
     * Copies each property of src listed by BeanUtils.bean2Map that the target also has. The
     * property name acts as the regular expression and each include entry is the text tested, so a
     * property named id is copied only for an include that is exactly "id". A property matched by
     * several includes is set once per match, and setter failures become RuntimeException.
     */
    public static void copyByIncludes(Object src, Object target, String[] includes)
    {
        Map srcFs = BeanUtils.bean2Map(src);
        Iterator itr = srcFs.keySet().iterator();
        while (itr.hasNext()) {
            String key = (String)itr.next();
            if (!BeanUtils.hasProperty(target, key))
                continue;
            for (String p : includes) {
                if (!p.matches(key))
                    continue;
                try {
                    BeanUtils.setProperty(target, key, srcFs.get(key));
                }
                catch (Exception ce) {
                    throw new RuntimeException(ce);
                }
            }
        }
    }

    /**
     * Matches as copyByIncludes does, but reversed: a property the target has is copied unless
     * some exclude entry matches the property name used as a pattern.
     */
    public static void copyByExcludes(Object src, Object target, String[] excludes)
    {
        Map srcFs = BeanUtils.bean2Map(src);
        Iterator itr = srcFs.keySet().iterator();
        while (itr.hasNext()) {
            String key = (String)itr.next();
            if (!BeanUtils.hasProperty(target, key))
                continue;
            boolean f = true;
            for (String p : excludes) {
                if (!p.matches(key))
                    continue;
                f = false;
                break;
            }
            if (f) try {
                    BeanUtils.setProperty(target, key, srcFs.get(key));
                }
                catch (Exception ce) {
                    throw new RuntimeException(ce);
                }
        }
    }

    /**
     * Builds the structure record for bean; a null bean yields an empty map.
     */
    public static Map getStructs(Object bean)
    {
        Map struct = new HashMap();
        getStructs(bean, struct);
        return struct;
    }

    // Records the class name of the value under "class" and the structures of its parts under "subs".
    public static void getStructs(Object bean, Map struct)
    {
        // A null value leaves its map empty, so a null part appears in subs as an empty map with
        // no class.
        if (bean != null) {
            int i = 0;

            Map subs = null;
            if (struct != null) {
                subs = new HashMap();
                struct.put("class", bean.getClass().getName());
            }

            Class type = bean.getClass();
            // Array elements are keyed by Integer index. An int[] of length 2 yields subs keys 0
            // and 1, each recording java.lang.Integer because Array.get boxes the values.
            if (type.isArray()) {
                int length = Array.getLength(bean);
                for (i = 0; i < length; i++) {
                    Object value = Array.get(bean, i);
                    Map m = new HashMap();
                    subs.put(Integer.valueOf(i), m);
                    getStructs(value, m);
                }

            }
            else if ((ClassUtils.isMap(type)) || (JSONObject.class.isAssignableFrom(type))) {
                // Map entries are keyed by the string form of their keys; JSONObject values are
                // read through toMap.
                Map vm = ClassUtils.isMap(type) ? (Map)bean : ((JSONObject)bean).toMap();
                for (Object key : vm.keySet()) {
                    String sKey = StringUtils.toString0(key);
                    Object value = vm.get(key);
                    Map m = new HashMap();
                    subs.put(sKey, m);
                    getStructs(value, m);
                }
            }
            else if ((ClassUtils.isCollection(type)) || (JSONArray.class.isAssignableFrom(type))) {
                // Collection elements are keyed by position in iteration order, counting from the
                // i declared above, which starts at 0.
                Collection vs = ClassUtils.isCollection(type) ? (Collection)bean : ((JSONArray)bean).toList();
                for (Object value : vs) {
                    Map m = new HashMap();
                    subs.put(Integer.valueOf(i), m);
                    getStructs(value, m);
                    i++;
                }
            }
            else if (!((ClassUtils.isString(type)) || (ClassUtils.isChar(type)) || (ClassUtils.isNumber(type)) || (ClassUtils.isBoolean(type)) || (ClassUtils.isDate(type))))
            {
                // Plain bean: read each field through its getter, or directly when accessible
                Field[] fields = ClassUtils.getExtendFields(type);
                for (Field field : fields) {
                    String fieldName = field.getName();
                    try {
                        Object value = null;
                        Method method = BeanUtils.getGetMethod(bean.getClass(), fieldName);
                        if (method != null)
                            value = method.invoke(bean, new Object[0]);
                        else if (field.isAccessible())
                            value = field.get(bean);
                        else {
                            // Such fields leave no entry in subs.
                            continue;
                        }

                        Map m = new HashMap();
                        subs.put(fieldName, m);
                        getStructs(value, m);
                    } catch (Exception e) {
                        // Reflection failures are rethrown unchecked, keeping only the message.
                        throw new RuntimeException("不该发生的异常:" + e.getMessage());
                    }
                }
            }

            // Leaf values such as strings, numbers, booleans and dates add no parts, so their
            // record holds only "class".
            if (!subs.isEmpty())
                struct.put("subs", subs);
        }
    }

    /**
     * Rebuilds a typed value from plain data using a record from getStructs. The record's "class"
     * names the type to create and its "subs" holds the record for each part. Arrays and
     * collections expect bean to be a List, and maps and beans expect a Map. Any failure,
     * including a missing class or constructor, is wrapped in ConvertException, and a null bean
     * gives null.
     */
    public static Object fromSturct(Object bean, Map struct)
            throws ConvertException
    {
        Object r = null;
        int i = 0;
        if (bean == null)
            r = null;
        else
            try {
                Class type = ClassUtils.forName((String)struct.get("class"));
                Map subs = (Map)struct.get("subs");
                if (type.isArray()) {
                    List bs = (List)bean;
                    int length = bs.size();
                    // Element i is rebuilt from the record under Integer key i, matching the keys
                    // getStructs writes for arrays.
                    Object a = Array.newInstance(type.getComponentType(), length);
                    for (i = 0; i < length; i++) {
                        Array.set(a, i, fromSturct(bs.get(i), (Map)subs.get(Integer.valueOf(i))));
                    }
                    r = a;
                } else if ((ClassUtils.isMap(type)) || (JSONObject.class.isAssignableFrom(type))) {
                    // A JSONObject target is assembled as a HashMap and then wrapped; other map
                    // types need a no-argument constructor. Keys are turned into their string
                    // form, as getStructs keyed their records.
                    boolean jsonFlag = JSONObject.class.isAssignableFrom(type);
                    Map bs = (Map)bean;
                    Map a = null;
                    if (jsonFlag)
                        a = new HashMap();
                    else
                        a = (Map)type.newInstance();
                    for (Object key : bs.keySet()) {
                        String sKey = StringUtils.toString0(key);
                        Object pvalue = bs.get(key);
                        a.put(sKey, fromSturct(pvalue, (Map)subs.get(sKey)));
                    }
                    if (jsonFlag)
                        r = new JSONObject(a);
                    else
                        r = a;
                } else if ((ClassUtils.isCollection(type)) || (JSONArray.class.isAssignableFrom(type))) {
                    // JSONArray targets are built from a LinkedList; other collection classes come
                    // from their no-argument constructor and are filled in list order.
                    boolean jsonFlag = JSONArray.class.isAssignableFrom(type);
                    List bs = (List)bean;
                    Collection a = null;
                    if (jsonFlag)
                        a = new LinkedList();
                    else
                        a = (Collection)type.newInstance();
                    for (Object bValue : bs) {
                        a.add(fromSturct(bValue, (Map)subs.get(Integer.valueOf(i))));
                        i++;
                    }
                    if (jsonFlag)
                        r = new JSONArray((List)a);
                    else
                        r = a;
                } else if ((ClassUtils.isString(type)) || (ClassUtils.isChar(type)) || (ClassUtils.isNumber(type)) || (ClassUtils.isBoolean(type)) || (ClassUtils.isDate(type)))
                {
                    // Leaf values are returned as given, without conversion to the recorded class.
                    r = bean;
                } else {
                    // Other types are beans: a new instance gets each field's rebuilt value
                    // through its setter, or directly when the field is accessible. A field with
                    // neither is skipped after its value has been rebuilt.
                    Map bs = (Map)bean;
                    Object a = type.newInstance();
                    Field[] fields = ClassUtils.getExtendFields(type);
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        Object pValue = fromSturct(bs.get(fieldName), (Map)subs.get(fieldName));
                        try {
                            Method method = BeanUtils.getSetMethod(type, fieldName);
                            if (method != null)
                                method.invoke(a, new Object[] { pValue });
                            else if (field.isAccessible())
                                field.set(a, pValue);
                        }
                        catch (Exception e) {
                            throw new RuntimeException("不该发生的异常:" + e.getMessage());
                        }
                    }
                    r = a;
                }
            }
            catch (Exception e) {
                throw new ConvertException(e);
            }
        return r;
    }
}
