/*
 * Converts between Java objects and JSON text. toString walks an object recursively: arrays, maps
 * and collections become JSON arrays and objects, strings are escaped, and any other object is
 * written from its get methods. Two parsers read text back. The static read* methods form a
 * recursive-descent reader, used by toList2, in which each returns its value with the index of its
 * last char so the caller resumes after it. The instance parser behind toList and toMap scans char
 * by char, keeps its state in fields, collects each value's text and stores it through doPartSave,
 * and it parses nested arrays and objects again through toList or toMap, each on a new instance.
 */
package org.renbetix.common.js;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renbetix.common.bean.BeanUtils;
import org.renbetix.common.exception.ConvertException;
import org.renbetix.common.file.FileUtils;
import org.renbetix.common.lang.ByteUtils.ASC;
import org.renbetix.common.lang.CharUtils;
import org.renbetix.common.lang.ClassUtils;
import org.renbetix.common.lang.DateUtils;
import org.renbetix.common.lang.ObjectUtils;
import org.renbetix.common.lang.StringUtils;

public class JSONUtils2 {
	
	/**
	 * Set by the boolean constructor. When true, nested objects and arrays are stored as plain Map
	 * and List instead of being wrapped in JSONObject and JSONArray; toList and toMap both pass
	 * true.
	 */
	private boolean useMapList = false;
	
	/**
	 * _toMap creates eles and _toList creates objs. doPartSave checks objs first, then eles, to
	 * decide whether a finished value is appended or put under pkey, and throws if neither is set.
	 */
	private Map eles = null;
	private List objs = null;
	
	
	/**
	 * Kind of the value being collected. It is chosen from the value's first char, and doPartSave
	 * reads it to pick the conversion.
	 */
	private PTYPE ptype = PTYPE.init;
	/**
	 * Scan state of the instance parsers. doPartSave does not reset it, so an instance carries its
	 * state from one call to the next; toList and toMap build a new instance for each call.
	 */
	private STATUS status = STATUS.partBegin;
	
	/**
	 * Raw text of the current value and, in map mode, of its key. doPartSave converts both and
	 * then replaces them with fresh buffers.
	 */
	private StringBuffer pvalue = new StringBuffer();
	private StringBuffer pkey = new StringBuffer();
	
	/**
	 * True while no value is pending. A value start sets it false and doPartSave sets it back, so
	 * a comma seen while it is true, as with two commas in a row, is rejected.
	 */
	private boolean lastPartSaved = true;
	
	/**
	 * Per-value flags for the number scanner. doPartSave clears them so they never carry into the
	 * next value.
	 */
	private boolean isDoubleNumber = false;
	private boolean isSingedNumber = false;
	/**
	 * Set after the ASC.slash_r escape char, so that the next char is taken as content rather than
	 * as a quote or bracket.
	 */
	private boolean beginSlashR = false;
	/**
	 * Tracks an open quoted string inside a nested value so that only the same quote char closes
	 * it. quotChar also marks the end of a quoted key in _toMap.
	 */
	private boolean beginQuot = false;
	private char quotChar = (char)ASC.quot_s;
	/**
	 * Depth of brackets or braces within the nested value being collected. The value ends when a
	 * closing char brings the depth back to zero outside a string.
	 */
	private int childLevel = 0;
	
	/**
	 * The four chars that isEmpty treats as whitespace between tokens.
	 */
	private static Character[] emptyChars = {(char)ASC.cr,(char)ASC.lf,(char)ASC.space,(char)ASC.tab};
	
