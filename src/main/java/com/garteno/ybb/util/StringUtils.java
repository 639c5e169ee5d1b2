package com.garteno.ybb.util;

/**
 * 字符串工具.
 */
public class StringUtils {

	/** null 或 "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 按字节宽度计字数: ASCII 字符记 1, 其他字符 (汉字、全角符号等) 记 2. 例如 "ab张三" 为 6. null 为 0.
	 */
	public static int countStringCharNum(String str) {
		if (str == null) {
			return 0;
		}
		int num = 0;
		for (int i = 0; i < str.length(); i++) {
			num += str.charAt(i) > 0x7F ? 2 : 1;
		}
		return num;
	}
}
