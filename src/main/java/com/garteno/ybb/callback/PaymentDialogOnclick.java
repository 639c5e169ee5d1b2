/*
 * Payment dialog callbacks: confirm passes the view and a code string, cancel passes only the
 * view.
 */
package com.garteno.ybb.callback;

import android.view.View;

public interface PaymentDialogOnclick {
    void doSure(View v,String code);

    void doCancel(View v);
}
