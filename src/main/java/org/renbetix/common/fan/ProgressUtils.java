/*
 * Prints a labelled percentage with two decimals; i=1, max=3 prints "[text]:33.33%".
 */
package org.renbetix.common.fan;

import java.text.DecimalFormat;

public class ProgressUtils {
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");;
	 public static void showProgress(String text,int i,int max){
		 System.out.println("["+text+"]:"+decimalFormat.format((i+0.0)/max*100)+"%");
	 }
}
