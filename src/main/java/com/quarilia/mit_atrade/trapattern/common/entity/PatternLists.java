/*
 * Bundle of nine string lists plus a list of PatternGroup, each stored and returned by reference
 * with no copying or defaults, so an unset list reads as null. PatternRegistry.getInstance reads
 * every list from the object its loader returns and keeps the same references, so editing a list
 * here after loading also changes what the registry hands out.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.util.List;

public final class PatternLists {

	private List<String> typeNames;
	
	private List<String> modeNames;
	
	/**
	 * Becomes PatternRegistry's level-three list, while unitNames below becomes level four.
	 */
	private List<String> codeNames;
	
	private List<String> unitNames;
	
	/**
	 * Becomes level five in PatternRegistry, and sideNames level six.
	 */
	private List<String> dateNames;
	
	private List<String> sideNames;
	
	private List<String> levelNames;
	
	private List<String> groupNames;
	
	private List<String> itemNames;
	
	/**
	 * Stored by PatternRegistry as its groups list.
	 */
	private List<PatternGroup> patternGroups;

	public final List<String> getTypeNames() {
		return typeNames;
	}
	
	public final void setTypeNames(List<String> value) {
		typeNames = value;
	}
	
	public final List<String> getModeNames() {
		return modeNames;
	}
	
	public final void setModeNames(List<String> value) {
		modeNames = value;
	}
	
	public final List<String> getDateNames() {
		return dateNames;
	}
	
	public final void setDateNames(List<String> value) {
		dateNames = value;
	}
	
	public final void setCodeNames(List<String> value) {
		codeNames = value;
	}
	
	public final List<String> getCodeNames() {
		return codeNames;
	}
	
	public final List<String> getUnitNames() {
		return unitNames;
	}
	
	public final void setUnitNames(List<String> value) {
		unitNames = value;
	}
	
	public final List<String> getSideNames() {
		return sideNames;
	}
	
	public final void setSideNames(List<String> value) {
		sideNames = value;
	}
	
	public final List<String> getLevelNames() {
		return levelNames;
	}
	
	public final void setLevelNames(List<String> value) {
		levelNames = value;
	}
	
	public final List<String> getGroupNames() {
		return groupNames;
	}
	
	public final void setGroupNames(List<String> value) {
		groupNames = value;
	}
	
	public final List<String> getItemNames() {
		return itemNames;
	}
	
	public final void setItemNames(List<String> value) {
		itemNames = value;
	}
	
	public final List<PatternGroup> getPatternGroups() {
		return patternGroups;
	}
	
	public final void setPatternGroups(List<PatternGroup> value) {
		patternGroups = value;
	}
}