	/**
	 * Reads from the quote at cs[p] up to the next unescaped copy of that same quote, and returns
	 * the text together with the closing quote's index. An escape char is dropped and the char
	 * after it is kept literally, so an escaped quote does not end the string. Input that ends
	 * first throws.
	 */
	private static Object[] readString(char[] cs,int p) throws ConvertException{
		StringBuffer sb = new StringBuffer();
		char sep = cs[p];
		boolean cont = false;
		System.out.println("readString:"+p+","+sep);
		for(int i=p+1;i<cs.length;i++){
			if(cont==false && cs[i]==sep){
				return new Object[]{sb.toString(),i};
			}else if(cont==false && cs[i]==ASC.slash_r){
				cont = true;
			}else{
				sb.append(cs[i]);
				cont = false;
			}
		}
		throw new ConvertException("String格式化无法识别");
	}
	/**
	 * Reads an optional sign and digits with at most one dot. Returns an Integer, a Long past nine
	 * characters, or a Double once a dot is seen, with the index of the last char read, so the
	 * caller's loop increment lands on the terminator. "12," from 0 gives [12, 1]. "1.5.2" stops at
	 * the second dot and gives 1.5.
	 */
	private static Object[] readNum(char cs[],int p)throws ConvertException{
		StringBuffer sb = new StringBuffer();
		int i = p;
		if(cs[i]=='+'||cs[i]=='-'){
			sb.append(cs[i]);
			i++;
		}
		boolean hasNum = false;
		boolean point = false;
		for(;i<cs.length;i++){
			char c = cs[i];
			if(point==false&&c==ASC.dot){
				// A dot needs a digit before it, so ".5" and "-.5" throw.
				if(!hasNum){
					throw new ConvertException("格式错误");
				}
				point = true;
				sb.append(c);
				continue;
			}
			// Any non-digit ends the number. The length test counts the sign, so "-123456789", ten
			// chars, becomes a Long.
			if('0'>c||'9'<c){
				Object[] objs = {
					point?(Object)Double.parseDouble(sb.toString())
						:sb.length()>9?(Object)Long.parseLong(sb.toString()):Integer.parseInt(sb.toString()),i-1
				};
				return objs;
			}
			sb.append(c);
			if(!hasNum){
				hasNum = true;
			}
		}
		// A number must be followed by some other char, so one that runs to the end of the input
		// throws.
		throw new ConvertException("Num格式化无法识别");
	}
	private static boolean isEmpty(char c){
		return ObjectUtils.in(c, emptyChars);
	}
	/**
	 * Skips whitespace, picks a reader from the first significant char and returns that reader's
	 * {value, last index} pair unchanged.
	 */
	private static Object[] read(char cs[],int p)throws ConvertException{
		for(int i=p;i<cs.length;i++){
			char c = cs[i];
			System.out.println("read:"+i+","+c);
			if(isEmpty(c)){
				continue;
			}
			Object[] objs = null;
			
			if(c==ASC.bracket_l){
				objs = readArray(cs,i);
			}else if(c==ASC.brace_l){
				objs = readObject(cs,i);
			}else if(c==ASC.quot_d||c==ASC.quot_s){
				objs = readString(cs,i);
			}else if(('0'<=c&&c<='9')||c =='+'||c=='-'){
				objs = readNum(cs,i);
			}else if(c=='n'){
				
				// null must be spelled out in full. The i+3 check keeps new String from reading
				// past the array.
				if((i+3>=cs.length)||!new String(cs,i,4).equals("null")){
					throw new ConvertException("格式化无法识别");
				}
				objs = readNull(cs,i);
			}else	if(c=='t'||c=='f'){
				if((i+3<cs.length)&&new String(cs,i,4).equals("true")){
					objs = readBoolean(cs, i);
				}else if((i+4<cs.length)&&new String(cs,i,5).equals("false")){
					objs = readBoolean(cs, i);
				}else{
					// A t or f that does not begin true or false is passed over like any other
					// unknown char.
					continue;
				}
			}else{
				// Other chars are skipped rather than rejected, so the scan goes on to the next
				// value start; only running out of input throws.
				continue;
			}
			return objs;
		}
		throw new ConvertException("格式化无法识别");
	}
	private static Object[] readNull(char[] cs,int p){
		Object[] objs = new Object[2];
		// p+3 is the index of the last char of "null", and the value slot stays null.
		objs[1] = p+3;
		return objs;
	}
	/**
	 * 
	 * [a,b,c]
	 * 
	 * @param cs
	 * @param p
	 * @return
	 * @throws ConvertException
	 */
	private static Object[] readArray(char cs[],int p) throws ConvertException{
		// Returns the list with the index of its closing bracket. For "[1,2]", 1 is read at index
		// 1 and i jumps to its last index 1, the comma at 2 reopens a part, 2 is read at 3, and
		// the bracket at 4 returns index 4. A closing bracket right after a comma still ends the
		// list, so "[1,]" gives [1].
		List list = new LinkedList();
		STATUS ps = STATUS.begin;
		for(int i=p;i<cs.length;i++){
			char c = cs[i];
			switch(ps){
				case begin:
					if(c==ASC.bracket_l){
						ps = STATUS.partBegin;
						continue;
					}
					// without an opening bracket the char is read as an element
				case partBegin:
					if(isEmpty(c)){
						continue;
					}
					if(c==ASC.bracket_r){
						ps = STATUS.end;
						return new Object[]{list,i};
					}else{
						// read skips leading whitespace and returns the element's last index, so
						// the loop's i++ moves just past it.
						Object[] objs = read(cs, i);
						i = (Integer)objs[1]; 
						list.add(objs[0]);
						ps = STATUS.partEnd;
					}
					break;
				case partEnd:
					if(isEmpty(c)){
						continue;
					}
					if(c==ASC.comma){
						ps = STATUS.partBegin;
						continue;
					}
					if(c==ASC.bracket_r){
						return new Object[]{list,i};
					}
				case end:{
					// A char other than a comma or bracket after an element ends the list there.
					// i-1 is returned so the caller's increment lands on that char again.
					return new Object[]{list,i-1};
				}
				
			}
		}
		// Input that ends before the closing bracket throws.
		throw new ConvertException("List转换格式有误");
	}
	/**
	 * { 1: a };
	 * { {a:1} }
	 * 
	 * @param cs
	 * @param p
	 * @return
	 */
	private static Object[] readObject(char cs[],int p) throws ConvertException{
		// The key order of the text is not kept, and a repeated key keeps its last value.
		Map map = new HashMap();
		STATUS ps = STATUS.begin;
		StringBuffer key = new StringBuffer();
		char quot = (char)ASC.quot_d;
		// mvl records whether the key is quoted, and quot holds the quote that must close it.
		boolean mvl = false;
		for(int i=p;i<cs.length;i++){
			char c = cs[i];
			System.out.println("readObject:"+i+","+c);
			switch(ps){
				case begin:
					if(c==ASC.brace_l){
						ps = STATUS.partBegin;
						continue;
					}
					// without an opening brace the char is handled as a part start
				case partBegin:
					if(isEmpty(c)){
						continue;
					}
					if(c==ASC.brace_r){
						ps = STATUS.end;
						continue;
					}else if('a'<=c&&c<='z'
						||'A'<=c&&c<='Z'
						||c=='_'||c=='$'
						||c == ASC.quot_d || c == ASC.quot_s
						){
						// A key starts with a letter, _, $ or a quote; any other char falls into
						// keyBegin and is checked there.
						ps = STATUS.keyBegin;
						if(c==ASC.quot_d||c==ASC.quot_s){
							mvl = true;
							quot = c;
						}else{
							mvl = false;
							key.append(c);
						}
						continue;
					}
					// any other char is checked as a key char
				case keyBegin:
					// Only letters, digits, _ and $ extend a key. The matching quote ends a quoted
					// key and whitespace ends an unquoted one. Whitespace inside a quoted key
					// throws, as does any other char, a colon included.
					if('a'<=c&&c<='z'
							||'A'<=c&&c<='Z'
							||c=='_'||c=='$'
							||'0'<=c&&c<='9'
							){
						key.append(c);
					}else if(c == quot){
						ps = STATUS.keyEnd;
					}else if(isEmpty(c)){
						if(mvl){
							throw new ConvertException("未匹配键引号:"+c);
						}
						ps = STATUS.keyEnd;
					}else{
						throw new ConvertException("非键值可用字符:"+c);
					}
					continue;
					
				case keyEnd:
					if(isEmpty(c)){
						continue;
					}
					if(c==ASC.colon){
						ps = STATUS.valueBegin;
						continue;
					}
					// any other char starts the value
				case valueBegin:
					if(isEmpty(c)){
						continue;
					}else{
						// The value can be of any kind, and i jumps to its last char so the scan
						// resumes after it.
						Object[] objs = read(cs, i);
						map.put(key.toString(), objs[0]);
						key.setLength(0);
						i = (Integer)objs[1];
						ps = STATUS.partEnd;
						continue;
					}
				case partEnd:
					if(isEmpty(c)){
						continue;
					}else if(c == ASC.comma){
						ps = STATUS.partBegin;
						continue;
					}else if(c==ASC.brace_r){
						// The next char after the closing brace lands in end, which returns i-1,
						// the brace's index. An unexpected char in partEnd also falls to end, so
						// the caller reads that char again.
						ps = STATUS.end;
						continue;
					}
				case end:{
					
					return new Object[]{map,i-1};
				}
				
			}
		}
		return new Object[]{map,p};
	}
	
