/*
 * Parsed reply for one article. Its data reuses the item type nested in InformationListResponse,
 * so the detail view and the list share one article shape.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 资讯详情: data 是一篇资讯
 */
public class ArticleInfoResponse extends YbbHttpResponse {

    private InformationListResponse.InformationData.InformationDTo data;

    public InformationListResponse.InformationData.InformationDTo getData() {
        return data;
    }
}
