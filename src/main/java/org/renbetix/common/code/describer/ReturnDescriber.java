/*
 * Describes a method's return value for display only; unlike ParamDescriber it has no validation.
 * Its readKeyFrom also makes a ClassDesc-annotated type the subKeyFrom, and it never fills type
 * from the field. toMap exports the fields in a fixed order. With subAllkeyFrom set, its nested
 * list first holds one entry for each FieldDesc field of subKeyFrom, and explicit subs with the
 * same key replace those entries.
 */
package org.renbetix.common.code.describer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.ListUtils;
import org.renbetix.common.lang.StringUtils;

public class ReturnDescriber {
	public int idx = -1;
	public boolean unnull = false;
	public String name;
	public String comment;
	public String validate;
	public int length;
	public String key;
	public Class keyFrom;
	public Class subKeyFrom;
	public Class type;// 参数类型
	public boolean vfield;
	public boolean each;
	public boolean append;
	/**
	 * When true, toMap lists every FieldDesc field of subKeyFrom, not only the explicit subs.
	 */
	public boolean subAllkeyFrom;
	public Object subs;

	public ReturnDescriber() {
	}

	public ReturnDescriber(String name, int idx, String comment, boolean unnull, String validate, int length,
			String key, Class keyFrom, Class subKeyFrom, Class type, boolean vfield, boolean each, boolean subAllkeyFrom,
			Object subs) {
		this.name = name;
		this.idx = idx;
		this.comment = comment;
		this.unnull = unnull;
		this.validate = validate;
		this.length = length;
		this.key = key;
		this.keyFrom = keyFrom;
		this.subKeyFrom = subKeyFrom;
		this.type = type;
		this.vfield = vfield;
		this.each = each;
		this.subAllkeyFrom = subAllkeyFrom;
		this.subs = subs;
	}

	public ReturnDescriber(Object obj) {
		this(DescriberUtils.getName(obj), DescriberUtils.getIdx(obj), DescriberUtils.getComment(obj),
				DescriberUtils.getUnnull(obj), DescriberUtils.getValidate(obj), DescriberUtils.getLength(obj),
				DescriberUtils.getKey(obj), DescriberUtils.getKeyFrom(obj), DescriberUtils.getSubKeyFrom(obj),
				DescriberUtils.getType(obj), DescriberUtils.getVfield(obj), DescriberUtils.getEach(obj),
				DescriberUtils.getSubAllkeyFrom(obj), DescriberUtils.getSubs(obj));
	}

	public ReturnDescriber readKeyFrom() {
		// This runs before the key lookup. When the declared type carries ClassDesc and no
		// subKeyFrom is set, nested subs resolve against the type's own fields.
		if(type!=null && type.getAnnotation(ClassDesc.class)!=null){
			if((subKeyFrom==null || subKeyFrom==CNull.class)){
				subKeyFrom = type;
			}
		}
		// Same rules as ParamDescriber: it only fills blanks, and it throws on a missing field or
		// a field without FieldDesc.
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
				}
			}
		}
		return this;
	}

	public Map toMap() {
		Map map = new LinkedHashMap();
		String[] fds = new String[] { "idx", "name", "key", "keyFrom", "type", "comment", "unnull", "validate", "length",
				"subKeyFrom", "vfield", "subs", "each", "subAllkeyFrom" };
		for (String fd : fds) {
			Object obj;
			try {
				obj = ReturnDescriber.class.getField(fd).get(this);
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
				List<ReturnDescriber> vos = new LinkedList();
				// Each field from ClassUtils.getExtendFields that has FieldDesc gets a generated
				// entry marked unnull. Its keyFrom is subKeyFrom, so readKeyFrom copies that
				// field's comment, validate and length.
				if (subAllkeyFrom) {
					Field[] fields = ClassUtils.getExtendFields(subKeyFrom);
					for (Field field : fields) {
						FieldDesc fd1 = field.getAnnotation(FieldDesc.class);
						if (fd1 == null) {
							continue;
						}
						ReturnDescriber rd = new ReturnDescriber(null, -1, null, true, null, -1, field.getName(), subKeyFrom,
								CNull.class, null, true, false, false, null);
						rd.readKeyFrom();
						vos.add(rd);
					}
				}
				Map rdssmap = subAllkeyFrom ? ListUtils.extract2Map(vos, "key") : null;
				for (int i = 0; i < len; i++) {
					Object objd = Array.get(obj, i);
					String keyp = DescriberUtils.getKey(objd);
					ReturnDescriber pds = new ReturnDescriber(objd);
					ReturnDescriber rdss = rdssmap != null ? (ReturnDescriber) rdssmap.get(keyp) : null;
					// Removing the generated entry and appending the explicit one lets the
					// explicit sub win. Generated entries keep their order, and explicit subs
					// follow them.
					if (rdss != null) {
						// 覆盖容器以外的同名属性
						vos.remove(rdss);
					}
					// Under subAllkeyFrom, keyFrom is inherited only for keys that name a
					// FieldDesc field. For example, with fields a and b and subs b and x, the
					// result lists a, then b resolved against subKeyFrom, then x left without a
					// lookup.
					if ((pds.keyFrom == null || pds.keyFrom.equals(CNull.class)) && (rdssmap == null || rdssmap.containsKey(keyp))){
						pds.keyFrom = subKeyFrom;
					}
					pds.readKeyFrom();
					vos.add(pds);
				}
				// If no entries were produced, the raw annotation array is stored as it is.
				if (vos.size() > 0) {
					List sss = new LinkedList<Map>();
					for (ReturnDescriber v : vos) {
						sss.add(v.toMap());
					}
					obj = sss;
				}
			}
			map.put(fd, obj);
		}
		return map;
	}

}