	private static Object[] readBoolean(char cs[],int p){
		// The caller has already checked the spelling. The returned index is the word's last char:
		// p+3 for true and p+4 for false.
		boolean t = cs[p]=='t'?true:false;
		int sl = t?3:4;
		return new Object[]{t,p+sl};
	}
	
	public static List toList2(String in) throws ConvertException{
		// Parses the whole text as one array with the static readers. Text after the array's
		// closing bracket is ignored, and readArray's begin state lets a missing opening bracket
		// pass.
		char[] cs = in.toCharArray();
		
		Object[] objs = readArray(cs, 0);
		return (List)objs[0];
	}
	
	public static void main(String args[]) throws Exception{
		// Parses a file's text with toList2, wraps the list in a JSONArray and prints its JSON
		// form.
		String in = FileUtils.read2String("c:/a.txt");
		List lst = toList2(in);
		JSONArray ar = new JSONArray(lst);
		System.out.println(ar.toString());
	}
	
	/**
	 * Serialize an object to a JSON format string, JavaBeans through their get methods
	 * 
	 * @param obj
	 * @return Object toString of json format
	 */
	public static String toString(Object obj){
		StringBuffer json = new StringBuffer();
		if(obj==null){
			json.append("null");
		}else{
			// Set once a bean property has been written, so commas go only between properties.
			boolean f = false;
			Class clazz = obj.getClass();
			// Checks run in this order: array, Map, Collection, String, Number, Boolean, Date,
			// Character, JSONArray or JSONObject, then any other object as a bean.
			if(clazz.isArray()){
				json.append("[");
				for(int i=0;i<java.lang.reflect.Array.getLength(obj);i++){
					if(i!=0){
						json.append(",");
					}
					json.append(toString(java.lang.reflect.Array.get(obj, i)));
				}
				json.append("]");
			}else if(ClassUtils.isMap(clazz)){
				Map map = (Map)obj;
				json.append("{");
				Iterator it = map.keySet().iterator();
				while(it.hasNext()){
					// Map keys must be Strings; they are escaped like values.
					String k = (String)it.next();
					json.append(toString(k)).append(":").append(toString(map.get(k)));
					if(it.hasNext()){
						json.append(",");
					}
				}
				json.append("}");
			}else if(ClassUtils.isCollection(clazz)){
				Collection c = (Collection)obj;
				json.append("[");
				Iterator it = c.iterator();
				while(it.hasNext()){
					json.append(toString(it.next()));
					if(it.hasNext()){
						json.append(",");
					}
				}
				json.append("]");
			}else if(ClassUtils.isString(clazz)){
				// replaceAll takes regex patterns and replacement strings, hence the doubled
				// escapes. Backslashes are doubled first so the backslashes added before quotes,
				// CR and LF are not doubled again; a"b becomes "a\"b".
				json.append('"').append(((String)obj).replaceAll("\\\\","\\\\\\\\")
						.replaceAll("\"", "\\\\\"").replaceAll("\r", "\\\\r")
						.replaceAll("\n", "\\\\n")).append('"');
			}else if(ClassUtils.isNumber(clazz)){
				json.append(StringUtils.toString((Number)obj));
			}else if(ClassUtils.isBoolean(clazz)){
				json.append(StringUtils.toString((Boolean)obj));
			}else if(ClassUtils.isDate(clazz)){
				json.append('"').append(DateUtils.toString((Date)obj)).append('"');
			}else if(ClassUtils.isChar(clazz)){
				// A char is written as a one-char JSON string and escaped like any other string.
				json.append(toString(StringUtils.toString((Character)obj)));
			}else if(JSONArray.class.isAssignableFrom(clazz)||JSONObject.class.isAssignableFrom(clazz)){
				json.append(obj.toString());
			}else{
				// Any other object becomes a JSON object of those fields that have a get method,
				// in the order ClassUtils.getFields gives. Fields without a getter are left out,
				// and an object with none gives {}.
				Field[] fs = ClassUtils.getFields(clazz);
				json.append("{");
				for(Field e:fs){
					String k = e.getName();
					try {
						Method m = BeanUtils.getGetMethod(obj.getClass(), k);
						if(m!=null){
							if(f){json.append(",");}
							else{
								f=true;
							}
							// The field name is written inside quotes without escaping.
							json.append("\"" + k + "\"").append(":");
							Object o = m.invoke(obj);
							if(o==null){
								json.append("null");
							}else{
								json.append(toString(o));
							}
						}
						
					} catch (Exception e1) {
						// Reflection failures become an unchecked RuntimeException that carries
						// only the message.
						throw new RuntimeException("不该发生的异常:"+e1.getMessage());
					}
				}
				json.append("}");
			}
		}
		return json.toString();
	}
	
