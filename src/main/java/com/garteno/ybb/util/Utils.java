package com.garteno.ybb.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 通用工具: 进度框, Toast, 页面跳转, 尺寸, 金额格式, 输入校验, 陪护编码转换.
 */
public class Utils {

	/** 两次点击间隔小于它算快速点击 (毫秒) */
	private static final long FAST_CLICK_INTERVAL = 500;

	/** 手机号: 1 开头, 第二位 3-9, 共 11 位数字 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	private static ProgressDialog progressDialog;
	private static long lastClickTime = -1;

	/**
	 * 显示一个 (全局唯一的) 进度框; 已有的先关掉.
	 */
	public static void showProgressDialog(Context context) {
		closeDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * 关闭进度框; 没有进度框时什么也不做.
	 */
	public static void closeDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// the window of a finished activity is gone already
			}
			progressDialog = null;
		}
	}

	public static void makeToastAndShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 不带参数打开一个页面.
	 */
	public static void moveTo(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 屏幕宽度 (像素) */
	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕宽度 (像素) */
	public static int getDeviceWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/** dp 转 px (四舍五入) */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 距上一次被接受的点击不到 500 毫秒 (SystemClock.uptimeMillis) 时返回 true (这次点击应忽略);
	 * 否则记下这次点击并返回 false. 第一次点击总被接受.
	 */
	public static boolean isFastClick() {
		long time = SystemClock.uptimeMillis();
		if (lastClickTime >= 0 && time >= lastClickTime && time - lastClickTime < FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 金额保留两位小数 (四舍五入), 如 "12.5" → "12.50", "3" → "3.00"; null 或 "" → "0.00".
	 */
	public static String twoPoint(String value) {
		if (StringUtils.isEmpty(value)) {
			return "0.00";
		}
		return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 评分取到最近的半星, 如 3.2 → 3.0, 3.3 → 3.5, 4.8 → 5.0.
	 */
	public static float compareFloat(float value) {
		return Math.round(value * 2) / 2f;
	}

	/**
	 * 是否含有表情符号 (emoji 区段、杂项符号与装饰符号、变体选择符与零宽连接符等).
	 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		int i = 0;
		while (i < source.length()) {
			int codePoint = source.codePointAt(i);
			if (isEmojiCodePoint(codePoint)) {
				return true;
			}
			i += Character.charCount(codePoint);
		}
		return false;
	}

	private static boolean isEmojiCodePoint(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) // 麻将/扑克、表情、交通、补充符号、国旗字母
				|| (cp >= 0x2600 && cp <= 0x27BF)  // 杂项符号, 装饰符号
				|| (cp >= 0x2300 && cp <= 0x23FF)  // ⌚ ⏰ 等
				|| (cp >= 0x2B00 && cp <= 0x2BFF)  // ⬆ ⭐ 等
				|| cp == 0x200D                    // 零宽连接符
				|| cp == 0x20E3                    // 键帽
				|| (cp >= 0xFE00 && cp <= 0xFE0F); // 变体选择符
	}

	/**
	 * 手机号格式: 1 开头, 第二位 3-9, 共 11 位数字.
	 */
	public static boolean checkPhoneNum(String phone) {
		return phone != null && PHONE_PATTERN.matcher(phone).matches();
	}

	/**
	 * 昵称长度 4-26 个字符, 按 StringUtils.countStringCharNum 计 (一个汉字算 2 个字符).
	 */
	public static boolean checkNickname(String nickname) {
		int num = StringUtils.countStringCharNum(nickname);
		return num >= 4 && num <= 26;
	}

	/** 性别文字转编码: "男" → "1", "女" → "2", 其他 → "" */
	public static String sexNum(String sex) {
		if ("男".equals(sex)) {
			return "1";
		} else if ("女".equals(sex)) {
			return "2";
		}
		return "";
	}

	/** 性别编码转文字, sexNum 的反向: "1" → "男", "2" → "女", 其他 → "" */
	public static String sexName(String code) {
		if ("1".equals(code)) {
			return "男";
		} else if ("2".equals(code)) {
			return "女";
		}
		return "";
	}

	/** 自理能力文字转编码: "能自理" → "1", "半自理" → "2", "不能自理" → "3", 其他 → "" */
	public static String levelNum(String ablity) {
		if ("能自理".equals(ablity)) {
			return "1";
		} else if ("半自理".equals(ablity)) {
			return "2";
		} else if ("不能自理".equals(ablity)) {
			return "3";
		}
		return "";
	}

	/** 自理能力编码转文字, levelNum 的反向: "1" → "能自理", "2" → "半自理", "3" → "不能自理", 其他 → "" */
	public static String ablityName(String code) {
		if ("1".equals(code)) {
			return "能自理";
		} else if ("2".equals(code)) {
			return "半自理";
		} else if ("3".equals(code)) {
			return "不能自理";
		}
		return "";
	}

	/** 陪护订单状态: "0" 待受理, "1" 已受理, "2" 已取消, 其他 (含 null) 已完成 */
	public static String statusName(String code) {
		if ("0".equals(code)) {
			return "待受理";
		} else if ("1".equals(code)) {
			return "已受理";
		} else if ("2".equals(code)) {
			return "已取消";
		}
		return "已完成";
	}
}
