/*
 * Groups string constants for the Java access modifiers private, public and protected.
 */
package org.renbetix.common.code.model;

/**
 * 类/变量/方法定义常量
 * 
 */
public class Constance {
	/**
	 * 成员权限
	 * 
	 */
	public static class AccsessType {
		public static String PRIVATE = "private";
		public static String PUBLIC = "public";
		public static String PROTECTED = "protected";
	}
}