	/**
	 * 将JSON数组解析
	 * @param js
	 * @return List
	 * @throws ConvertException
	 */
	public static List toList(String js)throws ConvertException{
		// Builds a fresh instance for each call because the parse state lives in instance fields.
		// Nested values come back through this method and toMap, so every nesting level gets its
		// own instance. For "[1,[2,3]]" the text "1,[2,3]" is scanned, 1 is saved at the comma,
		// and "[2,3]" is saved at the end through toList, giving [1, [2, 3]].
		return new JSONUtils2(true)._toList(js);
	}
	
	/**
	 * 将JSON对象转换成Map
	 * @param js
	 * @return Map
	 * @throws ConvertException
	 */
	public static Map toMap(String js) throws ConvertException{
		// Works like toList for text in braces and returns a LinkedHashMap in key order. "{a:1,
		// b:"x"}" gives a=1, saved at the comma, then b=x, saved at the end of the text.
		return new JSONUtils2(true)._toMap(js);
	}
	
	/**
	 * 将一个{}封装的文本json对象转换成JSONObject
	 * 
	 * @param js
	 * @return
	 * @throws ConvertException 
	 */
	public static JSONObject toJSONObject(String js) throws ConvertException{
		return new JSONObject(toMap(js));
	}
	
	/**
	 * 将一个[]封装的文本json数组转换成JSONArray,
	 * 先用toList(String)解析,再对List进行封装
	 * 
	 * @param ljs
	 * @return
	 * @throws ConvertException
	 */
	public static JSONArray toJSONArray(String ljs) throws ConvertException{
		return new JSONArray(toList(ljs));
	}
	
	private JSONUtils2(){}
	
	private JSONUtils2(boolean isMap){
		useMapList = isMap;
	}
	
