/*
 * Converts between JSON text and Java values: a hand-written recursive-descent parser turns text
 * into LinkedHashMap, LinkedList, String, Integer, Long, Double, Boolean or null values; a
 * reflective serializer writes maps, collections, arrays, scalars, dates and beans back as JSON
 * text; and a token-based pretty-printer re-indents JSON text. Parsing runs through parse, which
 * dispatches on the first recognised character to one of the typed readers, and parseArray and
 * parseObject call parse again for each element. Every reader takes the char array and a start
 * index and returns a two-element array holding the value and the index of the last character it
 * consumed, so the caller's loop increment steps past it. The only field is a static array of
 * blank characters, so calls share no changing state.
 */
package org.renbetix.common.js;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.lang.ByteUtils;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.DateUtils;
import org.renbetix.common.lang.ObjectUtils;
import org.renbetix.common.lang.StringUtils;

/**
 * JSON 字符串與 Map、List 及對象之間的轉換
 * 
 * 參考：
 * <ul>
 * <li>{@link org.renbetix.common.js.JSONObject}
 * <li>{@link org.renbetix.common.js.JSONArray}
 * </ul>
 */
public class JSONUtils {

    /**
     * The characters treated as blanks between tokens; parse, parseArray and parseObject test them
     * through isEmpty, so adding one here makes all three skip it between tokens.
     */
    private static Character[] emptyChars = new Character[] {
        (char) ByteUtils.ASC.cr,
        (char) ByteUtils.ASC.lf,
        (char) ByteUtils.ASC.space,
        (char) ByteUtils.ASC.tab };

    private static boolean isEmpty(char c) {
        return ObjectUtils.in(c, emptyChars);
    }

    /**
     * States for the array and object scanners; parseArray uses begin, partBegin and partEnd,
     * while parseObject also uses keyBegin, keyEnd and valueBegin.
     */
    private enum STATUS {
        begin, partBegin, keyBegin, keyEnd, valueBegin, partEnd, end
    }

    /**
     * 解析任意JSON值，返回 {值, 結束位置}
     */
    private static Object[] parse(char[] chars, int begin)
            throws ConvertException {
        // Blanks are skipped and the first recognised character picks the reader. A character that
        // starts no value, including a 't' or 'f' not followed by true or false, is passed over
        // and scanning goes on. An 'n' that does not start null throws at once, and reaching the
        // end without a value also throws.
        for (int i = begin; i < chars.length; i++) {
            char c = chars[i];
            if (isEmpty(c))
                continue;

            Object[] obj = null;
            if (c == ByteUtils.ASC.bracket_l) {
                obj = parseArray(chars, i);
            } else if (c == ByteUtils.ASC.brace_l) {
                obj = parseObject(chars, i);
            } else if (c == ByteUtils.ASC.quot_d || c == ByteUtils.ASC.quot_s) {
                obj = parseString(chars, i);
            } else if (('0' <= c && c <= '9') || c == '+' || c == '-') {
                obj = parseNum(chars, i);
            } else if (c == 'n') {
                // The i + 3 bound makes sure four characters exist before the String copy, so a
                // trailing "nul" throws ConvertException rather than an index error.
                if (i + 3 >= chars.length || !new String(chars, i, 4).equals("null")) {
                    throw new ConvertException("格式化无法识别");
                }
                obj = parseNull(chars, i);
            } else if (c == 't' || c == 'f') {
                // The same bound checks guard the four- and five-letter literals; for example,
                // "fals" at the end of the input fails both tests and is skipped.
                if ((i + 3 < chars.length && new String(chars, i, 4).equals("true"))
                        || (i + 4 < chars.length && new String(chars, i, 5).equals("false"))) {
                    obj = parseBoolean(chars, i);
                } else {
                    continue;
                }
            } else {
                continue;
            }
            // The reader's result is passed up unchanged, so its end index points at the value's
            // last character, not the one after it.
            return obj;
        }

        throw new ConvertException("格式化无法识别");
    }

