/*
 * Produces random numbers by scaling Math.random() into the span from min to max and adding min.
 */
package org.renbetix.common.fan.datagen;

import org.renbetix.common.lang.MathUtils;

public class NumberGen {

	/**
	 * 產生一個介於min，和max之間的數字
	 */
	public static int between(int min,int max){
		// intValue truncates toward zero, so 7.9 becomes 7.
		return (Double.valueOf((min+MathUtils.multiply(Math.random(),max-min))).intValue());
	}
	public static double between(double min,double max){
		return (Double.valueOf((min+MathUtils.multiply(Math.random(),max-min))));
	}
	public static void main(String[] args) {
		for(int i=0;i<1000;i++)
		System.out.println(between(0.0,100.0));
		
	}
}
