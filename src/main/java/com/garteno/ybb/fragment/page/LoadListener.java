package com.garteno.ybb.fragment.page;

/**
 * Description {@link BasePage} 数据加载监听接口
 */
public interface LoadListener {
    /**
     * 页面加载
     */
    void loaded();
}
