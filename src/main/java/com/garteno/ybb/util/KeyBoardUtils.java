/*
 * Gives an input box focus and asks the system input method service to show the soft keyboard for
 * it.
 */
package com.garteno.ybb.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具.
 */
public class KeyBoardUtils {

	/**
	 * 让输入框获得焦点并弹出软键盘.
	 */
	public static void openKeybord(EditText editText, Context context) {
		// Focus is requested first so the keyboard request applies to this field.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
