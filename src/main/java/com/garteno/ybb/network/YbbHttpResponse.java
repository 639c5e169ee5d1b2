package com.garteno.ybb.network;

/**
 * 服务器应答的公共部分: {"status":int,"msg":str,"content":str,...}.
 * status 0 = 成功; msg 和 content 都是给用户看的提示文字. 每个子类自己声明 data.
 */
public class YbbHttpResponse {

	private int status;
	private String msg;
	private String content;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getContent() {
		return content;
	}
}