    private static Object[] parseString(char[] chars, int begin)
            throws ConvertException {
        StringBuffer buffer = new StringBuffer();

        // Only the opening quote, single or double, closes the string, so 'a"b' reads as a"b and
        // "a'b" reads as a'b.
        char preSign = chars[begin];
        // spee marks that the previous character was an unescaped backslash; it is cleared after
        // each character is handled.
        boolean spee = false;
        int i = begin + 1;
        for (; i < chars.length; i++) {
            char c = chars[i];
            if (!spee && c == preSign) {
                break;
            }
            if (!spee && c == ByteUtils.ASC.slash_r) {
                spee = true;
                continue;
            }
            // After a backslash, n, r and t become control characters, u and four hex digits the
            // char they name, and any other character is kept as is, so \" gives " and \\ gives \.
            if (spee) {
                String val = null;
                if (c == 'n') {
                    val = "\n";
                } else if (c == 'r') {
                    val = "\r";
                } else if (c == 't') {
                    val = "\t";
                } else if (c == 'u') {
                    val = "" + (char) Integer.parseInt(new String(chars, i + 1, 4), 16);
                    i += 4;
                } else {
                    val = "" + c;
                }
                if (val != null) {
                    buffer.append(val);
                }
            } else {
                buffer.append(c);
            }
            spee = false;
        }
        // The loop stops with i on the closing quote, so reaching the end of the array means no
        // closing quote was found.
        if (i != chars.length) {
            return new Object[] { buffer.toString(), i };
        } else {
            throw new ConvertException("String格式化无法识别");
        }
    }

    private static Object[] parseNum(char[] chars, int begin)
            throws ConvertException {
        StringBuffer buffer = new StringBuffer();

        int i = begin;
        // A leading sign is copied into the buffer, so it counts towards the nine-character limit
        // used below.
        if (chars[begin] == '+' || chars[begin] == '-') {
            buffer.append(chars[begin]);
            i++;
        }

        // isInt turns true once a dot or an exponent has been taken, and preNum turns true once a
        // digit has been seen.
        boolean isInt = false;
        boolean preNum = false;
        for (; i < chars.length; i++) {
            char c = chars[i];
            // Only the first dot is taken; a second dot, like any other non-digit, ends the
            // number. A dot before any digit, as in "-.5", throws. An exponent after a digit, as
            // in "5.0E-4", makes a Double.
            if (preNum && (c == 'E' || c == 'e' || (c == '+' || c == '-') && (chars[i - 1] == 'E' || chars[i - 1] == 'e'))) {
                buffer.append(c);
                isInt = true;
            } else if (!isInt && c == ByteUtils.ASC.dot) {
                if (preNum) {
                    buffer.append(c);
                    isInt = true;
                } else {
                    throw new ConvertException("格式错误");
                }
            } else if (c >= '0' && c <= '9') {
                buffer.append(c);
                if (!preNum)
                    preNum = true;
            } else {
                // The break leaves i on the first character that is not part of the number.
                break;
            }
        }

        Object value = null;
        // A dot or an exponent makes the result a Double. Otherwise more than nine characters, sign included,
        // give a Long and up to nine give an Integer; for example "-12345678" is an Integer and
        // "1234567890" a Long.
        if (isInt) {
            value = Double.parseDouble(buffer.toString());
        } else if (buffer.length() > 9) {
            value = Long.parseLong(buffer.toString());
        } else {
            value = Integer.parseInt(buffer.toString());
        }
        // i - 1 is the number's last character; for "12," read from 0, the loop stops at index 2
        // and 1 is returned.
        return new Object[] { value, i - 1 };
    }

    private static Object[] parseNull(char[] chars, int begin) {
        // begin + 3 is the final 'l' of null.
        return new Object[] { null, begin + 3 };
    }

    private static Object[] parseBoolean(char[] chars, int begin) {
        boolean bol = chars[begin] == 't' ? true : false;
        // true spans begin to begin + 3 and false spans begin to begin + 4, so the returned index
        // is the literal's last letter.
        int addStation = bol ? 3 : 4;
        return new Object[] { bol, begin + addStation };
    }

