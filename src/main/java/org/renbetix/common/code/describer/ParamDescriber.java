/*
 * Holds one parameter's descriptor attributes, usually read from an annotation, and checks a value
 * against them. readKeyFrom fills comment, validate, length and type, when they are blank, from
 * the FieldDesc on the field named key in keyFrom. valide checks the value by its runtime class
 * and recurses into nested subs, matching Map entries by key and List elements by index. It writes
 * the checked values back, calls an optional handler, and for maps can drop undescribed keys.
 * toMap exports the fields in a fixed order, expanding nested descriptor arrays the same way.
 */
package org.renbetix.common.code.describer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.renbetix.common.exception.ParamException;
import org.renbetix.common.exception.UnSupportException;
import org.renbetix.common.lang.ArrayUtils;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.StringUtils;
import org.renbetix.common.regex.ValidatorUtils;

public class ParamDescriber {
	/**
	 * A negative idx means no list position was given; valide then uses the sub's position in the
	 * subs array.
	 */
	public int idx = -1;
	public boolean unnull = false;
	public String name;
	public String comment;
	public String validate;
	/**
	 * A negative length means no length limit. readKeyFrom only replaces a negative length.
	 */
	public int length;
	public String message;
	public String key;
	public Class keyFrom;
	/**
	 * The class that nested subs without their own keyFrom resolve their keys against.
	 */
	public Class subKeyFrom;
	public Class type;// 参数类型
	public boolean vfield;
	public boolean filter;
	/**
	 * An array of nested descriptor annotations, read through java.lang.reflect.Array.
	 */
	public Object subs;
	public String ext;

	public ParamDescriber() {
	}

	public ParamDescriber(String name, int idx, String comment, boolean unnull, String validate, int length, String message,
			String key, Class keyFrom, Class subKeyFrom, Class type, boolean vfield, boolean filter, Object subs) {
		this.name = name;
		this.idx = idx;
		this.comment = comment;
		this.unnull = unnull;
		this.validate = validate;
		this.length = length;
		this.message = message;
		this.key = key;
		this.keyFrom = keyFrom;
		this.subKeyFrom = subKeyFrom;
		this.type = type;
		this.vfield = vfield;
		this.filter = filter;
		this.subs = subs;
	}
	
	/**
	 * Builds the describer from any object that has same-named no-argument members, normally a
	 * descriptor annotation. CNull.class values arrive here as null.
	 */
	public ParamDescriber(Object obj) {
		this(DescriberUtils.getName(obj), DescriberUtils.getIdx(obj)
				, DescriberUtils.getComment(obj), DescriberUtils.getUnnull(obj)
				, DescriberUtils.getValidate(obj), DescriberUtils.getLength(obj)
				, DescriberUtils.getMessage(obj), DescriberUtils.getKey(obj)
				, DescriberUtils.getKeyFrom(obj), DescriberUtils.getSubKeyFrom(obj)
				, DescriberUtils.getType(obj), DescriberUtils.getVfield(obj)
				, DescriberUtils.getFilter(obj), DescriberUtils.getSubs(obj));
	}

	public ParamDescriber readKeyFrom() {
		// The lookup only runs when keyFrom is set, key is non-empty and vfield is true. Values
		// that are already set win, so FieldDesc only fills blanks. For example, an empty comment
		// with key "age" takes the comment from the FieldDesc on field age. A missing field or a
		// field without FieldDesc throws.
		if (keyFrom != null && keyFrom != CNull.class && !StringUtils.isEmpty(key) && vfield) {
			Field f = ClassUtils.getField(keyFrom, key);
			if (f == null) {
				throw new RuntimeException("未在" + (keyFrom.getName() + "找到" + key));
			} else {
				FieldDesc fd = f.getAnnotation(FieldDesc.class);
				if (fd == null) {
					throw new RuntimeException(keyFrom.getName() + "#" + key + "不含FieldDesc");
				} else {
					if (StringUtils.isEmpty(comment)) {
						comment = fd.comment();
					}
					if (StringUtils.isEmpty(validate)) {
						validate = fd.validate();
					}
					if (length < 0) {
						length = fd.length();
					}
					if ((type == null || type.equals(CNull.class))) {
						type = f.getType();
					}
				}
			}
		}
		return this;
	}

	public Object valide(Object value) throws ParamException {
		return valide(value, null);
	}

