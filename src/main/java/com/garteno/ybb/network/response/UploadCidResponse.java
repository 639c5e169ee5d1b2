package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

/**
 * 上传cid至服务器接口
 */
public class UploadCidResponse extends YbbHttpResponse {
}