	/**
	 * Scans one char at a time. partBegin and partEnd wait for a value start or a comma,
	 * partMiddle collects the value into pvalue until it ends, and each comma or the end of the
	 * text hands the pending value to doPartSave. Values must be separated by commas: a leading
	 * comma, two commas in a row, or a second value with no comma before it all throw.
	 */
	@SuppressWarnings("unchecked")
	private List _toList(String js) throws ConvertException{
		// Setting objs selects list mode in doPartSave.
		objs = new LinkedList();
		// One outer pair of brackets is removed when present at both ends, so "[]" gives an empty
		// list.
		js = getOffBracket(js.trim());
		if(StringUtils.isEmpty(js)){
			return objs;
		}
		char[] bs = CharUtils.toChars(js);
		for(int i=0;i<bs.length;i++){
			System.out.println("<"+status+">"+i+":"+bs[i]);
			switch(this.status){
				case partBegin:
				case partEnd:
					if(ObjectUtils.in(bs[i], new Character[]{(char)ASC.cr,(char)ASC.lf,(char)ASC.space,(char)ASC.tab})){
						continue;
					}
					if(bs[i] == ASC.comma){
						if(this.status == STATUS.partBegin){
							throw new ConvertException("JSON格式化错误:PART_BEGIN "
									+" can't start with comma");
						}else if(this.status == STATUS.partEnd){
							if(this.lastPartSaved){
								throw new ConvertException("JSON格式化错误:PART_END "
										+" can't save before comma");
							}else{
								// The comma closes the pending value. status stays partEnd, and
								// because lastPartSaved is now true, a second comma throws.
								doPartSave();
								break;
							}
						}
					}
					//PART_END
					if(!lastPartSaved){
						// Reaching a value start while the last value is still unsaved means the
						// two values had no comma between them.
						throw new ConvertException("JSON格式化错误:PART_END "
								+" lastPartSaved hadn't been saved");
					}
					// "' 字符串
					if(bs[i] == ASC.quot_s || bs[i]==ASC.quot_d){
						// The opening quote is consumed here and is not put in pvalue.
						beginQuot = true;
						quotChar = bs[i];
						ptype = PTYPE.string;
					}else if('0'<=bs[i]&&bs[i]<='9'
							||bs[i]=='+'||bs[i]=='-'){//数字
						// Stepping back makes partMiddle read this char again, so a sign or first
						// digit, bracket or brace goes into pvalue, and the true, false and null
						// branches see the word from its start.
						--i;
						ptype = PTYPE.num;
					}else if(bs[i] == ASC.bracket_l){
						--i;
						ptype = PTYPE.array;
					}else if(bs[i] == ASC.brace_l){
						--i;
						ptype = PTYPE.object;
					}else if(bs[i] == 'n'){
						if((i+3>=bs.length)||!new String(bs,i,4).equals("null")){
							throw new ConvertException("JSON格式化错误:PART_END "
									+"unknow char from bs["+i+"] to end");
						}
						--i;
						ptype = PTYPE.nvll;
					}else if(bs[i] == 't'||bs[i]=='f'){
						if((i+3<bs.length)&&new String(bs,i,4).equals("true")){
							--i;
							ptype = PTYPE.bool;
						}else if((i+4<bs.length)&&new String(bs,i,5).equals("false")){
							--i;
							ptype = PTYPE.bool;
						}else{
							throw new ConvertException("JSON格式化错误:PART_END "
									+"unknow char from bs["+i+"] to end");
						}
					}
					else{
						throw new ConvertException("JSON格式化错误:PART_END "
								+"next char is ["+i+"]:"+bs[i]);
					}
					status = STATUS.partMiddle;
					lastPartSaved = false;
					break;
				case partMiddle:
					if(this.ptype == PTYPE.string){
						// An escaped char is added without its escape. The matching quote ends the
						// string, which is then saved at the next comma or at the end of the text.
						if(!beginSlashR&&bs[i] == ASC.slash_r){
							beginSlashR = true;
						}else if(!beginSlashR&&bs[i] == this.quotChar){
							this.status=STATUS.partEnd;
						}else{
							pvalue.append(bs[i]);
							beginSlashR = false;
						}
					}else if(this.ptype == PTYPE.num){
						// Chars are tested in this order: one sign, a digit right after the sign,
						// digits, at most one dot. A space or comma ends the number.
						if(!isSingedNumber&&(bs[i]=='+'||bs[i]=='-')){
							isSingedNumber = true;
							pvalue.append(bs[i]);
						}else if(isSingedNumber&&(bs[i]=='+'||bs[i]=='-')){
							throw new ConvertException("JSON格式化错误:"
									+"SingedNumber must has only one sign char");
						}else if(isSingedNumber&&pvalue.length()==1
								&&('0'>bs[i]||bs[i]>'9')){
							throw new ConvertException("JSON格式化错误:"
									+"SingerNumber can't without number ");
						}else if('0'<=bs[i]&&bs[i]<='9'){
							pvalue.append(bs[i]);
						}else if(bs[i] == ASC.dot){
							if(isDoubleNumber){
								throw new ConvertException("JSON格式化错误:"
										+"FloatNumber can't has more than one dot ");
							}
							pvalue.append(bs[i]);
							isDoubleNumber = true;
						}else if(bs[i] == ASC.space){
							this.status=STATUS.partEnd;
						}else if(bs[i] == ASC.comma){
							this.status=STATUS.partEnd;
							// step back so the comma is handled as the part separator
							--i;
						}
					}else if(this.ptype == PTYPE.bool){
						// i is left on the word's last char so the loop's increment moves past it.
						if((i+3<bs.length)&&new String(bs,i,4).equals("true")){
							i+=3;
							pvalue.append("true");
						}else if((i+4<bs.length)&&new String(bs,i,5).equals("false")){
							i+=4;
							pvalue.append("false");
						}else{
							throw new ConvertException("JSON格式化错误:"
									+"Boole impossble error ");
						}
						this.status=STATUS.partEnd;
					}else if(this.ptype == PTYPE.array){
						if(this.beginSlashR){
							// The escape and the char after it are both kept, so the nested parse
							// sees the escape again.
							pvalue.append(bs[i-1]).append(bs[i]);
							beginSlashR = false;
						}else if(keepQuoted(bs,i)){
							// a character of a quoted string, kept as it is
						}else if(bs[i] == ASC.bracket_l){
							// For the element "[[1],2]" the first [ sets the level to 1, the inner
							// [ to 2, the inner ] back to 1, and the last ] to 0, which ends the
							// value with both outer brackets in pvalue.
							++childLevel;
							pvalue.append(bs[i]);
						}else if(bs[i] == ASC.bracket_r){
							--childLevel;
							pvalue.append(bs[i]);
							if(beginSlashR||beginQuot||childLevel!=0){
								;
							}else{
								this.status=STATUS.partEnd;
							}
						}else if(!beginSlashR&&bs[i] == ASC.slash_r ){
							this.beginSlashR = true;
						}else{
							pvalue.append(bs[i]);
						}
					}else if(this.ptype == PTYPE.object){
						if(this.beginSlashR){
							pvalue.append(bs[i-1]).append(bs[i]);
							beginSlashR = false;
						}else if(keepQuoted(bs,i)){
							// a character of a quoted string, kept as it is
						}else if(bs[i] == ASC.brace_l){
							// Braces are counted the same way, and pvalue keeps the outer braces,
							// which toMap strips again.
							++childLevel;
							pvalue.append(bs[i]);
						}else if(bs[i]==ASC.brace_r){
							--childLevel;
							pvalue.append(bs[i]);
							if(beginSlashR||beginQuot||childLevel!=0){
								;
							}else{
								this.status=STATUS.partEnd;
							}
						}else if(!beginSlashR&&bs[i]==ASC.slash_r){
							beginSlashR = true;
						}else{
							pvalue.append(bs[i]);
						}
					}
					else if(this.ptype == PTYPE.nvll){
						// i lands on the last char of null. pvalue stays empty and doPartSave
						// stores null.
						i+=3;
						this.status=STATUS.partEnd;
					}
					break;
				default:
					break;
			}
		}
		if(this.status == STATUS.partMiddle){
			this.status = STATUS.end; 
		}
		// A value that runs to the end of the text, such as a last number with no comma after it,
		// is saved here.
		if(!lastPartSaved){
			doPartSave();
		}
		return objs;
	}

