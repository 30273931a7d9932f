/*
 * Holds a 64-character alphabet and the '=' padding character as package-wide statics.
 */
package com.quarilia.mit_atrade.commons.util.encrypt;

/**
 * <p>
 * Description: 公用的dictionary。
 * </p>
 * 
 */
class Shared {
	static char pad;
	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static {
		pad = '=';
	}
}
