/*
 * Process-wide registry that maps pattern names to TradeRecord entries and holds the loaded name
 * lists, tab bar configuration and session values such as signatures and timeout. getInstance
 * creates the single object on first use, but on every call it also reloads the lists through
 * PatternLoader, builds fresh TradeRecord entries and a new TabBarStyle, and overwrites the
 * previous ones, so an entry fetched before a later getInstance call is no longer the one stored.
 * The static array helpers read the stored instance directly and need getInstance to have run
 * first; the remaining members are plain accessors.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.pattern.PatternLoader;
import com.quarilia.mit_atrade.commons.widget.tab.TabBarConfig;
import com.quarilia.mit_atrade.commons.widget.tab.TabBarStyle;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易“模式”全局数据（单件）
 */
public final class PatternRegistry {

	/**
	 * Stays null until the first getInstance call, so getLevelTwoArray and the other array helpers
	 * throw NullPointerException if called earlier.
	 */
	private static PatternRegistry instance = null;

	/**
	 * 交易“模式”项注册表（查询用）
	 */
	private Map<String, TradeRecord> patternMap;

	private String selectedCode = null;
	private String selectedName = null;

	private long timestamp;
	private int count = 0;
	private int index = 0;

	private List<String> filterList;
	private List<String> sortList;

	private List<String> levelOneNames;

	private List<String> levelTwoNames;

	private List<String> levelThreeNames;

	private List<String> levelFourNames;

	private List<String> levelFiveNames;

	private List<String> levelSixNames;

	private List<String> levelSevenNames;

	private List<String> levelEightNames;

	private List<String> levelNineNames;

	private int page;

	private String label;
	private String hint;
	private String prefix;
	private String suffix;

	private ArrayList<Map<String, String>> records;

	private String tag;

	private String statusText = null;

	private String hintText = null;
	private String messageText = null;

	private String captionText = null;
	private String titleText = null;
	private String footerText = null;
	private String subtitleText = null;
	private String headerText = null;

	private int mode = 0;

	private TabBarConfig tabBarConfig;
	private List<PatternGroup> groups;

	/**
	 * 登录签名（主登录、zzbj、xhbp）和会话超时（分钟）
	 */
	private String signature;
	private String zzbjSignature;
	private String xhbpSignature;
	private int timeout;

	/**
	 * 私有构造函数
	 */
	private PatternRegistry() {
	}

	public static PatternRegistry getInstance() {
		if (instance == null) {
			instance = new PatternRegistry();
			// The map is created only with the instance, so entries put by earlier calls stay; in
			// multi-pattern mode a name dropped from getPatternTypes keeps its old TradeRecord.
			instance.patternMap = new HashMap<String, TradeRecord>();
		}

		// 加载各级列表数据
		PatternLoader loader = new PatternLoader();
		// Runs on every call, not just the first, and its lists replace the ones stored before.
		PatternLists lists = loader.load();

		// 注册模式项
		if (ATradePattern.isSinglePattern()) {
			// 单一交易模式：唯一的模式项，各模式名都查得到（SALE 界面也读 OTC 项）
			TradeRecord ent = new TradeRecord();

			// One shared TradeRecord goes under every EnumPattern name, so state written through
			// getEntry for one pattern is seen through every other name.
			for (ATradePattern.EnumPattern p : ATradePattern.EnumPattern.values())
				instance.patternMap.put(p.toString(), ent);
		} else {
			// 多模式
			for (int i = 0; i < ATradePattern.getPatternTypes().length; i++) {
				// A separate TradeRecord per name from getPatternTypes; an EnumPattern whose
				// toString is not among them gets null from getEntry.
				TradeRecord ent = new TradeRecord();

				instance.patternMap.put(ATradePattern.getPatternTypes()[i], ent);
			}
		}

		// A new TabBarStyle replaces the previous configuration on each call; getAdapter returns
		// whichever was built last.
		instance.tabBarConfig = new TabBarStyle();

		// 设置各级列表内容
		instance.levelOneNames = lists.getTypeNames();
		// Level numbers follow this mapping: types one, modes two, codes three, units four, dates
		// five, sides six, levels seven, groups eight, items nine; the lists are stored by
		// reference, not copied.
		instance.levelTwoNames = lists.getModeNames();
		instance.levelFourNames = lists.getUnitNames();
		instance.levelThreeNames = lists.getCodeNames();
		instance.levelFiveNames = lists.getDateNames();
		instance.levelSixNames = lists.getSideNames();
		instance.levelSevenNames = lists.getLevelNames();
		instance.levelEightNames = lists.getGroupNames();
		instance.levelNineNames = lists.getItemNames();

		// 设置“交易模式”数据
		instance.groups = lists.getPatternGroups();

		return instance;
	}

	public static String[] getLevelTwoArray() {
		// Copies the list into a new String array by calling toString on each element, so ["A",
		// "B"] gives {"A", "B"}; a null element throws NullPointerException, as does a null list.
		Object[] obj = instance.levelTwoNames.toArray();
		String[] arr = new String[obj.length];
		for (int i = 0; i < obj.length; i++)
			arr[i] = obj[i].toString();

		return arr;
	}

