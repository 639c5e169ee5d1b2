/*
 * Click callbacks for a title bar: one method per control, with clickBarSpinner receiving the
 * chosen position.
 */
package com.garteno.ybb.callback;

public interface TitleBarCallBack {
    void clickBarleft();

    void clickBarRight();

    void clickImageRight();

    void clickBarHint();

    void clickleftTab();

    void clickMiddleTab();

    void clickRightTab();

    void clickBarSpinner(int pos);

    void clickTwoTableft();

    void clickTwoTabright();

    void clickBarSearch();
}
