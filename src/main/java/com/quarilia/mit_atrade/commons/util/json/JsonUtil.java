/*
 * Turns JSON text into flat string maps and pretty-prints JSON for display. parseMap and
 * parseFirstMap parse an object, or an array's first element, and pass it to toMap, which reads
 * each value through getStringOrDefault and stores it via MapUtil.putIfKeyNotEmpty. JSONExceptions
 * are caught, never rethrown, and printed only while logErrors is set. formatJson splits the text
 * with nextToken and rebuilds it with line breaks, depth indentation and keys padded so their
 * colons align.
 */
package com.quarilia.mit_atrade.commons.util.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.string.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
	/**
	 * Read by every method here; when set to false, caught JSONExceptions are swallowed without
	 * output.
	 */
	public static boolean logErrors = true;

	/**
	 * Returns defaultValue for a null object or an empty key, and also whenever getString throws,
	 * for example on a missing key.
	 */
	private static String getStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
		String result;
		if (jsonObject == null || StringUtils.isEmpty(key)) {
			result = defaultValue;
		} else {
			try {
				result = jsonObject.getString(key);
			} catch (JSONException je) {
				result = defaultValue;
				if (logErrors) {
					je.printStackTrace();
				}
			}
		}
		return result;
	}

	public static Map<String, String> toMap(JSONObject jsonObject) {
		Map<String, String> rmap;
		// A null object yields null rather than an empty map, so callers must check for null.
		if (jsonObject == null) {
			rmap= null;
		}
        else {
			rmap = new HashMap<String, String>();
			for (Iterator<?> it = jsonObject.keys(); it.hasNext(); ) {
				String key = (String) it.next();
				// Empty keys are dropped by putIfKeyNotEmpty; a value getString cannot read is
				// stored as "".
				MapUtil.putIfKeyNotEmpty(rmap, key, getStringOrDefault(jsonObject, key, ""));
			}
		}
		return rmap;
	}

	public static Map<String, String> parseMap(String jsonString) {
		Map<String, String> rmap = null;
		if (!StringUtils.isEmpty(jsonString)) {
			try {
                JSONObject jsonObject = new JSONObject(jsonString);
				rmap = toMap(jsonObject);
			} catch (JSONException je) {
				if (logErrors) {
					je.printStackTrace();
				}
			}
		}
		return rmap;
	}

	// 只取数组中的第一个对象
	public static Map<String, String> parseFirstMap(String jsonString) {
		Map<String, String> rmap = null;
		if (!StringUtils.isEmpty(jsonString)) {
			try {
                JSONArray jsonArray = new JSONArray(jsonString);
				// An empty array makes getJSONObject(0) throw, so the result is null; elements
				// after the first are ignored.
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				rmap = toMap(jsonObject);
			} catch (JSONException je) {
				if (logErrors) {
					je.printStackTrace();
				}
			}
		}
		return rmap;
	}

	/**
	 * Json判断空、格式化
	 *
	 * @param jsonString
	 *            json内容
	 * @param tab
	 *            缩进符
	 * @return json格式字符串
	 */

	public static String formatJson(String jsonString,String tab) {

		String retJson = "";

		//判断数据是否为空

		if(jsonString == null || jsonString.trim().length() == 0){

			retJson = "result json null";

		}else{

			List<String> jsonList = new ArrayList<String>();

			// nextToken consumes only its own copy of the text, so this loop cuts exactly the
			// token's length; leading whitespace stays in the token for that count and is trimmed
			// only when stored.
			while (jsonString.length() > 0) {
				String token = nextToken(jsonString);
				jsonString = jsonString.substring(token.length());
				jsonList.add(token.trim());

			}

			int maxkeylength = 0;

			// Keys are tokens followed by ":"; the length is in bytes of the platform default
			// charset, so a multi-byte character counts as more than one.
			for(int i=0; i< jsonList.size(); i++){

				int len = jsonList.get(i).getBytes().length;

				if(len > maxkeylength && i < jsonList.size() - 1 && jsonList.get(i +1).equals(":")){

					maxkeylength = len;

				}

			}

			StringBuilder buffer = new StringBuilder();
			int level = 0;

			for (int i = 0; i < jsonList.size(); i++) {

				String token = jsonList.get(i);

				if (token.equals(",")) {

					buffer.append(token);
					appendIndent(buffer, level, tab);
				}

				else if (token.equals(":")) {

					buffer.append(" ").append(token).append(" ");

				} else if (token.equals("{")) {

					// An empty object or array is written as "{ }" or "[ ]", and its closing token
					// is skipped without changing level.
					if (jsonList.get(i + 1).equals("}")) {

						i++;
						buffer.append("{ }");

					} else {

						level++;
						buffer.append(token);
						appendIndent(buffer, level, tab);
					}

				}

				else if (token.equals("}")) {

					level--;
					appendIndent(buffer, level, tab);
					buffer.append(token);
				}

				else if (token.equals("[")) {

					if (jsonList.get(i + 1).equals("]")) {

						i++;
						buffer.append("[ ]");

					} else {

						level++;
						buffer.append(token);
						appendIndent(buffer, level, tab);
					}
				}

				else if (token.equals("]")) {

					level--;
					appendIndent(buffer, level, tab);
					buffer.append(token);
				}

				else {

					if (token.length() > 100){

						token = token.substring(0, 100);

					}

					buffer.append(token);

					if (i < jsonList.size() - 1 && jsonList.get(i + 1).equals(":")) {

						int len = token.getBytes().length;

						// Pads keys up to maxkeylength: with keys "a" and "abc", the quoted
						// lengths are 3 and 5, so "a" gets two spaces before its colon.
						len = maxkeylength - len;

						if (len > 0) {

							for (int j = 0; j < len; j++) {

								buffer.append(" ");
							}
						}
					}
				}
			}

			retJson = buffer.toString();

		}

		return retJson;

	}

	/**
	 * Returns one token from the head of jsonString: a lone structural character, the text before
	 * the next one, or a quoted string through its closing quote.
	 */
	private static String nextToken(String jsonString) {

		StringBuilder sb = new StringBuilder();
		boolean inString = false;

		while (jsonString.length() > 0) {

			String ch = jsonString.substring(0, 1);

			jsonString = jsonString.substring(1);

			// A structural character ends a non-blank token without being added, so the caller
			// meets it as the next token.
			if (!inString && (ch.equals(":") || ch.equals("{") || ch.equals("}") || ch.equals("[") || ch.equals("]") || ch.equals(","))) {

				if (sb.toString().trim().length() == 0) {
					sb.append(ch);
				}

				break;

			}

			else if (ch.equals("\\")) {

				// A backslash and the character after it are copied together, so an escaped quote
				// never toggles inString.
				sb.append(ch);
				sb.append(jsonString.substring(0, 1));
				jsonString = jsonString.substring(1);
			}

			else if (ch.equals("\"")) {

				sb.append(ch);

				if (inString) {

					break;

				}

				inString = true;
			}

			else {

				sb.append(ch);

			}

		}
		return sb.toString();
	}

	private static void appendIndent(StringBuilder sb, int level, String tab) {

		sb.append("\n");
		for (int j = 0; j < level; j++) {

			sb.append(tab);
		}
	}


}