	/**
	 * 可能失败的操作:
	 * java.lang.NumberFormatException 
	 * 
	 */
	/**
	 * Keeps a quoted string inside a nested value whole, so a bracket or brace between its
	 * quotes neither opens nor closes a level. Returns whether bs[i] was taken here.
	 */
	private boolean keepQuoted(char[] bs,int i){
		// Inside a string every char except the escape is taken, and the opening quote char closes
		// the string; the other quote kind is plain content. The escape falls through so the
		// caller can set beginSlashR, which keeps an escaped quote from closing the string.
		if(beginQuot&&bs[i]!=ASC.slash_r){
			if(bs[i]==quotChar){
				beginQuot = false;
			}
		}else if(bs[i]==ASC.quot_d||bs[i]==ASC.quot_s){
			beginQuot = true;
			quotChar = bs[i];
		}else{
			return false;
		}
		pvalue.append(bs[i]);
		return true;
	}

	private void doPartSave()throws ConvertException{
		// Converts the pending text according to ptype and stores it in objs, or under pkey in
		// eles. Nested object and array text is parsed again through toMap or toList. Afterwards
		// every per-value flag and buffer is cleared.
		String p = pvalue.toString();
		String k = pkey.toString();
		if(this.objs!=null){
			switch(this.ptype){
				case nvll:
					objs.add(null);
					break;
				case string:
					objs.add(p);
					break;
				// "3" gives Integer 3 and "3.5" gives Double 3.5. More than nine characters, sign
				// included, give a Long, as JSONUtils does, so 3000000000 or a millisecond time fits.
				case num:
					if(isDoubleNumber){
						objs.add(Double.valueOf(p));
					}else{
						objs.add(p.length()>9?(Object)Long.valueOf(p):Integer.valueOf(p));
					}
					break;
				// date and init add nothing, so no element or key is created for them.
				case date:
					break;
				case object:
					// p holds the object text, and toMap strips its outer braces when both are
					// present.
					objs.add(useMapList?JSONUtils2.toMap(p):JSONObject.toJSONObject(JSONUtils2.toMap(p)));
					break;
				case array:
					objs.add(useMapList?JSONUtils2.toList(p):JSONArray.toJSONArray(_toList(p)));
					break;
				case bool:
					objs.add(Boolean.valueOf(p));
					break;
				case init:
					break;
			}
		}else if(this.eles!=null){
			switch(this.ptype){
				case nvll:
					// A key seen again replaces the earlier value in the LinkedHashMap but keeps
					// its first position.
					eles.put(k,null);
					break;
				case string:
					eles.put(k,p);
					break;
				case num:
					if(isDoubleNumber){
						eles.put(k,Double.valueOf(p));
					}else{
						eles.put(k,p.length()>9?(Object)Long.valueOf(p):Integer.valueOf(p));
					}
					break;
				case date:
					break;
				case object:
					eles.put(k,useMapList?JSONUtils2.toMap(p):JSONObject.toJSONObject( JSONUtils2.toMap(p)));
					break;
				case array:
					eles.put(k,useMapList?JSONUtils2.toList(p):JSONArray.toJSONArray( _toList(p)));
					break;
				case bool:
					eles.put(k,Boolean.valueOf(p));
					break;
				case init:
					break;
			}
		}else{
			throw new ConvertException("JSON格式化错误:"
					+"error type call");
		}
		
		// ptype and status are left as they are; ptype is set again at the next value start.
		beginSlashR = false;
		isDoubleNumber = false;
		isSingedNumber = false;
		beginQuot = false;
		this.quotChar = (char)ASC.quot_s;
		this.childLevel = 0;
		this.lastPartSaved = true;
		
		this.pkey = new StringBuffer();
		this.pvalue = new StringBuffer();
	}
	
