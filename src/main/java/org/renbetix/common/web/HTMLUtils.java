/*
 * Converts between HTML and plain text and builds select markup. html2Text strips tags, while
 * text2HTML and genHTMLSelect pass caller text through escapeMarkup before adding their own
 * markup. escape turns every character except newline into a numeric character reference. All
 * methods are static and keep no state, so calls need no order.
 */
package org.renbetix.common.web;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.lang.CharUtils;
import org.renbetix.common.lang.StringUtils;

/**
 * HTML的工具类
 */
public class HTMLUtils {

	/**
	 * 把一段HTML转换为普通文本
	 */
	public static String html2Text(String html) {
		// Order matters: <br> must become a newline before the tag regex runs, or it would be
		// stripped with the other tags; e.g. "a<br><b>b</b>" gives "a\nb". Only the exact
		// lowercase "<br>" and "&nbsp;" are mapped, and other entities stay as they are.
		String text = html.replaceAll("<br>", "\n").replaceAll("&nbsp;", " ").replaceAll("</?[^>]+>", "");

		return text;
	}

	/**
	 * 把一个文本转换为HTML
	 */
	public static String text2HTML(String text) {
		if (StringUtils.isEmpty(text)) {
			return "";
		}
		// Escaping runs before spaces and newlines are replaced, so the inserted &nbsp; and <br>
		// are not escaped themselves; e.g. "a <b>" becomes "a&nbsp;&lt;b&gt;".
		String value = escapeMarkup(text).replaceAll(" ", "&nbsp;").replaceAll("\n", "<br>");
		return value;
	}

	/**
	 * 生成一个HTML的单选的Select
	 * 
	 * @param datas
	 *            集合数据(LIist<Map> or ArrayList<Bean>)
	 * @param labelField
	 *            标签字段字获取属性(MapKey or BeanName)
	 * @param valueField
	 *            值字段获取属性(MapKey or BeanName)
	 * @param id
	 *            ID属性
	 * @param name
	 *            name属性
	 * @param styleStr
	 *            style属性
	 */
	public static String genHTMLSelect(Collection datas, String labelField, String valueField, String id, String name,
			String styleStr) {
		StringBuffer sb = new StringBuffer();
		sb.append("<select ");
		if (!StringUtils.isEmpty(id)) {
			sb.append(" id=\"" + escapeMarkup(id) + "\" ");
		}
		if (!StringUtils.isEmpty(name)) {
			sb.append(" name=\"" + escapeMarkup(name) + "\" ");
		}
		if (!StringUtils.isEmpty(styleStr)) {
			sb.append(" style=\"" + escapeMarkup(styleStr) + "\" ");
		}

		sb.append(">");
		// A blank first option with an empty value is always emitted, even when datas is null or
		// empty.
		sb.append("<option value=\"" + "" + "\">请选择</option>");
		if (datas != null && datas.size() > 0) {
			// Only the first element decides the branch: if it is a Map, every element is cast to
			// Map; otherwise every element is read as a bean.
			Object sampleObj = datas.iterator().next();
			if (sampleObj instanceof Map) {
				for (Iterator it = datas.iterator(); it.hasNext();) {
					Map map = (Map) it.next();
					Object objvalue = map.get(valueField);
					String value = objvalue != null ? objvalue.toString() : "";
					Object objlabel = map.get(labelField);
					String label = objlabel != null ? objlabel.toString() : "";
					sb.append("<option value=\"" + escapeMarkup(value) + "\">" + escapeMarkup(label) + "</option>");
				}
			} else {
				for (Iterator it = datas.iterator(); it.hasNext();) {
					Object obj = it.next();

					Object objvalue;
					try {
						// An element whose value or label property cannot be read is skipped and
						// gets no option.
						objvalue = BeanUtils.getProperty(obj, valueField);
					} catch (Exception e) {
						continue;
					}
					String value = objvalue != null ? objvalue.toString() : "";
					Object objlabel;
					try {
						objlabel = BeanUtils.getProperty(obj, labelField);
					} catch (Exception e) {
						continue;
					}
					String label = objlabel != null ? objlabel.toString() : "";
					sb.append("<option value=\"" + escapeMarkup(value) + "\">" + escapeMarkup(label) + "</option>");
				}
			}
		}

		sb.append("</select>");
		return sb.toString();
	}

	/**
	 * 把文本转换为可放入HTML元素内容或属性值中的形式
	 */
	private static String escapeMarkup(String src) {
		// src must be non-null; text2HTML checks for empty text first, and genHTMLSelect either
		// checks emptiness or substitutes "" before calling.
		StringBuffer sb = new StringBuffer(src.length());
		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * 把指定的字符串做转义为一段HTML,（只适用于普通的文本显示为HTML,不会丢失任何数据）
	 */
	public static String escape(String src) {
		char[] chars = CharUtils.toChars(StringUtils.null2Empty(src));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];

			if (ch == '\n') {
				// 处理换行
				sb.append("<br>");
			} else if (Character.isHighSurrogate(ch) && i + 1 < chars.length && Character.isLowSurrogate(chars[i + 1])) {
				// A valid high/low surrogate pair is merged into one code point and i skips the
				// low half, while a lone surrogate is written as its own char value; e.g. "A\n"
				// gives "&#65;<br>".
				sb.append("&#" + Character.toCodePoint(ch, chars[++i]) + ";");
			} else {
				sb.append("&#" + (int) ch + ";");

			}

		}
		return sb.toString();
	}

	public static void main(String[] args) {
		System.out.println(escape("实习单位签字（章）"));
	}

}
