/*
 * Finds the URL pattern a servlet class is mapped to in a web.xml-style dom4j document. The
 * servlet entry gives the servlet-name for the class, and the servlet-mapping entries are then
 * searched for that name. parseQueryString separately splits a query string into a name-to-value
 * map.
 */
package org.renbetix.common.web;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.renbetix.common.file.XMLUtils;
import org.renbetix.common.lang.StringUtils;

public class ServletUtils {

	public static String getMappingUrl(InputStream in, String servletClassName) {
		return getMappingUrl(XMLUtils.readDocument(in), servletClassName);
	}

	public static String getMappingUrl(Document doc, String servletClassName) {

		List<Element> servletNodes = doc.selectNodes("web-app/servlet");
		List<Element> mappingNodes = doc.selectNodes("web-app/servlet-mapping");

		// Returns null when either list is empty, and also later when no class or name matches.
		if (servletNodes == null || servletNodes.size() == 0 || mappingNodes == null || mappingNodes.size() == 0) {
			return null;
		}

		String servletName = null;
		for (Element ele : servletNodes) {
			Node servletClassNode = ele.selectSingleNode("servlet-class");
			// Class names are compared by exact text, and only the first matching servlet is used.
			if (servletClassNode != null && servletClassName.equals(servletClassNode.getText())) {
				Node servletNameNode = ele.selectSingleNode("servlet-name");
				servletName = servletNameNode.getText();
				break;
			}
		}
		if (servletName == null) {
			return null;
		}

		for (Element ele : mappingNodes) {
			Node servletNameNode = ele.selectSingleNode("servlet-name");
			Node urlPatternNode = ele.selectSingleNode("url-pattern");
			if (urlPatternNode == null) {
				continue;
			}
			if (servletName.equals(servletNameNode.getText())) {
				servletName = ele.selectSingleNode("servlet-name").getText();
				// The first mapping that has this name and a url-pattern wins, and any later
				// patterns are ignored.
				return urlPatternNode.getText();
			}
		}
		return null;
	}

	/**
	 * 把一个查询字符串转换为Map
	 */
	public static Map parseQueryString(String queryString) {

		Map map = new HashMap();
		if (StringUtils.isEmpty(queryString)) {
			return map;
		}
		String[] tmp = queryString.split("&");
		for (int i = 0; i < tmp.length; i++) {
			int eq = tmp[i].indexOf('=');
			// Splits at the first '=', so "a=b=c" maps a to "b=c" and "flag" maps flag to "".
			// Values are not URL-decoded, a repeated name keeps its last value, and pairs with an
			// empty name are dropped.
			String name = eq < 0 ? tmp[i] : tmp[i].substring(0, eq);
			String value = eq < 0 ? "" : tmp[i].substring(eq + 1);
			if (!StringUtils.isEmpty(name)) {
				map.put(name, value);
			}
		}

		return map;
	}

}
