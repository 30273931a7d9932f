package com.quarilia.mit_atrade.commons.util.pattern;

import android.content.res.XmlResourceParser;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.PatternGroup;
import com.quarilia.mit_atrade.trapattern.common.entity.PatternLists;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pattern settings that the app ships as res/xml/e00.xml: nine name lists and the
 * chart info groups.
 * <pre>
 * &lt;pattern&gt;
 *     &lt;list name="type"&gt;&lt;item&gt;WARENAME&lt;/item&gt;...&lt;/list&gt;
 *     ... one list each for type, mode, code, unit, date, side, level, group, item ...
 *     &lt;group&gt;&lt;tag&gt;开盘&lt;/tag&gt;...&lt;item&gt;OPENPRICE&lt;/item&gt;&lt;item&gt;1&lt;/item&gt;...&lt;/group&gt;
 * &lt;/pattern&gt;
 * </pre>
 * The lists become the registry's levels one to nine in this order: type (quote-list field
 * definitions, three entries per column: data key, -, format flag), mode (quote-list column titles),
 * code and unit (the same two for the SALE quote list), date (screen titles: 2, 3, 4, 6 and 7 read), side
 * (query popup menu names, 0 and 1 read), level, group, item. Each group is one chart info
 * table: a tag per row (its label) and two items per row (the data key, then the colour type).
 * A list missing from the file stays empty, and so does every list when the file cannot be read.
 */
public final class PatternLoader {

	private static final String logTag = AppLog.simpleNameOf(PatternLoader.class, true);

	public final PatternLists load() {
		List<String> typeNames = new ArrayList<String>();
		List<String> modeNames = new ArrayList<String>();
		List<String> codeNames = new ArrayList<String>();
		List<String> unitNames = new ArrayList<String>();
		List<String> dateNames = new ArrayList<String>();
		List<String> sideNames = new ArrayList<String>();
		List<String> levelNames = new ArrayList<String>();
		List<String> groupNames = new ArrayList<String>();
		List<String> itemNames = new ArrayList<String>();
		List<PatternGroup> groups = new ArrayList<PatternGroup>();

		XmlResourceParser parser = ATradeApp.getInstance().getResources().getXml(R.xml.e00);
		try {
			List<String> current = null;
			PatternGroup group = null;
			StringBuilder text = new StringBuilder();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					text.setLength(0);
					if ("list".equals(parser.getName())) {
						String name = parser.getAttributeValue(null, "name");
						if ("type".equals(name)) {
							current = typeNames;
						} else if ("mode".equals(name)) {
							current = modeNames;
						} else if ("code".equals(name)) {
							current = codeNames;
						} else if ("unit".equals(name)) {
							current = unitNames;
						} else if ("date".equals(name)) {
							current = dateNames;
						} else if ("side".equals(name)) {
							current = sideNames;
						} else if ("level".equals(name)) {
							current = levelNames;
						} else if ("group".equals(name)) {
							current = groupNames;
						} else if ("item".equals(name)) {
							current = itemNames;
						} else {
							current = null;
						}
					} else if ("group".equals(parser.getName())) {
						group = new PatternGroup();
						group.setItems(new ArrayList<String>());
						group.setTags(new ArrayList<String>());
						groups.add(group);
					}
				} else if (event == XmlPullParser.TEXT) {
					text.append(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					if ("item".equals(parser.getName())) {
						String value = text.toString().trim();
						if (group != null) {
							group.getItems().add(value);
						} else if (current != null) {
							current.add(value);
						}
					} else if ("tag".equals(parser.getName()) && group != null) {
						group.getTags().add(text.toString().trim());
					} else if ("list".equals(parser.getName())) {
						current = null;
					} else if ("group".equals(parser.getName())) {
						group = null;
					}
				}
			}
		} catch (Exception e) {
			AppLog.logError(logTag, "读取配置文件e00.xml出错：" + e);
		} finally {
			parser.close();
		}

		PatternLists lists = new PatternLists();
		lists.setTypeNames(typeNames);
		lists.setModeNames(modeNames);
		lists.setCodeNames(codeNames);
		lists.setUnitNames(unitNames);
		lists.setDateNames(dateNames);
		lists.setSideNames(sideNames);
		lists.setLevelNames(levelNames);
		lists.setGroupNames(groupNames);
		lists.setItemNames(itemNames);
		lists.setPatternGroups(groups);
		return lists;
	}
}
