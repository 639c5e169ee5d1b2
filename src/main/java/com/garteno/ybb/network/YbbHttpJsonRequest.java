package com.garteno.ybb.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.util.Constants;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 所有接口请求的基类: POST 到 Constants.getServerUrl() + partUrl, 请求体是 GetParameters() 的 JSON 对象
 * (值为 null 的参数也按原 key 发送), 应答用 Gson 解析成 getResponseClass().
 * <p>
 * handleCustomErr 默认 true: status 不为 0 时由这里 Toast 出 msg (msg 为空时用 content), 不再调用 listener;
 * 设为 false 时 listener 收到每一个应答. NetWorkResponseListener (若设置) 总在 listener 之前得到通知.
 */
public abstract class YbbHttpJsonRequest<T extends YbbHttpResponse> extends Request<T> {

	private static final String PROTOCOL_CHARSET = "utf-8";
	private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

	/** 请求体: 保留 null 值 */
	private static final Gson BODY_GSON = new GsonBuilder().serializeNulls().create();
	private static final Gson REPLY_GSON = new Gson();

	private final Response.Listener<T> mListener;
	private boolean handleCustomErr = true;
	private NetWorkResponseListener netWorkResponseListener;

	public YbbHttpJsonRequest(int method, String partUrl, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, Constants.getServerUrl() + partUrl, errorListener);
		mListener = listener;
		// The URL alone is not the key of a reply: the same path answers differently per body.
		setShouldCache(false);
	}

	/** 接口路径, 如 "mobi/customeraddress/del" */
	public abstract String GetApiPath();

	/** 请求参数, 值可以为 null */
	public abstract Map<String, String> GetParameters();

	/** 应答解析成的类 */
	public abstract Class<T> getResponseClass();

	/**
	 * @param handleCustomErr true (默认): status 不为 0 时这里提示并不回调 listener; false: listener 处理所有应答
	 */
	public void setHandleCustomErr(boolean handleCustomErr) {
		this.handleCustomErr = handleCustomErr;
	}

	public void setNetWorkResponseListener(NetWorkResponseListener netWorkResponseListener) {
		this.netWorkResponseListener = netWorkResponseListener;
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			return BODY_GSON.toJson(GetParameters()).getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			T result = REPLY_GSON.fromJson(json, getResponseClass());
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (netWorkResponseListener != null) {
			netWorkResponseListener.onNetWorkSuccess(response);
		}
		if (handleCustomErr && response != null && response.getStatus() != 0) {
			// The listener, which would close the progress dialog, is not called.
			Utils.closeDialog();
			String text = StringUtils.isNotEmpty(response.getMsg()) ? response.getMsg() : response.getContent();
			if (StringUtils.isNotEmpty(text)) {
				Utils.makeToastAndShow(YbbApplication.getInstance(), text);
			}
			return;
		}
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	public void deliverError(VolleyError error) {
		if (netWorkResponseListener != null) {
			netWorkResponseListener.onNetWorkError(error);
		}
		super.deliverError(error);
	}
}
