/*
 * Parses and formats numeric strings for display. The five formatters taking show_text turn a zero
 * result into "--" for 1 or "0" for 2, and leave it for other values. formatWithUnits and
 * formatScaled shrink large magnitudes into 万 and 亿 units; setScaleRound rounds half-up with
 * BigDecimal before the trimming formatters strip zeros. isNumeric gates parseInteger and
 * parseDouble, while parseDoubleValue reads "--", "null" and blanks as zero.
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public final class NumberUtil {

	public static Integer parseInteger(String num_string) {

		// Non-numeric input and any NumberFormatException, such as "1-2" passing isNumeric or an
		// int overflow, leave 0; a fraction is truncated, "12.7" giving 12.
		Integer ret = 0;

		try {
			
			if(isNumeric(num_string)) {
				if(num_string.contains(".")) {
					ret = Integer.valueOf(num_string.substring(0, num_string.indexOf(".")));
				}
				else {
					ret = Integer.valueOf(num_string);
				}
			}
			else {
				ret = 0;
			}

		} catch (NumberFormatException e) {

			e.printStackTrace();

		}

		return ret;
	}

	public static Double parseDouble(String num_string) {

		Double rslt = 0.0;

		if (isNumeric(num_string)) {

			// Rounds half-up to two places, "2.345" giving 2.35. Text that isNumeric accepts but
			// BigDecimal rejects, such as "-", throws NumberFormatException to the caller.
			BigDecimal b = new BigDecimal(num_string);

			rslt = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		}

		return rslt;
	}

	/**
	 * 
	 * @param num_string
	 * @param show_text 
	 * 				'0'--显示为'0',
	 * 				 '1'--显示为'--',
	 * 				 '2'--显示为'0'
	 * @return
	 */
	public static String formatAmount(String num_string, int show_text) {
		
		String rslt = null;

		rslt = formatWithUnits(num_string);

		if (!"0".equals(rslt) && !"-0".equals(rslt)) {
			
			

		} else {

			switch (show_text) {
			case 1:
				rslt = "--";
				break;
			case 2:
				rslt = "0";
				break;
			default:
				break;
			}

		}
		
		return rslt;
	}

	public static String formatWithUnits(String num_string) {
		String rslt = null;

		double number;
		try {
			// "--" reads as zero; null makes the BigDecimal constructor throw
			// NullPointerException, which is not caught, while other unparsable text yields "".
			num_string = ("--".equals(num_string)) ? "0" : num_string;
			BigDecimal b = new BigDecimal(num_string);
			number = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			boolean flag = false;

			// The sign is removed here and restored after formatting, so bands apply to the
			// magnitude: "-20000" gives "-2万".
			if (number < 0) {
				flag = true;
				number = Math.abs(number);
			}

			// Each band fixes its decimals: 123456789 prints as "1.23亿", 150000 as "15.0万", and
			// 20000 as "2.00万", which is later cut to "2万".
			if (number >= 10000000000L) {
				rslt = String.format("%.0f", number / 100000000) + "亿";
			} else if (number >= 1000000000) {
				rslt = String.format("%.1f", number / 100000000) + "亿";
			} else if (number >= 100000000) {
				rslt = String.format("%.2f", number / 100000000) + "亿";
			} else if (number >= 1000000) {
				rslt = String.format("%.0f", number / 10000) + "万";
			} else if (number >= 100000) {
				rslt = String.format("%.1f", number / 10000) + "万";
			} else if (number >= 10000) {
				rslt = String.format("%.2f", number / 10000) + "万";
			} else {
				// Below 10000 the double's own text is used with a zero fraction removed, so 12.0
				// gives "12" and 1234.5 stays "1234.5".
				rslt = String.valueOf(number);
				if (rslt.indexOf(".") != -1) {
					String lastNum = rslt.substring(rslt.indexOf("."));
					if (lastNum.equals(".0") || lastNum.equals(".00") || lastNum.equals(".000")
							|| lastNum.equals(".0000")) {
						rslt = rslt.substring(0, rslt.indexOf("."));
					}
				}
			}

			if ("0".equals(rslt) || "0.00".equals(rslt)) {
				rslt = "0";
			} else {
				if (rslt.contains(".00")) {
					rslt = rslt.replace(".00", "");
				}
				if (flag) {
					rslt = "-" + rslt;
				}
			}
		} catch (NumberFormatException e) {
			rslt = "";
			e.printStackTrace();
		}

		return rslt;
	}
	
	
	/**
	 * 
	 * @param num_string
	 * @param show_text 
	 * 				'0'--显示为'0',
	 * 				 '1'--显示为'--',
	 * 				 '2'--显示为'0'
	 * @param flag 精度，true为4位小数；false为2位小数
	 * @return
	 */
	public static String formatAmountScaled(String num_string, int show_text, boolean flag) {
		
		String rslt = null;

		rslt = formatScaled(num_string, flag);

		if (!"0".equals(rslt) && !"-0".equals(rslt)) {
			
			

		} else {

			switch (show_text) {
			case 1:
				rslt = "--";
				break;
			case 2:
				rslt = "0";
				break;
			default:
				break;
			}

		}
		
		return rslt;
	}
	
	private static String formatScaled(String num_string, boolean flag) {
		String rslt = null;

		double number;
		try {
			num_string = ("--".equals(num_string)) ? "0" : num_string;
			BigDecimal b = new BigDecimal(num_string);
			// flag picks four or two decimals; unlike formatWithUnits, ".00" is never removed, so
			// 20000 gives "2.00万".
			if(flag) {
				number = b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
			}
			else {
				number = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			}
			 
			boolean flag_symbol = false;

			if (number < 0) {
				flag_symbol = true;
				number = Math.abs(number);
			}

			if (number >= 10000000000L) {
				rslt = String.format("%.0f", number / 100000000) + "亿";
			} else if (number >= 1000000000) {
				rslt = String.format("%.1f", number / 100000000) + "亿";
			} else if (number >= 100000000) {
				rslt = String.format("%.2f", number / 100000000) + "亿";
			} else if (number >= 1000000) {
				rslt = String.format("%.0f", number / 10000) + "万";
			} else if (number >= 100000) {
				rslt = String.format("%.1f", number / 10000) + "万";
			} else if (number >= 10000) {
				rslt = String.format("%.2f", number / 10000) + "万";
			} else {
				rslt = String.valueOf(number);
				if (rslt.indexOf(".") != -1) {
					String lastNum = rslt.substring(rslt.indexOf("."));
					if (lastNum.equals(".0") || lastNum.equals(".00") || lastNum.equals(".000")
							|| lastNum.equals(".0000")) {
						rslt = rslt.substring(0, rslt.indexOf("."));
					}
				}
			}

			if ("0".equals(rslt) || "0.00".equals(rslt)) {
				rslt = "0";
			} else {
				if (flag_symbol) {
					rslt = "-" + rslt;
				}
			}
		} catch (NumberFormatException e) {
			rslt = "";
			e.printStackTrace();
		}

		return rslt;
	}
	
	public static String trimTrailingZeros(String str, int show_text) {

		// Any string containing "--" is treated as zero; null throws NullPointerException here.
		if(str.contains("--")) {
			str = "0";
		}
		// parseDouble rounds to two places and returns 0.0 for non-numeric text, so "0.004" and
		// "abc" both take the show_text branch.
		if (0.0 == parseDouble(str)) {
			switch (show_text) {
			case 1:
				str = "--";
				break;
			case 2:
				str = "0";
				break;
			default:
				break;
			}
		} else {
			// A fraction of only zeros is dropped with its dot, "12.000" giving "12"; otherwise
			// one trailing run of up to three zeros is cut, "1.2000" giving "1.2".
			if (str.endsWith(".0") || str.endsWith(".00") || str.endsWith(".000")
					|| str.endsWith(".0000")) {
				str = str.substring(0, str.indexOf("."));
			} else {
				if (str.contains(".")) {
					if (str.endsWith("000")) {
						str = str.substring(0, str.lastIndexOf("000"));
					} else if (str.endsWith("00")) {
						str = str.substring(0, str.lastIndexOf("00"));
					} else if (str.endsWith("0")) {
						str = str.substring(0, str.lastIndexOf("0"));
					}
				}
			}
		}


		return str;
	}
	
	/**
	 * 处理格式
	 * @param str 字符串
	 * @param show_text 显示模式
	 * @return 
	 * 			显示--或0,然后去掉“.00”
	 * */
	public static String formatTrimmedAmount(String str, int show_text) {
		// Rounding runs first, so "3.000" becomes "3.00" and then "3", and "3.005" becomes "3.01".
		str = setScaleRound(str, 2);
		if (0.0 == parseDouble(str)) {
			switch (show_text) {
			case 1:
				str = "--";
				break;
			case 2:
				str = "0";
				break;
			default:
				break;
			}
		} else if (str.endsWith(".00")) {
			str = str.substring(0, str.indexOf("."));
		}

		return str;
	}
	
	public static String formatStrippedAmount(String str, int show_text, boolean flag) {
		if(flag) {
			str = setScaleRound(str, 4);
		}
		else {
			str = setScaleRound(str, 2);
		}
		
		if (0.0 == parseDouble(str)) {
			switch (show_text) {
			case 1:
				str = "--";
				break;
			case 2:
				str = "0";
				break;
			default:
				break;
			}
		} else {
			// All trailing zeros, then a bare trailing dot, are removed: "3.0000" becomes "3",
			// "2.5000" becomes "2.5"; a dot at index 0 skips this step.
			if (str.indexOf(".") > 0) {
				str = str.replaceAll("0+?$", "");//去掉多余的0
				str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
			}
		   
		}
		
		return str.trim();
	}
	
	//带有小数点的数据保留两位小数
	public static String toFixedTwo(String str) {
		return setScaleRound(str, 2);
	}
	
	/**
	 * 去掉后缀
	 * 如数字：120 > 1
	 */
	public static String dropLastTwo(String str) {
		// A ".0" suffix is dropped first, so "1234.0" gives "12"; two or fewer characters give "",
		// and "--" is kept. With lastTwoChars it splits "1234" into "12" and "34".
		if (!"--".equals(str)) {
			if(str.length() > 2) {
				if(str.endsWith(".0")) {
                    String str1 = str.substring(0,str.indexOf("."));
                    if(str1.length() > 2) {
                        str = str1.substring(0,str1.length() - 2);
                    } else {
                        str = "";
                    }
                }else{
					str = str.substring(0, str.length() - 2);
                 }
			} else {
				str = "";
			}
		}
		return str;
	}

	/**
	 * 获取后缀
	 * 如数值：120 > 20，-120 > 20
	 */
	public static String lastTwoChars(String str) {
		// Two or fewer characters come back unchanged, as does "12" from "12.0"; "-120" gives
		// "20".
		if (!"--".equals(str)) {
			if(str.length() > 2) {
				if (str.endsWith(".0")) {
                    str = str.substring(0, str.indexOf("."));
                    if (str.length() > 2) {
                        str = str.substring(str.length() - 2);
                    }
                }else{
					str = str.substring(str.length() - 2);
                 }
			}
		}
		return str;
	}
	
	/**
	 * 空值、"--"、"null"时返回0
	 */
	
	public static double parseDoubleValue(String str) {

		if ((str != null) && (!str.contains("--")) && (!"null".equals(str)) && (!"NULL".equals(str)) && (!"".equals(str.trim())))
			return Double.valueOf(str).doubleValue();
		return 0.0D;

	}
	
	/**
	 * 截去小数部分
	 * 如数字：2.0 > 2
	 */
	
	public static int parseIntValue(String str) {
		int ret = 0;
		// Truncates the fraction, "2.9" giving 2; unlike parseInteger, "" or ".5" throws
		// NumberFormatException to the caller.
		if ((!"--".equals(str)) && (!"null".equals(str)) && (str != null)) {
		    if(str.contains(".")) {
		    	String data = str.substring(0, str.indexOf("."));
		    	ret = Integer.valueOf(data).intValue();
		    }
		    else {
		    	ret = Integer.valueOf(str).intValue();
		    }
		}
		return ret;

	}
	
    public static boolean isNumeric(String str) {
		if(str == null || "".equals(str.trim()) || "--".equals(str.trim()) || ".".equals(str.trim())) {
			return false;
		}
    	char dot = '.';//小数点
    	char div = '/';//除号
    	int len = str.length();
		boolean flag=true;
		int gopNo = 0;//标识一串数字中小数点的个数
		// Allowed characters are '-' through '9' minus '/', so digits, '-' and at most one '.' in
		// any position: "-" and "1-2" pass, " 1" and "1e5" fail.
		while(--len >=0) {
			char c = str.charAt(len);
			if(c == dot) {
				if(++gopNo > 1) return false;
			}else if(c == div ||(c < 45 || c > 57)) {
				flag = false;
				break;
			}
		}
		return flag;
    }

    /**
     * 是否为最多两位小数的数字
     * @param price
     * @return
     */
    public static boolean isValidAmount(String price) {
    	if("".equals(price) || "--".equals(price) ||price==null || ".".equals(price)) return false;
        char dot = '.';//小数点
    	char div = '/';//除号
    	int len = price.length();
		boolean flag=true;
		int gopNo = 0;//标识一串数字中小数点的个数
		while(--len >=0) {
			char c = price.charAt(len);
			if(c == dot) {
				if(++gopNo > 1) return false;
			}else if(c == div ||(c < 45 || c > 57)) {
				return false;
			}
		}
		// Counts digits after the dot: "12.3" and "12." pass, "12.345" fails; input is not
		// trimmed, so " " fails the character check.
		int count = 0;
		int index = price.indexOf(".");
		if(index!=-1) {
			String test = price.substring(index+1, price.length());
			count = test.length();
		}
        return count <= 2;
    }

	/**
	 * 对四舍五入的处理
     * float数值显示模式   double也可以
	 * str， 保留小数位
	 * 默认以str.lastIndexOf的小数点参数为准，修改显示数据的时候统一
	 */
	public static String setScaleRound(String str, int area){

		if(str != null && !"--".equals(str)) {
			if(null != str && str.lastIndexOf(".") == -1) {
				if("0".equals(str)) {
					str = "0";
				}
			}
			else {
				String str1 = str.substring(0, str.lastIndexOf("."));
				String str2 = str.substring(str.lastIndexOf(".") + 1, str.length());
				// null or "--" gives "0" and dotless text comes back unchanged; a fraction of "0"
				// or "00" is dropped, "5.00" giving "5", and any other is rounded half-up, "5.000"
				// giving "5.00".
				if("00".equals(str2) || "0".equals(str2)){

					if("0".equals(str1)) {
						str = "0";
					}
					else {
						str = str1;
					}

				}
				else {
					str = new BigDecimal(str).setScale(area, BigDecimal.ROUND_HALF_UP).toString();
				}

			}
		}
		else {
			str = "0";
		}
		return str;
	}
	
	
	public static String formatToScale(String priceNew, int scale) {
		double diff = 0.0d;
		if(null != priceNew && !"--".equals(priceNew)) {
		}
		if(null != priceNew && priceNew.lastIndexOf(".") == -1) {
			if("0".equals(priceNew)) {
				
			}
		}
		// priceNew must be non-null and contain a dot, or this line throws.
		String priceNew1 = priceNew.substring(0, priceNew.lastIndexOf("."));
		diff = parseDoubleValue(priceNew.substring(priceNew.lastIndexOf(".") + 1, priceNew.length()));

		// A zero or empty fraction is replaced by the integer part before scaling, so "12." with
		// scale 2 gives "12.00" and "12.345" gives "12.35".
		if(diff == 0.0) {
			if("0".equals(priceNew1)) {
				priceNew = "0";
			}
			else {
				priceNew = priceNew1;
			}
		}
		BigDecimal b = new BigDecimal(priceNew);
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();

	}

	public static boolean isValidNumberPattern(String pwd) {
		// Rejects a leading or trailing dot, or a dot in each half split at length / 2, and needs
		// a digit: "1.2.3" and "" fail.
		if(pwd.startsWith(".") || pwd.endsWith(".")) return false;
		//前半段和后半段不能都含有小数点
		if(pwd.substring(0,pwd.length()/2).contains(".")  && pwd.substring(pwd.length()/2).contains(".")) return false;
		//至少包含一位数字
		return Pattern.compile(".*\\d+.*").matcher(pwd).matches();
	}


	//计算应有页数的方法
	public static int pageCount(int arraySize){
		// Ceiling of arraySize / 40: 0 gives 0, 40 gives 1, 41 gives 2.
		if((arraySize % 40) == 0){
			return arraySize / 40;
		}else{
			return (arraySize / 40) + 1;
		}
	}

}
