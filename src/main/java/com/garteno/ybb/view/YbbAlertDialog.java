/*
 * Wraps a Dialog with its own layout and background, keeping the title, message and two button
 * views it finds after setContentView. The setters write straight into those views and return
 * this, so they can be chained before show. A button only runs the listener it was given; hiding
 * the dialog is left to the caller.
 */
package com.garteno.ybb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garteno.ybb.R;

/**
 * 提示对话框: a title, a message and two buttons (取消 / 确定 style). The setters chain; a button's
 * listener does not close the dialog by itself, the caller calls dismiss().
 */
public class YbbAlertDialog {
    private final Dialog dialog;
    private final TextView tv_title;
    private final TextView tv_message;
    private final TextView btn_negative;
    private final TextView btn_positive;

    public YbbAlertDialog(Context context) {
        dialog = new Dialog(context);
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ybb_alert_dialog);
        // The drawable replaces the window's default background, so the dialog's outline comes
        // from ybb_alert_dialog_bg.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.ybb_alert_dialog_bg);
        // The views can only be found once setContentView has inflated the layout, so these
        // lookups must follow it.
        tv_title = (TextView) dialog.findViewById(R.id.tv_alert_title);
        tv_message = (TextView) dialog.findViewById(R.id.tv_alert_message);
        btn_negative = (TextView) dialog.findViewById(R.id.btn_alert_negative);
        btn_positive = (TextView) dialog.findViewById(R.id.btn_alert_positive);
    }

    public YbbAlertDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public YbbAlertDialog setMessage(String message) {
        tv_message.setText(message);
        return this;
    }

    /**
     * Text and listener are set together; a listener that should also close the dialog has to call
     * dismiss itself.
     */
    public YbbAlertDialog setNegativeButtonClickListener(String text, View.OnClickListener listener) {
        btn_negative.setText(text);
        btn_negative.setOnClickListener(listener);
        return this;
    }

    public YbbAlertDialog setPositiveButtonClickListener(String text, View.OnClickListener listener) {
        btn_positive.setText(text);
        btn_positive.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
