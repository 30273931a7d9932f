/*
 * Shared static helpers for the trading screens: a network check, a clock-minute difference,
 * checks on response maps keyed by STATE and MSG, up/down colouring of numbers, character
 * normalisation, and setFormattedText, which colours and formats a value into a TextView. The int
 * codes below pick the colour and format branches in setFormattedText. The COLOR_ fields are the
 * resolved colour values that compareColor and setFormattedText hand out. No method keeps state
 * between calls.
 */
package com.quarilia.mit_atrade.commons.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class CommonUtils {
	/**
	 * Codes for the colorType and moneyType parameters of setFormattedText. TYPE_ values are only
	 * compared with colorType, and FORMAT_ values only with moneyType.
	 */
	public static int TYPE_YELLOW = 1000;
	public static int TYPE_WHITE = 1001;
	public static int TYPE_GRAY = 1002;
	public static int FORMAT_PRICE = 1003;
	public static int FORMAT_TEXT = 1004;
	public static int FORMAT_DATE = 1005;
	public static int TYPE_GREEN = 1006;
	public static int FORMAT_TIME = 1007;
	public static int TYPE_CHANGE = 1008;
	public static int FORMAT_TRIM = 1009;
	public static int FORMAT_PERCENT_TRIM = 1010;
	public static int FORMAT_AMOUNT = 1011;
	/**
	 * Shares 1011 with FORMAT_AMOUNT. The two are tested against different parameters, so a call
	 * passing 1011 for both gets red text and amount formatting.
	 */
	public static int TYPE_RED = 1011;

	/**
	 * Each colour is resolved once through ATradeApp.getInstance() when this class is first
	 * initialised, so the application object must already serve resources by then. Later calls
	 * reuse the stored ints.
	 */
	public static final int COLOR_RED = ATradeApp.getInstance().getResources().getColor(R.color.red_cd0000); //大红
	public static final int COLOR_RED_ALT = ATradeApp.getInstance().getResources().getColor(R.color.jckj_red); //深红
	public static final int COLOR_GREEN = ATradeApp.getInstance().getResources().getColor(R.color.green_00a642); //大绿
	public static final int COLOR_GREEN_ALT = ATradeApp.getInstance().getResources().getColor(R.color.jckj_green); //深绿
	public static final int COLOR_GRAY = ATradeApp.getInstance().getResources().getColor(R.color.gray);  //灰色
	public static final int COLOR_WHITE = ATradeApp.getInstance().getResources().getColor(R.color.white); //白色
	public static final int COLOR_BLACK = ATradeApp.getInstance().getResources().getColor(R.color.black); //黑色
	public static final int COLOR_WHITE2 = ATradeApp.getInstance().getResources().getColor(R.color.white2); //浅白
	public static final int COLOR_YELLOW = ATradeApp.getInstance().getResources().getColor(R.color.yellow); //黄色
	public static final int COLOR_LIGHT_GRAY = ATradeApp.getInstance().getResources().getColor(R.color.light_gray); //浅灰
	public static final int COLOR_LIGHT_GRAY2 = ATradeApp.getInstance().getResources().getColor(R.color.light_gray2); //浅灰
	public static final int COLOR_DAY_PAGE_BG = ATradeApp.getInstance().getResources().getColor(R.color.day_page_bg); //日线页面背景
	public static final int COLOR_KLINE_5_DAY = ATradeApp.getInstance().getResources().getColor(R.color.kline_5_day); //5日线颜色
	public static final int COLOR_SELECT = ATradeApp.getInstance().getResources().getColor(R.color.select_hex); //焦点
	public static final int COLOR_PAGE_DEFAULT = ATradeApp.getInstance().getResources().getColor(R.color.page_default); //页面背景
	public static final int COLOR_DAY_WARE_ID = ATradeApp.getInstance().getResources().getColor(R.color.day_ware_id_color); //日线商品代码颜色

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = null;
		NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Returns true only when Wi-Fi or mobile data reports available and at least one of the
		// two also reports connected. A missing NetworkInfo for either type just counts as absent.
		if ((wifiNetInfo != null && wifiNetInfo.isAvailable())
				|| (mobNetInfo != null && mobNetInfo.isAvailable())) {
			if ((wifiNetInfo != null && wifiNetInfo.isConnected())
					|| (mobNetInfo != null && mobNetInfo.isConnected())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * 时间差计算
	 * 
	 * @param beginTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return Long
	 */
	@SuppressLint("SimpleDateFormat")
	public static Long getTimeDiff(String beginTime, String endTime) {
		long timeDiff = 0;
		// Drops the colons and prefixes 9, so HH:mm strings become numbers of equal width that
		// compare like clock times. For example, "09:30" gives 90930 and "24:00" gives 92400.
		// Inputs are expected as HH:mm, since the minutes are read from index 1 of the split.
		long beginLong = Long.parseLong("9" + beginTime.replace(":", ""));
		long endLong = Long.parseLong("9" + endTime.replace(":", ""));
		String[] str11 = beginTime.split(":");
		String[] str22 = endTime.split(":");
		// 同一天
		if (beginLong < endLong) {
			// Adds the minutes left in the start hour, the minutes into the end hour and the whole
			// hours between. For example, 09:30 to 11:15 is 30 + 15 + 1*60 = 105.
			timeDiff = (60 - Integer.valueOf(str11[1])
					+ Integer.valueOf(str22[1]) + (Integer.valueOf(str22[0]) - Integer.valueOf(str11[0]) - 1) * 60);
		}
		else if (beginLong == endLong) {
			timeDiff = 0;
		} else { // 不同天
			// An end earlier than the start means the span crosses midnight, so it is split at
			// 24:00. For example, 22:00 to 01:30 is 120 + 90 = 210 minutes.
			timeDiff = CommonUtils.getTimeDiff(beginTime, "24:00") + CommonUtils.getTimeDiff("00:00", endTime);
		}
		return timeDiff;
	}
	
	/**
	 * 判断返回结果是否有意义
	 * @param response 返回结果
	 * @return 是否有意义
	 */
	public static <K,V> boolean hasState(Map<K,V> response){
		// True when the map is non-null, non-empty and holds a non-null STATE value. isStateOk
		// relies on this before calling toString on STATE.
		return (response != null && !MapUtil.isEmpty(response) 
				&& response.containsKey("STATE") 
				&& response.get("STATE") != null);
	}
	
	/**
	 * 判断接口返回结果的应答状态码是否正确
	 * @param response
	 * @return
	 */
	public static <K,V> boolean isStateOk(Map<K,V> response){
		// The trimmed string form of STATE must be exactly "0", so " 0 " passes but "00" or a
		// Double 0.0 does not.
		return hasState(response) && "0".equals(response.get("STATE").toString().trim());
	}
	
	/**
	 * 比较颜色
	 * @param leftNumberStr  前面数据
	 * @param rightNumberStr 后面数据
	 * @return 根据规则比较A股颜色
	 */
	public static int compareColor(String leftNumberStr, String rightNumberStr) {
		// Values that NumberUtil.isNumeric rejects are treated as "0", so Double.valueOf below
		// never receives them.
		leftNumberStr = (NumberUtil.isNumeric(leftNumberStr) ? leftNumberStr : "0");
		rightNumberStr = (NumberUtil.isNumeric(rightNumberStr) ? rightNumberStr : "0");
		Double leftNumber = Double.valueOf(leftNumberStr);
		Double rightNumber = Double.valueOf(rightNumberStr);

		// A left value spelled exactly "0", or replaced by it, is always gray whatever the right
		// value is, while "0.00" skips this and is compared numerically. Otherwise higher is red
		// and lower is green, so "10.5" against "10" gives COLOR_RED.
		if ("0".equals(leftNumberStr)) {
			return COLOR_LIGHT_GRAY;
		} else {
			if (leftNumber.doubleValue() == rightNumber.doubleValue()) {
				return COLOR_LIGHT_GRAY;
			} else if (leftNumber.doubleValue() > rightNumber.doubleValue()) {
				return COLOR_RED;
			} else {
				return COLOR_GREEN;
			}
		}
	}
	
	/**
	 * 全角转半角的方法
	 * @param input
	 * @return
	 */
	public static String toHalfWidth(String input) {
		char[] characters = input.toCharArray();
		for (int i = 0; i < characters.length; i++) {
			// 12288 is the ideographic space U+3000 and maps to an ASCII space. 65281 to 65374
			// (U+FF01 to U+FF5E) shift down by 65248 to ASCII 33 to 126, so a full-width ！ becomes
			// !. Other characters pass through unchanged.
			if (characters[i] == 12288) {
				characters[i] = (char) 32;
			} else if (characters[i] > 65280 && characters[i] < 65375) {
				characters[i] = (char) (characters[i] - 65248);
			}
		}
		return new String(characters);
	}
	
	/**
	 * 消息标准化处理
	 * @param message
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String normalizeBrackets(String message) throws PatternSyntaxException {
		// replaceAll takes regexes, but none of these characters is special, so each is replaced
		// literally. Newlines are removed rather than turned into spaces, which joins the lines.
		String result = message.replaceAll("【", "[")
               .replaceAll("】", "]")
               .replaceAll("！", "!")
               .replaceAll("\n", "");

		// The character class strips both 『 and 』 in one pass. trim then removes whitespace left
		// at either end.
		String pattern = "[『』]";
		Pattern reg = Pattern.compile(pattern);
		Matcher matcher = reg.matcher(result);
		result = matcher.replaceAll("");
		return result.trim();
	}
	
	/**
	 * 判断返回结果中是否带有一条消息
	 * @param response
	 * @return
	 */
	public static <K,V> boolean hasMessage(Map<K,V> response){
		// True only when MSG is present and its trimmed text is non-empty, so a whitespace-only
		// message counts as no message.
		return (response != null && response.size() > 0 
				&& response.containsKey("MSG") 
				&& response.get("MSG") != null
				&& !"".equals(response.get("MSG").toString().trim()));
	}
	
	/**
	 * 将某种格式的文字显示到textview上
	 * @param targetTextView
	 * @param colorType
	 * @param rightNumberStr
	 * @param moneyType
	 */
	public static void setFormattedText(TextView targetTextView,int colorType,String rightNumberStr,int moneyType){
		// Works in two independent steps: first the text colour from colorType, then the text from
		// moneyType. A colorType matching no code leaves the current colour. An unknown moneyType
		// leaves the text unchanged even when the colour was changed.
		String moneyTypeStr = "";
		if(colorType == TYPE_YELLOW){
			targetTextView.setTextColor(COLOR_YELLOW);
		}else if(colorType == TYPE_WHITE){
			targetTextView.setTextColor(COLOR_WHITE);
		}else if(colorType == TYPE_GRAY){
			targetTextView.setTextColor(COLOR_LIGHT_GRAY);
		}else if(colorType == TYPE_RED){
			targetTextView.setTextColor(COLOR_RED);
		}else if(colorType == TYPE_GREEN){
			targetTextView.setTextColor(COLOR_GREEN);
		}else if(colorType == TYPE_CHANGE){
			// TYPE_CHANGE parses the value itself, so a non-numeric string throws
			// NumberFormatException before any text is set. A negative value is green, a positive
			// one red and zero white.
			Double change = Double.valueOf(rightNumberStr);
			if(change < 0){
				targetTextView.setTextColor(COLOR_GREEN);
			}else if(change > 0){
				targetTextView.setTextColor(COLOR_RED);
			}else if(change == 0){
				targetTextView.setTextColor(COLOR_WHITE);
			}
		}
		if(moneyType == FORMAT_PRICE){
			// Negative-zero spellings are reduced to "0" first, so formatAmount receives a plain
			// zero.
			if(rightNumberStr.equals("-0.00") || rightNumberStr.equals("-0.0") 
					|| rightNumberStr.equals("-0.") || rightNumberStr.equals("-0")){
				rightNumberStr = "0";
			}
			moneyTypeStr = NumberUtil.formatAmount(rightNumberStr, 2);			
		}else if(moneyType == FORMAT_AMOUNT){
			if(rightNumberStr.equals("-0.00") || rightNumberStr.equals("-0.0") 
					|| rightNumberStr.equals("-0.") || rightNumberStr.equals("-0")){
				rightNumberStr = "0";
			}
			moneyTypeStr = NumberUtil.formatTrimmedAmount(rightNumberStr, 2);	
		}else if(moneyType == FORMAT_TEXT){
			targetTextView.setText(rightNumberStr);
			return;
		}else if(moneyType == FORMAT_DATE){
			// Expects at least eight characters in yyyyMMdd order, so "12345678" becomes
			// "1234-56-78". A shorter string throws StringIndexOutOfBoundsException.
			moneyTypeStr = rightNumberStr.substring(0,4)+"-"+rightNumberStr.substring(4,6)+"-"+rightNumberStr.substring(6,8);
		}else if(moneyType == FORMAT_TIME){
			// Six digits are read as HHmmss, so "093015" gives "09:30:15". Five digits assume a
			// one-digit hour, so "93015" gives "9:30:15". Any other length is shown as received.
			if(rightNumberStr.length() == 6){
				moneyTypeStr = rightNumberStr.substring(0,2)+":"+rightNumberStr.substring(2,4)+":"+rightNumberStr.substring(4,6);
			}else if(rightNumberStr.length() == 5){
				moneyTypeStr = rightNumberStr.substring(0,1)+":"+rightNumberStr.substring(1,3)+":"+rightNumberStr.substring(3,5);
			}else{
				targetTextView.setText(rightNumberStr);
				return;
			}
		}else if(moneyType == FORMAT_TRIM){
			// Every zero spelling, signed or not, shows as "0".
			if(rightNumberStr.equals("0.00") || rightNumberStr.equals("0.0") 
					|| rightNumberStr.equals("0.") || rightNumberStr.equals("0") 
					|| rightNumberStr.equals("-0.00") || rightNumberStr.equals("-0.0") 
					|| rightNumberStr.equals("-0.") || rightNumberStr.equals("-0")){
				targetTextView.setText("0");
				return;
			}else{
				// A ".0" ending is cut at the point. Otherwise any value longer than two
				// characters that contains a point loses its decimals: "12.34" shows "12" and
				// "1.5" shows "1", while "1." is kept as is.
				if (rightNumberStr.endsWith(".0")) { 
					rightNumberStr = rightNumberStr.substring(0, rightNumberStr.indexOf("."));
				}else{
					if(rightNumberStr.length() > 2 && rightNumberStr.indexOf(".") >= 0){
						rightNumberStr = rightNumberStr.substring(0, rightNumberStr.indexOf("."));
					}
				}
				moneyTypeStr = rightNumberStr;
			}
		}else if(moneyType == FORMAT_PERCENT_TRIM){
			if(rightNumberStr.equals("0.00") || rightNumberStr.equals("0.0") 
					|| rightNumberStr.equals("0.") || rightNumberStr.equals("0") 
					|| rightNumberStr.equals("-0.00") || rightNumberStr.equals("-0.0") 
					|| rightNumberStr.equals("-0.") || rightNumberStr.equals("-0")){
				targetTextView.setText("0");
				return;
			}else{
				// Unlike FORMAT_TRIM, only a ".0" ending is removed here, so "3.50" stays "3.50"
				// and "3.0" becomes "3".
				if (rightNumberStr.endsWith(".0")) {
					moneyTypeStr = rightNumberStr.substring(0, rightNumberStr.indexOf("."));
				}else{
					moneyTypeStr = rightNumberStr;
				}
			}
		}else{
			// 未知格式不设置文字
			return;
		}
		targetTextView.setText(moneyTypeStr);
	}

}