	/**
	 * Same conversion as getLevelTwoArray, for the units list.
	 */
	public static String[] getLevelFourArray() {
		Object[] obj = instance.levelFourNames.toArray();
		String[] arr = new String[obj.length];
		for (int i = 0; i < obj.length; i++)
			arr[i] = obj[i].toString();

		return arr;
	}

	/**
	 * Same conversion, for the sides list; each call returns a fresh array, so changing it leaves
	 * the stored list untouched.
	 */
	public static String[] getLevelSixArray() {
		Object[] obj = instance.levelSixNames.toArray();
		String[] arr = new String[obj.length];
		for (int i = 0; i < obj.length; i++)
			arr[i] = obj[i].toString();

		return arr;
	}

	/**
	 * 根据交易模式（枚举类型）查询相应的模式项
	 * 
	 * @param key
	 *            查询关键字
	 * @return 查询结果
	 */
	public final TradeRecord getEntry(ATradePattern.EnumPattern key) {
		// Looks up by key.toString(), the same string getInstance used when registering; a null
		// key throws NullPointerException, and an unregistered name returns null.
		return patternMap.get(key.toString());
	}

	/**
	 * 根据交易模式（字符串）查询相应的模式项
	 * 
	 * @param key
	 *            查询关键字
	 * @return 查询结果
	 */
	public final TradeRecord getEntryByName(String key) {
		// Lookup by raw string; it only matches names exactly as registered, such as the strings
		// from getPatternTypes.
		return patternMap.get(key);
	}

	/**
	 * 获取当前交易模式的模式项
	 * 
	 * @return 注册表中的模式项
	 */
	public final TradeRecord getDefaultEntry() {
		// Uses ATradeApp.currentPattern, so the result follows whatever pattern is current at call
		// time and is null if that pattern was never registered.
		return patternMap.get(ATradeApp.currentPattern.toString());
	}

	public final String getSelectedCode() {
		return selectedCode;
	}

	public final void setSelectedCode(String value) {
		selectedCode = value;
	}

	public final void setSelectedName(String value) {
		selectedName = value;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long value) {
		timestamp = value;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int value) {
		count = value;
	}

	public final List<String> getLevelOneNames() {
		return levelOneNames;
	}

	public final List<String> getLevelTwoNames() {
		return levelTwoNames;
	}

	public final List<String> getLevelThreeNames() {
		return levelThreeNames;
	}

	public final List<String> getLevelFourNames() {
		return levelFourNames;
	}

	public final List<String> getFilterList() {
		return filterList;
	}

	public final void setFilterList(List<String> value) {
		filterList = value;
	}

	public final List<String> getSortList() {
		return sortList;
	}

	public final void setSortList(List<String> value) {
		sortList = value;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int value) {
		index = value;
	}

	public final int getPage() {
		return page;
	}

	public final void setPage(int value) {
		page = value;
	}

	public final void setLabel(String value) {
		label = value;
	}

	public final String getHint() {
		return hint;
	}

	public final void setHint(String value) {
		hint = value;
	}

	public final String getPrefix() {
		return prefix;
	}

	public final void setPrefix(String value) {
		prefix = value;
	}

	public final String getSuffix() {
		return suffix;
	}

	public final void setSuffix(String value) {
		suffix = value;
	}

	public final ArrayList<Map<String, String>> getRecords() {
		return records;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String value) {
		tag = value;
	}

	public final void setStatusText(String value) {
		statusText = value;
	}

	public final void setHintText(String value) {
		hintText = value;
	}

	public final void setMessageText(String value) {
		messageText = value;
	}

	public final void setCaptionText(String value) {
		captionText = value;
	}

	public final void setFooterText(String value) {
		footerText = value;
	}

	public final void setHeaderText(String value) {
		headerText = value;
	}

	public final void setSubtitleText(String value) {
		subtitleText = value;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int value) {
		mode = value;
	}

	public final List<String> getLevelFiveNames() {
		return levelFiveNames;
	}

	public final List<String> getLevelSixNames() {
		return levelSixNames;
	}

	public final List<String> getLevelSevenNames() {
		return levelSevenNames;
	}

	public final List<String> getLevelEightNames() {
		return levelEightNames;
	}

	public final List<String> getLevelNineNames() {
		return levelNineNames;
	}

	public final List<PatternGroup> getGroups() {
		return groups;
	}

	/**
	 * Returns the TabBarConfig built by the most recent getInstance call.
	 */
	public final TabBarConfig getAdapter() {
		return tabBarConfig;
	}

	public final String getSignature() {
		return signature;
	}

	public final void setSignature(String value) {
		signature = value;
	}

	public final String getZzbjSignature() {
		return zzbjSignature;
	}

	public final void setZzbjSignature(String value) {
		zzbjSignature = value;
	}

	public final String getXhbpSignature() {
		return xhbpSignature;
	}

	public final void setXhbpSignature(String value) {
		xhbpSignature = value;
	}

	public final int getTimeout() {
		return timeout;
	}

	public final void setTimeout(int value) {
		timeout = value;
	}

	/**
	 * 根据交易模式查询登录用户信息（即该模式的模式项）
	 */
	public final TradeRecord getUserInfo(ATradePattern.EnumPattern key) {
		// Delegates to getEntry, so it returns the same TradeRecord the pattern lookup does, with
		// the same null results.
		return getEntry(key);
	}
}
