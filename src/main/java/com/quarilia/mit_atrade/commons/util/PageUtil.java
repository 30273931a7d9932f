/*
 * Turns a page number into the start and end indexes of that page's results.
 */
package com.quarilia.mit_atrade.commons.util;

public final class PageUtil {

	/**
	 * 分页范围
	 * @param currentPage 当前页
	 * @param pageSize 页大小
	 * @param total 总结果数
	 * @return
	 */
	public static int[] getPageRange(int currentPage, int pageSize, int total) {

		// Pages below 1 count as page 1. For example, page 3 with size 10 and total 25 gives [20,
		// 25], with the end capped at total.
		currentPage = currentPage > 1 ? currentPage : 1;
		int[] rangeArr = new int[2];
		try {
			rangeArr[0] = (currentPage - 1) * pageSize;
			rangeArr[1] = currentPage * pageSize >= total ? total : currentPage
					* pageSize;
		} catch (RuntimeException e) {
			e.printStackTrace();
			rangeArr[0] = 0;
			rangeArr[1] = pageSize - 1;
		}
		return rangeArr;
	}
}