    private static Object[] parseArray(char[] chars, int begin)
            throws ConvertException {
        // Elements are appended in text order.
        List list = new LinkedList();

        STATUS status = STATUS.begin;
        for (int i = begin; i < chars.length; i++) {
            char c = chars[i];
            // The cases fall through: in begin, a character other than '[' is handled as in
            // partBegin, and in partBegin a ']' drops into partEnd, which returns the list. So
            // both "[]" and a trailing comma, as in "[1,]", close the array.
            switch (status) {
            case begin:
                if (c == ByteUtils.ASC.bracket_l) {
                    status = STATUS.partBegin;
                    continue;
                }
            case partBegin:
                if (isEmpty(c))
                    continue;

                if (c != ByteUtils.ASC.bracket_r) {
                    // parse reads the element starting at i and returns its last index; assigning
                    // that to i lets the loop increment move to the character after the element.
                    Object[] obj = parse(chars, i);
                    i = (Integer) obj[1];
                    list.add(obj[0]);
                    status = STATUS.partEnd;
                    continue;
                }
            // In partEnd, any character other than a blank, ',' or ']' falls out of the switch and
            // is passed over.
            case partEnd:
                if (!isEmpty(c)) {
                    if (c == ByteUtils.ASC.comma) {
                        status = STATUS.partBegin;
                        continue;
                    } else if (c == ByteUtils.ASC.bracket_r) {
                        return new Object[] { list, i };
                    }
                }
            }
        }

        // Reached when no closing ']' is found; the message includes the whole input.
        throw new ConvertException("List转换格式有误:" + new String(chars));
    }

