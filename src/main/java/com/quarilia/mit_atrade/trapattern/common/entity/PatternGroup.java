/*
 * Holds two string lists, items and tags; each setter stores the given list itself, without a
 * copy, so later edits to that list show through the getters.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.util.List;

/**
 * 交易模式组别
 */
public final class PatternGroup {
	
	private List<String> items;
	
	private List<String> tags;
	
	public final List<String> getItems() {
		return items;
	}
	
	public final void setItems(List<String> value) {
		items = value;
	}
	
	public final List<String> getTags() {
		return tags;
	}
	
	public final void setTags(List<String> value) {
		tags = value;
	}
}
