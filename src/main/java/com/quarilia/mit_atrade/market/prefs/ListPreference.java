/*
 * Keeps one comma-joined list of strings in shared preferences, under a key taken from the pattern
 * enum's string form, so each pattern has its own list. Every change reads the stored string with
 * load, edits it, and writes it back through write, which deletes the key instead of storing an
 * empty string.
 */
package com.quarilia.mit_atrade.market.prefs;

import android.content.Context;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

/**
 * 简单列表设置的工具，主要用于讲用户设置的信息存储到本地
 */
public class ListPreference {
    private static final String TAG = AppLog.simpleNameOf(ListPreference.class, true);
	protected Context context;
	private String patternName;

	/**
	 * The key is fixed here, so two instances built for the same pattern share one stored list.
	 */
	public ListPreference(Context context, ATradePattern.EnumPattern nogrma) {
		this.context = context;
		this.patternName = nogrma.toString();
	}

	/**
	 * 保存所有的
	 */
	public final void saveAll(String[] data) {
		if(data == null)
			write("");
		else {
			// Joins with commas and no trailing separator: {"a","b"} becomes "a,b", and an empty
			// array gives "", which removes the key.
			String s = "";
			for(int i = 0; i < data.length; i++) {
				s += data[i];
				if(i != data.length - 1)
					s += ",";
			}
			write(s);
		}
	}
	
	public final boolean matchesAll(String[] data){
		boolean matches = false;
		String s = "";
		
		if(data == null)
			s = "";
		else {
			for (int i = 0; i < data.length; i++) {

				s += data[i];
				if (i != data.length - 1) {
					s += ",";
				}
			}
		}
		// Compares against the raw stored string, so order matters: {"b","a"} does not match
		// "a,b".
		if(s.equals(load()))
			matches = true;
		return matches;
	}

	/**
	 * 添加一个数据
	 */
	public final void add(String data) {
		if (data == null || data.equals(""))
			return;
		String datas = load();
		if (datas == null || datas.equals(""))
			datas = data;
		else
			datas = data + "," + datas;
		write(datas);

	}

	/**
	 * 判断数据是否存在
	 */
	public final boolean contains(String data) {

		if (data == null || data.trim() == "")
			return false;
		String datas = load();
		if (datas == null)
			return false;
		// Matching is exact per element, so a value that itself contains a comma is split apart
		// and never matches.
		String[] t = datas.split(",");
		for (int i = 0; i < t.length; i++) {
			if (data.equals(t[i]))
				return true;
		}
		return false;
	}

	/**
	 * 移除一个数据
	 */
	public final void remove(String data) {
		if (data == null || data.trim() == "")
			return;
		String datas = load();
		if (datas == null)
			return;
		String[] t = datas.split(",");
		String last = "";
		// Every element equal to data is dropped, duplicates included. Removing the last element
		// leaves a trailing comma: "a,b,c" minus "c" builds "a,b,", which the check below trims to
		// "a,b".
		for (int i = 0; i < t.length; i++) {
			if (data.equals(t[i]))
				continue;
			last += t[i];
			if (i != t.length - 1) {
				last += ",";
			}
		}
		if (!last.equals("")) {
			if (last.charAt(last.length() - 1) == ',') {
				write(last.substring(0, last.length() - 1));
			} else
				write(last);
		} else
			this.write("");
	}

	/**
	 * 读取这一项的值
	 */
	public final String load() {
		return PreferenceUtil.getString2(context, patternName);
	}

	/**
	 * 写一个数据
	 */
	private void write(String str) {
		if ("".equals(str)) {
			PreferenceUtil.remove(context, patternName);
		} else {
			PreferenceUtil.saveString(context, patternName, str);
		}
	}
}