    private static Object[] parseObject(char[] chars, int begin)
            throws ConvertException {
        // Keys keep the order in which they are first met; a repeated key keeps its first position
        // but takes the later value.
        Map map = new LinkedHashMap();
        StringBuffer buffer = new StringBuffer();
        STATUS status = STATUS.begin;

        char preSymbol = (char) ByteUtils.ASC.quot_d;
        boolean isSymbol = false;
        for (int i = begin; i < chars.length; i++) {
            char c = chars[i];
            // The cases fall through: begin hands a non-'{' character to partBegin, keyEnd hands a
            // character that is neither blank nor a colon to valueBegin, and valueBegin, after
            // storing a value, drops into partEnd with the value's first character still in c.
            switch (status) {
            case begin:
                if (c == ByteUtils.ASC.brace_l) {
                    status = STATUS.partBegin;
                    continue;
                }
            case partBegin:
                if (isEmpty(c))
                    continue;
                // A '}' where a key is expected closes the map, so both "{}" and a trailing comma,
                // as in {"a":1,}, are accepted.
                if (c == ByteUtils.ASC.brace_r)
                    return new Object[] { map, i };

                if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')
                        || c == '_' || c == '$' || c == ByteUtils.ASC.quot_d
                        || c == ByteUtils.ASC.quot_s) {
                    status = STATUS.keyBegin;

                    if (c == ByteUtils.ASC.quot_d || c == ByteUtils.ASC.quot_s) {
                        // parseString leaves i on the key's closing quote, so the next character
                        // is examined in keyEnd.
                        Object[] key = parseString(chars, i);
                        buffer.append(key[0]);
                        i = (Integer) key[1];
                        status = STATUS.keyEnd;
                        continue;
                    } else {
                        // A bare key starts with a letter, '_' or '$'; its first character is
                        // stored here and keyBegin collects the rest.
                        isSymbol = false;
                        buffer.append(c);
                        continue;
                    }
                }
            case keyBegin:
                // A quoted key is read like a string value, escapes included. A bare key continues
                // with letters, digits, '_' and '$'.
                if ((isSymbol && ' ' <= c && c <= '~' && c != preSymbol)
                        || (!isSymbol && (('a' <= c && c <= 'z')
                                || ('A' <= c && c <= 'Z') || c == '_' || c == '$' || c >= '0' && c <= '9'))) {
                    buffer.append(c);
                    break;
                } else {
                    // A blank or a double quote ends a bare key and moves to keyEnd, while a colon
                    // ends it and goes straight to the value; for {ab :1}, ab is collected, the
                    // blank moves to keyEnd and the colon then moves to valueBegin.
                    if (c == preSymbol) {
                        status = STATUS.keyEnd;
                    } else if (isEmpty(c)) {
                        if (isSymbol) {
                            throw new ConvertException("未匹配键引号:" + c);
                        } else {
                            status = STATUS.keyEnd;
                        }
                    } else if (c == ByteUtils.ASC.colon) {
                        status = STATUS.valueBegin;
                    } else {
                        throw new ConvertException("非键值可用字符:" + c);
                    }
                    break;
                }
            case keyEnd:
                // Blanks between the key and the colon are skipped.
                if (!isEmpty(c)) {
                    if (c == ByteUtils.ASC.colon) {
                        status = STATUS.valueBegin;
                        continue;
                    }
                } else {
                    continue;
                }
            case valueBegin:
                if (isEmpty(c))
                    continue;

                // The value's last index becomes i, and the key buffer is replaced so the next key
                // starts empty.
                Object[] parsed = parse(chars, i);
                map.put(buffer.toString(), parsed[0]);
                buffer = new StringBuffer();
                i = (Integer) parsed[1];
                status = STATUS.partEnd;
            case partEnd:
                if (!isEmpty(c)) {
                    if (c == ByteUtils.ASC.comma) {
                        status = STATUS.partBegin;
                        continue;
                    } else if (c == ByteUtils.ASC.brace_r) {
                        return new Object[] { map, i };
                    }
                }
            }
        }
        // Reached when the input ends before the closing '}'.
        throw new ConvertException("Map转换格式有误:" + new String(chars));
    }

    /**
     * 將JSON格式String轉換爲List
     */
    public static List toList(String string) throws ConvertException {
        // Only the value is returned, and text after the closing ']' is never read.
        Object[] objs = parseArray(string.toCharArray(), 0);
        return (List) objs[0];
    }

    /**
     * 將JSON格式String轉換爲Map
     */
    public static Map toMap(String string) throws ConvertException {
        // As with toList, any text after the closing '}' is never read.
        Object[] objs = parseObject(string.toCharArray(), 0);
        return (Map) objs[0];
    }

    public static Object toObject(String string) throws ConvertException {
        // Input that StringUtils.isEmpty accepts returns null without parsing, and the text null
        // also yields null through parseNull.
        if (StringUtils.isEmpty(string)) {
            return null;
        } else {
            Object[] objs = parse(string.toCharArray(), 0);
            return objs[0];
        }

    }

    /**
     * 將JSON格式String直接轉換爲JSONObject
     */
    public static JSONObject toJSONObject(String string)
            throws ConvertException {
        // Parse errors from toMap propagate before any JSONObject is built.
        Map map = toMap(string);
        return new JSONObject(map);
    }

    /**
     * 將JSON格式String直接轉換爲JSONArray
     */
    public static JSONArray toJSONArray(String string) throws ConvertException {
        List list = toList(string);
        return new JSONArray(list);
    }

    /**
     * 將JSON元素轉換爲String格式
     */
    public static String toString(Object jsonArray) {
        // Null at any depth, including inside arrays, map values and bean fields, is written as
        // the literal null.
        if (jsonArray == null) {
            return "null";
        }

        StringBuffer buffer = new StringBuffer();
        Class clazz = jsonArray.getClass();

        // The branches are tested in order against the runtime class, so a class matching several
        // tests takes the first. Arrays, maps, collections, text, numbers, booleans and dates come
        // before JSONArray and JSONObject, and any other class is written as a bean.
        if (clazz.isArray()) {
            int length = Array.getLength(jsonArray);
            buffer.append("[");
            for (int i = 0; i < length; i++) {
                // A comma goes before every element except the first, so n elements get n - 1
                // commas.
                if (i != 0) {
                    buffer.append(",");
                }
                Object object = Array.get(jsonArray, i);
                buffer.append(toString(object));
            }
            buffer.append("]");
        } else if (ClassUtils.isMap(clazz)) {
            Map maps = (Map) jsonArray;
            buffer.append("{");

            Iterator iterator = maps.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                // Keys are turned into text with StringUtils.toString0 and then written through
                // the String branch, so every key is quoted and escaped, even a number.
                String keyString = StringUtils.toString0(key);
                Object object = maps.get(key);
                buffer.append(toString(keyString)).append(":")
                        .append(toString(object));
                // A comma is written only while more entries remain, so no trailing comma appears.
                if (iterator.hasNext()) {
                    buffer.append(",");
                }

            }
            buffer.append("}");
        } else if (ClassUtils.isCollection(clazz)) {
            Collection collection = (Collection) jsonArray;
            buffer.append("[");

            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                buffer.append(toString(object));
                if (iterator.hasNext()) {
                    buffer.append(",");
                }
            }

            buffer.append("]");
        } else if (ClassUtils.isString(clazz) || ClassUtils.isChar(clazz)) {
            String value = null;
            if (ClassUtils.isString(clazz)) {
                value = (String) jsonArray;
            } else {
                value = jsonArray.toString();
            }
            // Backslashes are doubled first so that the backslashes added by the later
            // replacements are not doubled again. In regex form, "\\\\" matches one backslash and
            // "\\\\\\\\" writes two; for example, the text a"b is written as "a\"b".
            buffer.append("\"")
                    .append(value.replaceAll("\\\\", "\\\\\\\\")
                            .replaceAll("\"", "\\\\\"")
                            .replaceAll("\r", "\\\\r")
                            .replaceAll("\n", "\\\\n")
                            .replaceAll("\t", "\\\\t")).append("\"");
        } else if (ClassUtils.isNumber(clazz)) {
            buffer.append(StringUtils.toString((Number) jsonArray));
        } else if (ClassUtils.isBoolean(clazz)) {
            buffer.append(StringUtils.toString((Boolean) jsonArray));
        } else if (ClassUtils.isDate(clazz)) {
            // Dates become quoted text from DateUtils.toString, so parsing the output back yields
            // a String, not a Date.
            buffer.append("\"" + DateUtils.toString((Date) jsonArray) + "\"");
        } else if (JSONArray.class.isAssignableFrom(clazz)
                || JSONObject.class.isAssignableFrom(clazz)) {
            // JSONArray and JSONObject supply their own text through toString.
            buffer.append(jsonArray.toString());
        } else {
            // Each field from ClassUtils.getExtendFields is written under its name. The value
            // comes from the getter BeanUtils finds, or from the field itself when it reports
            // accessible; a field with neither is left out entirely.
            Field[] fields = ClassUtils.getExtendFields(clazz);
            buffer.append("{");

            // first turns true once a field has been written, so each later field gets a leading
            // comma and skipped fields leave no stray commas.
            boolean first = false;
            for (Field field : fields) {
                String name = field.getName();
                try {
                    Method getMethod = BeanUtils.getGetMethod(
                            jsonArray.getClass(), name);
                    Object value = null;
                    if (getMethod != null) {
                        value = getMethod.invoke(jsonArray);
                    } else {
                        if (field.isAccessible()) {
                            value = field.get(jsonArray);
                        } else {
                            continue;
                        }

                    }
                    if (first) {
                        buffer.append(",");
                    }
                    first = true;

                    // The field name is quoted without escaping.
                    buffer.append("\"" + name + "\"").append(":");

                    if (value == null) {
                        buffer.append("null");
                    } else {
                        buffer.append(toString(value));
                    }

                } catch (Exception e) {
                    // Any reflection failure is rethrown unchecked, carrying only the original
                    // message.
                    throw new RuntimeException("不该发生的异常:" + e.getMessage());
                }
            }

            buffer.append("}");
        }

        return buffer.toString();
    }

    /**
     * 將JSON格式String排版輸出
     * 
     * @param string
     *            JSON格式String
     * @param tab
     *            縮排
     */
    public static String format(String string, String tab) {
        // The text is re-indented token by token without being parsed.
        if (StringUtils.isEmpty(string)) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        // Each token's untrimmed length is cut off the input, so the loop consumes the text
        // exactly; tokens are trimmed only when stored.
        while (string.length() > 0) {
            String val = format_getToken(string);
            string = string.substring(val.length());
            list.add(val.trim());
        }

        // maxKey is the widest token, in bytes, that is followed by ":", and keys are padded to
        // it. For example, keys "a" and "name" measure 3 and 6 bytes with their quotes, so "a"
        // gets three spaces. getBytes uses the platform default charset, so non-ASCII keys count
        // by their encoded bytes.
        int maxKey = 0;
        for (int i = 0; i < list.size(); i++) {
            String val = list.get(i);
            int len = val.getBytes().length;
            maxKey = (len > maxKey && i < list.size() - 1)
                    && list.get(i + 1).equals(":") ? len : maxKey;
        }

        int level = 0;
        StringBuilder info = new StringBuilder();
        temp_label: for (int i = 0; i < list.size(); i++) {
            String val = list.get(i);
            // After a comma, a newline and the current indent are written, so each element or
            // entry starts its own line.
            if (val.equals(",")) {
                info.append(val);
                format_doFill(info, level, tab);
            } else if (val.equals(":")) {
                info.append(" ").append(val).append(" ");
            } else if (val.equals("{")) {
                // An opening bracket followed at once by its closer is written as "{ }" or "[ ]",
                // and both tokens are consumed without a line break or a level change.
                if (list.get(i + 1).equals("}")) {
                    info.append("{ }");
                    i++;
                    continue temp_label;
                }
                level++;
                info.append(val);
                format_doFill(info, level, tab);
            } else if (val.equals("}")) {
                // The level drops before the newline, so the closer lines up with the line that
                // opened it.
                level--;
                format_doFill(info, level, tab);
                info.append(val);
            } else if (val.equals("[")) {
                if (list.get(i + 1).equals("]")) {
                    info.append("[ ]");
                    i++;
                    continue temp_label;
                }
                level++;
                info.append(val);
                format_doFill(info, level, tab);
            } else if (val.equals("]")) {
                level--;
                format_doFill(info, level, tab);
                info.append(val);
            } else {
                info.append(val);
                // Only a token followed by ":" is padded, so values are never padded.
                if (i < list.size() - 1 && list.get(i + 1).equals(":")) {
                    int bcount = maxKey - val.getBytes().length;
                    if (bcount > 0) {
                        for (int k = 0; k < bcount; k++) {
                            info.append(" ");
                        }
                    }
                }
            }

        }
        return info.toString();
    }

    /**
     * Starts a new line indented by tab repeated level times; a level of zero or less writes no
     * indent.
     */
    private static void format_doFill(StringBuilder buff, int level, String tab) {
        buff.append("\n");
        for (int i = 0; i < level; i++) {
            buff.append(tab);
        }
    }

    /**
     * Returns the next token as an untrimmed prefix of val: text up to a structural character
     * outside quotes, a quoted string up to and including its closing quote, or a structural
     * character with any blanks before it. val is a local copy, so the caller must cut the token
     * off its own string by length.
     */
    private static String format_getToken(String val) {
        StringBuilder info = new StringBuilder();

        boolean spee = false;
        while (val.length() > 0) {
            String temp = val.substring(0, 1);
            val = val.substring(1);
            if (!spee
                    && ObjectUtils.in(temp, new Object[] { ":", "{", "}", "[",
                                                           "]", "," })) {
                // If only blanks came before the structural character, it becomes part of the
                // token, so " :" gives " :", which the caller trims to ":". Otherwise the
                // character is left for the next call.
                if (info.toString().trim().length() == 0)
                    info.append(temp);
                break;
            }
            // A backslash is copied together with the next character, so an escaped quote inside a
            // string does not end the token.
            if (temp.equals("\\")) {
                info.append(temp);
                info.append(val.substring(0, 1));
                val = val.substring(1);
            } else if (temp.equals("\"")) {
                info.append(temp);
                if (spee)
                    break;
                else
                    spee = true;
            } else {
                info.append(temp);
            }
        }
        return info.toString();
    }

    /**
     * Prints true, since the text null parses to a Java null.
     */
    public static void main(String[] arg) throws Exception {
        System.out.println(toObject("null") == null);
    }

}
