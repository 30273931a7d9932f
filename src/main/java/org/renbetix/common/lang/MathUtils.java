package org.renbetix.common.lang;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.renbetix.common.fan.datagen.RandomGen;

public class MathUtils {
	/**
	 * 在list列表中随机获得指定个数的元素，元素保持原有顺序
	 * @param list
	 * @param k 要从总数中获得的个数
	 * @return
	 */
	public static List combinations(List list,int k) { 
		int lengthA = list.size(); 
		List<Integer> shuffA = new LinkedList<Integer>();
		for (int i = 0; i < lengthA; i++) {
			shuffA.add(i);
		}
		// 随机抽取k个数字下标
		List<Integer> shuffB = new LinkedList<Integer>();
		for (int i = 0; i < k; i++) {
			int s = RandomGen.random.nextInt(shuffA.size());
			// Removing each drawn index means no index repeats, so k must be at most list.size().
			shuffB.add(shuffA.remove(s));
		}
		// 排序
		Collections.sort(shuffB);
		
		List ret=new LinkedList();
		for (Integer i : shuffB) {
			ret.add(list.get(i));
		}
		return ret;
	} 
	
	public static void main(String[] args) {
		List list = ListUtils.toList(new Object[]{"A","B","C","D","E"});
		System.out.println(combinations(list,Math.min(10, list.size())));
		 
	}

	/**
	 * 是否在某一范为内
	 * @param i
	 * @param from
	 * @param end end是否包含在里面
	 * @return
	 */
	public static boolean between(int i, int from, int end,boolean inlcude) {
		boolean ret =false; 
		
		if(inlcude&&i<=end&&i>=from)
			ret = true;
		else if(!inlcude&&i<end&&i>from)
			ret = true;
		
		return ret;
	}
	
	public static boolean between(int i,int from,int end){
		return between(i,from,end,true);
	}
	
	public static double add(double d1, double d2) {
		BigDecimal b1 = BigDecimal.valueOf(d1);
		BigDecimal b2 = BigDecimal.valueOf(d2);
		return b1.add(b2).doubleValue();
	}
	
	/**
	 * 减法
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double sub(double d1, double d2) {
		BigDecimal b1 = BigDecimal.valueOf(d1);
		BigDecimal b2 = BigDecimal.valueOf(d2);
		return b1.subtract(b2).doubleValue();
	}
	
	/**
	 * 乘法
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double multiply(double d1, double d2) {
		BigDecimal b1 = BigDecimal.valueOf(d1);
		BigDecimal b2 = BigDecimal.valueOf(d2);
		return b1.multiply(b2).doubleValue();
	}
	
	/**
	 * 除法
	 * 保留两位小数 且四舍五入
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static double divide(double d1, double d2) {
		return divide(d1, d2, 2);
	}
	
	public static double divide(double d1, double d2,int scale) {
		BigDecimal b1 = BigDecimal.valueOf(d1);
		BigDecimal b2 = BigDecimal.valueOf(d2);
		// BigDecimal.valueOf uses the double's shortest decimal text, so divide(1.005, 1) gives
		// 1.01. divide(10, 3) gives 3.33, and a d2 of 0 throws ArithmeticException.
		return b1.divide(b2, scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
