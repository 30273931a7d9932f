/*
 * Locates elements in markup text without a parser. findCouples scans with indexOf and counts
 * nested opening and closing markers to cut out whole element spans. analyze walks the text one
 * char at a time through the STATUS states to find the first element of a name whose attributes
 * match, and returns its positions in a map keyed by the ANALYZE_* constants. replace uses those
 * positions to splice new text in place of that element.
 */
package org.renbetix.common.text;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TagUtils {
    /**
     * These are the keys of the map that analyze returns: the start and end index (both
     * inclusive), the scanned char array, and the attributes read from the opening tag.
     */
    public static String ANALYZE_STARTPOINT = "ANALYS_STARTPOINT";
    public static String ANALYZE_ENDPOINT = "ANALYS_ENDPOINT";
    public static String ANALYZE_SOURCECHARS = "ANALYZE_SOURCECHARS";
    public static String ANALYZE_ATTRIBUTES = "ANALYZE_ATTRIBUTES";

    /**
     * Returns the first span from findCouples, or null when there is none.
     */
    public static String findCouple(String source, String start, String end) {
        List series = findCouples(source, start, end);
        if (series != null && series.size() > 0) {
            return (String) series.get(0);
        }

        return null;
    }

    /**
     * Returns each top-level span that begins at an occurrence of start and ends with the "</end>"
     * that balances it. start is matched literally and may carry more than the tag name. The list
     * is empty when start is absent. Example with "<a><a></a></a><a></a>", "<a" and "a": the inner
     * "<a" raises the depth to 2, and two closings bring it to 0 at index 14, giving
     * "<a><a></a></a>". The search then resumes at 14 and yields "<a></a>".
     */
    public static List findCouples(String source, String start, String end) {
        List res = new LinkedList();

        int index = source.indexOf(start);
        if (index >= 0) {
            index = start.length() + index;
            String findstring1 = "<" + end;
            String findstring2 = "</" + end + ">";

            String content = "";
            int start_index = source.indexOf(start);
            // The depth starts at 1 for the start marker already found.
            int deep = 1;

            while (true) {
                int index1 = source.indexOf(findstring1, index);
                int index2 = source.indexOf(findstring2, index);

                // An opening marker that comes before the next closing one, or with no closing one
                // left, goes one level deeper.
                if ((index1 >= 0) && ((index1 < index2) || (index2 < 0))) {
                    deep++;
                    index = index1 + findstring1.length();
                } else {
                    // When neither marker remains after index, the scan ends and an element still
                    // left open is not reported.
                    if (!((index2 >= 0) && ((index1 > index2) || (index1 < 0)))) {
                        break;
                    }

                    if (deep >= 0) {
                        deep--;
                    }
                    index = index2 + findstring2.length();

                    // When the depth is back to 0, the span runs from the start marker through the
                    // closing tag's '>'. The search then restarts after it with depth 1.
                    if (deep == 0) {
                        content = source.substring(start_index, index);
                        res.add(content);

                        start_index = source.indexOf(start, index);
                        if (start_index < 0) {
                            break;
                        }
                        index = start_index + start.length();
                        deep = 1;
                    }
                }
            }

        }

        return res;
    }

    /**
     * States of analyze's scanner. END waits for '<'. TARG_BEGIN, TARGNAME_BEGIN and TARGNAME_END
     * match targetname after '<'. TARGNAME_SPACE and the ATTR states read name="value" pairs.
     * HEAD_BEGIN_CLOSE follows a '/' inside an opening tag, HEAD_TARG_END follows the '>' of an
     * accepted opening tag, and the FOOT states match "</targetname".
     */
    public enum STATUS {
        END,
        TARG_BEGIN,
        TARGNAME_BEGIN,
        TARGNAME_END,
        TARGNAME_SPACE,
        ATTRNAME_BEGIN,
        ATTRNAME_SPACE,
        ATTRNAME_EQUAL,
        ATTRVALUE_BEGIN,
        HEAD_BEGIN_CLOSE,
        HEAD_TARG_END,
        FOOT_TARGNAME_BEGIN,
        FOOT_TARGNAME_END,
        TAG_END
        ;
    }

    /**
     * Scans fullname one char at a time for the first opening tag targetname whose attributes hold
     * every entry of keyAttributes (any tag when it is null). STARTPOINT is its '<', and ENDPOINT
     * the '>' of its "/>" or of the "</targetname>" that closes it, counting nested tags of the
     * same name (deep). Returns null when no such element is closed. targetname must be non-empty,
     * because its first char is read as soon as a '<' is seen.
     */
    public static Map analyze(String fullname, String targetname, Map keyAttributes, boolean front) {
        // Example: for <p><div id="a"><div></div></div>, "div" and {id=a}, the '<' of <p> is
        // dropped at 'p'. The outer div is accepted at its '>' (deep 1), and the inner div is
        // counted without an attribute check (deep 2). The first closing tag brings deep to 1 and
        // the second to 0 at its '>', giving STARTPOINT 3 and ENDPOINT 31.
        int s_size = fullname.length();
        char[] s_chars = new char[s_size];
        fullname.getChars(0, s_size, s_chars, 0);

        int t_size = targetname.length();
        char[] t_chars = new char[t_size];
        targetname.getChars(0, t_size, t_chars, 0);
        int t_ptr = 0;

        STATUS status = STATUS.END;

        int star_ptr = -1;
        int end_ptr = -1;
        int deep = 0, attr_ptr = -1;
        String attrName = null;

        Map ret = null;
        HashMap attributes = new HashMap();

        boolean over = false;
        for (int ptr = 0; ptr < s_size && (over == false); ptr++) {
            switch (status) {
            case END:
                if (s_chars[ptr] == '<') {
                    status = STATUS.TARG_BEGIN;
                    t_ptr = 0;
                    // Only a '<' at depth 0 can start a candidate. Nested or other tags inside the
                    // element therefore keep STARTPOINT and the outer tag's attributes.
                    if (deep == 0) {
                        star_ptr = ptr;
                        attributes.clear();
                    }
                }
                break;
            case TARG_BEGIN:
                System.err.println("TARG_BEGIN");
                // t_ptr counts the chars of targetname matched so far. A '/' right after '<'
                // starts a closing tag instead, and any other char abandons this tag.
                if (s_chars[ptr] == t_chars[t_ptr]) {
                    if ((t_ptr + 1) == t_size) {
                        status = STATUS.TARGNAME_END;
                    } else {
                        status = STATUS.TARGNAME_BEGIN;
                        t_ptr++;
                    }
                } else if (s_chars[ptr] == '/') {
                    status = STATUS.FOOT_TARGNAME_BEGIN;
                } else {
                    t_ptr = 0;
                    status = STATUS.END;
                }
                break;
            case TARGNAME_BEGIN:
                System.err.println("TARGNAME_BEGIN");
                if (s_chars[ptr] == t_chars[t_ptr]) {
                    if ((t_ptr + 1) == t_size) {
                        status = STATUS.TARGNAME_END;
                    } else {
                        t_ptr++;
                    }
                } else {
                    t_ptr = 0;
                    status = STATUS.END;
                }
                break;
            case TARGNAME_END:
                System.err.println("TARGNAME_END");
                // After the full name, the next char must be whitespace, '>' or '/', so with
                // targetname "div" a tag named "divx" is rejected.
                if (String.valueOf(new char[] { s_chars[ptr] }).matches("\\s")) {
                    status = STATUS.TARGNAME_SPACE;
                } else if (s_chars[ptr] == '>' && (deep > 0 || matches(attributes, keyAttributes))) {
                    status = STATUS.HEAD_TARG_END;
                    deep++;
                } else if (s_chars[ptr] == '/') {
                    status = STATUS.HEAD_BEGIN_CLOSE;
                } else {
                    status = STATUS.END;
                }
                break;
            case TARGNAME_SPACE:
                String val = String.valueOf(new char[] { s_chars[ptr] });
                if (!val.matches("\\s")) {
                    // An attribute name must start with a letter, and attr_ptr marks where it
                    // begins.
                    if (val.matches("[a-zA-Z]")) {
                        status = STATUS.ATTRNAME_BEGIN;
                        attr_ptr = ptr;
                    } else if (s_chars[ptr] == '>' && (deep > 0 || matches(attributes, keyAttributes))) {
                        status = STATUS.HEAD_TARG_END;
                        deep++;
                    } else if (s_chars[ptr] == '/') {
                        status = STATUS.HEAD_BEGIN_CLOSE;
                    } else {
                        status = STATUS.END;
                    }
                }
                break;
            case ATTRNAME_BEGIN:
                val = String.valueOf(new char[] { s_chars[ptr] });
                // The name ends at the first char outside [0-9a-zA-Z$_], and only '=' or
                // whitespace may follow. A name with '-' or an attribute without a value therefore
                // abandons the tag.
                if (!val.matches("[0-9a-zA-Z$_]")) {
                    attrName = fullname.substring(attr_ptr, ptr);
                    if (s_chars[ptr] == '=') {
                        status = STATUS.ATTRNAME_EQUAL;
                    }
                    else if (val.matches("\\s")) {
                        status = STATUS.ATTRNAME_SPACE;
                    } else {
                        status = STATUS.END;
                    }
                }
                break;
            case ATTRNAME_SPACE:
                val = String.valueOf(new char[] { s_chars[ptr] });
                if (!val.matches("\\s")) {
                    if (s_chars[ptr] == '=') {
                        status = STATUS.ATTRNAME_EQUAL;
                    } else {
                        status = STATUS.END;
                    }
                }
                break;
            case ATTRNAME_EQUAL:
                val = String.valueOf(new char[] { s_chars[ptr] });
                // Only double-quoted values are read, and attr_ptr moves to the first char inside
                // the quotes.
                if (s_chars[ptr] == '\"') {
                    status = STATUS.ATTRVALUE_BEGIN;
                    attr_ptr = ptr + 1;
                } else if (!val.matches("\\s")) {
                    status = STATUS.END;
                }
                break;
            case ATTRVALUE_BEGIN:
                // The value runs to the next '"' and is kept only at depth 0. The scan then
                // returns to TARGNAME_END, so after the closing quote the next char must again be
                // whitespace, '>' or '/'.
                if (s_chars[ptr] == '\"') {
                    status = STATUS.TARGNAME_END;
                    if (deep == 0) attributes.put(attrName, fullname.substring(attr_ptr, ptr));
                }
                break;
            case HEAD_BEGIN_CLOSE:
                val = String.valueOf(new char[] { s_chars[ptr] });
                if (!val.matches("\\s")) {
                    // A top-level self-closing tag such as <div id="a"/> with matching attributes
                    // is the whole result, and its '>' is ENDPOINT. A non-space char other than
                    // this '>' resets to END, and a '<' among them starts a new tag below.
                    if (s_chars[ptr] == '>' && deep == 0 && matches(attributes, keyAttributes)) {
                        status = STATUS.TAG_END;
                        end_ptr = ptr;
                        over = true;
                    } else {
                        status = STATUS.END;
                    }
                }
                // falls through to the '<' check
            case HEAD_TARG_END:
                // Inside an element the scanner waits for the next '<'. STARTPOINT stays put
                // because deep is above 0.
                if (s_chars[ptr] == '<') {
                    status = STATUS.TARG_BEGIN;
                    t_ptr = 0;
                }
                break;
            case FOOT_TARGNAME_BEGIN:
                if (s_chars[ptr] == t_chars[t_ptr]) {
                    if ((t_ptr + 1) == t_size) {
                        status = STATUS.FOOT_TARGNAME_END;
                    } else {
                        t_ptr++;
                    }
                } else {
                    t_ptr = 0;
                    status = STATUS.END;
                }
                break;
            case FOOT_TARGNAME_END:
                if (String.valueOf(new char[] { s_chars[ptr] }).matches("\\s")) {
                    status = STATUS.FOOT_TARGNAME_END;
                } else if (s_chars[ptr] == '>' && deep > 0 && --deep == 0) {
                    status = STATUS.TAG_END;
                    end_ptr = ptr;
                    over = true;
                } else {
                    status = STATUS.END;
                }
                break;
            case TAG_END:
                status = STATUS.END;
                over = true;
                break;
            }

            // end_ptr is set together with over, so the loop stops on this pass and the map is
            // built once. The map holds the scanner's own char array and attribute map.
            if (end_ptr > 0) {
                ret = new HashMap();
                ret.put(ANALYZE_STARTPOINT, star_ptr);
                ret.put(ANALYZE_ENDPOINT, end_ptr);
                ret.put(ANALYZE_SOURCECHARS, s_chars);
                ret.put(ANALYZE_ATTRIBUTES, attributes);
            }
        }

        return ret;
    }

    /**
     * True when keyAttributes is null or each of its entries appears with an equal value in
     * attributes. Extra attributes are allowed, and an empty keyAttributes matches anything.
     */
    private static boolean matches(Map attributes, Map keyAttributes) {
        return keyAttributes == null || attributes.entrySet().containsAll(keyAttributes.entrySet());
    }

    /**
     * Puts tagBody in place of the span that analyze finds, from STARTPOINT to ENDPOINT
     * inclusive.
     */
    public String replace(String fullname, String targetname, Map keyAttributes, String tagBody) {
        // This is an instance method, so it needs a TagUtils object. It returns fullname unchanged
        // when analyze finds nothing.
        Map found = analyze(fullname, targetname, keyAttributes, true);
        if (found == null) {
            return fullname;
        }
        int start = (Integer) found.get(ANALYZE_STARTPOINT), end = (Integer) found.get(ANALYZE_ENDPOINT);

        StringBuffer sb = new StringBuffer();
        // ENDPOINT is inclusive, hence end + 1. With the analyze example and tagBody "<x/>", the
        // result is "<p><x/>".
        sb.append(fullname, 0, start).append(tagBody).append(fullname, end + 1, fullname.length());
        return sb.toString();
    }


    public static void main(String[] args) {
    }

}
