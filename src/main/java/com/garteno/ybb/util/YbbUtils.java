package com.garteno.ybb.util;

import java.util.Calendar;

/**
 * 业务规则工具: 营业截止时间, 餐品分类名称.
 */
public class YbbUtils {

	/**
	 * 当前时间是否还没过今天的截止时间 endTime ("HH:mm", 也接受 "H:mm"), 按分钟比较:
	 * 当前时间 <= endTime 为 true. endTime 为空或不是时间格式时不作限制, 返回 true.
	 */
	public static boolean isValide(String endTime) {
		if (StringUtils.isEmpty(endTime) || !endTime.contains(":")) {
			return true;
		}
		String[] parts = endTime.trim().split(":");
		int endMinutes;
		try {
			endMinutes = Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
		} catch (NumberFormatException e) {
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			return true;
		}
		Calendar now = Calendar.getInstance();
		int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return nowMinutes <= endMinutes;
	}

	/**
	 * 分类 id 的显示名称: "2" 零点餐, "3" 医护套餐, "4" 病患点餐; 其他 (含 null) 为 "".
	 */
	public static String getCategoryById(String categoryId) {
		if ("2".equals(categoryId)) {
			return "零点餐";
		} else if ("3".equals(categoryId)) {
			return "医护套餐";
		} else if ("4".equals(categoryId)) {
			return "病患点餐";
		}
		return "";
	}
}