	/**
	 * Scans the object text. A key is read into pkey, quoted or starting with a letter, _ or $,
	 * then comes a colon, then a value collected into pvalue as in _toList. Each comma or the end
	 * of the text stores the pair through doPartSave. Between key and colon, and before a value,
	 * only a space is skipped; a tab or line break there throws.
	 */
	@SuppressWarnings("unchecked")
	private Map _toMap(String js) throws ConvertException,ConvertException{
		// Setting eles selects map mode in doPartSave, and the LinkedHashMap keeps keys in text
		// order.
		eles = new LinkedHashMap();
		js = getOffBrace(js.trim());
		if(StringUtils.isEmpty(js)){
			return eles;
		}
		char[] bs = new char[js.length()];
		js.getChars(0,js.length(),bs,0);

		for(int i=0;i<bs.length;i++){
			switch(this.status){
				case partBegin:
				case partEnd:
				case end:
					if(ObjectUtils.in(bs[i], new Character[]{(char)ASC.cr,(char)ASC.lf,(char)ASC.space,(char)ASC.tab})){
						continue;
					}
					if(bs[i] == ASC.comma){
						if(this.status == STATUS.partBegin){
							throw new ConvertException("JSON格式化错误:PART_BEGIN "
									+":开头不能为逗号");
						}else if(this.status == STATUS.partEnd){
							if(this.lastPartSaved){
								throw new ConvertException("JSON格式化错误:PART_END "
										+":上段已保存,错误字符 逗号");
							}else{
								doPartSave();
							}
						}
						break;
					}
					// "' 字符串
					if(bs[i] == ASC.quot_s || bs[i]==ASC.quot_d){
						// The opening quote is not part of the key; quotChar is the char that
						// later ends it.
						this.status=STATUS.keyBegin;
						this.quotChar = bs[i];
					}else{
						if('a'<=bs[i]&&bs[i]<='z'||'A'<=bs[i]&&bs[i]<='Z'
								||bs[i]=='_'||bs[i]=='$'){
							this.pkey.append(bs[i]);
							this.status=STATUS.keyBegin;
						}else{
							throw new ConvertException("JSON格式化错误:段落结束:键值不能以"+(i>0?bs[i-1]:"")+bs[i]+"("+i+")"+"开头");
						}
					}
					break;
				case keyBegin:
					if('a'<=bs[i]&&bs[i]<='z'||'A'<=bs[i]&&bs[i]<='Z'
							||bs[i]=='_'||bs[i]=='$'||'0'<=bs[i]&&bs[i]<='9'){
						this.pkey.append(bs[i]);
					}else if(bs[i] ==this.quotChar ){
						this.status=STATUS.keyEnd;
					}else if(bs[i] == ASC.space){
						this.status=STATUS.keyEnd;
					}else if(bs[i] ==ASC.colon){
						// A colon right after the key skips keyEnd, which is how an unquoted key
						// such as a:1 ends.
						this.status=STATUS.valueBegin;
					}else{
						throw new ConvertException("JSON格式化错误:KEY_BEGIN key can't have char:"+bs[i]);
					}
					break;
				case keyEnd:
					if(bs[i] ==ASC.colon){
						this.status=STATUS.valueBegin;
					}else if(bs[i] == ASC.space){
						;
					}else{
						throw new ConvertException("JSON格式化错误:KEY_BEGIN key can't have char:"+bs[i]);
					}
					break;
				case valueBegin:
					if(bs[i] == ASC.space){
						continue;
					}
					// "' 字符串
					if(bs[i] == ASC.quot_s || bs[i]==ASC.quot_d){
						beginQuot = true;
						quotChar = bs[i];
						this.ptype = PTYPE.string;
					}else if('0'<=bs[i]&&bs[i]<='9'
							||bs[i]=='+'||bs[i]=='-'){//数字
						--i;
						this.ptype = PTYPE.num;
					}else if(bs[i] == ASC.bracket_l){
						// The [ is kept in pvalue at level 1, and the closing ] is kept too, so
						// the list text stays bracketed as in _toList.
						this.ptype = PTYPE.array;
						++this.childLevel;
						pvalue.append(bs[i]);
					}else if(bs[i] == ASC.brace_l){
						// The { is not kept and childLevel stays 0. The matching } ends the value
						// without being added, so pvalue holds only the inner text, which toMap
						// parses as it is.
						this.ptype = PTYPE.object;
					}else if(bs[i] == 'n'){
						if((i+3>=bs.length)||!new String(bs,i,4).equals("null")){
							throw new ConvertException("JSON格式化错误:VALUE_BEGIN "
									+"unknow char from bs["+i+"] to end");
						}
						--i;
						ptype = PTYPE.nvll;
					}else if(bs[i] == 't'||bs[i]=='f'){
						if((i+3<bs.length)&&new String(bs,i,4).equals("true")){
							--i;
							ptype = PTYPE.bool;
						}else if((i+4<bs.length)&&new String(bs,i,5).equals("false")){
							--i;
							ptype = PTYPE.bool;
						}else{
							throw new ConvertException("JSON格式化错误:VALUE_BEGIN "
									+"unknow char from bs["+i+"] to end");
						}
					}else{
						throw new ConvertException("JSON格式化错误:VALUE_BEGIN "
								+"next char ["+i+"] is "+bs[i]+":"+bs[i]);
					}
					this.status=STATUS.valueMiddle;
					lastPartSaved = false;
					break;
				case valueMiddle:
					if(this.ptype == PTYPE.string){
						if(!beginSlashR&&bs[i] == ASC.slash_r){
							beginSlashR = true;
						}else if(!beginSlashR&&bs[i] == this.quotChar){
							this.status=STATUS.partEnd;
						}else{
							this.pvalue.append(bs[i]);
							beginSlashR = false;
						}
					}else if(this.ptype == PTYPE.num){
						if(!isSingedNumber&&(bs[i]=='+'||bs[i]=='-')){
							isSingedNumber = true;
							this.pvalue.append(bs[i]);
						}else if(isSingedNumber&&(bs[i]=='+'||bs[i]=='-')){
							throw new ConvertException("JSON格式化错误:"
									+"SingedNumber must has only one sign char");
						}else if(isSingedNumber&&pvalue.length()==1
								&&('0'>bs[i]||bs[i]>'9')){
							throw new ConvertException("JSON格式化错误:"
									+"SingerNumber can't without number ");
						}else if('0'<=bs[i]&&bs[i]<='9'){
							this.pvalue.append(bs[i]);
						}else if(bs[i] == ASC.dot){
							if(isDoubleNumber){
								throw new ConvertException("JSON格式化错误:"
										+"FloatNumber can't has more than one dot ");
							}
							this.pvalue.append(bs[i]);
							isDoubleNumber = true;
						}else if(bs[i] == ASC.space){
							this.status=STATUS.partEnd;
						}else if(bs[i] == ASC.comma){
							// step back so the comma is handled as the part separator
							--i;
							this.status=STATUS.partEnd;
						}
					}else if(this.ptype == PTYPE.bool){
						if((i+3<bs.length)&&new String(bs,i,4).equals("true")){
							i+=3;
							pvalue.append("true");
						}else if((i+4<bs.length)&&new String(bs,i,5).equals("false")){
							i+=4;
							pvalue.append("false");
						}else{
							throw new ConvertException("JSON格式化错误:"
									+"Boole impossble error ");
						}
						this.status=STATUS.partEnd;
					}else if(this.ptype == PTYPE.array){
						if(this.beginSlashR){
							pvalue.append(bs[i-1]).append(bs[i]);
							beginSlashR = false;
						}else if(keepQuoted(bs,i)){
							// a character of a quoted string, kept as it is
						}else if(bs[i] == ASC.bracket_l){
							++childLevel;
							pvalue.append(bs[i]);
						}else if(bs[i] == ASC.bracket_r){
							--childLevel;
							pvalue.append(bs[i]);
							if(beginSlashR||beginQuot||childLevel!=0){
								;
							}else if(bs[i] == ASC.bracket_r){
								this.status=STATUS.partEnd;
							}
						}else if(bs[i] == ASC.slash_r){
							this.beginSlashR = true;
						}else{
							pvalue.append(bs[i]);
						}
					}else if(this.ptype == PTYPE.object){
						// This check runs first, so an unnested } closes the object before any
						// char is added.
						if(beginSlashR||beginQuot||childLevel!=0){
							;
						}else if(bs[i] == ASC.brace_r){
							this.status=STATUS.partEnd;
							continue;
						}
						if(this.beginSlashR){
							pvalue.append(bs[i-1]).append(bs[i]);
							beginSlashR = false;
						}else if(keepQuoted(bs,i)){
							// a character of a quoted string, kept as it is
						}else if(bs[i] == ASC.brace_l){
							++childLevel;
							pvalue.append(bs[i]);
						}else if(bs[i]==ASC.brace_r){
							--this.childLevel;
							pvalue.append(bs[i]);
						}else if(bs[i]==ASC.slash_r){
							this.beginSlashR = true;
						}else{
							pvalue.append(bs[i]);
						}
					}else if(this.ptype == PTYPE.nvll){
						i+=3;
						this.status=STATUS.partEnd;
					}
					break;
				default:
					break;
			}
		}
		if(this.status == STATUS.partMiddle){
			this.status = STATUS.end; 
		}
		if(!lastPartSaved){
			doPartSave();
		}
		return eles;
	}
	
	
	/**
	 * Strips one outer pair of brackets when the text starts with [ and ends with ]. "[1,2]" gives
	 * "1,2", and any other text comes back unchanged.
	 */
	private String getOffBracket(String jsl) {
		return jsl.length()>0&&jsl.charAt(0)==ASC.bracket_l&&jsl.charAt(jsl.length()-1)==ASC.bracket_r?jsl.substring(1,jsl.length()-1):jsl;
	}
	
	/**
	 * Does the same for braces, for text at least two chars long.
	 */
	private String getOffBrace(String jsl) {
		return jsl.length()>=2&&jsl.charAt(0)==ASC.brace_l&&jsl.charAt(jsl.length()-1)==ASC.brace_r?jsl.substring(1,jsl.length()-1):jsl;
	}
	
	
	/**
	 * Shared by the static readers and the instance parsers; each uses its own subset of the
	 * states.
	 */
	private enum STATUS{
		begin,partBegin,keyBegin,keyEnd,valueBegin,valueMiddle,valueEnd,
		partMiddle,partEnd,end
	}//数据的读取状态
	
	/**
	 * Value kinds for the instance parsers. doPartSave stores nothing for date or init.
	 */
	private enum PTYPE{
		init,nvll,string,num,object,array,date,bool
	}
	
}
