package com.quarilia.mit_atrade.trapattern.common.entity;

import android.widget.ProgressBar;

import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;

import java.util.Map;

public final class LoadTask {
	
	public static int SORT_DESCENDING = 0;
	public static int SORT_ASCENDING = 1;
	
	public int sortOrder;
	
	public String key;
	
	public ListBaseAdapter<Map<String, String>> callback;
	
	public ProgressBar progressBar;
	
	public String errorMessage;
	
	public LoadTask() {
	}
	
	/**
	 * Starts with no progress bar and no error message. The no-arg form leaves all fields null and
	 * sortOrder at 0.
	 */
	public LoadTask(int code, String key, ListBaseAdapter<Map<String, String>> callback) {	
		this.sortOrder = code;
		this.key = key;
		this.callback = callback;
		this.progressBar = null;
		this.errorMessage = null;
	}
}
