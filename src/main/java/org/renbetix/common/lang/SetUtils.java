/*
 * Converts arrays, lists, JSON text and existing sets into Sets, with toSet0 dispatching on the
 * runtime type and the other methods feeding it.
 */
package org.renbetix.common.lang;

import java.lang.reflect.Array;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.js.JSONUtils;

public class SetUtils
{
    /**
     * Collects array elements in index order into a LinkedHashSet; a duplicate keeps its first
     * position.
     */
    public static Set toSetByArray(Object arr)
    {
        Set set = new LinkedHashSet();
        int length = Array.getLength(arr);
        for (int i = 0; i < length; i++) {
            set.add(Array.get(arr, i));
        }
        return set;
    }

    public static Set toSet(List bean) throws ConvertException
    {
        Set set = new LinkedHashSet();
        for (Object obj : bean) {
            set.add(obj); }
        return set;
    }

    /**
     * Parses the string as a JSON list through JSONUtils.toList, then removes duplicates in order.
     */
    public static Set toSet(String bean)
            throws ConvertException
    {
        return toSet(JSONUtils.toList(bean));
    }

    public static Set toSet(Object[] bean)
            throws ConvertException {
        return toSet0(bean);
    }

    public static Set toSet0(Object bean)
            throws ConvertException {
        Set set = null;

        if (bean == null) {
            set = null;
        } else {
            Class type = bean.getClass();
            // An existing Set is returned itself, not copied. Types other than sets, arrays and
            // strings raise ConvertException, and null gives null.
            if (ClassUtils.isSet(type))
                set = (Set)bean;
            else if (type.isArray())
                set = toSetByArray(bean);
            else if (ClassUtils.isString(type)) set = toSet((String)bean); else
                throw new ConvertException("不支持到Set的转换:" + type.getName());
        }

        return set;
    }
}