	public Object valide(Object value, ParamDescriberValidateHandler handler) throws ParamException {
		// A null value fails only when unnull is set. Otherwise it is returned as-is, skipping
		// nested checks and the handler.
		if (unnull && value == null) {
			throw new ParamException(comment + "不能为空");
		}
		if (value == null) {
			return value;
		} else {
			boolean ismap = value instanceof Map;
			boolean islist = value instanceof List;
			Class impl = value.getClass();
			if (type != null && type.equals(CNull.class)) {
				boolean _break = false;
				if (ClassUtils.isNumber(type)) {
					_break = !ClassUtils.isNumber(impl);
				} else {
					_break = !ClassUtils.isEqualImpl(type, impl);
				}
				if (_break) {
					throw new ParamException(StringUtils.notEmpty(comment, name, key, "参数") + "不能为空");
				}
			}
			try {
				// The checks are chosen by the value's runtime class. Non-empty strings must match
				// the validate pattern and, when length is not negative, are replaced by
				// StringUtils.substr of that length. Empty strings fail only under unnull.
				if (ClassUtils.isString(impl)) {
					String val = (String) value;
					if(StringUtils.isEmpty(val)){
						if(unnull) {
							throw new ParamException(comment + "不能为空");
						}
					} else {
						if (!StringUtils.isEmpty(validate) && !ValidatorUtils.isMatch(validate, val)) {
							throw new ParamException(comment + "格式不正确");
						}
						if (length >= 0) {
							value = StringUtils.substr(val, this.length);
						}
					}
				} else if (ClassUtils.isNumber(impl)) {
					// Numbers are passed to the pattern match as they are, without conversion to a
					// string.
					if (!StringUtils.isEmpty(validate) && !ValidatorUtils.isMatch(validate, value)) {
						throw new ParamException(comment + "格式不正确");
					}
				} else if (ClassUtils.isBoolean(impl)) {
					// nothing
				} else if (ClassUtils.isCollection(impl)) {
					// Empty collections, maps and arrays are rejected only when unnull is set.
					Collection sub = (Collection) value;
					if (unnull && sub.size() == 0) {
						throw new ParamException(comment + "不能为空");
					}
				} else if (ClassUtils.isMap(impl)) {
					Map sub = (Map) value;
					if (unnull && sub.keySet().size() == 0) {
						throw new ParamException(comment + "不能为空");
					}
				} else if (impl.isArray()) {
					Object[] sub;
					// Primitive arrays are boxed element by element, so ArrayUtils.hasEmpty can
					// inspect them as Object[].
					if (impl.getComponentType().isPrimitive()) {
						sub = new Object[Array.getLength(value)];
						for (int j = 0; j < sub.length; j++) {
							sub[j] = Array.get(value, j);
						}
					} else {
						sub = (Object[]) value;
					}
					boolean empty = ArrayUtils.hasEmpty(sub);
					if (unnull && empty) {
						throw new ParamException(comment + "不能为空");
					}
				} else {
					// Any other runtime type is rejected, even when unnull is false.
					throw new ParamException("暂不支持其它格式校验");
				}

			} catch (UnSupportException e) {
				throw new ParamException(e);
			}
			// Nested subs can only address entries of a Map or List, so any other value with subs
			// fails here.
			int len = subs != null ? Array.getLength(subs) : 0;
			if (len > 0 && !ismap && !islist) {
				throw new ParamException("目标数据非Map、List类型的数据");
			}
			Set<String> keys = new HashSet<String>();
			// Each sub inherits subKeyFrom as its keyFrom when it has none, and then resolves its
			// attributes. For example, two subs with idx -1 on the list [a] check a at index 0.
			// The second sub sees null, fails if unnull, and is otherwise not written back.
			for (int i = 0; i < len; i++) {
				Object subobj = Array.get(subs, i);
				ParamDescriber sub = new ParamDescriber(subobj);
				if (sub.keyFrom == null || sub.keyFrom.equals(CNull.class)) {
					sub.keyFrom = subKeyFrom;
				}
				sub.readKeyFrom();
				boolean haiskey = false;
				Object suppobj = null;
				if (ismap) {
					haiskey = ((Map) value).containsKey(sub.key);
					suppobj = ((Map) value).get(sub.key);
					keys.add(sub.key);
				} else {
					if (sub.idx < 0) {
						sub.idx = i;
					}
					haiskey = ((List) value).size() > sub.idx;
					if (haiskey) {
						suppobj = ((List) value).get(sub.idx);
					}
				}
				// Recurses with the same handler, so nested handlers run before this level's
				// handler. A result is written back only where the key or index existed, so
				// missing entries are never created.
				suppobj = sub.valide(suppobj, handler);
				if (haiskey) {
					if (ismap) {
						((Map) value).put(sub.key, suppobj);
					} else {
						((List) value).set(sub.idx, suppobj);
					}
				}
			}
			// The handler's return value replaces the value for the rest of this call, including
			// the filter step.
			if (handler != null) {
				value = handler.handle(value, this);
			}
			// With subs describing a and b, the map {a, b, c} loses c. The keys are copied to an
			// array first, so removing them does not disturb the iteration.
			if (ismap && len > 0 && this.filter) {
				String[] ks = (String[]) ArrayUtils.toArray(((Map) value).keySet(), String.class);
				for (String k : ks) {
					if (!keys.contains(k)) {
						((Map) value).remove(k);
					}
				}
			}
		}
		return value;
	}

	/**
	 * Class values become strings and null fields are omitted. Array fields whose component type
	 * name ends in "Desc" become lists of nested maps, each resolved through readKeyFrom. This
	 * describer itself is exported as it stands, without calling readKeyFrom on it.
	 */
	public Map toMap() {
		Map map = new LinkedHashMap();
		String[] fds = new String[] { "idx", "name", "key", "keyFrom", "type", "comment", "unnull", "validate", "length", "message",
				"subKeyFrom", "vfield", "filter", "subs" };
		for (String fd : fds) {
			Object obj;
			try {
				obj = ParamDescriber.class.getField(fd).get(this);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if (obj instanceof Class) {
				obj = StringUtils.toString0(obj);
			}
			if (obj == null) {
				continue;
			}
			Class imp = obj.getClass();
			if (imp.isArray() && imp.getComponentType().getSimpleName().endsWith("Desc")) {
				int len = Array.getLength(obj);
				List<Map> list = new LinkedList();
				for (int i = 0; i < len; i++) {
					Object objd = Array.get(obj, i);
					ParamDescriber pds = new ParamDescriber(objd);
					if (pds.keyFrom == null || pds.keyFrom.equals(CNull.class)) {
						pds.keyFrom = subKeyFrom;
					}
					pds.readKeyFrom();
					list.add(pds.toMap());
				}
				obj = list;
			}
			map.put(fd, obj);
		}
		return map;
	}

}
