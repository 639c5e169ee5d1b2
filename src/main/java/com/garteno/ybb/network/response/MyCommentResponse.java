/*
 * Adds nothing to YbbHttpResponse; instances hold only the inherited state.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;

public class MyCommentResponse extends YbbHttpResponse {
}
